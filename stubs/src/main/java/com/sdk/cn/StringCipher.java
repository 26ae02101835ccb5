package com.sdk.cn;

/**
 * Stand-in for the string hiding that a build step put into the code. The hidden texts are not
 * in this source and are not decoded here: both calls hand back the text they are given.
 */
public final class StringCipher {
    private StringCipher() {
    }

    public static String decode(String text) {
        return text;
    }

    public static String decrypt(String text) {
        return text;
    }
}
