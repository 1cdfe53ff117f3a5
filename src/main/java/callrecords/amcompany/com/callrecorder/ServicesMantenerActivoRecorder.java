/*
 * Keeps a phone-state listener registered while the Grabar setting is anything but N, and turns
 * ringing, off-hook and idle into one recording per call. The fields entrada, numero, grabador and
 * llamada carry state from one callback to the next. Ringing marks the call as incoming. Off-hook
 * builds a LlamadaModel and starts ManejadorGrabaciones once. Idle stops that same recorder, adds
 * the end time, and resets direction and number for the next call.
 */
package callrecords.amcompany.com.callrecorder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorGrabaciones;
import callrecords.amcompany.com.callrecorder.Modelos.LlamadaModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Escucha el estado del telefono mientras "Grabar" no sea "N": sonando marca la llamada como
 * entrante, descolgado empieza la grabacion y colgado la detiene y la guarda.
 */
public class ServicesMantenerActivoRecorder extends Service {

    TelephonyManager telephonyManager;
    PhoneStateListener escucha;
    ManejadorGrabaciones grabador;
    LlamadaModel llamada;
    /**
     * The default NO makes a call outgoing unless a ringing state arrives before off-hook.
     */
    String entrada = "NO";
    String numero = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When recording is off, the service stops itself and returns not sticky, so the system
        // does not restart it.
        if (!GrabarActivo()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // onStartCommand runs on every startService, and MainActivity starts the service in each
        // onCreate. This guard registers the listener only once.
        if (escucha == null) {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            escucha = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String phoneNumber) {
                    CambioEstado(state, phoneNumber);
                }
            };
            telephonyManager.listen(escucha, PhoneStateListener.LISTEN_CALL_STATE);
        }
        return START_STICKY;
    }

    boolean GrabarActivo() {
        SharedPreferences preferences = getSharedPreferences("ficheroconfiguracion", Context.MODE_PRIVATE);
        return !preferences.getString("Grabar", "S").equals("N");
    }

    void CambioEstado(int state, String phoneNumber) {
        // Sin permiso de registro de llamadas el numero llega vacio; se guarda el ultimo conocido.
        if (phoneNumber != null && phoneNumber.length() > 0) {
            numero = phoneNumber;
        }
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            entrada = "YES";
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            // With a recorder already running, a repeated off-hook state does not start a second
            // recording. The setting is checked again in case it changed after the service
            // started.
            if (grabador == null && GrabarActivo()) {
                // The time has minute precision. The same string is stored as the start date and
                // used in the file name, so the date shown later leads back to the file.
                String fecha = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
                llamada = new LlamadaModel();
                llamada.ruta = Environment.getExternalStorageDirectory().getPath();
                // DetalleAudio busca el audio por la fecha mostrada, con "/" y ":" quitados.
                llamada.nombreArchivo = "CallAudio" + fecha.replace("/", "").replace(":", "") + "AM.ogg";
                llamada.numero = numero;
                llamada.nombre = BuscarContacto(numero);
                llamada.fechaInicio = fecha;
                llamada.entrada = entrada;
                grabador = new ManejadorGrabaciones();
                grabador.Grabar(this, llamada);
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            // An idle state with no recorder running, such as after a missed call, only resets
            // direction and number.
            if (grabador != null) {
                llamada.fechaFin = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
                grabador.Detener(this, llamada);
                grabador = null;
            }
            entrada = "NO";
            numero = "";
        }
    }

    /** Nombre del contacto con ese numero, o "" si no hay ninguno o no se puede leer. */
    String BuscarContacto(String numero) {
        String nombre = "";
        try {
            // The number is URI-encoded so it can go in the lookup path. An empty number is still
            // queried.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(numero));
            Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            // Any exception during the lookup, including one from a null cursor, leaves the name
            // as the empty string.
            if (cursor.moveToFirst()) {
                nombre = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
        }
        return nombre;
    }

    @Override
    public void onDestroy() {
        if (escucha != null) {
            // LISTEN_NONE unregisters the listener, so no callbacks arrive after the service is
            // destroyed.
            telephonyManager.listen(escucha, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
