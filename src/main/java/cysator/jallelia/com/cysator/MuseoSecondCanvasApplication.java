/*
 * An Android application class whose constructor fills static settings in Constantes
 * (file-provider authority, store, public key, asset database versions, reset-menu flag, project
 * id) for other code to read later. setCurrentLanguaje makes the given culture the default, opens
 * that culture's SQLite database through BaseDBHelper, reads its parameter version and stores that
 * one version through HelperIdiomas for each language code it recognizes. onCreate adds nothing
 * beyond the framework call.
 */
package cysator.jallelia.com.cysator;

import android.app.Application;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import cysator.jallelia.com.secondcanvaslibrary.constantes.Constantes;
import cysator.jallelia.com.secondcanvaslibrary.constantes.Enumeraciones;
import cysator.jallelia.com.secondcanvaslibrary.db.BaseDBHelper;
import cysator.jallelia.com.secondcanvaslibrary.util.HelperIdiomas;

public class MuseoSecondCanvasApplication extends Application {

    /**
     * The framework creates this object before calling onCreate, so these static assignments are
     * in place before onCreate runs.
     */
    public MuseoSecondCanvasApplication() {

        // Built from the application id, for example
        // "com.jallelia.secondcanvas.modules.gmailattach.provider".
        Constantes.AUTHORITY_CACHEDFILEPROVIDER_CONTENTPROVIDER = BuildConfig.APPLICATION_ID + ".gmailattach.provider";
        Constantes.MARKETACTUAL = Enumeraciones.Tienda.GooglePlay;
        Constantes.base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        // Starts as an empty map; LinkedHashMap keeps entries in the order they are inserted.
        Constantes.ASSET_DATABASE_VERSIONS = new LinkedHashMap<String,Integer>();
        // Copies the build-time flag so code reading Constantes does not depend on this module's
        // BuildConfig.
        Constantes.SHOW_RESET_MENU = BuildConfig.SHOW_RESET_MENU;
        Constantes.GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }


    /**
     * The default culture must be assigned before the database name is built, because the name
     * reads it back from Constantes; for example culture "en" gives "2ndcanvas_en.sqlite". A null
     * list or a null entry throws NullPointerException in the loop.
     */
    public void setCurrentLanguaje(String culture, ArrayList<String> all_languages ){
        Constantes.IDIOMA_DEFAULT_APLICACION = culture;

        String nombreBaseDatos = String.format("2ndcanvas_%s.sqlite", Constantes.IDIOMA_DEFAULT_APLICACION);
        try {
            BaseDBHelper helper = new BaseDBHelper(this, nombreBaseDatos);
            // Only the current culture's database is read, and its single version is written for
            // every language in the list.
            int versionParamDB = helper.getVersionParamDB();
            for(String cult:all_languages){
                // Codes match exactly and are case-sensitive, so "EN" or any code not listed falls
                // to default and is skipped. A repeated code calls the same setter again with the
                // same value.
                switch(cult){
                    case "es":
                        HelperIdiomas.setDataBaseVersionES(this,versionParamDB);
                        break;
                    case "ca":
                        HelperIdiomas.setDataBaseVersionCA(this,versionParamDB);
                        break;
                    case "da":
                        HelperIdiomas.setDataBaseVersionDA(this, versionParamDB);
                        break;
                    case "de":
                        HelperIdiomas.setDataBaseVersionDE(this, versionParamDB);
                        break;
                    case "en":
                        HelperIdiomas.setDataBaseVersionEN(this, versionParamDB);
                        break;
                    case "eu":
                        HelperIdiomas.setDataBaseVersionEU(this, versionParamDB);
                        break;
                    case "fr":
                        HelperIdiomas.setDataBaseVersionFR(this, versionParamDB);
                        break;
                    case "it":
                        HelperIdiomas.setDataBaseVersionIT(this, versionParamDB);
                        break;
                    case "nl":
                        HelperIdiomas.setDataBaseVersionNL(this, versionParamDB);
                        break;
                    case "pt":
                        HelperIdiomas.setDataBaseVersionPT(this, versionParamDB);
                        break;
                    case "zh":
                        HelperIdiomas.setDataBaseVersionZH(this, versionParamDB);
                        break;
                    case "sk":
                        HelperIdiomas.setDataBaseVersionSK(this, versionParamDB);
                        break;
                    case "hu":
                        HelperIdiomas.setDataBaseVersionHU(this, versionParamDB);
                        break;
                    case "lv":
                        HelperIdiomas.setDataBaseVersionLV(this, versionParamDB);
                        break;
                    case "pl":
                        HelperIdiomas.setDataBaseVersionPL(this, versionParamDB);
                        break;
                    case "no":
                        HelperIdiomas.setDataBaseVersionNO(this, versionParamDB);
                        break;
                    case "se":
                        HelperIdiomas.setDataBaseVersionSE(this, versionParamDB);
                        break;
                    default:
                        break;
                }

            }

        } catch (IOException e) {
            // If creating the helper or reading the version fails, no language version is stored,
            // but the default culture set above stays changed.
            e.printStackTrace();
        }
    }
}
