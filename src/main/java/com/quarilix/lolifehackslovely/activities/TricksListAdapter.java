/*
 * Feeds a ListView with `length` rows cut from a shared list of tricks, starting at offset
 * `toAdd`. Row i shows element i + toAdd, so toAdd + size must not exceed the list size. getItem
 * and getItemId return placeholders (null and 0), and each row is built from scratch.
 */
package com.quarilix.lolifehackslovely.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarilix.lolifehackslovely.R;

import java.util.ArrayList;

public class TricksListAdapter extends BaseAdapter {
	private Context mContext;
	ArrayList<String> tricksArrayList;
	int length,toAdd;
	String favoriteMessages;
	SharedPreferences shfObject;
	
	public TricksListAdapter(Context c,ArrayList<String> tricksArrayList,int size,int pivotToAdd) {
		
		this.mContext = c;
		this.tricksArrayList=tricksArrayList;
		this.length=size;
		this.toAdd=pivotToAdd;
	}

	public int getCount() {
		
		// The row count comes from the constructor's size, not from the list, so changes to the
		// list do not alter it.
		return length;
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	// inflate a new trick row for each item, offset by toAdd in the list
	public View getView(final int position, View convertView, ViewGroup parent) {

		TextView textMessage;
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is not reused.
		View rowView=inflater.inflate(R.layout.each_trick_item, parent, false);
		
		textMessage=(TextView)rowView.findViewById(R.id.textViewTrick);
		

		
		// Example: with size 10 and pivotToAdd 20, rows 0 to 9 show elements 20 to 29.
		String trick=tricksArrayList.get(position+toAdd);
		// The typeface is loaded from assets again for every row built.
		Typeface type = Typeface.createFromAsset(mContext.getAssets(),"fonts/comicbd.ttf");
		
		textMessage.setTypeface(type);
		
		textMessage.setText(trick);
		
		return rowView;
		
	}

}
