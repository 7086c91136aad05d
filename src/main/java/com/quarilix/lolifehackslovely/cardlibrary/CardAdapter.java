/*
 * Declares what a card pager exposes: page count, base elevation, the CardView at a position, and
 * a multiplier for maximum elevation.
 */
package com.quarilix.lolifehackslovely.cardlibrary;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    int getCount();

    float getBaseElevation();

    CardView getCardViewAt(int position);

}
