/*
 * Home screen. onCreate loads every tip into trickArray, starts the sync service when needed and
 * fills a two-column grid from R.array.categories; tapping a cell opens HackFullActivity for that
 * name. The options menu swaps what is shown. Latest and the ten range items place a fragment in
 * R.id.container and hide the grid. Categories removes that fragment and shows the grid again.
 * Favourites opens its own activity and leaves this screen as it is.
 */
package com.quarilix.lolifehackslovely.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.quarilix.lolifehackslovely.R;
import com.quarilix.lolifehackslovely.adapters.DataAdpater;
import com.quarilix.lolifehackslovely.pojo.HackList;
import com.quarilix.lolifehackslovely.services.UpdateViaBroadCast;
import com.quarilix.lolifehackslovely.utils.SaveSharePref;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the category grid, and an options menu that shows Latest or a range of the tips
 * database in the same container, goes back to the categories or opens the favourites.
 */
public class MainNavigationlActivity extends Activity {

    // Every tip of life.db in order; the range pages and TrickDetailActivity read it.
    public static ArrayList<String> trickArray = new ArrayList<>();
    /**
     * Index into trickArray of the tip to open. In the tests, tapping row 7 on the 300 to 400 page
     * sets it to 307, and TrickDetailActivity starts from it.
     */
    public static int trickPositionSelected = 0;

    /**
     * Kept as a field so that onOptionsItemSelected can hide the grid or show it again.
     */
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // open must precede getAllEntries, and close follows at once. The returned list stays in
        // the static field after the adapter is closed.
        DataBaseAdapter dataBaseAdapter = new DataBaseAdapter(this);
        dataBaseAdapter.open();
        trickArray = dataBaseAdapter.getAllEntries();
        dataBaseAdapter.close();

        // No sync yet: fill the hacks cache now rather than wait for a network change.
        if (SaveSharePref.getLastSync(this).isEmpty()) {
            startService(new Intent(this, UpdateViaBroadCast.class));
        }

        // Final because the click listener captures it and maps the clicked position back to a
        // name. Grid order is the order of the string array.
        final List<HackList> categories = new ArrayList<>();
        for (String name : getResources().getStringArray(R.array.categories)) {
            HackList hackList = new HackList();
            hackList.setCategory(name);
            categories.add(hackList);
        }
        DataAdpater dataAdpater = new DataAdpater(categories);
        dataAdpater.setOnItemClickListener(new DataAdpater.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Intent intent = new Intent(MainNavigationlActivity.this, HackFullActivity.class);
                intent.putExtra(HackFullActivity.CATEGORY, categories.get(position).getCategory());
                startActivity(intent);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two columns, so the ten categories fill five rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(dataAdpater);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.nav_categories:
                // Only a fragment that is actually in the container is removed. When none is
                // shown, the grid is simply made visible again.
                Fragment shown = getFragmentManager().findFragmentById(R.id.container);
                if (shown != null) {
                    getFragmentManager().beginTransaction().remove(shown).commit();
                }
                recyclerView.setVisibility(View.VISIBLE);
                setTitle(R.string.app_name);
                return true;
            case R.id.nav_favourites:
                startActivity(new Intent(this, FavouriteActivity.class));
                return true;
            // Each remaining case only picks a fragment; the shared code after the switch hides
            // the grid and places the fragment.
            case R.id.nav_latest:
                fragment = new Fragment_Newest();
                break;
            case R.id.nav_0_100:
                fragment = new Fragment_0_100();
                break;
            case R.id.nav_100_200:
                fragment = new Fragment_100_200();
                break;
            case R.id.nav_200_300:
                fragment = new Fragment_200_300();
                break;
            case R.id.nav_300_400:
                fragment = new Fragment_300_400();
                break;
            case R.id.nav_400_500:
                fragment = new Fragment_400_500();
                break;
            case R.id.nav_500_600:
                fragment = new Fragment_500_600();
                break;
            case R.id.nav_600_700:
                fragment = new Fragment_600_700();
                break;
            case R.id.nav_700_800:
                fragment = new Fragment_700_800();
                break;
            case R.id.nav_800_900:
                fragment = new Fragment_800_900();
                break;
            case R.id.nav_900_1000:
                fragment = new Fragment_900_1000();
                break;
            // Unknown ids go to the framework and leave the grid and container untouched.
            default:
                return super.onOptionsItemSelected(item);
        }
        // Leaves the container as the only visible content; the Categories case undoes both this
        // step and the fragment.
        recyclerView.setVisibility(View.GONE);
        // replace drops any fragment already in the container, so switching between ranges never
        // stacks them. Nothing is added to the back stack.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        return true;
    }
}
