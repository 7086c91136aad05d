/*
 * Robolectric tests of the app's hack sync against a local HacksServer bound to the address in
 * R.string.hacks_server, so UpdateViaBroadCast, GetHacksFrom and the vote buttons make real HTTP
 * requests. A fresh server is started before each test and stopped after it. The sync helper
 * clears the last-sync date, runs the intent service once, and waits until a date is stored again;
 * the stored date is the sign that the service has handled its answer. Tests then inspect the
 * DatabaseHandler cache, SaveSharePref values, HackFullActivity's pager views and
 * NetworkReceiver's choice to start the service. HTTP answers reach the test through the main
 * looper, so every wait goes through idleUntil.
 */
package com.quarilix.lolifehackslovely.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilix.lolifehackslovely.R;
import com.quarilix.lolifehackslovely.activities.HackFullActivity;
import com.quarilix.lolifehackslovely.activities.MainNavigationlActivity;
import com.quarilix.lolifehackslovely.database.DatabaseHandler;
import com.quarilix.lolifehackslovely.interfaces.VolleyCallback;
import com.quarilix.lolifehackslovely.stubs.HacksServer;
import com.quarilix.lolifehackslovely.utils.GetHacksFrom;
import com.quarilix.lolifehackslovely.utils.SaveSharePref;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * Robolectric's application for the current test; string, preference and database lookups all
     * go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private HacksServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a new server that reloads stubs/hacks.tsv, so votes cast in one test
        // don't change the upvotes another test starts from.
        server = new HacksServer(app.getString(R.string.hacks_server));
    }

    @After
    public void stopServer() {
        // Stopping frees the port, so the next test's server, or the malformed one below, can bind
        // the same address.
        server.stop();
    }

    /**
     * Runs the queued main-looper tasks and checks done after each pass, sleeping 20 ms between
     * passes. After 10000 ms it returns false instead of failing, so callers either assert on the
     * result or retry, as serverUpvotes does.
     */
    private static boolean idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    private void sync(Intent service) throws InterruptedException {
        // Without clearing, a date left by an earlier sync would satisfy the wait at once, before
        // this run has stored anything.
        SaveSharePref.setLastSync(app, "");
        Robolectric.buildIntentService(UpdateViaBroadCast.class, service).create().startCommand(0, 1);
        assertTrue(idleUntil(() -> !SaveSharePref.getLastSync(app).isEmpty()));
    }

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        // Today shifted by offset days, e.g. offset -1 on 1 March 2024 gives "29-02-2024"; the
        // tests compare this form with the stored last-sync date.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    /** The hack's upvotes as the server lists them, once they equal expected (or after ten seconds). */
    private String serverUpvotes(String id, String expected) throws Exception {
        // One-element arrays let the lambdas hand back results, since locals captured by a lambda
        // must be effectively final.
        String[] upvotes = new String[1];
        // Lists the hacks up to 50 times and stops once the listed upvotes equal expected;
        // otherwise it returns the last value seen, so the caller's assertEquals shows it.
        for (int tries = 0; tries < 50 && !expected.equals(upvotes[0]); tries++) {
            String[] response = new String[1];
            new GetHacksFrom(app).sendRequest(result -> response[0] = result);
            idleUntil(() -> response[0] != null);
            JSONArray hacks = new JSONObject(response[0]).getJSONArray("Hacks");
            for (int i = 0; i < hacks.length(); i++) {
                // Compared as strings because HacksServer lists every value, ids and counts
                // included, as a string.
                if (hacks.getJSONObject(i).getString("id").equals(id)) {
                    upvotes[0] = hacks.getJSONObject(i).getString("upvotes");
                }
            }
        }
        return upvotes[0];
    }

    @Test
    public void firstStartSyncsTheServersHacksAndASecondSyncReplacesThem() throws Exception {
        Robolectric.setupActivity(MainNavigationlActivity.class);
        // getNextStartedService takes the service that launching the main activity queued;
        // asserting its class checks that a first start triggers a sync.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateViaBroadCast.class.getName(), service.getComponent().getClassName());
        sync(service);

        JSONArray cached = new DatabaseHandler(app).convertCursorToJSON();
        // 30 rows, first id 104 and last id 1071: the cache keeps the hacks in the order the
        // server lists them.
        assertEquals(30, cached.length());
        assertEquals("104", cached.getJSONObject(0).getString("id"));
        assertEquals("Technology", cached.getJSONObject(0).getString("categoryname"));
        assertEquals("1071", cached.getJSONObject(29).getString("id"));
        assertEquals(day(0), SaveSharePref.getLastSync(app));
        assertEquals(1, SaveSharePref.getAppOpenCount(app));
        assertTrue(SaveSharePref.getUpdatedFromService(app));

        // Syncing again with the same intent still leaves 30 rows, so the second sync replaced the
        // cached hacks instead of appending to them.
        sync(service);
        assertEquals(30, new DatabaseHandler(app).convertCursorToJSON().length());
    }

    @Test
    public void likeButtonVotesForTheShownHackOnTheServer() throws Exception {
        sync(new Intent(app, UpdateViaBroadCast.class));
        Intent intent = new Intent(app, HackFullActivity.class).putExtra(HackFullActivity.CATEGORY, "Technology");
        // setup() runs the activity through create, start and resume, so the pager has built its
        // first pages before they are looked up.
        ViewPager pager = (ViewPager) Robolectric.buildActivity(HackFullActivity.class, intent).setup().get().findViewById(R.id.viewPager);
        DatabaseHandler database = new DatabaseHandler(app);
        // The views of the page tagged "myview0" are fetched once and kept, so the later asserts
        // check that these same views are updated in place.
        ImageView like = (ImageView) pager.findViewWithTag("myview0").findViewById(R.id.upvote);
        TextView count = (TextView) pager.findViewWithTag("myview0").findViewById(R.id.upvotecount);

        // Hack 104 starts at 12 upvotes: the first click shows "(13)", marks the icon done, stores
        // the id locally and sends +1; the second click reverts each of these, back to 12.
        like.performClick();
        assertEquals("Upvoted.", ShadowToast.getTextOfLatestToast());
        assertEquals("(13)", count.getText().toString());
        assertEquals(R.drawable.ic_like_done, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertTrue(database.CheckIsDataAlreadyInDBorNot("104"));
        // The vote reaches the server asynchronously, so the list is polled until it shows the new
        // count.
        assertEquals("13", serverUpvotes("104", "13"));

        like.performClick();
        assertEquals("Down Voted.", ShadowToast.getTextOfLatestToast());
        assertEquals("(12)", count.getText().toString());
        assertEquals(R.drawable.ic_like, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertFalse(database.CheckIsDataAlreadyInDBorNot("104"));
        assertEquals("12", serverUpvotes("104", "12"));

        // A vote on page 1 must not change page 0's icon, and page 1 must still show its vote
        // after paging away and back.
        pager.setCurrentItem(1);
        ImageView secondLike = (ImageView) pager.findViewWithTag("myview1").findViewById(R.id.upvote);
        secondLike.performClick();
        pager.setCurrentItem(0);
        assertEquals(R.drawable.ic_like, shadowOf(like.getDrawable()).getCreatedFromResId());
        pager.setCurrentItem(1);
        assertEquals(R.drawable.ic_like_done, shadowOf(secondLike.getDrawable()).getCreatedFromResId());

        // Pages paged away from and back to keep one like listener each, not one per showing.
        Field listeners = ViewPager.class.getDeclaredField("mOnPageChangeListeners");
        // getDeclaredField reads the support ViewPager's private listener list and throws
        // NoSuchFieldException if that field is absent; the list size before and after a round of
        // paging is compared.
        listeners.setAccessible(true);
        int live = ((List<?>) listeners.get(pager)).size();
        pager.setCurrentItem(2);
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        assertEquals(live, ((List<?>) listeners.get(pager)).size());
    }

    @Test
    public void aMalformedAnswerLeavesTheCacheAndTheSyncDateAsTheyWere() throws Exception {
        sync(new Intent(app, UpdateViaBroadCast.class));
        // Backdating to yesterday distinguishes a failed sync, which leaves this date, from a
        // completed one, which would store today's.
        SaveSharePref.setLastSync(app, day(-1));
        server.stop();
        URI address = URI.create(app.getString(R.string.hacks_server));
        HttpServer malformed = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        AtomicInteger answered = new AtomicInteger();
        malformed.createContext("/hacks", exchange -> {
            // One hack that carries only an id, without the category, upvotes and other fields
            // HacksServer sends.
            byte[] answer = "{\"Hacks\":[{\"id\":\"1\"}]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
            // Counted after the answer is written, so 1 means the service's request has been
            // answered.
            answered.incrementAndGet();
        });
        malformed.start();
        try {
            Robolectric.buildIntentService(UpdateViaBroadCast.class, new Intent(app, UpdateViaBroadCast.class)).create().startCommand(0, 1);
            assertTrue(idleUntil(() -> answered.get() == 1));
            // The service's answer reaches the main looper before that of a request sent after it.
            String[] later = new String[1];
            // Waiting only for answered could end before the service's response handler runs on
            // the main looper; this later request's answer can't arrive before that handler has
            // run.
            new GetHacksFrom(app).sendRequest(result -> later[0] = result);
            assertTrue(idleUntil(() -> later[0] != null));
        } finally {
            malformed.stop(0);
            // The finally block restarts the normal server even when an assertion fails, so
            // stopServer in @After always has a server to stop.
            server = new HacksServer(address.toString());
        }
        // The 30 hacks from the first sync and yesterday's date both survive the malformed answer.
        assertEquals(30, new DatabaseHandler(app).convertCursorToJSON().length());
        assertEquals(day(-1), SaveSharePref.getLastSync(app));
    }

    /**
     * Stores lastSync, sets NetworkReceiver.firstTime to true so every broadcast starts from the
     * same flag, delivers CONNECTIVITY_ACTION, and returns the service it started, or null if none
     * was started.
     */
    private Intent connectivityChange(String lastSync) {
        SaveSharePref.setLastSync(app, lastSync);
        NetworkReceiver.firstTime = true;
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void networkChangeSyncsWhenADayHasPassedOrNothingIsSynced() {
        // Yesterday's date and an empty date each start UpdateViaBroadCast; today's date starts
        // nothing.
        assertEquals(UpdateViaBroadCast.class.getName(), connectivityChange(day(-1)).getComponent().getClassName());
        assertEquals(UpdateViaBroadCast.class.getName(), connectivityChange("").getComponent().getClassName());
        assertNull(connectivityChange(day(0)));

        // With no active network, even a day-old sync starts nothing, and firstTime is left true.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(connectivityChange(day(-1)));
        assertTrue(NetworkReceiver.firstTime);
    }

    @Test
    public void dayNumbersCountAcrossMonthsYearsAndLeapDays() {
        NetworkReceiver receiver = new NetworkReceiver();
        // calculate gives day numbers whose differences count days. 31 Dec to 1 Jan is 1. From 28
        // Feb to 1 Mar is 1 in 2023 but 2 in the leap year 2024, counting 29 Feb. The same date
        // gives 0.
        assertEquals(1, receiver.calculate(2025, 1, 1) - receiver.calculate(2024, 12, 31));
        assertEquals(1, receiver.calculate(2023, 3, 1) - receiver.calculate(2023, 2, 28));
        assertEquals(2, receiver.calculate(2024, 3, 1) - receiver.calculate(2024, 2, 28));
        assertEquals(0, receiver.calculate(2024, 5, 9) - receiver.calculate(2024, 5, 9));
    }
}
