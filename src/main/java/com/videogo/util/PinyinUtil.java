package com.videogo.util;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/** Chinese names written in pinyin (Latin letters), for sorting and index letters. */
public final class PinyinUtil {
    private static Transliterator transliterator;

    private PinyinUtil() {
    }

    /** The text with Han characters as toneless pinyin; other characters stay. */
    public static synchronized String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text);
    }

    /** First letter of the text's pinyin, or '#' when it does not start with a letter. */
    public static char getFirstLetter(String text) {
        String pinyin = toPinyin(text);
        if (pinyin.length() == 0 || !Character.isLetter(pinyin.charAt(0))) {
            return '#';
        }
        return pinyin.charAt(0);
    }
}
