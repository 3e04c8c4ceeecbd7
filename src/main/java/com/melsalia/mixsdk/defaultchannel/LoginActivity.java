/*
 * Builds the default channel's login screen in code: a title, account and password fields, and
 * login and register buttons wired to LoginClickListener and RegisterClickListener. login shows a
 * progress message and starts a LoginTask with the entered values. verifyLogin posts account and
 * password as form params to the given URL and returns the raw response.
 */
package com.melsalia.mixsdk.defaultchannel;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.utils.JoyHttpUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * 默认渠道的登录界面
 */
public class LoginActivity extends Activity {

    EditText et_account;
    EditText et_password;
    String loginUrl;
    String msg;
    String registerUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which initView calls, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The debug flag picks the test or live login URL once, at creation.
        boolean isDebug = JoySDK.getInstance().isDebug();

        if (isDebug) {
            loginUrl = "http://test-www.gameportal.example/user/login";
        } else {
            loginUrl = "http://www.gameportal.example/user/login";
        }

        initView();
    }

    private void initView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(DialogUtil.createTextView(this, "帐号登录", 20, -1));

        et_account = new EditText(this);
        et_account.setHint("帐号");
        layout.addView(et_account);

        et_password = new EditText(this);
        et_password.setHint("密码");
        // Combining the text class with the password variation masks the typed characters.
        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(et_password);

        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(new LoginClickListener(this));
        layout.addView(login);

        Button register = new Button(this);
        register.setText("注册");
        register.setOnClickListener(new RegisterClickListener(this));
        layout.addView(register);

        setContentView(layout);
    }

    void login(String account, String password) {
        // The progress message is shown before the task starts, so it is visible while the request
        // runs.
        DialogUtil.showProgress(this, "登录中...", false);
        new LoginTask(this, account, password).start();
    }

    /**
     * Blocks for the whole HTTP request, so it belongs off the main thread; an IOException
     * propagates to the caller.
     */
    String verifyLogin(String url, String account, String password) throws IOException {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        return new JoyHttpUtils().httpPostByConnect(url, params);
    }
}
