/*
 * Shows a given text as a short Toast, through any Context the caller passes.
 */
package com.ralravan.sarkikulesi.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class MessageHelper {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
