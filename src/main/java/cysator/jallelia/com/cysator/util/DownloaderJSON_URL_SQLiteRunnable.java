/*
 * Fetches a JSON reply over HTTP with Volley and hands the list it carries to a listener. run()
 * only builds a request and adds it to the queue from SingletonRequestQueue; the request carries
 * the hash header and this instance's own tag object, and all results arrive later through its
 * callbacks. The body is parsed with Gson into SCJsonUrls, and each outcome goes to exactly one of
 * onDownloaded, onError or onCanceled, unless the listener is null or the body is null. cancel()
 * sets a flag that the response callback reads, and it cancels queued requests by tag.
 */
package cysator.jallelia.com.cysator.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.jallelia.visorlibrary.util.InputStreamVolleyRequest;
import com.jallelia.visorlibrary.util.SingletonRequestQueue;
import com.jallelia.visorlibrary.util.VolleyErrorHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import cysator.jallelia.com.cysator.pojo.SCJsonUrls;

public class DownloaderJSON_URL_SQLiteRunnable implements  Runnable {

    private static final String TAG = DownloaderJSON_URL_SQLiteRunnable.class.getCanonicalName();

    private String mUrl;
    private final String mHash;
    private int mMethod;
    private SingletonRequestQueue mJSONDownloader;
    /**
     * Volatile because cancel() may run on a different thread from the one delivering the
     * response. Once set it is never cleared, so a request queued by a later run() on this
     * instance reports onCanceled instead of being parsed.
     */
    private volatile boolean mCancelRunnable = false;


    /**
     * A private object unique to this instance, so cancelAll(mTag) reaches only requests this
     * runnable queued.
     */
    private Object mTag = new Object();
    public interface OnJSONDownloadedListener {
        void onDownloaded(ArrayList<String> paquetes);
        void onCanceled();
        void onError(int error, String stacktrace);
    }
    private OnJSONDownloadedListener mOnJSONDownloadedListener = null;




    public DownloaderJSON_URL_SQLiteRunnable(String url, int method, String hash, Context context, OnJSONDownloadedListener jsonDownloadedListener) {
        mUrl = url;
        mMethod = method;
        mHash = hash;
        mJSONDownloader = SingletonRequestQueue.getInstance(context);
        mOnJSONDownloadedListener = jsonDownloadedListener;
    }


    @Override
    public void run() {
        downloadJSON();
    }

    private void downloadJSON() {
        // Returns as soon as the request is queued and does not wait for the network, so run()
        // finishes before any callback fires.
        InputStreamVolleyRequest request = getInputStreamVolleyRequest(mUrl, mMethod, mHash);
        mJSONDownloader.getRequestQueue().add(request);
    }

    public void cancel() {
        mCancelRunnable = true;
        // Volley delivers no response for a request cancelled before delivery, so after this the
        // listener may hear nothing at all for an in-flight request.
        mJSONDownloader.getRequestQueue().cancelAll(mTag);
    }

    private InputStreamVolleyRequest getInputStreamVolleyRequest(String url, int method, String hash) {
        HashMap<String, String> headers = new HashMap<String, String>();
        // The hash is handed to the request as a header named hash, together with the URL and
        // method.
        headers.put("hash", hash);

        InputStreamVolleyRequest request = new InputStreamVolleyRequest(method,
                url,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] responseDB) {
                        if(responseDB!=null) {
                            if (!mCancelRunnable) {
                                SCJsonUrls jsonParsed = parseJSON(responseDB);
                                // A body that is not JSON, or is empty, parses to null and
                                // is reported as an error. Without a listener nothing is
                                // reported.
                                if (jsonParsed == null) {
                                    sendError(1000, null);
                                } else if(mOnJSONDownloadedListener!=null){
                                    // A parsed reply with a nonzero error code is forwarded with
                                    // value as the message. Error 0 passes dbs as is, which is
                                    // null if that key was absent.
                                    if (jsonParsed.error != 0) {
                                        sendError(jsonParsed.error,jsonParsed.value);
                                    }else {
                                        mOnJSONDownloadedListener.onDownloaded(jsonParsed.dbs);
                                    }
                                }
                            } else {

                                if(mOnJSONDownloadedListener!=null){
                                    mOnJSONDownloadedListener.onCanceled();
                                }



                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errorMessage = VolleyErrorHelper.getMessage(error);
                        if (!TextUtils.isEmpty(errorMessage)) {
                            Log.e(TAG, errorMessage);
                        }
                        // Network and server failures share code 1000 with unparsable bodies, and
                        // the message may be empty or null.
                        sendError(1000,errorMessage);
                    }
                }, headers);

        // The initial timeout is 25000 ms, with up to 3 retries. With the default multiplier of 1,
        // each retry doubles the timeout, so four attempts wait 25, 50, 100 and 200 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so each run reaches the server rather than reusing an earlier body.
        request.setShouldCache(false);
        request.setTag(mTag);

        return request;
    }



    /**
     * Holds the single null check, so every error path tolerates a missing listener.
     */
    private void sendError(int coderror, String error) {

        if (mOnJSONDownloadedListener!=null){
            mOnJSONDownloadedListener.onError(coderror, error);
        }
    }


    private SCJsonUrls parseJSON(byte[] dataJson) {
        SCJsonUrls result=null;

        try {
            // JsonParseException also covers the syntax and IO exceptions fromJson throws, so any
            // malformed body ends as a null result rather than a crash.
            Gson gson = new GsonBuilder().create();
            InputStream stream = new ByteArrayInputStream(dataJson);
            // Without a charset the reader uses the platform default, which is UTF-8 on Android.
            InputStreamReader reader = new InputStreamReader(stream);
            result = gson.fromJson(reader, SCJsonUrls.class);
        } catch (JsonParseException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return result;
    }
}
