/*
 * Turns an NFC tag's id bytes into a text map that callers read by key.
 */
package com.pelralia.coldchain.hiron.nfc;

import android.nfc.Tag;

import java.util.HashMap;
import java.util.Locale;

/**
 * Reads what the scanner needs from a discovered NFC tag.
 */
public class TagReader {

    /**
     * The map holds the tag id under "uid" as upper-case hex bytes joined by colons, e.g.
     * "04:A1:B2"; it is empty when there is no tag.
     */
    public static HashMap<String, String> readTagInfo(Tag tag) {
        HashMap<String, String> info = new HashMap<>();
        if (tag == null) {
            return info;
        }
        StringBuilder uid = new StringBuilder();
        for (byte b : tag.getId()) {
            if (uid.length() > 0) {
                uid.append(':');
            }
            // Masking with 0xFF makes a negative byte print as two digits, so -1 gives FF;
            // Locale.US keeps the digits in ASCII.
            uid.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        info.put("uid", uid.toString());
        return info;
    }
}
