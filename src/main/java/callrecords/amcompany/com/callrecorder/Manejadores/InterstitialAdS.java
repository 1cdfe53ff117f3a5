/*
 * Holds a static interstitial ad reference and a persisted action counter that decides when an ad
 * is due. CreateADS takes no action and MostrarADS always returns false, so only AumentarAccion
 * affects behaviour.
 */
package callrecords.amcompany.com.callrecorder.Manejadores;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialAdS {
    public static InterstitialAd mInterstitialAd;
    public static int intentoCarga=0;
    public static int intentoMax=25;

    public static int accionMostrar=3;

    /**
     * Shares the "NumeroAccion" key with ManejadorADS.AumentarAccion, so both advance one counter.
     * Missing reads as 1; with accionMostrar 3, a stored 3 becomes 4, exceeds 3 and returns true
     * without saving, so later calls keep returning true until the counter is reset. When no-ads
     * was bought the counter keeps being saved and false is returned; parse or storage errors also
     * give false.
     */
    public static boolean AumentarAccion(Context cont){
        try{
            SharedPreferences preferences = cont.getSharedPreferences("ficheroconfiguracion", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            String acciones= preferences.getString("NumeroAccion", "1");
            int accion=Integer.parseInt(acciones);
            accion=accion+1;
            if(accion>accionMostrar && !ManejadorADS.ComproNoADS){
                return true;
            }

            editor.putString("NumeroAccion", accion+"");
            editor.commit();
        }catch (Exception e){

        }

        return false;
    }
    public static void CreateADS(Context con ) {
    }


    public static boolean MostrarADS(Context cont, Activity activity){
        return false;
    }



}
