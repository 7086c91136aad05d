/*
 * Fetches the full hack list with a GET and hands the raw response body, unparsed, to the caller's
 * VolleyCallback. The callback runs later, after sendRequest has returned.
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
import com.quarilix.lolifehackslovely.interfaces.VolleyCallback;

/**
 * Gets every hack from the hacks server (the hacks_server setting) as {"Hacks":[...]}.
 */
public class GetHacksFrom {
    private Context context;

    public GetHacksFrom(Context context) {
        this.context = context;
    }

    public void sendRequest(final VolleyCallback callback) {
        // The setting is joined to "hacks" with nothing in between, so its value must end in a
        // path separator.
        StringRequest request = new StringRequest(Request.Method.GET, context.getString(R.string.hacks_server) + "hacks",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callback.onSuccessResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the callback is never called; the error is only logged.
                        Log.e("GetHacksFrom", "" + error);
                    }
                });
        // Each call builds a new request queue rather than sharing one.
        Volley.newRequestQueue(context).add(request);
    }
}
