package cysator.jallelia.com.secondcanvaslibrary.db.helpers.settings;

import android.content.Context;

import cysator.jallelia.com.secondcanvaslibrary.constantes.Constantes;

public class SettingsHelperDB {

    /**
     * The language that the application made current, null before that.
     */
    public static String getLanguage(Context context) {
        return Constantes.IDIOMA_DEFAULT_APLICACION;
    }
}
