/* Stand-in for StringBufferUtil (org.eclipse.paho.android.service.utils, in no paho release): random strings for client handles and names. */
package org.eclipse.paho.android.service.utils;

import java.security.SecureRandom;

public final class StringBufferUtil {
    /** The length the callers ask for. */
    public static int length = 8;

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private StringBufferUtil() {
    }

    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
