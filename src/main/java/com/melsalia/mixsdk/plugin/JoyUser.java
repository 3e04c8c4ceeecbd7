/*
 * Singleton entry point for account actions. init marks the status as CallInitialized, loads
 * plugin type 1 from PluginFactory or falls back to DefaultUser, wraps it in a UserProxyHandler
 * dynamic proxy, and then starts URL setup. Each action delegates to that proxy and does nothing
 * before init. Only login adds JoyStatus checks before calling through.
 */
package com.melsalia.mixsdk.plugin;

import android.util.Log;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.PluginFactory;
import com.melsalia.mixsdk.constants.JoyStatus;
import com.melsalia.mixsdk.constants.JoyStatusLogin;
import com.melsalia.mixsdk.impl.DefaultUser;
import com.melsalia.mixsdk.listener.IUser;
import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.proxy.UserProxyHandler;
import com.melsalia.mixsdk.utils.BackgroundTask;
import com.melsalia.mixsdk.verify.JoyVerify;
import com.melsalia.mixsdk.verify.JoySubmit;

import java.lang.reflect.Proxy;

/**
 * 渠道用户插件分发
 * 用法 JoyUser.getInstance().exit();
 */
public class JoyUser {
    private static final String TAG = "JoyUser";
    private static JoyUser mUser;
    private IUser mPlugin;
    private IUser impInstance;

    private JoyUser() {

    }

    public static JoyUser getInstance() {
        if (mUser == null) {
            mUser = new JoyUser();
        }

        return mUser;
    }

    private void initUrl() {
        // JoyVerify.initUrl runs inside a BackgroundTask started here rather than directly on the
        // caller's path.
        new BackgroundTask() {
            @Override
            public void run() {
                JoyVerify.initUrl();
            }
        }.start();
    }

    public void exit() {
        if (impInstance != null) {
            impInstance.exit();
        }
    }

    public String getSdkExt() {
        // Returns an empty string, not null, before init.
        return impInstance == null ? "" : impInstance.getsdkExtension();
    }

    public void init() {
        // Set first, before the plugin is built; a fallback DefaultUser sends its channel init
        // request from its constructor, so the status already reads CallInitialized when that
        // request goes out.
        JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.CallInitialized);

        mPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);
        if (null == mPlugin) {
            mPlugin = new DefaultUser();
        }

        UserProxyHandler handler = new UserProxyHandler(mPlugin);
        // The cast works only if the plugin class itself declares IUser, because getInterfaces
        // omits inherited interfaces.
        impInstance = (IUser) Proxy.newProxyInstance(mPlugin.getClass()
                .getClassLoader(), mPlugin.getClass().getInterfaces(), handler);

        // 初始化地址
        initUrl();
    }

    public boolean isSupport(String methodName) {
        if (impInstance == null) {
            return false;
        }

        return impInstance.isSupportMethod(methodName);
    }

    public void login() {
        if (impInstance != null) {
            Log.w(TAG, JoyStatus.getInstance().mLoginStatus.toString());
            // Until channel init completes, login reports code 3 and stops.
            if (!JoyStatus.getInstance().hasInitialized()) {
                Log.w(TAG, "uninit");
                JoySDK.getInstance().onResult(3, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
                return;
            }
            // A login already in progress makes this call return with no callback at all.
            if (JoyStatus.getInstance().isLoggingIn()) {
                Log.w(TAG, "is logging in");
                return;
            }

            // The status is set before the plugin call, so anything fired during login already
            // sees CallLogin.
            JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.CallLogin);
            impInstance.login();
        }
    }

    public void logout() {
        if (impInstance != null) {
            impInstance.logout();
        }
    }

    public void setFloatStatus(int iValue) {
        if (impInstance != null) {
            impInstance.setFloatStatus(iValue);
        }
    }

    public void showAccountCenter() {
        if (impInstance != null) {
            impInstance.showAccountCenter();
        }
    }

    public void submitExtraData(UserExtraData data) {
        if (impInstance != null) {
            // 自动上报玩家信息
            JoySubmit.submitRoleData(data);
            // Role data goes to JoySubmit first and then to the plugin; with DefaultUser the
            // plugin then reports code 14.
            impInstance.submitExtraData(data);
        }
    }

    public void switchLogin() {
        if (impInstance != null) {
            impInstance.switchLogin();
        }
    }
}
