/*
 * Tests of the SDK's query methods, of lifecycle fan-out to registered activity callbacks, of the
 * game Application listener named in meta-data, and of the splash screen. Listeners built by the
 * SDK or by recorder write to the shared calls list. Tests that read it clear it first.
 */
package com.melsalia.mixsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Looper;

import com.melsalia.mixsdk.listener.IApplicationListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class SdkQueriesAndLifecycleTest extends SdkTestBase {
    /**
     * Static because the SDK builds GameApplicationListener itself from the class name in
     * meta-data, so the test has no instance to read from.
     */
    static final List<String> calls = new ArrayList<String>();

    /** The game's own Application listener, named by meta-data JOY_Game_Application. */
    public static class GameApplicationListener implements IApplicationListener {
        @Override
        public void onProxyAttachBaseContext(Context base) {
            calls.add("attach");
        }

        @Override
        public void onProxyCreate() {
            calls.add("create");
        }

        @Override
        public void onProxyConfigurationChanged(Configuration newConfig) {
            calls.add("configuration");
        }
    }

    /**
     * Each callback appends name.event, so calls from two callbacks interleave in one list that
     * shows their order.
     */
    private static ActivityCallbackAdapter recorder(final String name) {
        return new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                calls.add(name + ".pause");
            }

            @Override
            public void onStop() {
                calls.add(name + ".stop");
            }

            @Override
            public void onRestart() {
                calls.add(name + ".restart");
            }

            @Override
            public void onNewIntent(Intent intent) {
                calls.add(name + ".newIntent");
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                calls.add(name + ".result" + requestCode);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                calls.add(name + ".permissions" + requestCode);
            }

            @Override
            public void onDestroy() {
                calls.add(name + ".destroy");
            }
        };
    }

    @Test
    public void queriesAnswerFromTheConfigAndTheDevice() throws Exception {
        JoyUnityContext game = startGame();

        assertEquals("1.0", game.getAppVersionName());
        JSONObject common = new JSONObject(game.getCommonInfo());
        assertEquals(Build.MODEL, common.getString("model"));
        assertEquals(Build.VERSION.RELEASE, common.getString("osVersion"));
        assertEquals("1.0", common.getString("appVersion"));
        assertEquals(game.getUdid(), game.getDeviceID());
        assertEquals(Build.MODEL, game.getDevice());
        assertEquals(Build.VERSION.RELEASE, game.getOSVersion());
        // The expected network type in this environment is "NAN".
        assertEquals("NAN", game.getNetworkType());
        assertEquals("", game.getSDKExtension());
        assertEquals("20001", game.getJoySDKVersionCode());
        assertTrue(game.isDebug());
        assertEquals(0, game.getCurrChannelSub());
        assertEquals("default", game.getCurrChannelSubName());
    }

    @Test
    public void lifecycleReachesEveryCallbackInOrderAndIsReported() throws Exception {
        // calls is static and outlives each test, so it is emptied first.
        calls.clear();
        JoyUnityContext game = startGame();
        JoySDK.getInstance().setActivityCallback(recorder("a"));
        // Registration order is a then b, and the expected list demands that order for every
        // event.
        JoySDK.getInstance().setActivityCallback(recorder("b"));

        gameController.pause().stop().restart().newIntent(new Intent());
        // The result and permission codes 7 and 8 are carried into the recorded names, proving the
        // arguments are passed through.
        game.onActivityResult(7, 0, null);
        game.onRequestPermissionsResult(8, new String[0], new int[0]);
        gameController.destroy();

        assertEquals("[a.pause, b.pause, a.stop, b.stop, a.restart, b.restart, a.newIntent, b.newIntent, a.result7, b.result7,"
                + " a.permissions8, b.permissions8, a.destroy, b.destroy]", calls.toString());
        // The whole EventReporter log is searched as one string, so each action must appear as
        // action=name followed by a closing brace.
        String events = ShadowLog.getLogsForTag("EventReporter").toString();
        for (String action : new String[] {"init", "onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onActivityResult", "onRequestPermissionsResult", "onDestroy"}) {
            assertTrue(action, events.contains("action=" + action + "}"));
        }
    }

    @Test
    public void theGamesApplicationListenerGetsTheApplicationEvents() throws Exception {
        calls.clear();
        // The listener is named as a manifest would name it, with a leading dot and $ for the
        // nested class.
        setMetaData("JOY_Game_Application", ".SdkQueriesAndLifecycleTest$GameApplicationListener");
        JoyApplication application = new JoyApplication();
        application.attachBaseContext(app.getBaseContext());
        application.onCreate();
        application.onConfigurationChanged(new Configuration());
        assertEquals("[attach, create, configuration]", calls.toString());

        // A listener class that doesn't exist must not break the application: no listener call
        // follows and a failure is logged.
        setMetaData("JOY_Game_Application", "com.example.Missing");
        application = new JoyApplication();
        application.attachBaseContext(app.getBaseContext());
        application.onCreate();
        assertEquals(3, calls.size());
        assertTrue(ShadowLog.getLogsForTag("JoySDKImp").toString().contains("add a game application listener failed"));
    }

    @Test
    public void splashAnimatesThenStartsTheGame() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        // Two simulated seconds on the main looper let the splash finish and start the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNotNull(started(JoyUnityContext.class));
        assertTrue(splash.get().isFinishing());
    }
}
