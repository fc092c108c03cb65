/*
 * Opens the app's local SQLite database and creates all its tables on first use, using the
 * statements held in DBManager.
 */
package app.melnoto.com.ayfix.DBMana;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "ayfix.sqlite";
    /**
     * Raising this number makes Android call onUpgrade on devices that hold an older database
     * file.
     */
    private static final int DB_SCHEME_VERSION = 2;
    public DBHelper(Context context){
        super(context,DB_NAME,null,DB_SCHEME_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBManager.CREATE_TABLE_USUARIO_ACTIVO);
        db.execSQL(DBManager.CREATE_TABLE_BANNER);
        db.execSQL(DBManager.CREATE_TABLE_SERVICIOS);
        db.execSQL(DBManager.CREATE_TABLE_FIXMAN);
        db.execSQL(DBManager.CREATE_TABLE_FAVORITOS);
        db.execSQL(DBManager.CREATE_TABLE_ENTIDAD);
        db.execSQL(DBManager.CREATE_TABLE_MUNICIPIO);
        db.execSQL(DBManager.CREATE_TABLE_BANNER_ROTATIVO);
        db.execSQL(DBManager.CREATE_TABLE_LOCATIONBANNER);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Whatever oldVersion is, the upgrade runs only these two statements, which match the last
        // two in onCreate; the other tables and their rows stay as they were.
        db.execSQL(DBManager.CREATE_TABLE_BANNER_ROTATIVO);
        db.execSQL(DBManager.CREATE_TABLE_LOCATIONBANNER);
    }
}
