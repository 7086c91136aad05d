/*
 * Shows a short toast of the given text in the given context; the instance keeps no state.
 */
package com.quarilix.lolifehackslovely.utils;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
    public CustomToast(Context context) {
        // Nothing to keep: each call is handed what it works on.
    }

    public void setCustomToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
