/*
 * Static helpers for activities: a fixed orientation by device type, the locale from the current
 * language, hiding the keyboard, a connectivity check and opening the database-update screen. The
 * language comes from SettingsHelperDB, which reads a static field the application sets, so
 * setLanguageActivity changes nothing before that field is set.
 */
package cysator.jallelia.com.secondcanvaslibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

import cysator.jallelia.com.secondcanvaslibrary.activities.UpdateDBActivity;
import cysator.jallelia.com.secondcanvaslibrary.db.helpers.settings.SettingsHelperDB;

public class Helper {

    /**
     * Phones are held in portrait, tablets in landscape.
     */
    public static void setOrientation(boolean isTablet, Activity activity) {
        activity.setRequestedOrientation(isTablet
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Applies the current language, when there is one, to the activity's configuration.
     */
    public static void setLanguageActivity(Activity activity) {
        String language = SettingsHelperDB.getLanguage(activity);
        // A null or empty language leaves the activity's locale as the system gave it.
        if (!TextUtils.isEmpty(language)) {
            Resources resources = activity.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(new Locale(language));
            // The Resources are changed in place; only text looked up after this call uses the new
            // locale.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused there is no window token to pass, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network; one that exists but is not yet
        // connected also counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Opens the database-update screen with the given extras, which may be null.
     */
    public static void openIntentUpdateDB(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, UpdateDBActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
