package com.melsalia.mixsdk.defaultchannel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melsalia.mixsdk.model.UserExtraData;

public class ChannelManager {

    /**
     * Starts true and is set true again by init, so login's "SDK未初始化" (not initialized) toast
     * needs some other code to clear it first.
     */
    public boolean initialized = true;
    /**
     * Set by LoginTask on a "1" result and cleared by the logout and switch-account confirmations;
     * pay checks it.
     */
    public boolean loggedIn = false;
    /**
     * Kept here rather than passed along because LoginTask reads it from the singleton after the
     * login screen is open.
     */
    public LoginCallback loginCallback;
    public PayCallback payCallback;
    private static ChannelManager instance;

    /**
     * Creates the single instance on the first call; every listener and task in this package
     * reaches shared state through this method rather than a stored reference.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }

        return instance;
    }


    public void exit(Context context) {
        DialogUtil.showConfirmDialog(
                context,
                "退出",
                "成功调用退出SDK接口,点击确定按钮如果第三方渠道有自己的退出界面将会拉起"
                        + "第三方渠道的推出界面,如果没有则会调起系统退出界面",
                new ExitConfirmListener(this),
                new ExitCancelListener(this));

    }

    /**
     * On a null context, the error goes to the callback if there is one, and nothing else happens.
     */
    public void pay(Context context, PayOrder payOrder,
                    PayCallback callback) {
        if (context == null) {
            if (callback != null) {
                callback.onError("context is null in TestSDK pay().");
            }
        } else {
            // Without a login, only a "未登录" (not logged in) toast is shown and the callback is
            // neither stored nor called.
            if (!ChannelManager.getInstance().loggedIn) {
                DialogUtil.showToast(context, "未登录");
            } else {
                // Stored before PayActivity starts so OrderTask can report order failures through
                // payCallback.
                ChannelManager.getInstance().payCallback = callback;
                Intent intent = new Intent(context, PayActivity.class);
                intent.putExtra("pay_params", payOrder);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Only initialized is checked here, not loggedIn, which lets SwitchAccountConfirmListener
     * reopen the login screen.
     */
    public void login(Context context, LoginCallback callback) {
        if (context == null) {
            if (callback != null) {
                callback.onError("context is null in TestSDK login().");
            }
        } else {
            if (!ChannelManager.getInstance().initialized) {
                DialogUtil.showToast(context, "SDK未初始化");
            } else {
                ChannelManager.getInstance().loginCallback = callback;
                Intent intent = new Intent(context, LoginActivity.class);
                // From an Activity the screen is started for a result with request code 101; any
                // other context uses a plain start.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.startActivityForResult(intent, 101);
                } else {
                    context.startActivity(intent);
                }
            }
        }

    }

    public void logout(Context context, LogoutCallback callback) {
        DialogUtil.showConfirmDialog(
                context,
                "登出",
                "成功调用注销登出接口,点击确定按钮后游戏将会在onLogout()回调接口收到回调,游戏可在此接口做" +
                        "注销游戏回到游戏登录界面等操作",
                new LogoutConfirmListener(this, callback),
                new LogoutCancelListener(this, callback));
    }

    /**
     * data must be non-null because its toString text becomes the dialog message.
     */
    public void submitExtraData(Context context, UserExtraData data) {
        DialogUtil.showConfirmDialog(
                context,
                "提交扩展参数",
                data.toString(),
                new SubmitExtraOkListener(this, context),
                new SubmitExtraFailListener(this, context));
    }

    /**
     * Succeeds at once on the calling thread; callback must be non-null.
     */
    public void init(InitCallback callback) {
        ChannelManager.getInstance().initialized = true;
        callback.onSuccess();
    }

    public void switchAccount(Context context, LoginCallback callback) {
        DialogUtil.showConfirmDialog(
                context,
                "切换",
                new StringBuffer()
                        .append("现在调用的是切换帐号接口,")
                        .append("点击确定按钮后,会重新拉起自测渠道的登录界面,")
                        .append("\n同时会在onSwitchAccount接口回调到游戏,")
                        .append("\n请在此接口接收到回调回到游戏登录界面.同时也会在onAuthResult回调接口收到新的帐号")
                        .append("已经登录成功的验证回调,由于默认渠道只有单个帐号,")
                        .append("\n所以目前切换帐号只是保证流程走通,等对接进渠道后便正常了")
                        .toString(),
                new SwitchAccountConfirmListener(this, context, callback),
                new SwitchAccountCancelListener(this, context));

    }

}
