/*
 * Lists the page at offset 500 of the shared MainNavigationlActivity.trickArray and opens
 * TrickDetailActivity for a tapped row. onCreateView only finds the ListView. onResume builds the
 * adapter with 100 and 500, restores the scroll state saved by onPause, and sets the click
 * handler. That handler records the absolute index in a static field of MainNavigationlActivity.
 */
package com.quarilix.lolifehackslovely.activities;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarilix.lolifehackslovely.R;

public class Fragment_500_600 extends Fragment {
    View rootView;
    LayoutInflater myInflater;
    ViewGroup myContainer;

    TricksListAdapter trickListAdapter;
    ListView listViewTricks;
    /**
     * Scroll state saved in onPause and reapplied on the next onResume; null before the first
     * pause.
     */
    Parcelable state;



    public Fragment_500_600() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        myContainer = container;
        myInflater = inflater;

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.listview_for_fragments, container, false);
        listViewTricks = (ListView) rootView.findViewById(R.id.listViewTricks);


        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();    // Always call the superclass method first
        try {
            trickListAdapter = new TricksListAdapter(getActivity(), MainNavigationlActivity.trickArray, 100, 500);
            listViewTricks.setAdapter(trickListAdapter);
            // The adapter is rebuilt on each resume, so the saved state is reapplied only after
            // the new adapter is set.
            if (state != null) {
                listViewTricks.onRestoreInstanceState(state);
            }


            listViewTricks.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int position, long arg3) {
                            // Adds this page's offset of 500 to turn the row position into an
                            // index over the whole array; row 5 stores 505.
                            MainNavigationlActivity.trickPositionSelected=position +500;
                            Intent myIntent = new Intent(getActivity(), TrickDetailActivity.class);
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(myIntent);
                        }


                    }
            );

        } catch (Exception e) {
        }


    }

    @Override
    public void onPause() {
        state = listViewTricks.onSaveInstanceState();
        super.onPause();

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("500 - 600");
    }
}
