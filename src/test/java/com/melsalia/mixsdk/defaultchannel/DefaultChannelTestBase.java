package com.melsalia.mixsdk.defaultchannel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melsalia.mixsdk.JoyUnityContext;
import com.melsalia.mixsdk.SdkTestBase;
import com.melsalia.mixsdk.verify.JoyVerify;

import org.robolectric.Robolectric;

/**
 * Logs in through the default channel's own screen, as a player would.
 */
abstract class DefaultChannelTestBase extends SdkTestBase {

    /** The login screen that login() opened. */
    LoginActivity loginScreen(JoyUnityContext game) {
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** login() as Unity calls it, up to its screen. */
    LoginActivity openLogin(JoyUnityContext game) {
        game.login();
        idle();
        return loginScreen(game);
    }

    LoginActivity typeAndLogin(LoginActivity screen, String account, String password) {
        screen.et_account.setText(account);
        screen.et_password.setText(password);
        shown(screen, "登录").performClick();
        return screen;
    }

    /** Starts the game once init has fetched the URL sets, and logs the account in. */
    JoyUnityContext loggedInGame() throws Exception {
        JoyUnityContext game = startGame();
        waitFor("init URL sets", () -> {
            try {
                return field(JoyVerify.class, "VERIFY_URL") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        typeAndLogin(openLogin(game), ACCOUNT, PASSWORD);
        waitFor("OnLoginSuc", () -> unity(JoyUnityContext.CALLBACK_LOGIN).size() == 1);
        return game;
    }
}
