package callrecords.amcompany.com.callrecorder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Guarda, lista, renombra y borra las llamadas de la tabla Llamadas. La base se abre en cada
 * operacion, no al construir, porque DetalleAudio crea una instancia antes de onCreate.
 */
public class ManejadorBD {
    private Context ctx;

    public ManejadorBD(Context ctx) {
        this.ctx = ctx;
    }

    private SQLiteDatabase Abrir() {
        return new Llamadas(ctx, Llamadas.DATABASE_NAME, null, Llamadas.DATABASE_VERSION).getWritableDatabase();
    }

    public void Guardar(String numero, String contacto, String tiempo, String fecha, String ruta, String fecha_fin, String entrada) {
        SQLiteDatabase db = Abrir();
        ContentValues valores = new ContentValues();
        valores.put("numero", numero);
        valores.put("contacto", contacto);
        valores.put("tiempo", tiempo);
        valores.put("fecha", fecha);
        valores.put("ruta", ruta);
        valores.put("fecha_fin", fecha_fin);
        valores.put("entrada", entrada);
        db.insert("Llamadas", null, valores);
        db.close();
    }

    /**
     * Llamadas guardadas, la ultima primero. La fecha es texto dd/MM/yyyy, asi que se ordena por id.
     */
    public ArrayList<ViewLlamada> ListarLlamadas() {
        ArrayList<ViewLlamada> lista = new ArrayList<ViewLlamada>();
        SQLiteDatabase db = Abrir();
        Cursor c = db.rawQuery("select id, numero, contacto, fecha, entrada from Llamadas order by id desc", null);
        while (c.moveToNext()) {
            ViewLlamada call = new ViewLlamada();
            call.setId(c.getInt(0));
            call.setNumero(c.getString(1));
            call.setNombre(c.getString(2) == null ? "" : c.getString(2));
            call.setFecha(c.getString(3));
            call.setEntrada(c.getString(4));
            call.setImageId("YES".equals(c.getString(4)) ? R.drawable.ic_call_r : R.drawable.ic_call_s);
            lista.add(call);
        }
        c.close();
        db.close();
        return lista;
    }

    /**
     * Cambia solo el nombre del contacto; el numero y el tercer parametro no se tocan.
     */
    public void UpdateCall(int id, String contacto, String numero) {
        SQLiteDatabase db = Abrir();
        ContentValues valores = new ContentValues();
        valores.put("contacto", contacto);
        db.update("Llamadas", valores, "id=?", new String[]{id + ""});
        db.close();
    }

    public void EliminarCall(int id) {
        SQLiteDatabase db = Abrir();
        db.delete("Llamadas", "id=?", new String[]{id + ""});
        db.close();
    }
}
