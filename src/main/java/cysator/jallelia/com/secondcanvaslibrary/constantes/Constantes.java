package cysator.jallelia.com.secondcanvaslibrary.constantes;

import java.util.LinkedHashMap;

/**
 * Values shared by the app and the library. The application's constructor fills them.
 */
public class Constantes {
    public static String AUTHORITY_CACHEDFILEPROVIDER_CONTENTPROVIDER;
    public static Enumeraciones.Tienda MARKETACTUAL;
    public static String base64EncodedPublicKey;
    public static LinkedHashMap<String, Integer> ASSET_DATABASE_VERSIONS;
    public static boolean SHOW_RESET_MENU;
    public static String GOOGLE_PROJECT_ID;

    /**
     * The current language, set by the application's setCurrentLanguaje; null until then.
     */
    public static String IDIOMA_DEFAULT_APLICACION;
}
