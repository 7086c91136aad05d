/*
 * Opens life.db at version 1 through SQLiteAssetHelper, which copies the database shipped in the
 * app's assets on first open.
 */
package com.quarilix.lolifehackslovely.activities;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DbMyDbDataBaseHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "life.db";
    private static final int DATABASE_VERSION = 1;


    public DbMyDbDataBaseHelper(Context context) {
        super(context, DATABASE_NAME,null, DATABASE_VERSION);
    }

}
