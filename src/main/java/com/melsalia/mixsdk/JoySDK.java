/*
 * Gives the rest of the program one entry point to the SDK: a single JoySDK object whose public
 * methods hand their arguments straight to impInstance and return its result unchanged.
 * getInstance builds both objects on the first call. It wraps the JoySDKImp singleton in a
 * java.lang.reflect.Proxy, so each call passes through a SdkProxyHandler before it reaches the
 * implementation. The constructor is private, so no instance method can run before getInstance has
 * set impInstance. JoyUnityContext calls init and onCreate, forwards its lifecycle events and
 * makes its other SDK calls through this object.
 */
package com.melsalia.mixsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melsalia.mixsdk.listener.IActivityCallback;
import com.melsalia.mixsdk.listener.IJoySDK;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.proxy.SdkProxyHandler;
import com.melsalia.mixsdk.verify.JoyToken;

import java.lang.reflect.Proxy;

/**
 * 
 * 类说明： JoySDK 单例，提供 sdk 初始化，以及各种功能使用方法的入口，
 * 
 * 实际和 JoySDKImp 没有差别，JoySDKImp 采用动态代理，见 SdkProxyHandler
 * @see JoySDKImp
 * @see SdkProxyHandler
 */
public class JoySDK {

	/**
	 * Created once by getInstance and returned on every later call; it is null only until that
	 * first call.
	 */
	private static JoySDK mJoy;
	/**
	 * Target of every forwarding method below. It is assigned in the same branch that creates
	 * mJoy, so it is non-null whenever an instance exists.
	 */
	private static IJoySDK impInstance;

	private JoySDK() {
	}

	public static JoySDK getInstance() {

		if (mJoy == null) {

			mJoy = new JoySDK();

			// 创建一个与代理对象相关联的InvocationHandler
			final JoySDKImp sdkImp = JoySDKImp.getInstance();
			
			// The handler is given the real implementation, so it can pass each proxied call on to
			// sdkImp.
			SdkProxyHandler proxyHandle = new SdkProxyHandler(sdkImp);
			
			// The proxy implements exactly the interfaces that JoySDKImp declares itself, because
			// getInterfaces leaves out inherited ones. The cast succeeds only if IJoySDK is among
			// them; otherwise a ClassCastException is thrown here.
			impInstance = (IJoySDK)Proxy.newProxyInstance(sdkImp.getClass().getClassLoader(), 
					sdkImp.getClass().getInterfaces(), proxyHandle);
			
		}
				
		return mJoy;
	}

	/**
	 * JoyUnityContext passes itself here from its own onCreate, after it has set the listener.
	 */
	public void init(Activity context) {
		impInstance.init(context);
	}

	public Activity getContext() {
		return impInstance.getContext();
	}
	
	public Application getApplication() {
		return impInstance.getApplication();
	}
	
	public String getAuthURL() {
		return impInstance.getAuthURL();
	}
	
	public String getInitURL() {
		return impInstance.getInitURL();
	}
	
	public String getRoleLoginURL() {
		return impInstance.getRoleLoginURL();
	}

	public boolean isAuth() {
		return impInstance.isAuth();
	}
	
	public int getAppID() {
		return impInstance.getAppID();
	}
	
	public String getAppKey() {
		return impInstance.getAppKey();
	}
	
	public int getCurrChannel() {
		return impInstance.getCurrChannel();
	}

	public String getCurrentChannelName() {
		return impInstance.getCurrentChannelName();
	}
	
	public int getCurrChannelSub() {
		return impInstance.getCurrChannelSub();
	}

	public String getCurrentChannelSubName() {
		return impInstance.getCurrentChannelSubName();
	}

	public String getSDKUserID() {
		return impInstance.getSDKUserID();
	}

	public JoySDKParams getSDKParams() {
		return impInstance.getSDKParams();
	}

	public JoyToken getUToken() {
		return impInstance.getUToken();
	}

	public void setSDKListener(IJoySDKListener listener) {
		impInstance.setSDKListener(listener);
	}
	
	/**
	 * Returns a boxed Boolean. A null from the implementation throws NullPointerException wherever
	 * a caller unboxes it, as JoyUnityContext.isDebug does.
	 */
	public Boolean isDebug() {
		return impInstance.isDebug();
	}
	
	public void onAppAttachBaseContext(Application app, Context base) {
		impInstance.onAppAttachBaseContext(app, base);
	}
	
	public void onCreate() {
		impInstance.onCreate();
	}

	public void onAppCreate(Application application) {
		impInstance.onAppCreate(application);
	}

	public void onAppConfigurationChanged(Application application, Configuration newConfig) {
		impInstance.onAppConfigurationChanged(application, newConfig);
	}

	/**
	 * JoyUnityContext calls each of these lifecycle forwards before its own super call.
	 */
	public void onStart() {
		impInstance.onStart();
	}

	public void onResume() {
		impInstance.onResume();
	}

	public void onPause() {
		impInstance.onPause();
	}

	public void onStop() {
		impInstance.onStop();
	}

	public void onDestroy() {
		impInstance.onDestroy();
	}

	public void onRestart() {
		impInstance.onRestart();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		impInstance.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		impInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onNewIntent(Intent intent) {
		impInstance.onNewIntent(intent);
	}
	
	public void onLoginResult(String param) {
		impInstance.onLoginResult(param);
	}
	
	public void onLogout() {
		impInstance.onLogout();
	}
	
	public void onSwitchAccount(String param) {
		impInstance.onSwitchAccount(param);
	}
	
	public void onResult(int code, String msg) {
		impInstance.onResult(code, msg);
	}

	/**
	 * The Unity bridge wraps SDK actions such as login, pay and exit in a Runnable and passes it
	 * here rather than calling them directly.
	 */
	public void runOnMainThread(Runnable runnable) {
		impInstance.runOnMainThread(runnable);
	}

	public void onBackPressed() {
		impInstance.onBackPressed();
	}
	
	public void exitSDK() {
		impInstance.exitSDK();
	}
	
	public Bundle getMetaData() {
		return impInstance.getMetaData();
	}
	
	public String getMacAddress() {
		return impInstance.getMacAddress();
	}
	
	public String getImei() {
		return impInstance.getImei();
	}
	
	/**
	 * JoyUnityContext does not use this method or getNetworkType; it computes its own device id
	 * and network type.
	 */
	public String getDeviceID() {
		return impInstance.getDeviceID();
	}
	
	public String getNetworkType() {
		return impInstance.getNetworkType();
	}
	
	public String getCommonInfo() {
		return impInstance.getCommonInfo();
	}
	
	public void setActivityCallback(IActivityCallback iActivityCallback) {
		impInstance.setActivityCallback(iActivityCallback);
	}

	/**
	 * 获取Joy SDK版本号
	 * @return
	 */
	public String getJoySDKVersionCode() {
		return impInstance.getJoySDKVersionCode();
	}
	
	/**
	 * 获取SDK接入版本号
	 * @return
	 */
	public String getSDKVersionCode() {
		return impInstance.getSDKVersionCode();
	}
	
	public String getSDKExtension() {
		return impInstance.getSDKExtension();
	}
}
