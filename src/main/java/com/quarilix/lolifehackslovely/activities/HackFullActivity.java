/*
 * Shows the cached hacks of one category as swipeable cards. onCreate reads the category from the
 * intent and uses it as the title. It takes every cached hack as JSON from DatabaseHandler and
 * adds a card, tagged with its server id, only where categoryname matches. A page listener keeps
 * the static pos in step with the shown card, so code outside the activity can tell which hack is
 * on screen.
 */
package com.quarilix.lolifehackslovely.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.quarilix.lolifehackslovely.R;
import com.quarilix.lolifehackslovely.cardlibrary.CardItem;
import com.quarilix.lolifehackslovely.cardlibrary.CardPagerAdapter;
import com.quarilix.lolifehackslovely.database.DatabaseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages through the cached hacks of the category in the CATEGORY extra, one card each.
 */
public class HackFullActivity extends Activity {

    public static final String CATEGORY = "category";

    // The page shown; CardPagerAdapter's favourite reads it.
    public static int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards);

        String category = getIntent().getStringExtra(CATEGORY);
        setTitle(category);
        // pos is static and outlives an earlier screen. Without this reset, a new screen would
        // report the old page until the first swipe.
        pos = 0;

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        CardPagerAdapter cardPagerAdapter = new CardPagerAdapter(viewPager);
        JSONArray hacks = new DatabaseHandler(this).convertCursorToJSON();
        try {
            for (int i = 0; i < hacks.length(); i++) {
                JSONObject hack = hacks.getJSONObject(i);
                // When the extra is missing, category is null and equals never matches, so the
                // pager stays empty.
                if (hack.getString("categoryname").equals(category)) {
                    cardPagerAdapter.addCardItem(new CardItem(hack.getString("categoryname"), hack.getString("hack"),
                            Integer.parseInt(hack.getString("upvotes"))), hack.getString("id"));
                }
            }
        } catch (JSONException e) {
            // A malformed entry ends the loop, but the cards added before it are still shown.
            e.printStackTrace();
        }
        viewPager.setAdapter(cardPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pos = position;
            }
        });
    }
}
