/*
 * Records, per language code, the version number of that language's database in a private
 * SharedPreferences file. Each public setter fixes one code and passes it to setDataBaseVersion,
 * which stores the int under the key prefix followed by the code, e.g. "database_version_en" for
 * English. Writes go through apply, so they reach the in-memory preferences at once and disk
 * later.
 */
package cysator.jallelia.com.secondcanvaslibrary.util;

import android.content.Context;

/**
 * The languages the app knows, and the database version kept for each of them.
 */
public class HelperIdiomas {

    /**
     * Seventeen language codes, each with a matching setter below.
     */
    public static final String[] Languages = {"es", "ca", "da", "de", "en", "eu", "fr", "it", "nl",
            "pt", "zh", "sk", "hu", "lv", "pl", "no", "se"};

    /**
     * One preferences file holds the versions of all languages; tests read it back under this
     * name.
     */
    private static final String PREFERENCES_NAME = "HelperIdiomas";
    /**
     * Only a prefix: the language code is appended, so each language has its own int key.
     */
    private static final String DATABASE_VERSION_KEY = "database_version_";

    private static void setDataBaseVersion(Context context, String language, int version) {
        // A second call for the same language overwrites the earlier version; apply returns before
        // the disk write, but a read of these preferences right after already sees the new value.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putInt(DATABASE_VERSION_KEY + language, version).apply();
    }

    public static void setDataBaseVersionES(Context context, int version) {
        // Each setter's code string must match its entry in Languages exactly, since it becomes
        // part of the key.
        setDataBaseVersion(context, "es", version);
    }

    public static void setDataBaseVersionCA(Context context, int version) {
        setDataBaseVersion(context, "ca", version);
    }

    public static void setDataBaseVersionDA(Context context, int version) {
        setDataBaseVersion(context, "da", version);
    }

    public static void setDataBaseVersionDE(Context context, int version) {
        setDataBaseVersion(context, "de", version);
    }

    public static void setDataBaseVersionEN(Context context, int version) {
        setDataBaseVersion(context, "en", version);
    }

    public static void setDataBaseVersionEU(Context context, int version) {
        setDataBaseVersion(context, "eu", version);
    }

    public static void setDataBaseVersionFR(Context context, int version) {
        setDataBaseVersion(context, "fr", version);
    }

    public static void setDataBaseVersionIT(Context context, int version) {
        setDataBaseVersion(context, "it", version);
    }

    public static void setDataBaseVersionNL(Context context, int version) {
        setDataBaseVersion(context, "nl", version);
    }

    public static void setDataBaseVersionPT(Context context, int version) {
        setDataBaseVersion(context, "pt", version);
    }

    public static void setDataBaseVersionZH(Context context, int version) {
        setDataBaseVersion(context, "zh", version);
    }

    public static void setDataBaseVersionSK(Context context, int version) {
        setDataBaseVersion(context, "sk", version);
    }

    public static void setDataBaseVersionHU(Context context, int version) {
        setDataBaseVersion(context, "hu", version);
    }

    public static void setDataBaseVersionLV(Context context, int version) {
        setDataBaseVersion(context, "lv", version);
    }

    public static void setDataBaseVersionPL(Context context, int version) {
        setDataBaseVersion(context, "pl", version);
    }

    public static void setDataBaseVersionNO(Context context, int version) {
        setDataBaseVersion(context, "no", version);
    }

    public static void setDataBaseVersionSE(Context context, int version) {
        setDataBaseVersion(context, "se", version);
    }
}
