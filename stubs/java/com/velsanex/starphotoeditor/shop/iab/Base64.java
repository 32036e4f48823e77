// Part of the in-app billing stand-in (see IabHelper): Base64 encoding for purchase data.
package com.velsanex.starphotoeditor.shop.iab;

public class Base64 {
    public static String encode(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
