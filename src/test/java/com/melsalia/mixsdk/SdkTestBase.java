/*
 * Shared Robolectric setup for the SDK tests. Before each test it starts the test servers once per
 * JVM and binds the billing service. After each test it waits for SDK threads and clears the
 * listed singletons' static state, so the next test builds a new SDK. The helpers drive the main
 * looper, read Unity messages from the "Unity" log tag, and set manifest meta-data. They also find
 * views and started activities. waitFor is how tests wait for work that background threads post to
 * the main thread.
 */
package com.melsalia.mixsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.BillingStandIn;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.melsalia.mixsdk.access.EventReporter;
import com.melsalia.mixsdk.constants.JoyStatus;
import com.melsalia.mixsdk.defaultchannel.ChannelManager;
import com.melsalia.mixsdk.defaultchannel.DialogUtil;
import com.melsalia.mixsdk.defaultchannel.UserSession;
import com.melsalia.mixsdk.model.UserData;
import com.melsalia.mixsdk.plugin.JoyPay;
import com.melsalia.mixsdk.plugin.JoyShare;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.melsalia.mixsdk.verify.JoySubmit;
import com.melsalia.mixsdk.verify.JoyVerify;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServers;

/**
 * Shared test set-up: the stand-in servers (one account), the billing stand-in bound as the Play
 * billing service, the Unity messages received, and a fresh SDK for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * The one account the servers are started with; login tests type these values.
     */
    protected static final String ACCOUNT = "player1";
    protected static final String PASSWORD = "secret1";
    /**
     * Started once and reused by all tests; only its request log is cleared each time.
     */
    protected static StandInServers servers;

    /**
     * Static, non-final fields of these classes are reset after each test. A new class holding
     * static state must be listed here, or its state leaks into later tests.
     */
    private static final Class<?>[] SINGLETONS = {JoySDK.class, JoySDKImp.class, JoyUser.class, JoyPay.class,
            JoyShare.class, JoyStatus.class, PluginFactory.class, GoogleFacebookSDK.class, ChannelManager.class,
            UserSession.class, UserData.class, JoyVerify.class, JoySubmit.class, DialogUtil.class, DialogLogo.class,
            AccessToken.class, LoginManager.class, EventReporter.class, Utils.class};

    protected Application app;
    protected ActivityController<JoyUnityContext> gameController;

    @Before
    public void setUpServers() throws Exception {
        if (servers == null) {
            servers = StandInServers.start("YOUR_APP_KEY", ACCOUNT, PASSWORD);
        }
        servers.requests.clear();
        app = RuntimeEnvironment.getApplication();
        // The intent the billing helper binds with. Robolectric answers it with BillingStandIn
        // under the given component name.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "BillingService"), new BillingStandIn(app));
    }

    /** Each test starts with a new SDK, as a new process would, once its SDK threads have ended. */
    @After
    public void resetSingletons() throws Exception {
        // Joining first stops a late background task from writing a singleton after it has been
        // reset.
        joinSdkThreads();
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Final fields can't be set and are skipped.
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
                    field.setAccessible(true);
                    // long fields are zeroed and references nulled, while other primitives such as
                    // int or boolean keep their values.
                    if (field.getType() == long.class) {
                        field.setLong(null, 0L);
                    } else if (!field.getType().isPrimitive()) {
                        field.set(null, null);
                    }
                }
            }
        }
    }

    /** Waits for the SDK's background tasks to end. */
    protected static void joinSdkThreads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads with the default "Thread-" names are joined, each for at most 10
            // seconds; threads named otherwise are not waited for.
            if (thread.getName().startsWith("Thread-")) {
                thread.join(10000);
            }
        }
    }

    protected JoyUnityContext startGame() {
        // setup() takes the activity through create, start, resume and visible; idle then runs
        // what those steps posted.
        gameController = Robolectric.buildActivity(JoyUnityContext.class).setup();
        JoyUnityContext game = gameController.get();
        idle();
        return game;
    }

    /** Application meta-data as the manifest would give it. */
    protected void setMetaData(String... keysAndValues) {
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // Each call replaces all meta-data, so keys set earlier in the same test are dropped.
        info.metaData = new Bundle();
        // Arguments come in key, value pairs; an odd count fails on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            info.metaData.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
    }

    /** The game with the Google/Facebook plugins, read when the application attaches. */
    protected JoyUnityContext startGoogleFacebookGame() {
        setMetaData("JOY_PLUGIN_1", "com.melsalia.mixsdk.GoogleFacebookUser", "JOY_PLUGIN_2", "com.melsalia.mixsdk.GoogleFacebookPay");
        // Attaching the application reads the plugin meta-data, so this must come after
        // setMetaData and before the activity starts.
        new JoyApplication().attachBaseContext(app.getBaseContext());
        return startGame();
    }

    /** Payloads of the Unity messages received for a callback, in order. */
    protected static List<String> unity(String callback) {
        // Log lines have the form object.callback(payload). The prefix and the final ')' are cut
        // away, leaving only the payload JSON.
        String prefix = JoyUnityContext.CALLBACK_GAMEOBJECT_NAME + "." + callback + "(";
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(prefix)) {
                out.add(item.msg.substring(prefix.length(), item.msg.length() - 1));
            }
        }
        return out;
    }

    /** Runs the main looper until the condition holds (background tasks post to it). */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 seconds of wall time, checked before each 10 ms sleep and looper run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }

    /** The loaded developer_config values, to change for one test. */
    @SuppressWarnings("unchecked")
    protected static Map<String, String> sdkConfigs() throws Exception {
        // configs is private and read by reflection, so the map returned is the SDK's own and
        // edits take effect at once.
        return (Map<String, String>) field(JoySDK.getInstance().getSDKParams(), "configs");
    }

    protected static Object field(Object owner, String name) throws Exception {
        // A Class reads a static field; any other object reads an instance field declared on its
        // own class, not on a superclass.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    /** The text or button with this text on an activity's screen, or null. */
    protected static TextView shown(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        // contentEquals compares the text whatever CharSequence type the view holds.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth-first search, so the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The intent of the next activity started of this class, or null. */
    protected Intent started(Class<? extends Activity> activityClass) {
        Intent intent;
        // Activities of other classes are taken off the queue while searching and can't be read
        // afterwards.
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && !activityClass.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Clicks a button of the dialog shown last. */
    protected static void clickDialog(int whichButton) {
        // whichButton takes the DialogInterface BUTTON_ constants.
        ShadowAlertDialog.getLatestAlertDialog().getButton(whichButton).performClick();
        idle();
    }

    /** Runs what is posted to the main thread now. */
    protected static void idle() {
        // Runs only tasks due now; work still on background threads needs waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
