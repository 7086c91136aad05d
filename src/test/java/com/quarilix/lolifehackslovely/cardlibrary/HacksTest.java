/*
 * Robolectric tests of the category cards and the favourites. Before each test, three hacks go
 * into the DatabaseHandler cache, two Kitchen and one Food, and MediaStoreStandIn is registered
 * for the media authority so that sharing can store a card image. Helpers open a card screen with
 * a CATEGORY extra and reach the current page through its "myview" plus position tag. Another
 * checks that a share started ACTION_SEND with a readable PNG stream.
 */
package com.quarilix.lolifehackslovely.cardlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilix.lolifehackslovely.R;
import com.quarilix.lolifehackslovely.activities.FavouriteActivity;
import com.quarilix.lolifehackslovely.activities.HackFullActivity;
import com.quarilix.lolifehackslovely.activities.MainNavigationlActivity;
import com.quarilix.lolifehackslovely.database.DatabaseHandler;
import com.quarilix.lolifehackslovely.pojo.Hack;
import com.quarilix.lolifehackslovely.pojo.HackList;
import com.quarilix.lolifehackslovely.stubs.MediaStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HacksTest {
    /**
     * The tests check what the activities wrote, such as favourites, by reading through this
     * handler.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final DatabaseHandler database = new DatabaseHandler(app);

    @Before
    public void cacheHacks() {
        // The two Kitchen rows are inserted in this order, and the cards must show them in the
        // same order.
        cache("205", "Kitchen", "Wet a cloth under the board.", "9");
        cache("318", "Food", "Keep bananas apart.", "15");
        cache("233", "Kitchen", "Freeze herbs in oil.", "3");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    private void cache(String id, String category, String text, String upvotes) {
        Hack hack = new Hack();
        hack.setId(id);
        hack.setCategoryname(category);
        hack.setHack(text);
        hack.setUpvotes(upvotes);
        database.InsertHacks(hack);
    }

    /**
     * The extra is set for FavouriteActivity too, where it is not read. setup runs the activity up
     * to resumed and visible, so pages exist before they are looked up.
     */
    private static ViewPager open(Class<? extends Activity> screen, String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(HackFullActivity.CATEGORY, category);
        return (ViewPager) Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.viewPager);
    }

    private static String text(ViewPager pager, int id) {
        // Pages are found by "myview" plus their index, so the read always follows the pager's
        // current item.
        return ((TextView) pager.findViewWithTag("myview" + pager.getCurrentItem()).findViewById(id)).getText().toString();
    }

    private static void click(ViewPager pager, int id) {
        pager.findViewWithTag("myview" + pager.getCurrentItem()).findViewById(id).performClick();
    }

    private String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private void assertSharedCardImage() throws Exception {
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // read returns -1 only at the end of a stream, so this asserts that the stored image has
        // at least one byte.
        assertNotEquals(-1, app.getContentResolver().openInputStream(image).read());
    }

    /**
     * A fixed phone-sized screen, so all ten grid cells are laid out and their view holders exist.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void homeShowsTheTenCategoriesAndOpensTheTappedOne() {
        MainNavigationlActivity main = Robolectric.setupActivity(MainNavigationlActivity.class);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerView);
        String[] names = app.getResources().getStringArray(R.array.categories);
        assertEquals(10, grid.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            View card = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) card.findViewById(R.id.range_text)).getText().toString());
        }
        ImageView firstIcon = (ImageView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon_grid);
        ImageView lastIcon = (ImageView) grid.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.icon_grid);
        // The first and last categories have their own icons, checked by the resource each
        // drawable was created from.
        assertEquals(R.drawable.ic_smartphone, shadowOf(firstIcon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_clipboard, shadowOf(lastIcon.getDrawable()).getCreatedFromResId());

        // Position 1 is the second name in the categories array, which the test expects to be
        // Kitchen.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(HackFullActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Kitchen", opened.getStringExtra(HackFullActivity.CATEGORY));
    }

    @Test
    public void cardsPageThroughTheCategorysCachedHacks() {
        ViewPager pager = open(HackFullActivity.class, "Kitchen");
        assertEquals(2, pager.getAdapter().getCount());
        // The title is the position counted from 1, then the category, so card 0 reads "1
        // Kitchen". The vote count shows in brackets.
        assertEquals("1 Kitchen", text(pager, R.id.titleTextView));
        assertEquals("Wet a cloth under the board.", text(pager, R.id.contentTextView));
        assertEquals("(9)", text(pager, R.id.upvotecount));
        pager.setCurrentItem(1);
        assertEquals("2 Kitchen", text(pager, R.id.titleTextView));
        assertEquals("Freeze herbs in oil.", text(pager, R.id.contentTextView));
        assertEquals("(3)", text(pager, R.id.upvotecount));

        // A category with no cached hacks gives an empty pager rather than an error.
        assertEquals(0, open(HackFullActivity.class, "Mind").getAdapter().getCount());
    }

    @Test
    public void cardButtonsCopyShareAndSaveTheShownHack() throws Exception {
        ViewPager pager = open(HackFullActivity.class, "Kitchen");
        pager.setCurrentItem(1);
        // Idling lets the pager create page 1 after setCurrentItem, before the page is looked up
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();

        click(pager, R.id.copy_text);
        assertEquals("Copied to Clipboard.", ShadowToast.getTextOfLatestToast());
        assertEquals("Freeze herbs in oil.", clipboard());

        click(pager, R.id.share);
        assertSharedCardImage();

        click(pager, R.id.favourite);
        // Tapping twice must not store a duplicate: exactly one favourite must exist, holding the
        // shown hack's text.
        click(pager, R.id.favourite);
        assertEquals("Added To Favourite.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, database.getFavouriteHacks().size());
        assertEquals("Freeze herbs in oil.", database.getFavouriteHacks().get(0).getContent());
    }

    /** A media store that takes no image, as one without room or the right to write does. */
    public static class RefusingMediaStore extends MediaStoreStandIn {
        /**
         * Returning null is how a provider reports that nothing was inserted.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    @Test
    public void shareSaysSoWhenTheCardsImageCannotBeSaved() {
        Robolectric.setupContentProvider(RefusingMediaStore.class, "media");
        // This click also saves a favourite, which gives FavouriteActivity a card to share in the
        // loop below.
        ViewPager cards = open(HackFullActivity.class, "Kitchen");
        click(cards, R.id.favourite);
        // Both the category cards and the favourites must report the failure by toast, start no
        // activity and leave linear0 visible.
        for (ViewPager pager : new ViewPager[]{cards, open(FavouriteActivity.class, null)}) {
            click(pager, R.id.share);
            assertEquals("Could not share the card.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
            assertEquals(View.VISIBLE, pager.findViewWithTag("linear0").getVisibility());
        }
    }

    @Test
    public void favouritesListNewestFirstWithTheirButtons() throws Exception {
        // Inserted older first, then newer; FavouriteActivity must show the newer one as card 0.
        for (String content : new String[]{"Older favourite.", "Newer favourite."}) {
            HackList hackList = new HackList();
            hackList.setCategory("Food");
            hackList.setContent(content);
            database.InsertFavHack(hackList);
        }
        ViewPager pager = open(FavouriteActivity.class, null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Food", text(pager, R.id.titleTextView));
        assertEquals("Newer favourite.", text(pager, R.id.contentTextView));

        // On the favourites screen, the favourite button only reports that the hack is already
        // saved.
        click(pager, R.id.favourite);
        assertEquals("Already Your Favourite.", ShadowToast.getTextOfLatestToast());
        click(pager, R.id.copy_text);
        assertEquals("Newer favourite.", clipboard());
        click(pager, R.id.share);
        assertSharedCardImage();
    }
}
