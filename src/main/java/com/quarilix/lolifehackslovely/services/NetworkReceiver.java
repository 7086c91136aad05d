/*
 * Listens for connectivity broadcasts and, when the device is online, starts UpdateViaBroadCast if
 * the saved sync date is empty or at least one calendar day old. The static firstTime flag makes
 * only the first connected broadcast after a disconnect check the date. Later connected broadcasts
 * do nothing until a broadcast with no active network resets it. Both the stored date and today's
 * date are parsed from the dd-MM-yyyy form into day numbers with calculate and then compared.
 */
package com.quarilix.lolifehackslovely.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.thefinestartist.Base;
import com.quarilix.lolifehackslovely.utils.SaveSharePref;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NetworkReceiver extends BroadcastReceiver
{
	public static boolean firstTime = true;

	public NetworkReceiver()
	{
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conn.getActiveNetworkInfo();
		if (networkInfo != null)
		{
			// Connected to the Internet
			if (firstTime)
			{
				firstTime = false;
				updateDatabase();
			}
		}
		else
		{
			firstTime = true;
			// No Internet Connection
		}
	}

	private void updateDatabase()
	{
		String last_save = SaveSharePref.getLastSync(Base.getContext());
		Log.e("Last Date", SaveSharePref.getLastSync(Base.getContext()));
		if (last_save.isEmpty())
		{
			// Never synced: there is no date to compare.
			startUpdate();
			return;
		}

		// The positions follow the dd-MM-yyyy form that UpdateViaBroadCast saves: "05-11-2020"
		// gives day 5, month 11, year 2020.
		int yearold = Integer.parseInt(last_save.substring(6, last_save.length()));
		int monthold = Integer.parseInt(last_save.substring(3, 5));
		int dayold = Integer.parseInt(last_save.substring(0, 2));

		String current_date = getCurrentDate();
		// The time part is cut off at the last space, so the same substring positions work for
		// today's date.
		current_date = current_date.substring(0, current_date.lastIndexOf(" "));

		Log.e("Current Date", current_date);

		int yearcur = Integer.parseInt(current_date.substring(6, current_date.length()));
		int monthcur = Integer.parseInt(current_date.substring(3, 5));
		int daycur = Integer.parseInt(current_date.substring(0, 2));

		int day_number_cur = calculate(yearcur, monthcur, daycur);
		int day_number_old = calculate(yearold, monthold, dayold);

		// Whole calendar days are compared, not elapsed hours, so a sync at 23:59 yesterday allows
		// another one now.
		if (day_number_cur - day_number_old >= 1)
		{
			Log.e("UpdateDatabase", "Updating Via Service");
			startUpdate();
		}
		else
		{
			Log.e("UpdateDatabase", "Update Not Required.");
		}
	}

	private void startUpdate()
	{
		Base.getContext().startService(new Intent(Base.getContext(), UpdateViaBroadCast.class));
	}

	private String getCurrentDate()
	{
		SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
		Log.e("State", "Network Connection Changed : " + sdfDate);
		Date now = new Date();
		return sdfDate.format(now);
	}

	//year = y, month = m, day = d
	public int calculate(int y, int m, int d)
	{
		// Days are counted from a year that starts in March, so the leap day falls at the end. For
		// 1 March 2020, months_since_march is 0 and the result is 737790. For 29 February 2020 it
		// is 11, the year drops to 2019, and the result is 737789, one day earlier.
		int months_since_march = (m + 9) % 12;
		y -= months_since_march / 10;
		return 365 * y + y / 4 - y / 100 + y / 400 + (months_since_march * 306 + 5) / 10 + (d - 1);
	}
}
