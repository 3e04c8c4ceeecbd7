/*
 * Checks which user and pay plugins the SDK picks at start. With no plugin meta-data they are the
 * default ones; with the Google/Facebook plugins named, they are those. Each case also checks the
 * init message, and the default case checks the config values the game reads.
 */
package com.melsalia.mixsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsalia.mixsdk.impl.DefaultUser;
import com.melsalia.mixsdk.impl.SimpleDefaultPay;
import com.melsalia.mixsdk.plugin.JoyPay;
import com.melsalia.mixsdk.plugin.JoyUser;

import org.junit.Test;

public class StartTest extends SdkTestBase {

    @Test
    public void gameActivityStartsTheDefaultChannelAndReportsInit() throws Exception {
        // The test application must be JoyApplication, so the SDK's application hooks run in every
        // test.
        assertTrue(app instanceof JoyApplication);
        JoyUnityContext game = startGame();

        assertEquals("[init success]", unity(JoyUnityContext.CALLBACK_INIT).toString());
        assertTrue(field(JoyUser.getInstance(), "mPlugin") instanceof DefaultUser);
        assertTrue(field(JoyPay.getInstance(), "mPlugin") instanceof SimpleDefaultPay);
        // App id, key, channel and version all come from the config the SDK loads at start.
        assertEquals(1001, game.getAppID());
        assertEquals("YOUR_APP_KEY", game.getAppKey());
        assertEquals(1, game.getCurrChannel());
        assertEquals("default", game.getCurrChannelName());
        assertEquals("1.0.0", game.getSDKVersionCode());
    }

    @Test
    public void pluginMetaDataSelectsTheGoogleFacebookChannel() throws Exception {
        startGoogleFacebookGame();

        assertTrue(field(JoyUser.getInstance(), "mPlugin") instanceof GoogleFacebookUser);
        assertTrue(field(JoyPay.getInstance(), "mPlugin") instanceof GoogleFacebookPay);
        assertEquals("[" + Constants.INIT_SUCCESS + "]", unity(JoyUnityContext.CALLBACK_INIT).toString());
    }
}
