package com.jallelia.visorlibrary.util;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class VolleyErrorHelper {

    /**
     * A readable message for the error: the HTTP status when the server answered, else the
     * cause.
     */
    public static String getMessage(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            return "HTTP " + response.statusCode;
        }
        Throwable cause = error.getCause() != null ? error.getCause() : error;
        return cause.getMessage() != null ? cause.getMessage() : cause.getClass().getSimpleName();
    }
}
