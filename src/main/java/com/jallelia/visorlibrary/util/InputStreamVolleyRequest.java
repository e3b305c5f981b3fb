/*
 * Wraps a Volley request so the response body arrives as unparsed bytes. Volley calls
 * parseNetworkResponse on its network thread, then deliverResponse hands the bytes to the
 * listener; failures go to the error listener given to the base class.
 */
package com.jallelia.visorlibrary.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/**
 * A request that sends the given headers and delivers the raw bytes of the response body.
 */
public class InputStreamVolleyRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> mListener;
    private final Map<String, String> mHeaders;

    public InputStreamVolleyRequest(int method, String url, Response.Listener<byte[]> listener,
                                    Response.ErrorListener errorListener,
                                    HashMap<String, String> headers) {
        super(method, url, errorListener);
        mListener = listener;
        mHeaders = headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the caller's map itself, not a copy, so changes the caller makes later still
        // reach this request.
        return mHeaders;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The cache entry is built from the response's HTTP headers, so Volley may cache the bytes
        // by them.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }
}
