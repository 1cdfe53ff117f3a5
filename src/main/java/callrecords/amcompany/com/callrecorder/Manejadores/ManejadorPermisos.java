/*
 * Checks the runtime permissions the recorder relies on and asks the user for the ones still
 * denied. It also prompts the user to exempt the app from battery optimization. FaltanPermisos
 * only reports whether microphone, contacts, phone state or audio storage access is missing.
 * VerificarSolicitarPermisos builds the same kind of list, adds notifications, and hands it to the
 * system permission dialog. ValidarBateriaOptimizada shows a ViewDialog that leads to the battery
 * settings screen. Each method catches its own exceptions.
 */
package callrecords.amcompany.com.callrecorder.Manejadores;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import callrecords.amcompany.com.callrecorder.AlertDialog.ViewDialog;
import callrecords.amcompany.com.callrecorder.R;

import java.util.ArrayList;

 public class ManejadorPermisos {

    /**
     * Request code passed to requestPermissions. The activity's onRequestPermissionsResult
     * receives it and uses it to tell this request apart from others.
     */
    public static final int MY_PERMISSIONS_REQUEST = 0;//permission code
    //--validar si hay permisos faltantes y retorna la respuesta en un boolean
    public static boolean FaltanPermisos(Activity actividad, Context ctx) {
        try {
            // It starts as true, so below Android 6.0 this value is returned unchanged and
            // permissions are reported as missing. Only the API 23+ branch can set it to false.
            boolean falta = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   //android 6.0 o superior
                ArrayList<String> permisos = new ArrayList<String>();    //array de permisos
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){  //mikofono
                    permisos.add(Manifest.permission.RECORD_AUDIO);
                }
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) { //contactos
                    permisos.add(Manifest.permission.READ_CONTACTS);
                }
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {//estado llamada
                    permisos.add(Manifest.permission.READ_PHONE_STATE);
                }

                // Android 13 (API 33) replaced broad storage reads with media-specific
                // permissions, so from there the audio permission is checked instead of
                // READ_EXTERNAL_STORAGE.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//almacenamiento
                        permisos.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                }else
                {
                    if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {//almacenamiento audios
                        permisos.add(Manifest.permission.READ_MEDIA_AUDIO);
                    }
                }
                //mirar cuantos permisos faltan
                if (permisos.size() > 0)
                {
                    falta = true;
                }
                else
                {
                    falta = false;
                }
            }
            // POST_NOTIFICATIONS is not part of this check, although VerificarSolicitarPermisos
            // requests it. A false result here therefore says nothing about notifications being
            // granted.
            return falta;
        } catch (Exception ex) {
            // Any failure while checking is treated as permissions missing.
            return true;
        }
    }
    //---constructor
    public ManejadorPermisos() {
    }
    //--validar permisos faltantes
    public static void VerificarSolicitarPermisos(Context ctx, Activity actividad) {
        // Collects every denied permission and requests them all in one system dialog. Nothing is
        // requested when the list is empty. The user's answer arrives later in the activity, not
        // here.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   //android 6.0 o superior
                ArrayList<String> permisos = new ArrayList<String>();    //array de permisos
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){  //mikofono
                    permisos.add(Manifest.permission.RECORD_AUDIO);
                }
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) { //contactos
                    permisos.add(Manifest.permission.READ_CONTACTS);
                }
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {//estado llamada
                    permisos.add(Manifest.permission.READ_PHONE_STATE);
                }
                // ManejadorNotificaciones needs this permission to post its notice after a
                // recording on Android 13 and above.
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {//notificaciones
                    permisos.add(Manifest.permission.POST_NOTIFICATIONS);
                }
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//almacenamiento
                        permisos.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                }else
                {
                    if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {//almacenamiento audios
                        permisos.add(Manifest.permission.READ_MEDIA_AUDIO);
                    }
                }
                //mirar cuantos permisos faltan
                if (permisos.size() > 0)
                {
                    // Copies the list into the String[] that requestPermissions expects. For
                    // example, two denied permissions give an array of length 2, in the order they
                    // were checked above.
                    String[] permisosSolicitar = new String[permisos.size()];
                    for (int i = 0; i < permisos.size(); i++)
                    {
                        permisosSolicitar[i] = permisos.get(i);
                    }
                    ActivityCompat.requestPermissions(actividad, permisosSolicitar, MY_PERMISSIONS_REQUEST);
                }
            }
        } catch (Exception ex) {
            Log.e("am-company", "e:" + ex.getMessage());
        }
    }
    //--*******************************metodo para validar si la bateria esta opimizada
    public static void ValidarBateriaOptimizada(Context ctx, Activity actividad) {
        // The warning dialog is shown only when the app is not already exempt from battery
        // optimization. Any exception, such as a missing system service, is swallowed and nothing
        // is shown.
        try {
            final PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            boolean ignoreOptimizations = pm.isIgnoringBatteryOptimizations(ctx.getPackageName());
            if (!ignoreOptimizations)
            {
                //cuadro alerta
                final ViewDialog alert = new ViewDialog(R.drawable.ic_warning_white, ctx, actividad, ctx.getString(R.string.msjObtBateria));
                // The cancel button is made visible and relabelled Ignorar. No click listener is
                // attached to it here.
                alert.buttonCancel.setVisibility(View.VISIBLE);
                alert.dialogButton.setText(ctx.getString(R.string.Deshabilitar));
                alert.buttonCancel.setText(R.string.Ignorar);
                //asignar accion
                alert.dialogButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //cerrar la venta alert
                        alert.dialog.dismiss();

                        // The explanatory toast is inflated from the activity's layout inflater
                        // and shown with a custom view just before the settings screen opens.
                        LayoutInflater inflater = actividad.getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toa_permiso_accesibilidad,
                                null);

                        Toast toast = new Toast(ctx);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                        // Opens the system list of battery optimization exemptions. NEW_TASK lets
                        // a non-activity context start it, and NO_HISTORY drops that screen from
                        // the back stack once the user leaves it.
                        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        ctx.startActivity(intent);
                    }
                });
                //mostrar dialog
                alert.showDialog();
            }

        } catch (Exception ex) {
        }
    }
}
