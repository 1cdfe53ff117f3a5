/*
 * Decides when interstitial ads appear and when the no-ads purchase is offered, using counters in
 * the "ficheroconfiguracion" preferences plus static in-memory flags. ComproNoADS, set by
 * COMPRAS.CargarEstatusCompra, suppresses both ads and purchase prompts.
 * VerificarParaMostrarAnuncio shows a caller-supplied ad and may chain into PedirCompra2, whose
 * dialog, like PedirCompra's, starts COMPRAS.RealizarCompras on confirm. The remaining methods
 * store and compare video timestamps in milliseconds.
 */
package callrecords.amcompany.com.callrecorder.Manejadores;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import callrecords.amcompany.com.callrecorder.AlertDialog.ViewDialog;
import callrecords.amcompany.com.callrecorder.R;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class ManejadorADS {
    public static boolean mostroPrimerADS =false;
    public static boolean mostroAdsPos=false;
    public static int accionesActuales=0;
    /**
     * Threshold for both the persisted counter in AumentarAccion and the in-memory counter in
     * VerificarParaMostrarAnuncio.
     */
    public static int numeroAccionMostrar =4;
    public static int eventosPedirCompras =5;

    public static String idAnuncioGrande ="ca-app-pub-0000000000000000/0000000000";
    public static boolean ComproNoADS =false;
    /**
     * Set when an ad was shown outside the viaLargePos path, marking that a purchase prompt is
     * owed; cleared by PedirCompra2.
     */
    public static boolean preguntarComoprarNoADS =false;

    /**
     * Missing reads as 1. A stored 3 becomes 4 and is saved with false; a stored 4 becomes 5,
     * exceeds 4 and returns true without saving, so every later call returns true until
     * ReinicialContador writes 0. After a reset, four calls return false and the fifth returns
     * true. A non-numeric stored value makes parseInt throw to the caller.
     */
    public static boolean AumentarAccion(Context cont){
        if(ComproNoADS){
            return false;
        }
        SharedPreferences preferences = cont.getSharedPreferences("ficheroconfiguracion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String acciones= preferences.getString("NumeroAccion", "1");
        int accion=Integer.parseInt(acciones);
        accion=accion+1;

        if(accion> numeroAccionMostrar){
            return true;
        }
        editor.putString("NumeroAccion", accion+"");
        editor.commit();
        return false;
    }

    public static void ReinicialContador(Context cont){
        SharedPreferences preferences = cont.getSharedPreferences("ficheroconfiguracion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("NumeroAccion", "0");
        editor.commit();
    }

    /**
     * accionesActuales lives only in memory and restarts at 0 with the process. An ad shows on the
     * first call with primeraVez before any ad has been shown, or once four actions have
     * accumulated; if the ad is null or no-ads was bought the counter keeps growing, so the next
     * call with an ad shows it immediately.
     */
    public static boolean VerificarParaMostrarAnuncio(InterstitialAd mInterstitialAd, Context cont, Activity activity, boolean primeraVez,boolean viaLargePos){
        accionesActuales+=1;
        if((!mostroPrimerADS && primeraVez) || (accionesActuales>= numeroAccionMostrar)){
            if(mInterstitialAd!=null && !ManejadorADS.ComproNoADS){
                mInterstitialAd.show(activity);
                mostroPrimerADS =true;
                accionesActuales =0;
                if(!viaLargePos){
                    preguntarComoprarNoADS =true;
                }
                if(viaLargePos){
                    PedirCompra2(cont,activity);
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Missing reads as 1, so the first prompt comes on the fourth call (2, 3, 4 saved, then 5);
     * after the reset to 0 it comes on every fifth call. When no-ads was bought the counter keeps
     * rising and no prompt is ever returned.
     */
    public static boolean AumentarEventosCompras(Context cont){
        try {
            SharedPreferences preferences = cont.getSharedPreferences("ficheroconfiguracion", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            String acciones = preferences.getString("NumeroAccionCompras", "1");
            int accion = Integer.parseInt(acciones);
            accion = accion + 1;
            if (accion >= eventosPedirCompras && !ComproNoADS) {

                editor.putString("NumeroAccionCompras", "0");
                editor.commit();
                return true;
            }

            editor.putString("NumeroAccionCompras", accion + "");
            editor.commit();
        }catch(Exception e){
            Log.e("pedirComp","error "+e.getMessage());

        }
        return false;
    }


    /**
     * Every call counts an event; the dialog appears only when AumentarEventosCompras returns
     * true.
     */
    public static void PedirCompra(Context cont, Activity activity){
        if(AumentarEventosCompras(cont)){
            ViewDialog alert=new ViewDialog(R.drawable.ic_ads_no,cont,activity,cont.getString(R.string.eliminarADSp));
            alert.CancelIsVisible(true);
            alert.dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alert.dialog.dismiss();
                    COMPRAS.RealizarCompras(cont,activity);
                }
            });
            alert.showDialog();
        }
    }

    /**
     * Same prompt as PedirCompra, but clears the owed-prompt flag once the dialog has been shown.
     */
    public static void PedirCompra2(Context cont, Activity activity){
        if(AumentarEventosCompras(cont)){
            ViewDialog alert=new ViewDialog(R.drawable.ic_ads_no,cont,activity,cont.getString(R.string.eliminarADSp));
            alert.CancelIsVisible(true);
            alert.dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    alert.dialog.dismiss();
                    COMPRAS.RealizarCompras(cont,activity);

                }
            });
            alert.showDialog();
            preguntarComoprarNoADS =false;
        }
    }



    /**
     * "FechaVioVideo" holds a millisecond timestamp as text. Returns true when nothing is stored,
     * when parsing fails, or once 3600000 ms (one hour) have passed, in which case the entry is
     * also removed. Example: stored 1000000 gives true from 4600000 on.
     */
    public static boolean TimeVideoVencido(Context cont){
        try{
            SharedPreferences preferences = cont.getSharedPreferences("ficheroconfiguracion", Context.MODE_PRIVATE);
            String datoGuardado= preferences.getString("FechaVioVideo", "");
            if(!datoGuardado.equals("")){
                Long fecha=Long.parseLong(datoGuardado);
                if(System.currentTimeMillis()>=fecha+3600000){
                    ManejadorPreferences.EliminarMemoriaInterna(cont,"ficheroconfiguracion","FechaVioVideo");
                    return true;
                }else{
                    return false;
                }
            }else{
                return true;
            }
        }catch (Exception e){

        }
        return true;
    }

    /**
     * Opposite default to TimeVideoVencido: false when nothing is stored or parsing fails, true
     * once 3400000 ms have passed since the value written by AsignarFechaVideo.
     */
    public static boolean VideoCaducado(Context cont){
        try {
            SharedPreferences preferences = cont.getSharedPreferences("ficheroconfiguracion", Context.MODE_PRIVATE);
            String datoGuardado = preferences.getString("FechaCargaVideo", "");
            if (!datoGuardado.equals("")) {
                Long fecha = Long.parseLong(datoGuardado);
                if (System.currentTimeMillis() >= fecha + 3400000) {
                    return true;
                } else {
                    return false;
                }
            }
        }catch (Exception e){

        }
        return false;
    }

    /**
     * fecha must be a millisecond count in text form for VideoCaducado to parse it.
     */
    public static void AsignarFechaVideo(Context cont, String fecha){
        SharedPreferences preferences = cont.getSharedPreferences("ficheroconfiguracion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("FechaCargaVideo", fecha+"");
        editor.commit();
    }
    /**
     * Writes to the "ADSPOU" store, not the "ficheroconfiguracion" file the rest of this class
     * uses.
     */
    public static void AsignarEventosMostrarADSCarga(Context cont, String acciones){
        SharedPreferences preferences = cont.getSharedPreferences("ADSPOU", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("accionPorADSCarga", acciones+"");
        editor.commit();
    }

}
