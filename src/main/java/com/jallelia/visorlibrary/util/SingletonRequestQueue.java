/*
 * Builds one Volley request queue per process on the first getInstance call and hands that same
 * queue to every later caller; synchronized stops two threads from each building one.
 */
package com.jallelia.visorlibrary.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the app.
 */
public class SingletonRequestQueue {

    private static SingletonRequestQueue mInstance;

    private final RequestQueue mRequestQueue;

    private SingletonRequestQueue(Context context) {
        // The application context is kept instead of the caller's, so the queue does not hold an
        // activity alive.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized SingletonRequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SingletonRequestQueue(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
