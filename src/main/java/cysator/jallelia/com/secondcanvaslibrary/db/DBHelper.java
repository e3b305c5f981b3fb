package cysator.jallelia.com.secondcanvaslibrary.db;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import cysator.jallelia.com.secondcanvaslibrary.db.helpers.settings.SettingsHelperDB;

public class DBHelper {

    /**
     * The named parameter of the current language's database; null when there is no current
     * language, no database or no such parameter.
     */
    public static String getParamValue(Context context, String nombre) {
        String language = SettingsHelperDB.getLanguage(context);
        if (TextUtils.isEmpty(language)) {
            return null;
        }
        try {
            return new BaseDBHelper(context, String.format("2ndcanvas_%s.sqlite", language))
                    .getParamValue(nombre);
        } catch (IOException e) {
            return null;
        }
    }
}
