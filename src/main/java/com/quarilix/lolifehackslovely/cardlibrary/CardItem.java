/*
 * Holds one card's title, body text and upvote count; the constructor sets them once and they are
 * read only through getters.
 */
package com.quarilix.lolifehackslovely.cardlibrary;

public class CardItem {
    private String mTitle;
    private String mText;
    private int mUpvotes;

    public CardItem(String title, String text, int upvotes) {
        mTitle = title;
        mText = text;
        mUpvotes = upvotes;
    }

    public String getText() {
        return mText;
    }

    public String getTitle() {
        return mTitle;
    }


    public int getUpvotes() {
        return mUpvotes;
    }
}
