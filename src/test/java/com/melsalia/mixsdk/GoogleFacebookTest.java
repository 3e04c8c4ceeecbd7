/*
 * Robolectric tests of the Google/Facebook channel. Each test starts the game with the plugin
 * meta-data and waits until billing setup has finished its inventory query. It then drives login,
 * logout and pay through the game activity. Sign-in and purchase screens never run: the test takes
 * the intent started for a result and feeds an answer back. The checks cover the Unity messages,
 * the login way stored in the "data" preferences, and the requests the servers saw. Attempts are
 * spaced by 750 ms sleeps, longer than the 700 ms double-click window checked in UtilitiesTest.
 */
package com.melsalia.mixsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.android.vending.billing.BillingStandIn;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.melsalia.mixsdk.util.Purchase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class GoogleFacebookTest extends SdkTestBase {
    /**
     * The message expected on CALLBACK_NOR_RESULT after a successful login, the same text
     * result(4, LOGIN_SUCCESS) builds.
     */
    private static final String LOGIN_SUCCESS = "{\"code\":4,\"msg\":\"" + Constants.LOGIN_SUCCESS + "\"}";

    /**
     * Set by startChannel; every helper below acts on this activity.
     */
    private JoyUnityContext game;

    /** The channel started, once billing setup has queried the owned items. */
    private JoyUnityContext startChannel() throws Exception {
        game = startGoogleFacebookGame();
        // Billing setup runs in the background, and the IabHelper log line that ends the inventory
        // refresh marks it as finished.
        waitFor("billing setup", () -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IabHelper")) {
                if (item.msg.equals("Ending async operation: refresh inventory")) {
                    return true;
                }
            }
            return false;
        });
        return game;
    }

    private static String result(int code, String msg) {
        // Builds the JSON the SDK sends for a plain result, e.g. result(5, "x") gives
        // {"code":5,"msg":"x"}. msg is not escaped, so it must hold no quote.
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}";
    }

    /** login(), and the chooser's button for this way when the chooser shows. */
    private ShadowActivity.IntentForResult login(String chooserButton) {
        game.login();
        idle();
        // Null means no chooser is expected, as when a remembered login way is reused.
        if (chooserButton != null) {
            DialogLogo.getLogoView().findViewById(ResourceUtil.getId(game, chooserButton)).performClick();
            idle();
        }
        // Null when nothing was started for a result; the Facebook test relies on this to show a
        // kept token was reused.
        return shadowOf(game).getNextStartedActivityForResult();
    }

    private void answer(ShadowActivity.IntentForResult request, int resultCode, Intent data) {
        // Answers as if the started screen had finished, then runs what the SDK posts to the main
        // thread in response.
        shadowOf(game).receiveResult(request.intent, resultCode, data);
        idle();
    }

    private String loginWay() {
        // Null means no login way is remembered.
        return game.getSharedPreferences("data", Context.MODE_PRIVATE).getString(Constants.LOGIN_WAY, null);
    }

    @Test
    public void initReadsTheParamsAndSetsUpBilling() throws Exception {
        startChannel();

        assertEquals("[" + Constants.INIT_SUCCESS + "]", unity(JoyUnityContext.CALLBACK_INIT).toString());
        assertEquals("YOUR_FACEBOOK_APP_ID", FacebookSdk.getApplicationId());
        // The receiver is read by reflection, so renaming the field in GoogleFacebookSDK breaks
        // this check.
        assertTrue(field(GoogleFacebookSDK.getInstance(), "mBroadcastReceiver") != null);
        assertFalse(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void googleLoginFromTheChooserAuthsAndIsRemembered() throws Exception {
        startChannel();
        game.login();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Google", ((TextView) DialogLogo.getLogoView().findViewById(ResourceUtil.getId(game, "dialog_google_login"))).getText());
        assertEquals("Facebook", ((TextView) DialogLogo.getLogoView().findViewById(ResourceUtil.getId(game, "dialog_facebook_login"))).getText());
        DialogLogo.getLogoView().findViewById(ResourceUtil.getId(game, "dialog_google_login")).performClick();
        idle();
        ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
        // Google sign-in must be launched with request code 9001 and carry the server client id
        // from the config.
        assertEquals(9001, signIn.requestCode);
        assertEquals("YOUR_SERVER_CLIENT_ID", signIn.intent.getStringExtra("serverClientId"));

        // An OK answer carrying account g-42 must log in as Google and remember that way.
        answer(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("g-42", "google-id-token")));

        assertEquals(Constants.LOGIN_WAY_GOOGLE, loginWay());
        assertTrue(unity(JoyUnityContext.CALLBACK_NOR_RESULT).contains(LOGIN_SUCCESS));
        // OnLoginSuc comes after background work, so the looper is run until it arrives.
        waitFor("OnLoginSuc", () -> unity(JoyUnityContext.CALLBACK_LOGIN).size() == 1);
        JSONObject token = new JSONObject(unity(JoyUnityContext.CALLBACK_LOGIN).get(0));
        assertTrue(token.getBoolean("success"));
        assertEquals("g-42", token.getString("sdkUserID"));
        assertEquals(Constants.LOGIN_WAY_GOOGLE, token.getString("extension"));

        // With Google remembered, login() skips the chooser and launches sign-in again directly.
        ShadowActivity.IntentForResult again = login(null);
        assertEquals(9001, again.requestCode);
    }

    @Test
    public void googleSignInFailuresAreReported() throws Exception {
        startChannel();
        // Each status code is paired by index with the message the SDK must report for it, all
        // under code 5.
        int[] codes = {12500, 12501, 8};
        String[] messages = {Constants.UPDATE_GOOGLE_SERVICE, Constants.LOGIN_FAIL_USER_CANCEL, Constants.LOGIN_FAIL};
        for (int i = 0; i < codes.length; i++) {
            // 750 ms is longer than the 700 ms double-click window, so each login() starts as a
            // fresh click.
            Thread.sleep(750);
            answer(login("dialog_google_login"), Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", new Status(codes[i])));
            assertTrue(messages[i], unity(JoyUnityContext.CALLBACK_NOR_RESULT).contains(result(5, messages[i])));
        }
        // The update message is also shown to the player as a toast.
        assertTrue(ShadowToast.showedToast(Constants.UPDATE_GOOGLE_SERVICE));
        // Failed sign-ins leave no login way stored.
        assertNull(loginWay());
    }

    @Test
    public void facebookLoginReportsEachAnswerAndReusesItsToken() throws Exception {
        startChannel();
        ShadowActivity.IntentForResult screen = login("dialog_facebook_login");
        // The Facebook login screen is expected with request code 64206.
        assertEquals(64206, screen.requestCode);
        // A cancelled screen with no data counts as a user cancel.
        answer(screen, Activity.RESULT_CANCELED, null);
        assertTrue(unity(JoyUnityContext.CALLBACK_NOR_RESULT).contains(result(5, Constants.LOGIN_FAIL_USER_CANCEL)));

        Thread.sleep(750);
        // An OK answer carrying an error extra is reported as plain LOGIN_FAIL, not as a cancel.
        answer(login("dialog_facebook_login"), Activity.RESULT_OK, new Intent().putExtra("error", "no network"));
        assertTrue(unity(JoyUnityContext.CALLBACK_NOR_RESULT).contains(result(5, Constants.LOGIN_FAIL)));

        Thread.sleep(750);
        answer(login("dialog_facebook_login"), Activity.RESULT_OK,
                new Intent().putExtra("access_token", "fb-token").putExtra("user_id", "fb-7"));
        assertEquals(Constants.LOGIN_WAY_FACEBOOK, loginWay());
        waitFor("OnLoginSuc", () -> unity(JoyUnityContext.CALLBACK_LOGIN).size() == 1);
        assertEquals("fb-7", new JSONObject(unity(JoyUnityContext.CALLBACK_LOGIN).get(0)).getString("sdkUserID"));

        // With the Facebook token kept, login() starts no screen yet reports success a second
        // time.
        assertNull(login(null));
        waitFor("second OnLoginSuc", () -> unity(JoyUnityContext.CALLBACK_LOGIN).size() == 2);
    }

    @Test
    public void logoutEndsTheStoredWay() throws Exception {
        startChannel();
        game.logout();
        idle();
        // Logout with nobody logged in still reports LOGOUT_SUCCESS under code 8, but sends no
        // logout callback.
        assertEquals("[" + result(8, Constants.LOGOUT_SUCCESS) + "]", unity(JoyUnityContext.CALLBACK_NOR_RESULT).toString());
        assertTrue(unity(JoyUnityContext.CALLBACK_LOGOUT).isEmpty());

        answer(login("dialog_google_login"), Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("g-1", "t")));
        waitFor("google login", () -> unity(JoyUnityContext.CALLBACK_LOGIN).size() == 1);
        game.logout();
        idle();
        assertEquals(1, unity(JoyUnityContext.CALLBACK_LOGOUT).size());
        assertNull(loginWay());

        Thread.sleep(750);
        answer(login("dialog_facebook_login"), Activity.RESULT_OK, new Intent().putExtra("access_token", "fb").putExtra("user_id", "fb-1"));
        waitFor("facebook login", () -> unity(JoyUnityContext.CALLBACK_LOGIN).size() == 2);
        game.logout();
        idle();
        assertEquals(2, unity(JoyUnityContext.CALLBACK_LOGOUT).size());
        assertNull(loginWay());
        // Facebook logout must also clear the SDK's current access token.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    /**
     * Order JSON as Unity passes it to pay(). extension is itself a JSON string, whose notifyUrl
     * must reach the developer payload as verifyUrl.
     */
    private static final String ORDER = "{\"productId\":\"coin_60\",\"productName\":\"60 coins\",\"productDesc\":\"coins\",\"price\":6,"
            + "\"buyNum\":1,\"coinNum\":60,\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":10,"
            + "\"vip\":\"0\",\"orderID\":\"cp-9\",\"extension\":\"{\\\"notifyUrl\\\":\\\"http://payapi.qa.paygate.example/pay/google/verify\\\"}\"}";

    @Test
    public void playPurchaseIsLaunchedAndAnUnpaidAnswerFails() throws Exception {
        startChannel();
        game.pay(ORDER);
        idle();
        // The purchase is launched through an intent sender, so the test waits until a request is
        // recorded.
        waitFor("purchase flow", () -> shadowOf(game).getLastIntentSenderRequest() != null);

        assertTrue(Utils.getProductIds().contains("coin_60"));
        Intent buy = shadowOf(app).getNextStartedActivity();
        assertEquals(BillingStandIn.ACTION_PURCHASE, buy.getAction());
        assertEquals("coin_60", buy.getStringExtra("sku"));
        JSONObject payload = new JSONObject(buy.getStringExtra("developerPayload"));
        assertEquals("cp-9", payload.getString("orderID"));
        assertEquals("http://payapi.qa.paygate.example/pay/google/verify", payload.getString("verifyUrl"));
        assertEquals(6, payload.getInt("price"));

        // Answers with the billing service's unpaid result under the request code the SDK actually
        // used.
        game.onActivityResult(shadowOf(game).getLastIntentSenderRequest().requestCode, Activity.RESULT_CANCELED, BillingStandIn.unpaidAnswer());
        waitFor("PAY_FAIL", () -> unity(JoyUnityContext.CALLBACK_NOR_RESULT).contains(result(11, Constants.PAY_FAIL)));
    }

    @Test
    public void purchasesThatDoNotVerifyFail() throws Exception {
        startChannel();
        game.pay(ORDER);
        waitFor("purchase flow", () -> shadowOf(game).getLastIntentSenderRequest() != null);
        // The payload is empty JSON, so this purchase carries no verify URL.
        String purchase = "{\"productId\":\"coin_60\",\"purchaseToken\":\"tok\",\"developerPayload\":\"{}\"}";

        // The test assumes the purchase flow uses request code 10001; response code 0 marks the
        // answer itself as OK.
        game.onActivityResult(10001, Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl"));
        waitFor("PAY_FAIL", () -> unity(JoyUnityContext.CALLBACK_NOR_RESULT).contains(result(11, Constants.PAY_FAIL)));
        // A purchase that fails verification must never reach the pay callback.
        assertTrue(unity(JoyUnityContext.CALLBACK_PAY).isEmpty());

        // Here the payload does hold a verify URL: the server must be asked, yet verification
        // still fails.
        Purchase withVerifyUrl = new Purchase("{\"productId\":\"coin_60\",\"developerPayload\":"
                + JSONObject.quote("{\"verifyUrl\":\"http://payapi.qa.paygate.example/pay/google/verify\"}") + "}", "c2ln");
        assertFalse(Utils.verifyDeveloperPayload(withVerifyUrl));
        // Entries in servers.requests take the form host, a space, then the path.
        assertTrue(servers.requests.contains("payapi.qa.paygate.example /pay/google/verify"));
    }

    @Test
    public void payAfterTheGameActivityIsDestroyedFails() throws Exception {
        startChannel();
        // The activity goes through pause, stop and destroy before pay(), which must then report
        // PAY_INIT_FAIL under code 11.
        gameController.pause().stop().destroy();

        game.pay(ORDER);
        idle();
        assertTrue(unity(JoyUnityContext.CALLBACK_NOR_RESULT).contains(result(11, Constants.PAY_INIT_FAIL)));
    }
}
