/*
 * Stand-in for com.thefinestartist:utils, which no registry here serves: only the members this
 * app calls, each answering from the context that Global hands to initialize.
 */
package com.thefinestartist;

import android.content.Context;
import android.content.res.AssetManager;

public class Base {
    private static Context context;

    public static void initialize(Context context) {
        Base.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static AssetManager getAssets() {
        return context.getAssets();
    }
}
