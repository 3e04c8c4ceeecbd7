import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.BillingStandIn;
import com.melsalia.mixsdk.JoyUnityContext;
import com.melsalia.mixsdk.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInServers;

/**
 * Does the Unity game's part, with Robolectric as the Android device: starts the stand-in servers
 * and billing service, launches the app as Android would (JoyApplication, then SplashActivity),
 * and calls JoyUnityContext as the game's scripts do. Every UnitySendMessage is printed by the
 * Unity stand-in. Run: mvn -q test -Dtest=UnityGameExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    @Test
    public void playAsTheGame() throws Exception {
        StandInServers.start("YOUR_APP_KEY", "player1", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "BillingService"), new BillingStandIn(app));

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Two simulated seconds cover the splash's 1500 ms fade, so the game activity's start is
        // recorded before the next line reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        JoyUnityContext game = Robolectric.buildActivity(JoyUnityContext.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Runs work posted to the main looper during the game activity's setup before its getters
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("getAppID() = " + game.getAppID());
        System.out.println("getCurrChannelName() = " + game.getCurrChannelName());
        System.out.println("isSupportSwitchLogin() = " + game.isSupportSwitchLogin());

        game.login();
        // Lets work that login posted run, so the screen it opens is recorded; the test expects
        // that screen to be started for a result.
        shadowOf(Looper.getMainLooper()).idle();
        Intent screen = shadowOf(game).getNextStartedActivityForResult().intent;
        // The class comes from the intent's component, so whichever login screen the channel opens
        // can be built here.
        Class<? extends Activity> screenClass = Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class);
        Activity login = Robolectric.buildActivity(screenClass, screen).setup().get();
        StringBuilder shown = new StringBuilder();
        describe(login.getWindow().getDecorView(), shown);
        System.out.println("login() opened " + screenClass.getSimpleName() + ":" + shown);
    }

    /**
     * Appends " [text]" for each TextView in tree order, falling back to the hint when the text is
     * empty; buttons count because Button is a TextView. For example, an empty EditText hinted 帐号
     * adds " [帐号]". The loop checks for ViewGroup on each pass, so leaf views skip it.
     */
    private static void describe(View view, StringBuilder out) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append(" [").append(text.getText().length() > 0 ? text.getText() : text.getHint()).append(']');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            describe(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
