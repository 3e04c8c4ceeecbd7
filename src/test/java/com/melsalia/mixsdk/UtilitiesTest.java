/*
 * Unit tests, run without the Robolectric runner, of the helper methods. They cover config line
 * decryption, the digests and request signature, JSON and text helpers, and the double-click
 * timer.
 */
package com.melsalia.mixsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melsalia.mixsdk.defaultchannel.DialogUtil;
import com.melsalia.mixsdk.utils.AesUtils;
import com.melsalia.mixsdk.utils.EncryptUtils;
import com.melsalia.mixsdk.utils.JoyUtils;
import com.melsalia.mixsdk.utils.NetworkUtils;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class UtilitiesTest {

    private static InputStreamReader reader(String text) throws Exception {
        return new InputStreamReader(new ByteArrayInputStream(text.getBytes("UTF-8")), "UTF-8");
    }

    @Test
    public void configLinesReadTheSameEncryptedOrPlain() throws Exception {
        String plain = "JOY_APPID=1001\nJOY_ChannelName=default";
        // Each line is encrypted separately, so lines are decrypted one by one, and plain lines
        // must come out unchanged.
        String encrypted = AesUtils.encryptWithDefaultKey("JOY_APPID=1001") + "\n" + AesUtils.encryptWithDefaultKey("JOY_ChannelName=default");

        assertEquals(Arrays.asList("JOY_APPID=1001", "JOY_ChannelName=default"), EncryptUtils.getDecryptedAesFileList(reader(plain)));
        assertEquals(EncryptUtils.getDecryptedAesFileList(reader(plain)), EncryptUtils.getDecryptedAesFileList(reader(encrypted)));
    }

    @Test
    public void digestsAndTheRequestSignature() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtils.md5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", EncryptUtils.sha("abc"));
        assertEquals(EncryptUtils.sha("abc"), JoyUtils.SHA1("abc"));
        // A blank string gives null instead of a digest.
        assertNull(EncryptUtils.md5(" "));

        // Inserted out of key order; sign() must still put appID first.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("timestamp", "9");
        params.put("appID", "1001");
        assertEquals(EncryptUtils.md5("appID=1001&timestamp=9key"), NetworkUtils.sign(params, "key"));
    }

    @Test
    public void textHelpers() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("uid", "7");
        map.put("level", 3);
        assertEquals("{\"uid\":\"7\",\"level\":3}", JoyUtils.createJsonDataFormHashMap(map));
        assertEquals("AB", DialogUtil.decodeUnicode("\\u0041\\u0042"));
        // The part after the first '=', up to any next '=', is returned; text with no '=' throws.
        assertEquals("b", DialogLogo.retuenStr("a=b=c"));
        try {
            DialogLogo.retuenStr("no value");
            throw new AssertionError("no '=' must throw");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void aSecondClickWithin700msIsADoubleClick() throws Exception {
        // The first sleep clears any click from earlier. A click 20 ms later is a double click;
        // one 750 ms later is not.
        Thread.sleep(750);
        assertFalse(Utils.isFastDoubleClick());
        Thread.sleep(20);
        assertTrue(Utils.isFastDoubleClick());
        Thread.sleep(750);
        assertFalse(Utils.isFastDoubleClick());
    }
}
