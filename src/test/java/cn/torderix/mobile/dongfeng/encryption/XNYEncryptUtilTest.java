/*
 * Round-trips strings through XNYEncryptUtil under EncryptConfig settings. The type and key choose
 * the cipher, the optional time fields append a suffix, and an unknown type yields null.
 */
package cn.torderix.mobile.dongfeng.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class XNYEncryptUtilTest {

    private static EncryptConfig config(String type, String key) {
        EncryptConfig config = new EncryptConfig();
        config.setType(type);
        config.setKey(key);
        return config;
    }

    @Test
    public void eachTypeDecryptsWhatItEncrypted() {
        // The two configs give type names in different case, "DES" and "aes". The keys are 8 and
        // 16 characters, the key sizes of DES and AES-128.
        for (EncryptConfig config : new EncryptConfig[]{config("DES", "k3y4D3S!"), config("aes", "0123456789abcdef")}) {
            String secret = XNYEncryptUtil.encryptString("13800138000", config);
            assertNotEquals("13800138000", secret);
            assertEquals("13800138000", XNYEncryptUtil.decryptString(secret, config));
        }
    }

    @Test
    public void timeCountAppendsTheShiftedTimeAfterTheSeparator() {
        EncryptConfig config = config("DES", "k3y4D3S!");
        // A time count of "0" shifts the time by nothing. Decrypting therefore gives the plain
        // text, the separator and four digits of the current year in the "yyyy" format.
        config.setTimeCount("0");
        config.setFormat("yyyy");
        config.setSeparator("|");
        String plain = XNYEncryptUtil.decryptString(XNYEncryptUtil.encryptString("user", config), config);
        assertTrue(plain, plain.matches("user\\|\\d{4}"));
    }

    @Test
    public void unknownTypeGivesNull() {
        // An unsupported type makes both directions return null instead of throwing.
        assertNull(XNYEncryptUtil.encryptString("x", config("RSA", "k")));
        assertNull(XNYEncryptUtil.decryptString("x", config("RSA", "k")));
    }
}
