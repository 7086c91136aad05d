/*
 * Posts one vote for one hack. The constructor fixes the context, the server id and the vote, and
 * sendRequest sends id and vote as form fields to the hacks_server string plus "upvote". The
 * response is only logged next to the id, and a failure is only logged as well. Nothing reports
 * back to the caller.
 */
package com.quarilix.lolifehackslovely.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quarilix.lolifehackslovely.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one vote, +1 or -1, for a hack's server id to the hacks server.
 */
public class UpvoteHack {
    private Context context;
    private String id;
    /**
     * Sent as its decimal text, so -1 goes out as "-1"; no range check is made here.
     */
    private int vote;

    public UpvoteHack(Context context, String id, int vote) {
        this.context = context;
        this.id = id;
        this.vote = vote;
    }

    public void sendRequest() {
        StringRequest request = new StringRequest(Request.Method.POST, context.getString(R.string.hacks_server) + "upvote",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("UpvoteHack", id + ": " + response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("UpvoteHack", "" + error);
                    }
                }) {
            // Volley calls this when it encodes the POST body, after sendRequest has returned, and
            // reads the values from the fields at that moment.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("vote", String.valueOf(vote));
                return params;
            }
        };
        Volley.newRequestQueue(context).add(request);
    }
}
