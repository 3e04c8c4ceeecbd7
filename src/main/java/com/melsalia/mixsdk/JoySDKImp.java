/*
 * Acts as the process-wide singleton that relays Android application and activity lifecycle calls
 * to registered listeners and runs the login authentication flow. Configuration comes from
 * PluginFactory, loaded in onAppAttachBaseContext or, if that never ran, in init; the getters read
 * keys from the resulting params with 0 or empty-string defaults. Login and account-switch results
 * start background tasks that verify the result and post message code 999 back through handler,
 * which routes it to onAuthResult to record the token and notify every IJoySDKListener. Status
 * changes go to the JoyStatus singleton along the way.
 */
package com.melsalia.mixsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.melsalia.mixsdk.constants.JoyStatus;
import com.melsalia.mixsdk.constants.JoyStatusLogin;
import com.melsalia.mixsdk.listener.IActivityCallback;
import com.melsalia.mixsdk.listener.IApplicationListener;
import com.melsalia.mixsdk.listener.IJoySDK;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.model.UserData;
import com.melsalia.mixsdk.plugin.JoyPay;
import com.melsalia.mixsdk.plugin.JoyShare;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.melsalia.mixsdk.utils.DeviceInfo;
import com.melsalia.mixsdk.utils.JoyUtils;
import com.melsalia.mixsdk.utils.NetworkUtils;
import com.melsalia.mixsdk.verify.JoyToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JoySDKImp implements IJoySDK {

	private static final String TAG = "JoySDKImp";

	/**
	 * Created lazily by getInstance; the device-info getters reach the current activity through
	 * this instance.
	 */
	private static JoySDKImp instance;
	/**
	 * Set by init and null until init runs, so getters that pass getContext() receive null before
	 * then.
	 */
	private Activity currentActivity;
	/**
	 * Hold the token and user id from the last successful auth; a failed auth leaves the previous
	 * values in place.
	 */
	private JoyToken uToken;
	private String sdkUserId;
	private Bundle metaData;
	/**
	 * Set by onAppAttachBaseContext so init skips reloading params and metadata already read from
	 * the base context.
	 */
	private boolean attached;
	private Application application;
	private JoySDKParams sdkParams;
	/**
	 * Bound to the main looper, so tasks posted through runOnMainThread run on the UI thread
	 * whatever thread calls it.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The no-argument Handler constructor binds to the looper of the thread creating this
	 * instance, so the first getInstance call must come from a thread with a Looper, and auth
	 * messages are handled on that thread.
	 */
	protected Handler handler = new JoySDKHandler(this);

	/**
	 * Raw lists whose loops cast elements back to IJoySDKListener, IActivityCallback and
	 * IApplicationListener; the two setters keep sdkListeners and activityCallbacks free of nulls
	 * and of duplicates by equals.
	 */
	private List sdkListeners = new ArrayList();
	private List activityCallbacks = new ArrayList(1);
	private List applicationListeners = new ArrayList(2);

	/**
	 * Returns 0 both when params are not loaded yet and when the key is absent, so callers cannot
	 * tell a missing id from a real zero.
	 */
	private int getSDKParamInt(String key) {
		if (sdkParams != null && sdkParams.contains(key)) {
			return sdkParams.getInt(key);
		}

		return 0;
	}

	public static JoySDKImp getInstance() {
		if (instance == null) {
			instance = new JoySDKImp();
		}
		return instance;
	}

	/**
	 * Returns null for an empty name or a caught reflective failure. The class needs an accessible
	 * no-arg constructor. For example ".Foo" resolves to "com.melsalia.mixsdk.Foo".
	 */
	private IApplicationListener createApplicationListener(Application application, String className) {
		IApplicationListener listener = null;
		if (className != null && !NetworkUtils.isEmpty(className)) {
			// Relative class names are resolved against the SDK package
			if (className.startsWith(".")) {
				className = "com.melsalia.mixsdk" + className;
			}
			try {
				listener = (IApplicationListener)Class.forName(className).newInstance();
			} catch (ClassNotFoundException ex) {
				ex.printStackTrace();
			} catch (InstantiationException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			}
		}
		return listener;
	}
	/**
	 * Mirrors getSDKParamInt with an empty string as the default; isAuth depends on this default
	 * for a missing JOY_AUTH_URL.
	 */
	private String getSDKParamString(String key) {
		if (sdkParams != null && sdkParams.contains(key)) {
			return sdkParams.getString(key);
		}

		return "";
	}

	/**
	 * optString gives an empty uid when the key is absent; malformed JSON is caught and printed,
	 * leaving UserData's user id unchanged.
	 */
	private void setUserIdFromJson(String s) {
		try {
			JSONObject json = new JSONObject(s);
			String uid = json.optString("uid");
			UserData.getInstance().setUserId(uid);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Runs on the handler's thread via dispatchMessage. Status becomes AuthComplete even when the
	 * token reports failure, and listeners receive the token either way.
	 */
	private void onAuthResult(JoyToken token) {
		JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.AuthComplete);
		if (token.isSuccess()) {
			sdkUserId = token.getSdkUserId();
			uToken = token;
		}

		for (Object sdkListener : sdkListeners) {
			IJoySDKListener listener = (IJoySDKListener)sdkListener;
			listener.onAuthResult(token);
		}
	}

	/**
	 * Called from the auth tasks' background threads; Message.obtain takes a pooled message and
	 * sendMessage hands it to the handler's looper thread, so onAuthResult and the listener calls
	 * run there rather than on the worker.
	 */
	public void postMessage(JoyToken token, int msg) {
		Message message = Message.obtain();
		message.what = msg;
		message.obj = token;
		if(handler != null) {
			handler.sendMessage(message);
		}
	}

	/**
	 * Only code 999, which LoginAuthTask and SwitchAuthTask post, does anything, and for it obj
	 * must be a JoyToken; other codes are dropped.
	 */
	protected void dispatchMessage(Object obj, int what) {
		switch (what) {
			case 999:
				this.onAuthResult((JoyToken)obj);
				break;
			default:
				break;
		}
	}

	@Override
	public void exitSDK() {
		JoyUtils.exitSDK(currentActivity);
	}

	@Override
	public int getAppID() {
		return getSDKParamInt("JOY_APPID");
	}

	@Override
	public String getAppKey() {
		return getSDKParamString("JOY_APPKEY");
	}

	@Override
	public Application getApplication() {
		return application;
	}

	@Override
	public String getAuthURL() {
		return getSDKParamString("JOY_AUTH_URL");
	}

	/**
	 * getCommonInfo, getDeviceID, getImei, getMacAddress and getNetworkType all pass the current
	 * activity stored by init.
	 */
	@Override
	public String getCommonInfo() {
		return DeviceInfo.getCommonData(getInstance().getContext());
	}

	@Override
	public Activity getContext() {
		return this.currentActivity;
	}

	@Override
	public int getCurrChannel() {
		return getSDKParamInt("JOY_Channel");
	}

	@Override
	public int getCurrChannelSub() {
		return getSDKParamInt("Joy_ChannelSub");
	}

	@Override
	public String getCurrentChannelName() {
		return getSDKParamString("JOY_ChannelName");
	}

	@Override
	public String getCurrentChannelSubName() {
		return getSDKParamString("Joy_ChannelSubName");
	}

	@Override
	public String getDeviceID() {
		return DeviceInfo.getUdid(getInstance().getContext());
	}

	@Override
	public String getImei() {
		return JoyUtils.getImei(getInstance().getContext());
	}

	@Override
	public String getInitURL() {
		return getSDKParamString("JOY_INIT_URL");
	}

	@Override
	public String getJoySDKVersionCode() {
		// Returns the fixed string "20001", independent of the loaded params; getSDKVersionCode
		// instead reads JOY_SDK_VERSION_NAME.
		return String.valueOf(20001);
	}

	@Override
	public String getMacAddress() {
		return DeviceInfo.getMacAddress(getInstance().getContext());
	}

	@Override
	public Bundle getMetaData() {
		return metaData;
	}

	@Override
	public String getNetworkType() {
		return DeviceInfo.getNetworkType(getInstance().getContext());
	}

	@Override
	public String getRoleLoginURL() {
		return getSDKParamString("JOY_ROLE_LOGIN_URL");
	}

	@Override
	public String getSDKExtension() {
		return JoyUser.getInstance().getSdkExt();
	}

	@Override
	public JoySDKParams getSDKParams() {
		return sdkParams;
	}

	@Override
	public String getSDKUserID() {
		return this.sdkUserId;
	}

	@Override
	public String getSDKVersionCode() {
		return getSDKParamString("JOY_SDK_VERSION_NAME");
	}

	@Override
	public JoyToken getUToken() {
		return this.uToken;
	}

	@Override
	public void init(Activity activity) {
		// Config already loaded by onAppAttachBaseContext is kept; otherwise it is loaded from the
		// activity. The activity is stored and the user, pay and share plugins are initialised on
		// every call.
		if (!attached) {
			PluginFactory.getInstance().loadPluginInfo(activity);
			sdkParams = PluginFactory.getInstance().getSDKParams(activity);
			this.metaData = PluginFactory.getInstance().getMetaData(activity);
		}

		this.currentActivity = activity;
		JoyUser.getInstance().init();
		JoyPay.getInstance().init();
		JoyShare.getInstance().init();
	}

	@Override
	public boolean isAuth() {
		// True only when JOY_AUTH_URL is set and non-empty; before params load it reads "" and so
		// returns false, which skips auth in onLoginResult.
		return !TextUtils.isEmpty(getAuthURL());
	}

	@Override
	public Boolean isDebug() {
		// Defaults to true before the params are loaded or when getBoolean gives null.
		Boolean debug = getInstance().sdkParams == null ? null : getInstance().sdkParams.getBoolean("JOY_DEBUG");
		if(debug != null) {
			return debug;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This and the other lifecycle forwarders call each registered callback in registration
		// order.
		if(activityCallbacks != null) {
			for (Object callback : activityCallbacks) {
				IActivityCallback activityCallback = (IActivityCallback)callback;
				activityCallback.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Must run before onAppCreate: it loads params and metadata from base and builds the game
	 * application listener that onAppCreate and onAppConfigurationChanged then drive.
	 */
	@Override
	public void onAppAttachBaseContext(Application application, Context base) {
		this.attached = true;

		MultiDex.install(application);

		// Clearing first means a repeated attach leaves at most the one listener built from
		// metadata.
		applicationListeners.clear();
		PluginFactory.getInstance().loadPluginInfo(base);
		sdkParams = PluginFactory.getInstance().getSDKParams(base);
		this.metaData = PluginFactory.getInstance().getMetaData(base);

		if (metaData.containsKey("JOY_Game_Application")) {
			String className = metaData.getString("JOY_Game_Application");
			IApplicationListener listener = createApplicationListener(application, className);
			// A listener that cannot be built is only logged; startup continues without it.
			if (listener != null) {
				Log.e(TAG, "add a game application listener:" + className);
				applicationListeners.add(listener);
			} else {
				Log.e(TAG, "add a game application listener failed");
			}
		}

		// Only listeners present now get onProxyAttachBaseContext; nothing later in this class
		// adds more.
		for (Object o : applicationListeners) {
			IApplicationListener listener = (IApplicationListener)o;
			listener.onProxyAttachBaseContext(base);
		}
	}

	@Override
	public void onAppConfigurationChanged(Application application, Configuration newConfig) {
		for (Object o : applicationListeners) {
			IApplicationListener listener = (IApplicationListener)o;
			listener.onProxyConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onAppCreate(Application application) {
		// Stored for getApplication, which returns null until this runs.
		this.application = application;

		for (Object o : applicationListeners) {
			IApplicationListener listener = (IApplicationListener)o;
			listener.onProxyCreate();
		}
	}

	@Override
	public void onBackPressed() {
		if(activityCallbacks != null) {
			for (Object callback : activityCallbacks) {
				IActivityCallback activityCallback = (IActivityCallback)callback;
				activityCallback.onBackPressed();
			}
		}
	}

	@Override
	public void onCreate() {
		if(activityCallbacks != null) {
			for (Object callback : activityCallbacks) {
				IActivityCallback activityCallback = (IActivityCallback)callback;
				activityCallback.onCreate();
			}
		}
	}

	@Override
	public void onDestroy() {
		if(activityCallbacks != null) {
			for (Object callback : activityCallbacks) {
				IActivityCallback activityCallback = (IActivityCallback)callback;
				activityCallback.onDestroy();
			}
		}
	}

	@Override
	public void onLoginResult(String result) {
		// Status moves to LoginComplete even when auth is off; in that case no task starts and no
		// auth result follows from this method.
		JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.LoginComplete);
		if (this.isAuth()) {
			this.setUserIdFromJson(result);
			// Verification runs off the calling thread; its result arrives later through
			// postMessage and onAuthResult.
			LoginAuthTask authTask = new LoginAuthTask(this, result);
			authTask.start();
		}
	}


	@Override
	public void onLogout() {
		// Status resets to Initialized before listeners are told of the logout.
		JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.Initialized);
		for (Object sdkListener : sdkListeners) {
			IJoySDKListener listener = (IJoySDKListener)sdkListener;
			listener.onLogout();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		if(activityCallbacks != null) {
			for (Object callback : activityCallbacks) {
				IActivityCallback activityCallback = (IActivityCallback)callback;
				activityCallback.onNewIntent(intent);
			}
		}
	}

	@Override
	public void onPause() {
		if(activityCallbacks != null) {
			for (Object callback : activityCallbacks) {
				IActivityCallback activityCallback = (IActivityCallback)callback;
				activityCallback.onPause();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		if(activityCallbacks != null) {
			for (Object callback : activityCallbacks) {
				IActivityCallback activityCallback = (IActivityCallback)callback;
				activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	public void onRestart() {
		if(activityCallbacks != null) {
			for (Object callback : activityCallbacks) {
				IActivityCallback activityCallback = (IActivityCallback)callback;
				activityCallback.onRestart();
			}
		}
	}

	@Override
	public void onResult(int code, String msg) {
		// Codes 1, 5 and 8 set Initialized, 2 sets Uninitialized, and any other code leaves the
		// status as is; every code is still forwarded to all listeners, so for example code 3
		// changes nothing but still reaches them.
		if(code == 2) {
			JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.Uninitialized);
		} else if(code == 1) {
			JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.Initialized);
		} else if(code == 5) {
			JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.Initialized);
		} else if(code == 8) {
			JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.Initialized);
		}
		for (Object sdkListener : sdkListeners) {
			IJoySDKListener listener = (IJoySDKListener)sdkListener;
			listener.onResult(code, msg);
		}
	}

	@Override
	public void onResume() {
		if(activityCallbacks != null) {
			for (Object callback : activityCallbacks) {
				IActivityCallback activityCallback = (IActivityCallback)callback;
				activityCallback.onResume();
			}
		}
	}

	@Override
	public void onStart() {
		if(activityCallbacks != null) {
			for (Object callback : activityCallbacks) {
				IActivityCallback activityCallback = (IActivityCallback)callback;
				activityCallback.onStart();
			}
		}
	}

	@Override
	public void onStop() {
		if(activityCallbacks != null) {
			for (Object callback : activityCallbacks) {
				IActivityCallback activityCallback = (IActivityCallback)callback;
				activityCallback.onStop();
			}
		}
	}

	@Override
	public void onSwitchAccount(String result) {
		// Listeners hear of the switch before verification starts; unlike onLoginResult this path
		// neither checks isAuth nor updates UserData or the status, and an empty result skips
		// verification.
		for (Object sdkListener : sdkListeners) {
			IJoySDKListener listener = (IJoySDKListener)sdkListener;
			listener.onSwitchAccount(result);
		}
		if (!result.isEmpty()) {
			SwitchAuthTask authTask = new SwitchAuthTask(this, result);
			authTask.start();
		}
	}

	@Override
	public void runOnMainThread(Runnable task) {
		// post always enqueues, even when called on the main thread, so the task runs after the
		// current message finishes rather than inline.
		if(mainHandler != null) {
			mainHandler.post(task);
		} else if(this.currentActivity != null) {
			this.currentActivity.runOnUiThread(task);
		}
	}

	@Override
	public void setActivityCallback(IActivityCallback callback) {
		// Ignores null and callbacks already registered by equals, so no callback receives a
		// lifecycle event twice.
		if (!activityCallbacks.contains(callback) && callback != null) {
			activityCallbacks.add(callback);
		}
	}

	@Override
	public void setSDKListener(IJoySDKListener listener) {
		if (!sdkListeners.contains(listener) && listener != null) {
			sdkListeners.add(listener);
		}
	}
}
