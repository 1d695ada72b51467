package com.netease.mpay.widget;

/**
 * An encoded session token is its type, a colon and its value, such as "3:abc". A string with no
 * colon is a bare value of type 0.
 */
public class SessionCodec {

    public static String extractValue(String encoded) {
        if (encoded == null) {
            return null;
        }
        int colon = encoded.indexOf(':');
        return colon < 0 ? encoded : encoded.substring(colon + 1);
    }

    public static int extractType(String encoded) {
        int colon = encoded == null ? -1 : encoded.indexOf(':');
        if (colon < 0) {
            return 0;
        }
        try {
            return Integer.parseInt(encoded.substring(0, colon));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
