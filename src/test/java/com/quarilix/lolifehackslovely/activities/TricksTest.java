/*
 * Robolectric tests of the tips side of the home screen. They cover the thousand tips loaded at
 * start, the ten range pages, keeping the scroll position, TrickDetailActivity with its swipes and
 * buttons, and the Latest page with and without a network. Every test begins from a fresh
 * MainNavigationlActivity set up in start. Helpers open a page through the options menu or send a
 * swipe.
 */
package com.quarilix.lolifehackslovely.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilix.lolifehackslovely.R;
import com.thefinestartist.Base;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TricksTest {
    /**
     * Menu ids in range order, so the page at index p covers tips p*100 to p*100+99.
     */
    private static final int[] PAGES = {R.id.nav_0_100, R.id.nav_100_200, R.id.nav_200_300, R.id.nav_300_400,
            R.id.nav_400_500, R.id.nav_500_600, R.id.nav_600_700, R.id.nav_700_800, R.id.nav_800_900, R.id.nav_900_1000};

    private ActivityController<MainNavigationlActivity> controller;
    private MainNavigationlActivity main;
    /**
     * The static trickArray as it stands after onCreate; the tests take their expected texts from
     * it.
     */
    private ArrayList<String> tips;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainNavigationlActivity.class).setup();
        main = controller.get();
        tips = MainNavigationlActivity.trickArray;
    }

    /**
     * Clicks the menu item as a user would, then idles the main looper so the fragment transaction
     * commits before the list is looked up. For Latest, the returned value is not used.
     */
    private ListView show(int menuItem) {
        shadowOf(main).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) main.findViewById(R.id.listViewTricks);
    }

    @Test
    public void startLoadsTheThousandTipsInOrder() {
        // Base.getContext must be the test application, so code reading it sees the same context
        // as the activities.
        assertSame(RuntimeEnvironment.getApplication(), Base.getContext());
        assertEquals(1000, tips.size());
        assertEquals("Life hack 1: a placeholder tip.", tips.get(0));
        assertEquals("Life hack 1000: a placeholder tip.", tips.get(999));
    }

    @Test
    public void rangePagesListTheirTipsAndOpenTheTappedOne() {
        for (int page = 0; page < 10; page++) {
            ListView list = show(PAGES[page]);
            // For example, page 0 gives "1 - 100", and page 3 gives "300" + " - " + "400", that is
            // "300 - 400".
            assertEquals((page == 0 ? "1" : page + "00") + " - " + (page + 1) + "00", main.getTitle().toString());
            assertEquals(100, list.getAdapter().getCount());
            // The first and last rows must be trickArray entries page*100 and page*100+99; for
            // page 2, these are tips 200 and 299.
            assertEquals(tips.get(page * 100), ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
            assertEquals(tips.get(page * 100 + 99), ((TextView) list.getAdapter().getView(99, null, list)).getText().toString());
        }
        ListView list = show(R.id.nav_300_400);
        // Row 7 on the 300 to 400 page is tip 300 + 7 = 307.
        list.performItemClick(null, 7, 0);
        assertEquals(307, MainNavigationlActivity.trickPositionSelected);
        assertEquals(TrickDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rangePageKeepsItsScrollPositionAcrossPauseAndResume() {
        ListView list = show(R.id.nav_500_600);
        list.setSelection(40);
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and resuming must not rebuild the list from the top; row 40 must stay the first
        // visible row.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, list.getFirstVisiblePosition());
    }

    /**
     * A down event and an up event 10 ms apart at the same height. Only x changes, so the swipe
     * direction comes from fromX and toX alone.
     */
    private static void swipe(TrickDetailActivity detail, float fromX, float toX) {
        detail.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        detail.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void detailShowsTheTipInTheFontAndSwipesWrapAround() {
        // Starting at the last tip lets the swipes cross both ends of the list.
        MainNavigationlActivity.trickPositionSelected = 999;
        TrickDetailActivity detail = Robolectric.setupActivity(TrickDetailActivity.class);
        TextView text = (TextView) detail.findViewById(R.id.textViewTrickDetail);
        assertEquals(tips.get(999), text.getText().toString());
        assertTrue(shadowOf(text.getTypeface()).getFontDescription().getFamilyName().endsWith("fonts/comicbd.ttf"));

        // Right to left moves forward and wraps from 999 to 0. Left to right moves back and wraps
        // from 0 to 999, and the next one reaches 998.
        swipe(detail, 300, 100);
        assertEquals(tips.get(0), text.getText().toString());
        swipe(detail, 100, 300);
        assertEquals(tips.get(999), text.getText().toString());
        swipe(detail, 100, 300);
        assertEquals(tips.get(998), text.getText().toString());
    }

    @Test
    public void detailButtonsFavoriteCopyAndShareTheTip() {
        MainNavigationlActivity.trickPositionSelected = 5;
        TrickDetailActivity detail = Robolectric.setupActivity(TrickDetailActivity.class);
        // The button row is the second child of layoutTrickdetail. Its children 0, 1 and 2 are
        // favourite, copy and share.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.layoutTrickdetail)).getChildAt(1);

        buttons.getChildAt(0).performClick();
        assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());
        // The favourite is stored in the FAVORITEMESSAGES preferences under FAVORITE_MESSAGES. A
        // second tap must report that it is already there instead of adding it again.
        assertTrue(detail.getSharedPreferences("FAVORITEMESSAGES", 0).getString("FAVORITE_MESSAGES", "").contains(tips.get(5)));
        buttons.getChildAt(0).performClick();
        assertEquals("Already in Favorite", ShadowToast.getTextOfLatestToast());

        buttons.getChildAt(1).performClick();
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(tips.get(5), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        buttons.getChildAt(2).performClick();
        // Sharing must go through a chooser that wraps an ACTION_SEND whose text contains the tip.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(tips.get(5)));
    }

    @Test
    public void latestLoadsItsPageWhenConnected() {
        show(R.id.nav_latest);
        WebView web = (WebView) main.findViewById(R.id.webview);
        assertEquals("Latest", main.getTitle().toString());
        assertEquals(View.VISIBLE, web.getVisibility());
        // With the default network state, Latest must load its fixed page address into the visible
        // web view.
        assertEquals("http://1000lifehacks.com/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void latestSaysNotConnectedWithoutNetwork() {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Clearing both mobile and wifi info leaves no network. Latest must then show a Not
        // Connected dialog and keep the web view invisible.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        show(R.id.nav_latest);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Not Connected", shadowOf(dialog).getTitle().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.webview).getVisibility());
    }
}
