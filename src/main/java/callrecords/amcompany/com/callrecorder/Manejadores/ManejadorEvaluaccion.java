/*
 * Asks the user to rate the app once enough points have built up, storing points and the rated
 * flag as text in the "ValidarAPP" preferences. AumentarPuntos adds one point per call until the
 * app is marked rated; CalificarAppSiCumple shows the prompt at 13 points or more. Yes opens the
 * store listing and marks the app rated, which stops all further counting and prompts; No sets the
 * points to -13, so 26 more points are needed before the next prompt.
 */
package callrecords.amcompany.com.callrecorder.Manejadores;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import callrecords.amcompany.com.callrecorder.AlertDialog.ViewDialog;
import callrecords.amcompany.com.callrecorder.R;

public class ManejadorEvaluaccion {

    public static String Archivo ="ValidarAPP";

    public static String variablePuntos ="PuntosAPP";
    public static String variableYaEvaluo ="CalificoAPP";
    public static int puntosParapedirEvaluaccion =13;

    /**
     * A missing value reads as 0; a non-numeric stored value makes parseInt throw.
     */
    public static int ConsultarPuntosActual(Context cont){
        SharedPreferences preferences = cont.getSharedPreferences(Archivo, Context.MODE_PRIVATE);
        String acciones= preferences.getString(variablePuntos, "0");
        return Integer.parseInt(acciones);
    }

    /**
     * Reading and writing are separate steps, so two concurrent callers can both save the same
     * incremented value.
     */
    public static void AumentarPuntos(Context cont) {
        if(NoCalificada(cont)){
            SharedPreferences preferences = cont.getSharedPreferences(Archivo, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            int acciones= ConsultarPuntosActual(cont);
            acciones=acciones+1;

            editor.putString(variablePuntos, acciones+"");
            editor.commit();
        }
    }

    /**
     * Any value, including negatives, is stored as is, which lets a refusal push the next prompt
     * further away.
     */
    public static void ReiniciarPunto(Context cont, int cantidadPuntos){

        SharedPreferences preferences = cont.getSharedPreferences(Archivo, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(variablePuntos, cantidadPuntos + "");
        editor.commit();
    }


    /**
     * Yes tries the store app first; if no activity handles that intent, it opens the web listing
     * instead. In both paths the rated flag is saved only after startActivity returns.
     */
    public static void CalificarAppSiCumple(Context cont, Activity activicad){
       if(NoCalificada(cont)){
           int puntosActuales=ConsultarPuntosActual(cont);
           if(puntosActuales>= puntosParapedirEvaluaccion){
               ViewDialog alert=new ViewDialog(R.drawable.ic_star_white,cont,activicad,cont.getString(R.string.teGustaAPP)
               +"\n"+cont.getString(R.string.evaluar));
               alert.buttonCancel.setText(cont.getString(R.string.no));
               alert.dialogButton.setText(cont.getString(R.string.si2));
               alert.CancelIsVisible(true);

               alert.dialogButton.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       alert.dialog.dismiss();
                   String applicationId = cont.getPackageName();
                   try {
                       cont.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationId)));

                       SharedPreferences preferences = cont.getSharedPreferences(Archivo, Context.MODE_PRIVATE);
                       SharedPreferences.Editor editor = preferences.edit();
                       editor.putString(variableYaEvaluo, "S");
                       editor.commit();
                   } catch (ActivityNotFoundException anfe) {
                       Intent intent = new Intent(Intent.ACTION_VIEW);
                       intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.amcompany.callrecords"));
                       cont.startActivity(intent);

                       SharedPreferences preferences = cont.getSharedPreferences(Archivo, Context.MODE_PRIVATE);
                       SharedPreferences.Editor editor = preferences.edit();
                       editor.putString(variableYaEvaluo, "S");
                       editor.commit();
                   }

                   }
               });

               alert.buttonCancel.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       alert.dialog.dismiss();
                       // From -13 it takes 26 calls to AumentarPuntos to reach 13 again.
                       ManejadorEvaluaccion.ReiniciarPunto(cont,-13);
                   }
               });

               alert.showDialog();
           }
       }

    }

    /**
     * Only "N", which is also the default when nothing is stored, counts as not rated; any other
     * stored value counts as rated.
     */
    public static boolean NoCalificada(Context cont){
        SharedPreferences preferences = cont.getSharedPreferences(Archivo, Context.MODE_PRIVATE);
        String acciones= preferences.getString(variableYaEvaluo, "N");

        if(acciones.equals("N")){
            return true;
        }else{
            return false;
        }
    }

}
