/*
 * Static helpers that build and reshape strings: joining pieces, padding resource strings for an
 * ArrayAdapter, taking a file extension, stripping markers and producing a keyed MD5 hex digest.
 * They share no state and can be called in any order. HttpApiClient uses buildString to assemble
 * its user agent.
 */
package com.welnorel.parkingapp.helpers;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.math.BigInteger;
import java.security.MessageDigest;

public class StringHelper {
    public static final String TAG = StringHelper.class.getName();
    public static final int LAST_SEGMENT = 0xFF;

    public StringHelper() {
    }

    /**
     * For example, appendCount("Cars", 3) gives "Cars (3)".
     */
    public static String appendCount(String text, long count) {
        StringBuffer buffer = new StringBuffer(text);
        buffer.append(" ").append("(");
        return buffer.append(count).append(")").toString();
    }

    /**
     * Copies each entry of the string-array resource into a new adapter with pad leading spaces.
     * For example, pad 2 turns "Zone A" into "  Zone A", and a pad of 0 or less copies entries
     * unchanged. The source adapter is only read.
     */
    public static ArrayAdapter buildPaddedArrayAdapter(Context context, int arrayResId, int layoutResId, int pad) {
        ArrayAdapter sourceAdapter = ArrayAdapter.createFromResource(context, arrayResId, layoutResId);
        ArrayAdapter paddedAdapter = new ArrayAdapter(context, layoutResId);

        int cnt = sourceAdapter.getCount();
        for (int i = 0; i < cnt; i++) {
            StringBuffer padding = new StringBuffer();
            for (int p = 0; p < pad; p++) padding.append(" ");
            CharSequence s = (CharSequence) sourceAdapter.getItem(i);
            padding.append(s);
            String padded = padding.toString();
            paddedAdapter.add(padded);
        }
        return paddedAdapter;
    }

    /**
     * Concatenates with no separator, so callers place their own spaces in the array. A null
     * element appends the text "null".
     */
    public static String buildString(String[] strings) {
        StringBuilder builder = new StringBuilder();
        for (String string : strings) {
            builder.append(string);
        }
        return builder.toString();
    }

    public static String capitalize(String value){

        return "";

    }
    public static String convertBit(String basePath) {
        return "";
    }

    /**
     * For example, "photo.jpg" gives lastDot 5 and start 6, which returns "jpg" without the dot; a
     * path with no dot after its first character returns "".
     */
    public static String getFileExtension(String path) {
        int start;
        int lastDot = path.lastIndexOf('.');
        // Requiring lastDot above 0 ignores a leading dot, so ".hidden" starts at its length and
        // returns "".
        if (lastDot > 0) {
            start = path.length() - 2;
            if (lastDot <= start)
                start = lastDot + 1;
        } else {
            start = path.length();
        }
        return path.substring(start);
    }

    public static String getSplitStringPart(String local, String remote, int step) {
        return "";
    }

    public static String[] explode(String input, String delimiter){
        // split treats the delimiter as a regular expression, so "." or "|" need escaping, and
        // trailing empty fields are dropped.
        return input.split(delimiter);

    }

    public static String removeSpaces(String path){

        return "";

    }

    public static String replaceValues(String input, String toReplace, String toDisplay) {
        // Literal replacement of every occurrence, not a regular expression.
        return input.replace(toReplace, toDisplay);
    }


    /**
     * Removes only the first "..." and then the first ":". For example, "Zone...: A:" becomes
     * "Zone: A:" and then "Zone A:".
     */
    public static String stripPresChars(String str) {
        StringBuilder strBuilder = new StringBuilder(str);
        int index = strBuilder.indexOf("...");
        if (index >= 0) {
            strBuilder.replace(index, index + "...".length(), "");
        }
        index = strBuilder.indexOf(":");
        if (index >= 0) {
            strBuilder.replace(index, index + ":".length(), "");
        }
        return strBuilder.toString();
    }


    public static String md5(final String s, String key) {
        String hex = "";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            // The key is fed to the digest before s, so the hash covers the key followed by s,
            // both encoded with the platform default charset.
            digest.update(key.getBytes());
            byte[] aMD5 = digest.digest(s.getBytes());

            // Create Hex String
            BigInteger bi = new BigInteger(1, aMD5);
            // BigInteger drops leading zero digits, so a digest whose first byte is 0x0f yields 31
            // hex characters instead of 32.
            hex = bi.toString(16);

        } catch (Exception e) {
        }
        // Stays empty when the digest cannot be created or hashing throws.
        return hex;

    }

}
