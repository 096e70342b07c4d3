package com.valvotra.mydigischool;

import java.nio.charset.StandardCharsets;

/**
 * Makes a raw concatenated URL safe to request: characters a URL may not hold (spaces, quotes,
 * '#', non-ASCII, ...) are percent-encoded as UTF-8. Existing "%XX" escapes and the URL's own
 * delimiters (: / ? & = and the like) are kept, so a URL already encoded, or passed through
 * twice, comes out unchanged.
 */
public class Url {

    private static final String KEEP = "-._~:/?@!$&'()*+,;=";
    private static final String HEX = "0123456789ABCDEF";

    public static String GetUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || KEEP.indexOf(c) >= 0) {
                sb.append(c);
            } else if (c == '%' && i + 2 < url.length() && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2))) {
                sb.append(c);
            } else {
                int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
                for (byte b : url.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
                    sb.append('%').append(HEX.charAt((b >> 4) & 0xf)).append(HEX.charAt(b & 0xf));
                }
                i = end - 1;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }
}
