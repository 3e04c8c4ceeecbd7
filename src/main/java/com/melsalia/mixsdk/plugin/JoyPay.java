/*
 * Singleton entry point for payments. init loads plugin type 2 from PluginFactory, falls back to
 * SimpleDefaultPay if there is none, and wraps the plugin in a PayProxyHandler dynamic proxy that
 * all later calls go through. pay must follow init; it checks SDK initialization, network and
 * non-null parameters, in that order, before delegating.
 */
package com.melsalia.mixsdk.plugin;

import android.util.Log;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.PluginFactory;
import com.melsalia.mixsdk.constants.JoyStatus;
import com.melsalia.mixsdk.impl.SimpleDefaultPay;
import com.melsalia.mixsdk.listener.IPay;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.proxy.PayProxyHandler;
import com.melsalia.mixsdk.utils.NetworkUtils;

import java.lang.reflect.Proxy;

/**
 * 支付插件分发
 */
public class JoyPay {
    private static final String TAG = "JoyPay";
    private static JoyPay mPay;
    private IPay mPlugin;
    private IPay impInstance;

    private JoyPay() {
    }

    public static JoyPay getInstance() {
        if (mPay == null) {
            mPay = new JoyPay();
        }

        return mPay;
    }

    public void init() {
        mPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);
        if (null == mPlugin) {
            mPlugin = new SimpleDefaultPay();
        }

        PayProxyHandler handler = new PayProxyHandler(mPlugin);
        // getInterfaces lists only the interfaces the plugin class declares itself, so the cast to
        // IPay fails unless that class names IPay directly.
        impInstance = (IPay) Proxy.newProxyInstance(mPlugin.getClass()
                .getClassLoader(), mPlugin.getClass().getInterfaces(), handler);
    }

    public boolean isSupport(String methodName) {
        // Before init there is no proxy, so no method counts as supported.
        if (impInstance == null) {
            return false;
        }

        return impInstance.isSupportMethod(methodName);
    }

    public void pay(PayParams data) {
        // Before init, pay returns silently without any result callback.
        if (impInstance != null) {
            if (!JoyStatus.getInstance().hasInitialized()) {
                Log.w(TAG, "uninit");
                // Each rejection below reports code 11, the same code DefaultPayCallback uses for
                // channel payment errors, so callers see both alike.
                JoySDK.getInstance().onResult(11, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(JoySDK.getInstance()
                    .getContext())) {
                Log.w(TAG, "\u7f51\u7edc\u4e0d\u53ef\u7528");
                JoySDK.getInstance().onResult(11,
                        "\u7f51\u7edc\u4e0d\u53ef\u7528,\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
                return;
            }
            if (data == null) {
                JoySDK.getInstance().onResult(11,
                        "\u652f\u4ed8\u53c2\u6570\u4e3a\u7a7a");
                Log.w(TAG, "\u652f\u4ed8\u53c2\u6570\u4e3a\u7a7a");
                return;
            }

            impInstance.pay(data);
        }
    }
}
