/*
 * Robolectric tests of the default channel's login, switch-login and logout flows, driven through
 * a JoyUnityContext game activity set up by the base class. Each test acts on the login screen or
 * dialogs, or calls JoySDK directly, and then checks three things: the entries recorded for each
 * Unity callback, the host-and-path strings the local servers logged, and toasts. Results that
 * arrive asynchronously are polled with waitFor before asserting. Checks that something did not
 * happen first let pending work finish, by joining SDK threads, idling or sleeping.
 */
package com.melsalia.mixsdk.defaultchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.JoyUnityContext;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DefaultLoginTest extends DefaultChannelTestBase {

    @Test
    public void loginAuthsAtTheDebugServerAndSendsTheToken() throws Exception {
        loggedInGame();

        // The first login callback is the token JSON; sdkUserID equal to the session's user id
        // shows the auth answer was stored in UserSession.
        JSONObject token = new JSONObject(unity(JoyUnityContext.CALLBACK_LOGIN).get(0));
        assertTrue(token.getBoolean("success"));
        assertEquals(UserSession.getInstance().getUserId(), token.getString("sdkUserID"));
        assertFalse(token.getString("userID").isEmpty());
        assertFalse(token.getString("token").isEmpty());
        // Init is sent to the plain host but auth to the qa host, which is the debug server named
        // in the test.
        assertTrue(servers.requests.contains("sdk.gameportal.example /api/init"));
        assertTrue(servers.requests.contains("sdk.qa.gameportal.example /api/auth"));
        // Besides the token, success is also reported as code 4 on the general result callback.
        assertTrue(unity(JoyUnityContext.CALLBACK_NOR_RESULT).contains("{\"code\":4,\"msg\":\"login success\"}"));
    }

    @Test
    public void withNoAuthUrlConfiguredTheLoginIsNotAuthed() throws Exception {
        JoyUnityContext game = startGame();
        // The key is removed after the game has started, so this passes only if the auth URL is
        // read when the login completes rather than at start.
        sdkConfigs().remove("JOY_AUTH_URL");
        typeAndLogin(openLogin(game), ACCOUNT, PASSWORD);

        waitFor("code 4", () -> unity(JoyUnityContext.CALLBACK_NOR_RESULT).contains("{\"code\":4,\"msg\":\"login success\"}"));
        // Joining SDK threads and idling lets any late auth request or login callback land before
        // the negative asserts below.
        joinSdkThreads();
        idle();
        assertFalse(servers.requests.contains("sdk.qa.gameportal.example /api/auth"));
        assertTrue(unity(JoyUnityContext.CALLBACK_LOGIN).isEmpty());
    }

    @Test
    public void wrongPasswordReportsTheportalMessage() throws Exception {
        JoyUnityContext game = startGame();
        typeAndLogin(openLogin(game), ACCOUNT, "wrong");

        // Code 5 carries the portal's own message text, and the same text is shown as a toast.
        waitFor("code 5", () -> unity(JoyUnityContext.CALLBACK_NOR_RESULT).contains("{\"code\":5,\"msg\":\"帐号或密码错误\"}"));
        waitFor("toast", () -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(unity(JoyUnityContext.CALLBACK_LOGIN).isEmpty());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        JoyUnityContext game = startGame();
        LoginActivity screen = openLogin(game);

        // One screen is reused: each empty field is refused with its own toast, and no request is
        // sent.
        typeAndLogin(screen, "", PASSWORD);
        assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
        typeAndLogin(screen, ACCOUNT, "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // The sleep gives a stray login request time to reach the server log before asserting none
        // was made.
        Thread.sleep(200);
        assertFalse(servers.requests.contains("test-www.gameportal.example /user/login"));
    }

    @Test
    public void loginIsDroppedWhileOneRunsAndRefusedBeforeInit() throws Exception {
        JoyUnityContext game = startGame();
        // The second call is dropped while the first login is still running.
        game.login();
        game.login();
        idle();
        // loginScreen takes the one login screen started; a null next intent then shows the second
        // call started none.
        loginScreen(game);
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        // Result 2 marks init as failed, so the following login is refused with code 3 and no
        // screen opens.
        JoySDK.getInstance().onResult(2, "init fail");
        game.login();
        idle();
        assertTrue(unity(JoyUnityContext.CALLBACK_NOR_RESULT).contains("{\"code\":3,\"msg\":\"\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210\"}"));
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void registerOpensThePortalsTestSite() throws Exception {
        JoyUnityContext game = startGame();
        LoginActivity screen = openLogin(game);

        shown(screen, "注册").performClick();

        // Register does not log in; it starts a view intent on the portal's test site.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://test-www.gameportal.example", view.getDataString());
    }

    @Test
    public void switchLoginReopensLoginAndReportsTheNewAccount() throws Exception {
        JoyUnityContext game = loggedInGame();

        game.switchLogin();
        idle();
        // Cancelling the switch-login dialog starts no login screen.
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        game.switchLogin();
        idle();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        typeAndLogin(loginScreen(game), ACCOUNT, PASSWORD);

        // Waiting for the second login callback ensures the switch callback, which carries the new
        // session's uid and token, has also been sent.
        waitFor("second OnLoginSuc", () -> unity(JoyUnityContext.CALLBACK_LOGIN).size() == 2);
        JSONObject switched = new JSONObject(unity(JoyUnityContext.CALLBACK_SWITCH_LOGIN).get(0));
        assertEquals(UserSession.getInstance().getUserId(), switched.getString("uid"));
        assertEquals(UserSession.getInstance().getToken(), switched.getString("token"));
        assertTrue(new JSONObject(unity(JoyUnityContext.CALLBACK_LOGIN).get(1)).getBoolean("success"));
    }

    @Test
    public void logoutAsksAndReportsEitherAnswer() throws Exception {
        JoyUnityContext game = startGame();

        game.logout();
        idle();
        // Logout shows exactly one toast before its confirm dialog.
        assertEquals(1, ShadowToast.shownToastCount());
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        // The negative answer reports code 9 and sends no logout callback; the positive one later
        // reports code 8 and sends one.
        assertTrue(unity(JoyUnityContext.CALLBACK_NOR_RESULT).contains("{\"code\":9,\"msg\":\"logout cancel\"}"));
        assertTrue(unity(JoyUnityContext.CALLBACK_LOGOUT).isEmpty());

        game.logout();
        idle();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(unity(JoyUnityContext.CALLBACK_NOR_RESULT).contains("{\"code\":8,\"msg\":\"logout success\"}"));
        assertEquals(1, unity(JoyUnityContext.CALLBACK_LOGOUT).size());
    }

    @Test
    public void refusedAuthIsSentFailedAndKeepsTheEarlierUser() throws Exception {
        loggedInGame();
        String userId = JoySDK.getInstance().getSDKUserID();

        // This feeds a login result with the real uid but a made-up token straight into the SDK;
        // auth refuses it, adding a second, failed login callback.
        JoySDK.getInstance().onLoginResult("{\"uid\":\"" + UserSession.getInstance().getUserId() + "\",\"token\":\"forged\"}");
        waitFor("unknown token refused", () -> unity(JoyUnityContext.CALLBACK_LOGIN).size() == 2);

        // With a different JOY_APPKEY even the genuine uid and token are refused, at the signature
        // check the waitFor label names.
        sdkConfigs().put("JOY_APPKEY", "not-the-app-key");
        JoySDK.getInstance().onLoginResult("{\"uid\":\"" + UserSession.getInstance().getUserId()
                + "\",\"token\":\"" + UserSession.getInstance().getToken() + "\"}");
        waitFor("bad signature refused", () -> unity(JoyUnityContext.CALLBACK_LOGIN).size() == 3);

        assertFalse(new JSONObject(unity(JoyUnityContext.CALLBACK_LOGIN).get(1)).getBoolean("success"));
        assertFalse(new JSONObject(unity(JoyUnityContext.CALLBACK_LOGIN).get(2)).getBoolean("success"));
        // Neither failed auth replaces the SDK user id kept from the first login.
        assertEquals(userId, JoySDK.getInstance().getSDKUserID());
    }
}
