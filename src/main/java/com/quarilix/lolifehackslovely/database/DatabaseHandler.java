/*
 * Keeps three SQLite tables for the app: saved favourite hacks, the ids of hacks the user upvoted,
 * and a local copy of every hack fetched from the server. Each query method opens its own writable
 * connection and runs one query, insert or delete, and most of them close it before returning, so
 * callers need nothing beyond constructing the handler with a Context. The upvote table stores the
 * hack id in its HackCategory column and the category in HackContent, and every upvote method
 * reads and writes those columns that way. UpdateViaBroadCast fills the server copy by calling
 * DeleteAll and then InsertHacks once per hack.
 */
package com.quarilix.lolifehackslovely.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quarilix.lolifehackslovely.pojo.Hack;
import com.quarilix.lolifehackslovely.pojo.HackList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHandler extends SQLiteOpenHelper
{
	// Database Version
	private static final int DATABASE_VERSION = 2;
	
	// Database Name
	private static final String DATABASE_NAME = "LifeHacks";
	
	// Table names
	private static final String TABLE_HACKS = "HacksTable";
	private static final String TABLE_HACKSUH = "UpvotesTable";
	private static final String TABLE_HACKSWD = "AllHacksTable";

	private static final String KEY_HACK_ID = "id";
	private static final String KEY_HACK_CAT = "HackCategory";
	private static final String KEY_HACK_CONTENT = "HackContent";
	
	/**
	 * These keys use the same column names as the favourites table, but in the upvote table
	 * HackCategory holds the numeric hack id and HackContent holds the category text.
	 */
	private static final String KEY_HACK_CATUH = "HackCategory";
	private static final String KEY_HACK_CONTENTUH = "HackContent";
	private static final String KEY_HACK_IDUH = "id";

	private static final String KEY_HACK_IDWD = "id";
	private static final String KEY_CONTRIBUTORWD = "contributorid";
	private static final String KEY_HACK_CATWD = "categoryname";
	private static final String KEY_HACK_CONTENTWD = "hack";
	private static final String KEY_UPVOTESWD = "upvotes";
	private static final String KEY_DOWNVOTESWD = "downvotes";
	private static final String KEY_STATUSWD = "status";



	public DatabaseHandler(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Content is UNIQUE, so saving the same favourite text twice makes the second insert fail
		// instead of adding a copy.
		String CREATE_HACKS_TABLE = "CREATE TABLE " + TABLE_HACKS + "(" + KEY_HACK_ID + " INTEGER PRIMARY KEY," + KEY_HACK_CAT + " TEXT," + KEY_HACK_CONTENT + " TEXT NOT NULL UNIQUE" + ")";
		db.execSQL(CREATE_HACKS_TABLE);

		// The id column is UNIQUE, so each hack can have at most one upvote row and a repeated
		// insert is rejected.
		String CREATE_HACKS_TABLEUH = "CREATE TABLE " + TABLE_HACKSUH + "(" + KEY_HACK_IDUH + " INTEGER PRIMARY KEY," + KEY_HACK_CATUH + " INTEGER NOT NULL UNIQUE," + KEY_HACK_CONTENTUH + " TEXT NOT NULL" + ")";
		db.execSQL(CREATE_HACKS_TABLEUH);

		String CREATE_HACKS_TABLEWD = "CREATE TABLE " + TABLE_HACKSWD + "("
				+ KEY_HACK_IDWD + " INTEGER PRIMARY KEY," + KEY_HACK_CONTENTWD + " TEXT,"
				+ KEY_CONTRIBUTORWD + " TEXT," + KEY_HACK_CATWD + " TEXT,"
				+ KEY_UPVOTESWD + " TEXT," + KEY_DOWNVOTESWD + " TEXT,"
				+ KEY_STATUSWD + " TEXT" + ")";
		db.execSQL(CREATE_HACKS_TABLEWD);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HACKS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HACKSUH);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HACKSWD);

		// Creating tables again
		onCreate(db);
	}
	
	public List<HackList> getFavouriteHacks()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		List<HackList> arrayList = new ArrayList<>();
		
		// The id is the SQLite row id, assigned on insert as one past the largest existing id, so
		// descending order puts the latest favourite first.
		String SELECT_SQL = "SELECT " + KEY_HACK_CAT + "," + KEY_HACK_CONTENT +  " FROM " + TABLE_HACKS + " ORDER BY id DESC;";
		Cursor cursor = db.rawQuery(SELECT_SQL, null);
		
		while (cursor.moveToNext())
		{
			HackList hackList = new HackList();
			hackList.setCategory(cursor.getString(0));
			hackList.setContent(cursor.getString(1));
			
			arrayList.add(hackList);
		}
		cursor.close();
		db.close();
		
		return arrayList;
	}
	
	public void InsertFavHack(HackList hackList)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(KEY_HACK_CAT, hackList.getCategory());
		values.put(KEY_HACK_CONTENT, hackList.getContent());
		
		// insert returns -1 rather than throwing when the UNIQUE content constraint rejects a row,
		// so a duplicate favourite is dropped without an error.
		db.insert(TABLE_HACKS, null, values);
		
		Log.e("Hack", hackList.getCategory() + "\n" + hackList.getContent());
		db.close();
	}

	public void InsertHacks(Hack hack)
	{
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// The server's id, which a vote sends back.
		values.put(KEY_HACK_IDWD, hack.getId());
		values.put(KEY_HACK_CONTENTWD, hack.getHack());
		values.put(KEY_CONTRIBUTORWD, hack.getContributorid());
		values.put(KEY_HACK_CATWD, hack.getCategoryname());
		values.put(KEY_UPVOTESWD, hack.getUpvotes());
		values.put(KEY_DOWNVOTESWD, hack.getDownvotes());
		values.put(KEY_STATUSWD, hack.getStatus());

		// Inserting Row
		long i = db.insert(TABLE_HACKSWD, null, values);
		Log.e("Inserted:", i + "");
		db.close(); // Closing database connection
	}

	/**
	 * Only the server copy is emptied; favourites and upvotes are left as they are.
	 */
	public void DeleteAll()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// delete all rows in a table
		db.execSQL("delete from "+ TABLE_HACKSWD);
	}

	/**
	 * Builds one JSON object per row of the server copy, keyed by column name, and reads every
	 * value as a string; an empty table yields an empty array, and a JSONException drops only that
	 * one column from its row.
	 */
	public JSONArray convertCursorToJSON()
	{
		SQLiteDatabase db = this.getWritableDatabase();

		JSONArray result = new JSONArray();
		String SELECT_SQL = "SELECT * FROM " + TABLE_HACKSWD + ";";

		Cursor cursor = db.rawQuery(SELECT_SQL, null);

		int columnCount = cursor.getColumnCount();
		while (cursor.moveToNext())
		{
			JSONObject row = new JSONObject();
			for (int i = 0; i < columnCount; i++)
			{
				try
				{
					row.put(cursor.getColumnName(i), cursor.getString(i));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			result.put(row);
		}

		cursor.close();
		db.close();
		return result;
	}

	public String HackCount()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// count(*) always returns exactly one row, so moveToFirst always lands on a value, and an
		// empty table gives "0".
		String SELECT_SQL = "SELECT count(*) FROM " + TABLE_HACKSUH;
		Cursor cursor = db.rawQuery(SELECT_SQL, null);
		cursor.moveToFirst();
		String count = cursor.getString(0);
		cursor.close();
		return count;
	}

	public boolean CheckIsDataAlreadyInDBorNot(String fieldValue)
	{
		SQLiteDatabase sqldb = this.getWritableDatabase();
		// Integer.parseInt throws NumberFormatException on a non-numeric argument before any query
		// runs; the number is matched against HackCategory, where InsertUpvotedHacks stores ids.
		String Query = "Select * from " + TABLE_HACKSUH + " where " + KEY_HACK_CATUH + " = " + Integer.parseInt(fieldValue);
		Cursor cursor = sqldb.rawQuery(Query, null);
		if (cursor.getCount() <= 0)
		{
			cursor.close();
			return false;
		}
		cursor.close();
		return true;
	}

	public List<String> getUpvotedHacks()
	{
		SQLiteDatabase db = this.getWritableDatabase();

		List<String> arrayList = new ArrayList<>();

		// Ids come back in ascending order as decimal strings; a stored 12 becomes "12".
		String SELECT_SQL = "SELECT " + KEY_HACK_CATUH + "," + KEY_HACK_CONTENTUH +  " FROM " + TABLE_HACKSUH + " ORDER BY " + KEY_HACK_CATUH + ";";
		Cursor cursor = db.rawQuery(SELECT_SQL, null);

		while (cursor.moveToNext())
		{
			arrayList.add(String.valueOf(cursor.getInt(0)));
			Log.e("Hack", cursor.getString(0) + "\n" + cursor.getString(1));
		}
		cursor.close();
		db.close();

		return arrayList;
	}

	/**
	 * Returns true whenever the statement runs, even if no row had that id, and false only when
	 * SQLite raises an error.
	 */
	public boolean DeleteUpvotedHacks(String id)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String DELETE_SQL = "DELETE FROM " + TABLE_HACKSUH + " WHERE " + KEY_HACK_CATUH + "=" + Integer.parseInt(id);
		try
		{
			db.execSQL(DELETE_SQL);
			Log.e("Status", id + " removed");
			db.close();
			return true;
		}
		catch (SQLException ex)
		{
			db.close();
			return false;
		}
	}

	public void InsertUpvotedHacks(HackList hackList)
	{
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// Integer.valueOf throws for a non-numeric id, and a second upvote of the same id fails
		// inside insert because of the UNIQUE column, so one row remains.
		values.put(KEY_HACK_CATUH, Integer.valueOf(hackList.getId()));
		values.put(KEY_HACK_CONTENTUH, hackList.getCategory());

		db.insert(TABLE_HACKSUH, null, values);

		Log.e("Status",hackList.getId() + " added");
		db.close();
	}
}
