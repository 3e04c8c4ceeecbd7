/*
 * Fakes the login round trip: a login intent started under code 64206 is answered into the
 * registered callback as cancel, error, or a new current token. logOut only clears the token,
 * where the library also clears the profile.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook login SDK, not the real library: only the members that
 * GoogleFacebookSDK calls. The login screen is started for result with request code 64206 and answers
 * RESULT_OK with extras "access_token" and "user_id" (success) or "error" (failure), or
 * RESULT_CANCELED.
 */
public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                } else if (data == null || data.hasExtra("error") || data.getStringExtra("access_token") == null) {
                    callback.onError(new FacebookException(data == null ? "no login data" : data.getStringExtra("error")));
                } else {
                    AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"));
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                }
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN)
                .putExtra("application_id", FacebookSdk.getApplicationId())
                .putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
