/*
 * Copies plain text to the system clipboard under the given label, replacing whatever was on it.
 */
package com.jaldedex.qzyj.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    public static void clip(Context context, String text, String label) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
