/*
 * Background service that downloads the full hack list, replaces the local copy in
 * DatabaseHandler, and then records the sync date that NetworkReceiver compares against.
 * onHandleIntent hands a callback to GetHacksFrom. The callback parses the "Hacks" array into Hack
 * objects, stores them, and only then calls finishSync, which resets the app-open count, sets the
 * updated-from-service flag, saves the date and stops the service. Any exception while parsing or
 * storing is caught and printed, so no date is saved and the data still counts as stale at the
 * next check.
 */
package com.quarilix.lolifehackslovely.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.thefinestartist.Base;
import com.quarilix.lolifehackslovely.database.DatabaseHandler;
import com.quarilix.lolifehackslovely.interfaces.VolleyCallback;
import com.quarilix.lolifehackslovely.pojo.Hack;
import com.quarilix.lolifehackslovely.utils.GetHacksFrom;
import com.quarilix.lolifehackslovely.utils.SaveSharePref;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateViaBroadCast extends IntentService
{
    public UpdateViaBroadCast()
    {
        super("UpdateViaBroadCast");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent != null)
        {
            GetHacksFrom getHacksFrom = new GetHacksFrom(Base.getContext());
            getHacksFrom.sendRequest(new VolleyCallback()
            {
                @Override
                public void onSuccessResponse(String result)
                {
                	try
					{
						// The body must be a JSON object with a "Hacks" array; a malformed body or
						// a missing array throws and is caught below.
						JSONArray jsonArray = new JSONObject(result).getJSONArray("Hacks");
						List<Hack> hacks = new ArrayList<>();

						// getString throws JSONException on a missing key, which ends the sync before
						// the cache is touched or the sync date saved.
						for (int i = 0; i < jsonArray.length(); i++)
						{
							Hack hack = new Hack();
							hack.setId(jsonArray.getJSONObject(i).getString("id"));
							hack.setHack(jsonArray.getJSONObject(i).getString("hack"));
							hack.setContributorid(jsonArray.getJSONObject(i).getString("contributorid"));
							hack.setCategoryname(jsonArray.getJSONObject(i).getString("categoryname"));
							hack.setUpvotes(jsonArray.getJSONObject(i).getString("upvotes"));
							hack.setDownvotes(jsonArray.getJSONObject(i).getString("downvotes"));
							hack.setStatus(jsonArray.getJSONObject(i).getString("status"));
							hacks.add(hack);
						}

						DatabaseHandler wholeDatabase = new DatabaseHandler(Base.getContext());
						// A saved date has ten characters, so this is true after any earlier
						// successful sync; on the first sync the table is left as it is.
						if (SaveSharePref.getLastSync(Base.getContext()).length() > 2)
						{
							// A cached hack's id is its key, so without clearing first a synced
							// hack would keep its old row.
							wholeDatabase.DeleteAll();
						}
						for (Hack hack : hacks)
						{
							wholeDatabase.InsertHacks(hack);
						}
						// The sync date is saved only once the hacks are stored.
						finishSync();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
                }
            });
        }
    }

    private void finishSync()
    {
		SaveSharePref.setAppOpenCount(Base.getContext(), 1);
		SaveSharePref.setUpdatedFromService(Base.getContext(), true);
		saveLastSyncDate();
        stopSelf();
    }

	private void saveLastSyncDate()
	{
		SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
		Date now = new Date();
		String strDate = sdfDate.format(now);
		// The time is dropped so that only dd-MM-yyyy is stored, the form NetworkReceiver parses
		// by position.
		strDate = strDate.substring(0, strDate.lastIndexOf(" "));
		SaveSharePref.setLastSync(Base.getContext(), strDate);
		Log.e("State", "Network Connection Changed : " + strDate);
	}
}
