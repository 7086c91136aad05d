package com.quarilix.lolifehackslovely.cardlibrary;

/**
 * Holds one card's title, body text and the vote count shown beside it; nothing changes them after
 * construction.
 */
public class CardItem {
    private String mTitleResource;
    private String mTextResource;
    private int mHackupVotes;

    public CardItem(String title, String text, int upvotes) {
        mTitleResource = title;
        mTextResource = text;
        mHackupVotes=upvotes;
    }

    public String getText() {
        return mTextResource;
    }

    public String getTitle() {
        return mTitleResource;
    }


    public int getmHackupVotes() {
        return mHackupVotes;
    }
}
