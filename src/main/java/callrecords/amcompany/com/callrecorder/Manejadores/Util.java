/*
 * Provides two independent helpers. One checks whether a given accessibility service of this app
 * is currently enabled. The other asks the user to exempt the app from battery optimization, using
 * the same steps as ManejadorPermisos.ValidarBateriaOptimizada: a warning dialog, then a custom
 * toast, then the system exemption settings.
 */
package callrecords.amcompany.com.callrecorder.Manejadores;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import callrecords.amcompany.com.callrecorder.AlertDialog.ViewDialog;
import callrecords.amcompany.com.callrecorder.R;

import java.util.List;

public class Util {
    private static String TAG = "AM-Company";
    ///comprobar si el servicio de accesibilidad esta habilitado
    public static boolean isAccessibilityServiceEnabled(Context context, Class<? extends AccessibilityService> accessibilityService) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        boolean exist = false;
        // FEEDBACK_ALL_MASK returns enabled services of every feedback type, so the match below is
        // limited only by package and class name.
        List<AccessibilityServiceInfo> services = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

        for (AccessibilityServiceInfo service : services) {
            ServiceInfo serviceInfo = service.getResolveInfo().serviceInfo;

            // A match needs both this app's package name and the fully qualified class name of the
            // given service. Another app's service with the same class name is not counted. An
            // empty list leaves exist false.
            if (serviceInfo.packageName.equals(context.getPackageName()) && serviceInfo.name.equals(accessibilityService.getName())) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    //--*******************************metodo para validar si la bateria esta opimizada
    public static void ValidarBateriaOptimizada(Context ctx, Activity actividad) {
        // Nothing happens when the app is already exempt. Any exception is swallowed without a log
        // entry.
        try {
            final PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            boolean ignoreOptimizations = pm.isIgnoringBatteryOptimizations(ctx.getPackageName());
            if (!ignoreOptimizations)
            {
                //cuadro alerta
                final ViewDialog alert = new ViewDialog(R.drawable.ic_warning_white, ctx, actividad, ctx.getString(R.string.msjObtBateria));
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

                        LayoutInflater inflater = actividad.getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toa_permiso_accesibilidad,
                                null);

                        Toast toast = new Toast(ctx);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                        // Same intent and flags as the ManejadorPermisos version. NEW_TASK lets a
                        // non-activity context start it, and NO_HISTORY keeps the settings screen
                        // off the back stack.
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
