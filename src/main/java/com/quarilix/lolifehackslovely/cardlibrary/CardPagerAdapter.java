/*
 * Feeds a ViewPager with card pages built from three parallel lists (cards, their hack ids, and
 * the live CardView per slot), which addCardItem grows together. instantiateItem inflates a page
 * and tags its card and hidden layout with the position so click handlers can find the shown page
 * later. bind then fills the text and wires the like icon. Each page registers a page-change
 * listener that re-reads the upvote table and resets the like icon, and destroyItem unregisters
 * it. Like, copy, share and favourite act on a card index rather than the clicked view and write
 * to the local database; likes also send a vote request.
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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.thefinestartist.Base;
import com.thefinestartist.utils.content.ContextUtil;
import com.quarilix.lolifehackslovely.R;
import com.quarilix.lolifehackslovely.activities.HackFullActivity;
import com.quarilix.lolifehackslovely.database.DatabaseHandler;
import com.quarilix.lolifehackslovely.pojo.HackList;
import com.quarilix.lolifehackslovely.utils.CustomToast;
import com.quarilix.lolifehackslovely.utils.LayoutImage;
import com.quarilix.lolifehackslovely.utils.UpvoteHack;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter, View.OnClickListener {

    /**
     * Index-aligned with mViews and allHackIds; getCount reads its size.
     */
    private List<CardItem> mData;
    /**
     * One slot per card, null until instantiateItem builds the page and null again after
     * destroyItem.
     */
    private List<CardView> mViews;
    /**
     * Zero until the first page is built, then taken from that card's elevation.
     */
    private float mBaseElevation;
    private ViewPager viewPager;
    /**
     * Point at the icons of the most recently instantiated page; instantiateItem sets them before
     * calling bind, which reads them.
     */
    private ImageView copy_text, favourite, share;
    private Typeface typeface;
    private String shareBody = "Hey Checkout This App For Life Hacks available at https://play.google.com/store/apps/details?id=" + ContextUtil.getPackageName();
    LayoutImage layout_to_image;
    CardView cardView;
    /**
     * Shared by all pages rather than kept per page: every page selection resets it to true, and a
     * like click flips it.
     */
    private boolean showingFirst = true;
    LinearLayout linearLayout;
    DatabaseHandler upvoteHandler;
    /**
     * String hack ids; upvoteHack and downVoteHack use the one at the pager's current index.
     */
    private List<String> allHackIds = new ArrayList<>();

    public CardPagerAdapter(ViewPager viewPager) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        // The pager is kept so handlers can read its current item and so each page can register a
        // listener on it.
        this.viewPager = viewPager;
        upvoteHandler = new DatabaseHandler(Base.getContext());
    }

    /**
     * Appends to all three lists so index i names the same card, view slot and id; the view slot
     * stays null until instantiateItem fills it.
     */
    public void addCardItem(CardItem item, String id) {
        mViews.add(null);
        mData.add(item);
        allHackIds.add(id);
    }

    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null for a position whose page is not currently built.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.adapter, container, false);
        container.addView(view);

        String fontpath = "fonts/MuseoSans.otf";
        linearLayout = (LinearLayout) view.findViewById(R.id.invisible);
        cardView = (CardView) view.findViewById(R.id.cardView);
        // These tags let onClick find the shown page with findViewWithTag; for example, position 2
        // gets "myview2" and "linear2".
        cardView.setTag("myview" + position);
        linearLayout.setTag("linear" + position);

        // The font is loaded again for every page; bind reads it from this field.
        typeface = Typeface.createFromAsset(Base.getAssets(), fontpath);
        copy_text = (ImageView) view.findViewById(R.id.copy_text);
        favourite = (ImageView) view.findViewById(R.id.favourite);
        share = (ImageView) view.findViewById(R.id.share);

        // Passes a one-based number, so position 0 is titled "1 " plus the card title.
        bind(mData.get(position), view, position + 1);
        // Only the first built card sets the base, so every card's maximum is that base times
        // MAX_ELEVATION_FACTOR; a base of 2 gives 16.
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
        // The page's like listener, kept in its icon's tag, goes with the page.
        viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) ((View) object).findViewById(R.id.upvote).getTag());
        // Clearing the slot makes getCardViewAt return null for this page.
        mViews.set(position, null);
    }

    /**
     * Here position is one-based; it is used for the title number and, minus one, as the index
     * into allHackIds.
     */
    private void bind(CardItem item, View view, int position) {
        TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        final TextView upvoteCount = (TextView) view.findViewById(R.id.upvotecount);
        TextView contentTextView = (TextView) view.findViewById(R.id.contentTextView);
        final ImageView upvote_image = (ImageView) view.findViewById(R.id.upvote);

        upvote_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The like branch runs only when showingFirst is true and upvoted is false;
                // otherwise the click undoes the like. The count is shown as the stored upvotes
                // plus one without reloading the item, so 12 becomes "(13)".
                if (showingFirst && !upvoted) {
                    upvote_image.setImageResource(R.drawable.ic_like_done);
                    showingFirst = false;
                    // upvoteHack works on the pager's current item, not on this page's own
                    // position.
                    upvoteHack(upvote_image);
                    upvoteCount.setText("(" + (item.getUpvotes() + 1) + ")");
                } else {
                    upvote_image.setImageResource(R.drawable.ic_like);
                    showingFirst = true;
                    // After this, the next click on any page takes the like branch, until
                    // selecting a liked page sets upvoted again.
                    upvoted = false;
                    downVoteHack(upvote_image);
                    upvoteCount.setText("(" + (item.getUpvotes()) + ")");
                }
            }
        });
        // Now and on every page selection, this sets the icon from whether this page's hack id is in
        // the upvote table.
        updateView(upvote_image, allHackIds.get(position - 1));

        contentTextView.setTypeface(typeface);
        titleTextView.setTypeface(typeface);
        titleTextView.setText(position + " " + item.getTitle());
        contentTextView.setText(item.getText());
        contentTextView.setMovementMethod(new ScrollingMovementMethod());
        upvoteCount.setText("(" + item.getUpvotes() + ")");

        share.setOnClickListener(this);
        favourite.setOnClickListener(this);
        copy_text.setOnClickListener(this);

    }

    private boolean upvoted = false;

    private void updateView(final ImageView view, final String id) {

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every selection re-arms the like branch for whichever page is now shown.
                showingFirst = true;
                // Every registered page runs this lookup, so one swipe queries the table once per
                // live page.
                boolean pageUpvoted = upvoteHandler.CheckIsDataAlreadyInDBorNot(id);
                // upvoted follows the shown page, so only that page's listener sets it.
                if (id.equals(allHackIds.get(viewPager.getCurrentItem()))) {
                    upvoted = pageUpvoted;
                }
                // Off-screen pages update their own icons too, because their listeners also run.
                if (pageUpvoted) {
                    Log.e("Status", "Upvoted.");
                    view.setImageResource(R.drawable.ic_like_done);
                } else {
                    Log.e("Status", "Not Upvoted.");
                    view.setImageResource(R.drawable.ic_like);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // The tag is how destroyItem finds this listener to unregister it.
        view.setTag(listener);
        viewPager.addOnPageChangeListener(listener);
        // Calling it directly sets the icon and the shared flags before any swipe happens.
        listener.onPageSelected(viewPager.getCurrentItem());
    }

    private boolean isShowingFirst = true;

    /**
     * Does nothing if the current id is already in the upvote table, so repeated likes send no
     * second +1 request.
     */
    private void upvoteHack(ImageView upvoteImage) {
        if (!upvoteHandler.CheckIsDataAlreadyInDBorNot(allHackIds.get(viewPager.getCurrentItem()))) {
            upvoteImage.setImageDrawable(ContextCompat.getDrawable(Base.getContext(), R.drawable.ic_like_done));
            UpvoteHack upvoteHack = new UpvoteHack(Base.getContext(), allHackIds.get(viewPager.getCurrentItem()), 1);
            upvoteHack.sendRequest();
            CustomToast customToast = new CustomToast(Base.getContext());
            customToast.setCustomToast(Base.getContext(), "Upvoted.");
            HackList hackList = new HackList();
            // Integer.parseInt throws NumberFormatException if the id is not a decimal integer.
            hackList.setId(Integer.parseInt(allHackIds.get(viewPager.getCurrentItem())));
            hackList.setCategory(mData.get(viewPager.getCurrentItem()).getTitle());
            upvoteHandler.InsertUpvotedHacks(hackList);
        }
    }

    /**
     * Mirrors upvoteHack: it acts only when the current id is in the table, sending -1 and
     * deleting the row; a card that is not liked sends nothing.
     */
    private void downVoteHack(ImageView upvoteImage) {
        if (upvoteHandler.CheckIsDataAlreadyInDBorNot(allHackIds.get(viewPager.getCurrentItem()))) {
            upvoteImage.setImageDrawable(ContextCompat.getDrawable(Base.getContext(), R.drawable.ic_like));
            UpvoteHack upvoteHack = new UpvoteHack(Base.getContext(), allHackIds.get(viewPager.getCurrentItem()), -1);
            upvoteHack.sendRequest();
            CustomToast customToast = new CustomToast(Base.getContext());
            customToast.setCustomToast(Base.getContext(), "Down Voted.");
            upvoteHandler.DeleteUpvotedHacks(allHackIds.get(viewPager.getCurrentItem()));
        }
    }

    @Override
    public void onClick(View v) {

        // One listener serves the copy, share and favourite icons of all pages, so each case picks
        // its card by index, not by the clicked view.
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
                // Hides the layout tagged "linear" before the card is captured; it is shown again
                // on the failure path and after the delay.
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
                // The content URI string from the media store is parsed and attached as the shared
                // stream, with shareBody as the text.
                Uri bmpUri = Uri.parse(pathofBmp);
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, bmpUri);
                shareIntent.setType("image/png");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                Base.getContext().startActivity(shareIntent);
                // Restores the layout 1500 ms later, posted to the looper of the thread handling
                // this click.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        linear.setVisibility(View.VISIBLE);
                    }
                }, 1500);
                break;
            case R.id.favourite:
                CustomToast customToast = new CustomToast(ContextUtil.getApplicationContext());
                customToast.setCustomToast(ContextUtil.getApplicationContext(), "Added To Favourite.");
                HackList hackList = new HackList();
                // Takes the index from the static HackFullActivity.pos, not from the pager; the
                // row stores the card's title as category and its text as content.
                hackList.setCategory(mData.get(HackFullActivity.pos).getTitle());
                hackList.setContent(mData.get(HackFullActivity.pos).getText());
                DatabaseHandler databaseHandler = new DatabaseHandler(Base.getContext());
                // Inserts on every tap; nothing here checks whether the card is already a
                // favourite.
                databaseHandler.InsertFavHack(hackList);
                break;
            default:
                break;

        }

    }
}
