/*
 * Reads the bundled database through DbMyDbDataBaseHelper. open() stores a writable database in
 * dbmyDB, getAllEntries() reads from it, and close() releases it. open() must run before the other
 * two, because both use dbmyDB, which stays null until then.
 */
package com.quarilix.lolifehackslovely.activities;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DataBaseAdapter {
    private Context context;
    DbMyDbDataBaseHelper dbHelperMyDB;
    public SQLiteDatabase dbmyDB;

    public DataBaseAdapter(Context _context) {
        context = _context;
        dbHelperMyDB = new DbMyDbDataBaseHelper(context);
    }

    /**
     * The boolean is ignored and the call goes to the one-argument constructor.
     */
    public DataBaseAdapter(Context _context, boolean unused) {
        this(_context);
    }

    public DataBaseAdapter open() throws SQLException {
        dbmyDB = dbHelperMyDB.getWritableDatabase();
        return this;
    }

    public void close() {
        dbmyDB.close();
    }



    // Get All Entries
    public ArrayList<String> getAllEntries() {
        ArrayList<String> tricksArrayList = new ArrayList<>();
        // Queries every column of every row in alltrics, with no filter or sort; rows come back in
        // cursor order.
        Cursor cursor = dbmyDB.query("alltrics", null, null, null, null, null, null);
        // An empty table skips the loop and returns an empty list, not null.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String trick= cursor.getString(cursor.getColumnIndex("tricks"));

                tricksArrayList.add(trick);
            }
        }
        // The cursor is closed on both paths so the query's resources are freed.
        if (cursor != null) {
            cursor.close();
        }

        return tricksArrayList;
    }


}
