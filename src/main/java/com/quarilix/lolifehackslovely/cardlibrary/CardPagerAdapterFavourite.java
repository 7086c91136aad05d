/*
 * Feeds a ViewPager with saved favourite cards, using the same inflate, tag and bind steps as
 * CardPagerAdapter but without hack ids, a like icon or page-change listeners. instantiateItem
 * tags each page's card and hidden layout with its position so onClick can find the shown page.
 * Copy and share act on the pager's current item. The favourite icon only shows a toast, since
 * these cards are already saved.
 */
package com.quarilix.lolifehackslovely.cardlibrary;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.thefinestartist.Base;
import com.thefinestartist.utils.content.ContextUtil;
import com.quarilix.lolifehackslovely.R;
import com.quarilix.lolifehackslovely.utils.CustomToast;
import com.quarilix.lolifehackslovely.utils.LayoutImage;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapterFavourite extends PagerAdapter implements CardAdapter, View.OnClickListener {

    /**
     * Index-aligned with mViews; its size is the page count.
     */
    private List<CardItem> mData;
    /**
     * One slot per card, null until instantiateItem builds the page and null again after
     * destroyItem.
     */
    private List<CardView> mViews;
    /**
     * Set from the first built card's elevation while it is still zero.
     */
    private float mBaseElevation;
    private ViewPager viewPager;
    /**
     * Overwritten by each instantiateItem; bind attaches this adapter to the icons found last, so
     * the lookups must come before bind.
     */
    private ImageView copy_text, favourite, share;
    private Typeface typeface;
    private String shareBody = "Hey Checkout This App For Life Hacks available at https://play.google.com/store/apps/details?id=" + ContextUtil.getPackageName();
    LayoutImage layout_to_image;
    CardView cardView;
    LinearLayout linearLayout;

    public CardPagerAdapterFavourite(ViewPager viewPager) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        this.viewPager = viewPager;
    }

    /**
     * Adds a view slot and a card together so both lists keep the same indexes.
     */
    public void addCardItem(CardItem item) {
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Null for a position whose page is not built.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page root as the key, so identity comparison matches a page
        // to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.favourite_adpater, container, false);
        container.addView(view);

        String fontpath = "fonts/MuseoSans.otf";
        linearLayout = (LinearLayout) view.findViewById(R.id.invisible);
        cardView = (CardView) view.findViewById(R.id.cardView);

        // Tags such as "myview3" and "linear3" let onClick find the shown page from the pager's
        // current item.
        cardView.setTag("myview" + position);
        linearLayout.setTag("linear" + position);
        // The font is loaded per page; bind reads it from this field.
        typeface = Typeface.createFromAsset(Base.getAssets(), fontpath);
        copy_text = (ImageView) view.findViewById(R.id.copy_text);
        favourite = (ImageView) view.findViewById(R.id.favourite);
        share = (ImageView) view.findViewById(R.id.share);

        // Unlike CardPagerAdapter, titles here carry no page number.
        bind(mData.get(position), view);
        // Only the first card fixes the base; each card's maximum elevation is that base times
        // MAX_ELEVATION_FACTOR, so 2 gives 16.
        if (mBaseElevation == 0.0) {
            mBaseElevation = cardView.getCardElevation();
        }
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardViewAt return null for the destroyed page.
        mViews.set(position, null);
    }

    /**
     * Sets the font and text, lets long content scroll inside its view, and routes all three icons
     * to onClick.
     */
    private void bind(CardItem item, View view) {
        TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        TextView contentTextView = (TextView) view.findViewById(R.id.contentTextView);

        contentTextView.setTypeface(typeface);
        titleTextView.setTypeface(typeface);
        titleTextView.setText(item.getTitle());
        contentTextView.setText(item.getText());
        contentTextView.setMovementMethod(new ScrollingMovementMethod());
        share.setOnClickListener(this);
        favourite.setOnClickListener(this);
        copy_text.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // One listener serves all pages, so each case uses viewPager.getCurrentItem() rather than
        // the clicked page's position.
        switch (v.getId()) {
            case R.id.copy_text:
                //Copy Hack to ClipBoard
                ClipboardManager clipboard = (ClipboardManager) ContextUtil.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", mData.get(viewPager.getCurrentItem()).getText());
                clipboard.setPrimaryClip(clip);
                CustomToast customToast2 = new CustomToast(ContextUtil.getApplicationContext());
                customToast2.setCustomToast(ContextUtil.getApplicationContext(), "Copied to Clipboard.");
                break;
            case R.id.share:
                // Hides the tagged layout while the card is captured; it reappears at once on
                // failure, or 1500 ms after the share starts.
                final View linear = viewPager.findViewWithTag("linear" + viewPager.getCurrentItem());
                linear.setVisibility(View.INVISIBLE);
                final View view = viewPager.findViewWithTag("myview" + viewPager.getCurrentItem());
                layout_to_image = new LayoutImage(Base.getContext());
                // convert view to bitmap
                Bitmap bitmap = layout_to_image.getViewBitmap(view);
                //Share Bitmap
                String pathofBmp = MediaStore.Images.Media.insertImage(ContextUtil.getContentResolver(), bitmap, ".hacks", null);
                // null when the media store takes no image (no room, or no right to write).
                if (pathofBmp == null) {
                    linear.setVisibility(View.VISIBLE);
                    new CustomToast(ContextUtil.getApplicationContext()).setCustomToast(ContextUtil.getApplicationContext(), "Could not share the card.");
                    break;
                }
                // The returned content URI string is parsed and attached as the stream; the text
                // extra carries shareBody.
                Uri bmpUri = Uri.parse(pathofBmp);
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, bmpUri);
                shareIntent.setType("image/png");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                Base.getContext().startActivity(shareIntent);
                // Posts to the looper of the thread handling this click.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        linear.setVisibility(View.VISIBLE);
                    }
                }, 1500);
                break;
            case R.id.favourite:
                CustomToast customToast = new CustomToast(ContextUtil.getApplicationContext());
                // No database write happens here, because a card shown in this pager is already a
                // favourite.
                customToast.setCustomToast(ContextUtil.getApplicationContext(), "Already Your Favourite.");
                break;
            default:
                break;
        }
    }
}
