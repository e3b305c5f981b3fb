package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * STAND-IN for the push service's client library, which is not served here and is not rebuilt.
 * It has only the members the app calls, and hands out a registration token for a sender
 * without any network.
 */
public class GoogleCloudMessaging {

    private static GoogleCloudMessaging mInstance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GoogleCloudMessaging();
        }
        return mInstance;
    }

    public String register(String... senderIds) throws IOException {
        return String.join(",", senderIds) + ":" + UUID.randomUUID();
    }
}
