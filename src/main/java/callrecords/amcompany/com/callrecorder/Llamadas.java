/*
 * Creates and upgrades the SQLite schema for one table named Llamadas, which has an autoincrement
 * id and columns numero, contacto, tiempo, fecha, ruta, entrada and fecha_fin.
 */
package callrecords.amcompany.com.callrecorder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Llamadas extends SQLiteOpenHelper {

    String tabla = "Llamadas";
    String numero = "numero";
    public static final String DATABASE_NAME ="CallAudio.db";
    /**
     * onUpgrade runs only when a caller passes a version higher than the one stored on the device.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * The name, factory and version come from the caller; the constants above are not applied
     * here.
     */
    public Llamadas(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table "+tabla+"(id integer primary key autoincrement, " +
                numero +" text, contacto text, tiempo TEXT, fecha DATETIME,ruta text,entrada text,fecha_fin text)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Upgrading drops the table first, so every stored call row is lost and the table is
        // recreated empty.
        db.execSQL("drop table if exists "+tabla);
        db.execSQL("create table "+tabla+"(id integer primary key autoincrement, " +
                numero +" text, contacto text, tiempo TEXT, fecha text,ruta text,entrada text, fecha_fin text)");
    }


}
