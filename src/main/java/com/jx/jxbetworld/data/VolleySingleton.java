/*
 * Shares one Volley request queue, built on the application context, across every caller.
 */
package com.jx.jxbetworld.data;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {
    private static VolleySingleton mInstance;
    private final Context mContext;
    private final RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        mContext = context;
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        // The instance is rebuilt, queue included, whenever the caller's application context is
        // not the one it holds. getInstance is synchronized so that two threads cannot both build
        // one.
        if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
            mInstance = new VolleySingleton(context.getApplicationContext());
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
