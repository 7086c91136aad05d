/*
 * Shows one trick from a list held in static fields of MainNavigationlActivity, starting at the
 * stored selected position. A horizontal swipe past the touch slop steps to the previous or next
 * trick and wraps around at either end. The copy, share and favorite actions all use the current
 * `trick`. Favorites are kept in the "FAVORITEMESSAGES" preferences as one string in which each
 * entry ends with "*@#&", alongside a separate count.
 */
package com.quarilix.lolifehackslovely.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarilix.lolifehackslovely.R;

import java.util.ArrayList;

public class TrickDetailActivity extends Activity {

	float x1,x2,y1,y2;
	String trick,favoriteTricks;
	LinearLayout trickDetailLayout;
	ArrayList<String> tricksArrayList;
	int position,index,max;
	SharedPreferences shfObject;
	SharedPreferences.Editor shfEditorObject;
	TextView textViewTrickDetail;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.trick_detail);

		shfObject=getSharedPreferences("FAVORITEMESSAGES",MODE_PRIVATE);
		shfEditorObject=shfObject.edit();

		textViewTrickDetail=(TextView)findViewById(R.id.textViewTrickDetail);

		trickDetailLayout=(LinearLayout)findViewById(R.id.layoutTrickdetail);

		// The static position must be a valid index into trickArray; get() below throws when the
		// list is empty or the index is out of range.
		position=MainNavigationlActivity.trickPositionSelected;
		index=position;

		tricksArrayList=MainNavigationlActivity.trickArray;

		// The size is read once, so swipe wrapping uses the length the list had when the activity
		// was created.
		max=tricksArrayList.size();


		trickDetailLayout.setBackgroundResource(R.drawable.back1);

		trick=tricksArrayList.get(index);

		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/comicbd.ttf");
		textViewTrickDetail.setTypeface(type);
		textViewTrickDetail.setText(trick);

	}

	/**
	 * These View-taking methods only delegate to the private actions below.
	 */
	public void addToFavorite(View V)
	{
			addToFavorite();
	}

	public void copyTheTrick(View V)
	{
			copyMessage();
	}

	public void shareTheTrick(View V)
	{
			shareMessage();
	}

	public boolean onTouchEvent(MotionEvent touchevent) {
		switch (touchevent.getAction()) {
			// when user first touches the screen we get x and y coordinate
			case MotionEvent.ACTION_DOWN: {
				x1 = touchevent.getX();
				y1 = touchevent.getY();
				break;
			}
			case MotionEvent.ACTION_UP: {
				x2 = touchevent.getX();
				y2 = touchevent.getY();
				// A tap drifts a little; only a move past the touch slop is a swipe.
				int slop = ViewConfiguration.get(this).getScaledTouchSlop();

				//if left to right sweep event on screen
				if (x2 - x1 > slop) {

					// A left-to-right swipe moves back one trick. The two tests cannot both pass,
					// because the slop is not negative.
					index--;

					handleSwipeEvent();
				}

				// if right to left sweep event on screen
				if (x1 - x2 > slop) {

					index++;

					handleSwipeEvent();
				}
				break;
			}
		}
		return false;
	}

	/**
	 * Wraps an index that has stepped one place out of range. With max=5, stepping forward from 4
	 * gives 5, which becomes 0; stepping back from 0 gives -1, which becomes 4.
	 */
	public void handleSwipeEvent()
	{

		if(index==-1)
			index=max-1;

		if(index==max)
			index=0;

		trick=tricksArrayList.get(index);

		textViewTrickDetail.setText(trick);

		trickDetailLayout.setBackgroundResource(R.drawable.back1);


		favoriteTricks= shfObject.getString("FAVORITE_MESSAGES","");

	}

	void shareMessage()
	{
		Intent localIntent = new Intent();
		String appPackageName=getPackageName();
		localIntent.setAction(Intent.ACTION_SEND);

		// The shared text holds the trick plus a store link built from this app's package name.
		// The chooser lets the user pick the target app.
		localIntent.putExtra(Intent.EXTRA_TEXT,"Life Hack: "+trick+"\n\nFrom Life hacks app, Download at :http://play.google.com/store/apps/details?id="+appPackageName);
		localIntent.setType("text/plain");
		startActivity(Intent.createChooser(localIntent, "Share this"));
	}

	void copyMessage()
	{
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("Message",trick);
		clipboard.setPrimaryClip(clip);


		Toast.makeText(TrickDetailActivity.this, "Copied", Toast.LENGTH_SHORT).show();

	}

	void addToFavorite()
	{

		// Example: if the store holds "A*@#&B*@#&" and the trick is "B", the check searches
		// "*@#&A*@#&B*@#&" for "*@#&B*@#&", finds it, and does not add "B" again.
		String favoriteMessages=shfObject.getString("FAVORITE_MESSAGES", "");
		int numberOfFavoriteMessages=shfObject.getInt("NUMBER_OF_FAVORITE_MESSAGES", 0);
		// Each saved trick ends with "*@#&": match a whole entry, not a part of a longer trick.
		if (("*@#&" + favoriteMessages).contains("*@#&" + trick + "*@#&"))
		{
			Toast.makeText(TrickDetailActivity.this, "Already in Favorite", Toast.LENGTH_LONG).show();
		}

		else
		{
			favoriteMessages=favoriteMessages+trick+"*@#&";

			shfEditorObject.putString("FAVORITE_MESSAGES",favoriteMessages);
			// commit() writes synchronously. The string and the count are committed separately, so
			// each one is saved as soon as it changes.
			shfEditorObject.commit();

			Toast.makeText(TrickDetailActivity.this, "Added to Favorite", Toast.LENGTH_LONG).show();
			numberOfFavoriteMessages=numberOfFavoriteMessages+1;

			shfEditorObject.putInt("NUMBER_OF_FAVORITE_MESSAGES",numberOfFavoriteMessages);
			shfEditorObject.commit();

		}

	}

}
