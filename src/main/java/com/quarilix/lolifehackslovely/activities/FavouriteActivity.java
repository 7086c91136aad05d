/*
 * Builds a card pager from the saved favourites. Each HackList returned by DatabaseHandler becomes
 * one CardItem, with its category as the title and its content as the text. The adapter is
 * attached to the activity_cards ViewPager only after every card has been added.
 */
package com.quarilix.lolifehackslovely.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.quarilix.lolifehackslovely.R;
import com.quarilix.lolifehackslovely.cardlibrary.CardItem;
import com.quarilix.lolifehackslovely.cardlibrary.CardPagerAdapterFavourite;
import com.quarilix.lolifehackslovely.database.DatabaseHandler;
import com.quarilix.lolifehackslovely.pojo.HackList;

/**
 * Pages through the saved favourites, newest first.
 */
public class FavouriteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        CardPagerAdapterFavourite adapter = new CardPagerAdapterFavourite(viewPager);
        for (HackList hackList : new DatabaseHandler(this).getFavouriteHacks()) {
            // HackList keeps no vote count, so every favourite card is given 0.
            adapter.addCardItem(new CardItem(hackList.getCategory(), hackList.getContent(), 0));
        }
        viewPager.setAdapter(adapter);
    }
}
