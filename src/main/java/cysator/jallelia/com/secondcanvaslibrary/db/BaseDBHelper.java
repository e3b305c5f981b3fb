package cysator.jallelia.com.secondcanvaslibrary.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads a language database, 2ndcanvas_<lang>.sqlite, installed at the context's database path.
 * Its parameters sit in table parametros(nombre TEXT, valor TEXT).
 */
public class BaseDBHelper {

    private final File mDataBase;

    public BaseDBHelper(Context context, String name) throws IOException {
        mDataBase = context.getDatabasePath(name);
        if (!mDataBase.exists()) {
            throw new FileNotFoundException(mDataBase.getPath());
        }
    }

    /**
     * The value of the named parameter, or null when the database has no such row.
     */
    public String getParamValue(String nombre) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(mDataBase.getPath(), null,
                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        try (Cursor cursor = db.rawQuery("SELECT valor FROM parametros WHERE nombre = ?",
                new String[]{nombre})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            db.close();
        }
    }

    public int getVersionParamDB() {
        return Integer.parseInt(getParamValue("version"));
    }
}
