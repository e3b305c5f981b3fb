package cysator.jallelia.com.secondcanvaslibrary.util.push;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import cysator.jallelia.com.secondcanvaslibrary.util.ThreadExecutor;

/**
 * Registers the device with the push service for a sender, and keeps the registration it gets
 * for the project in the app's preferences.
 */
public class NotificationManager {

    private static final String TAG = NotificationManager.class.getName();

    private static final String PREFERENCES_NAME = "push";
    private static final String REGISTRATION_ID_KEY = "registration_id";
    private static final String ID_PROYECTO_KEY = "id_proyecto";

    private final Context mContext;
    private final String mSenderId;
    private final String mIdProyecto;

    public NotificationManager(Context context, String senderId, String idProyecto) {
        mContext = context.getApplicationContext();
        mSenderId = senderId;
        mIdProyecto = idProyecto;
    }

    /**
     * The push service must not be called on the main thread, so the registration runs on the
     * app's pool.
     */
    public void startRegistration() {
        ThreadExecutor.getInstance();
        ThreadExecutor.threadService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String registrationId = GoogleCloudMessaging.getInstance(mContext)
                            .register(mSenderId);
                    mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                            .putString(REGISTRATION_ID_KEY, registrationId)
                            .putString(ID_PROYECTO_KEY, mIdProyecto)
                            .commit();
                } catch (IOException e) {
                    Log.e(TAG, "Push registration failed", e);
                }
            }
        });
    }
}
