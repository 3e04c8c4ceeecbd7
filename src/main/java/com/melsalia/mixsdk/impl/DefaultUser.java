/*
 * Default user plugin that forwards account actions to the ChannelManager singleton. Each call
 * uses JoySDK's activity as context and a new callback object that reports back through JoySDK.
 * Building an instance starts channel initialization at once, so its result arrives through
 * DefaultInitCallback.
 */
package com.melsalia.mixsdk.impl;

import android.widget.Toast;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.JoyUserAdapter;
import com.melsalia.mixsdk.defaultchannel.ChannelManager;
import com.melsalia.mixsdk.listener.IUser;
import com.melsalia.mixsdk.model.UserExtraData;

public class DefaultUser extends JoyUserAdapter implements IUser {
    /**
     * Calling init here means every new DefaultUser sends a channel init request.
     */
    public DefaultUser() {
        init();
    }

    private void showToast(String text) {
        Toast.makeText(JoySDK.getInstance().getContext(),
                text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void exit() {
        ChannelManager.getInstance().exit(JoySDK.getInstance().getContext());
    }

    @Override
    public boolean isSupportMethod(String s) {
        return true;
    }


    @Override
    public void login() {
        ChannelManager.getInstance().login(JoySDK.getInstance().getContext(),new DefaultLoginCallback(this));
    }

    @Override
    public void switchLogin() {
        ChannelManager.getInstance().switchAccount(JoySDK.getInstance().getContext(),new SwitchLoginCallback(this));
    }


    @Override
    public void logout() {
        // The long toast is shown before the logout request is sent, whatever the outcome.
        showToast("\u8c03\u7528[\u767b\u51fa\u63a5\u53e3]\u63a5\u53e3\u6210\u529f(\u6bcd\u5305)");
        ChannelManager.getInstance().logout(JoySDK.getInstance().getContext(),new DefaultLogoutCallback(this));
    }

    @Override
    public boolean showAccountCenter() {
        // Only shows a toast and returns true; nothing reaches ChannelManager.
        showToast("\u8c03\u7528[\u4e2a\u4eba\u4e2d\u5fc3]\u63a5\u53e3\u6210\u529f(\u6bcd\u5305)");
        return true;
    }

    @Override
    public void setFloatStatus(int code) {
    }

    public void init() {
        ChannelManager.getInstance().init(new DefaultInitCallback(this));
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        ChannelManager.getInstance().submitExtraData(JoySDK.getInstance().getContext(),data);
        // Code 14 is reported as soon as the channel call returns, not from any channel result;
        // data enters the text through string concatenation.
        JoySDK.getInstance().onResult(14, "Upload Extend Data success.data:" + data);
    }
}
