/*
 * Application subclass that initializes the Base library with the application context when the
 * process starts.
 */
package com.quarilix.lolifehackslovely;

import android.app.Application;

import com.thefinestartist.Base;

public class Global extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Base.initialize(this);
    }

}
