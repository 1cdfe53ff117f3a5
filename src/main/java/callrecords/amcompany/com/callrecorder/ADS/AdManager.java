package callrecords.amcompany.com.callrecorder.ADS;

import android.app.Activity;

import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorADS;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Carga el anuncio de pantalla completa de una pantalla y lo guarda hasta que se pida otro.
 */
public class AdManager {
    private Activity activity;
    private InterstitialAd interstitialAd;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    /** El anuncio ya cargado, o null si no hay ninguno. */
    public InterstitialAd getAd() {
        return interstitialAd;
    }

    /** Descarta el anuncio actual y pide uno nuevo; la hora de carga queda para VideoCaducado. */
    public void createAd() {
        interstitialAd = null;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, ManejadorADS.idAnuncioGrande, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                ManejadorADS.AsignarFechaVideo(activity, System.currentTimeMillis() + "");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });
    }
}
