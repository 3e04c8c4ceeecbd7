/*
 * Reports setup and activity-lifecycle calls on an IJoySDK implementation, then forwards every
 * call to it. invoke checks the method name against sdkActions. On a match it sends EventReporter
 * a map holding only the action name, because putSdkParams adds nothing. In every case it calls
 * the same method on sdkListener and returns its result.
 */
package com.melsalia.mixsdk.proxy;

import com.melsalia.mixsdk.access.EventReporter;
import com.melsalia.mixsdk.listener.IJoySDK;
import com.melsalia.mixsdk.utils.Arrays;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class SdkProxyHandler implements InvocationHandler {
	// 需要进行日志统计的行为
	private String[] sdkActions = { "setSDKListener", "init", "onCreate",
			"onStart", "onPause", "onResume", "onStop", "onDestroy",
			"onRestart", "onNewIntent", "onActivityResult",
			"onRequestPermissionsResult", "onBackPressed" };

	// 具体的IJoySDK实现类
	private IJoySDK sdkListener;

	public SdkProxyHandler(IJoySDK obj) {
		sdkListener = obj;
	}

	// 预留的参数设置，当前不添加额外参数
	@SuppressWarnings("unchecked")
	private void putSdkParams(HashMap data, String method, Object[] args) {
	}

	@Override
	public Object invoke(Object object, Method method, Object[] args)
			throws IllegalAccessException, InvocationTargetException {
		String action = method.getName().trim();
		if (Arrays.contain(sdkActions, action)) {
			@SuppressWarnings("unchecked")
			HashMap data = new HashMap();
			data.put("action", action);

			// 为不同的action设置不同的日志统计参数
			putSdkParams(data, action, args);

			// 发送日志统计
			EventReporter.getInstance().report(data);
		}

		// Reporting comes first, so a call that then fails inside sdkListener has already been
		// reported.
		return method.invoke(sdkListener, args);
	}
}
