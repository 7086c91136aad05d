/*
 * Stand-in for com.thefinestartist:utils, which no registry here serves: only the members this
 * app calls, each answering from the context handed to Base.initialize.
 */
package com.thefinestartist.utils.content;

import android.content.ContentResolver;
import android.content.Context;

import com.thefinestartist.Base;

public class ContextUtil {

    public static String getPackageName() {
        return Base.getContext().getPackageName();
    }

    public static Object getSystemService(String name) {
        return Base.getContext().getSystemService(name);
    }

    public static Context getApplicationContext() {
        return Base.getContext().getApplicationContext();
    }

    public static ContentResolver getContentResolver() {
        return Base.getContext().getContentResolver();
    }
}
