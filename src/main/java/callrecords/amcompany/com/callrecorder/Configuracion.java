/*
 * Shows a settings screen that keeps the recording, notification and audio-configuration choices
 * in the "ficheroconfiguracion" shared preferences and mirrors them on two switches and a button.
 * onCreate wires the switch listeners, restores saved state through MarcarCheckBox, then sets up
 * an adaptive banner, an interstitial obtained through AdManager, an optional purchase prompt and
 * the notification permission request. The notify toggle, cancelling the stop-recording dialog,
 * choosing an audio configuration and the Up button each ask ManejadorADS.AumentarAccion whether
 * to show an interstitial. Every such ad is cleared from mInterstitialAd when it closes or fails,
 * and a replacement is requested with createAd. Turning recording on starts
 * ServicesMantenerActivoRecorder above Android O, and confirming the stop dialog stops it.
 */
package callrecords.amcompany.com.callrecorder;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import callrecords.amcompany.com.callrecorder.ADS.AdManager;
import callrecords.amcompany.com.callrecorder.AlertDialog.ViewDialog;
import callrecords.amcompany.com.callrecorder.Manejadores.COMPRAS;
import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorADS;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Configuracion extends AppCompatActivity {

    Switch SwitchGrabar;
    Switch SwitchNotificar;
    final Activity activity = this;
    Button buttonConfig;
    private AdView adView;
    private FrameLayout adContainerView;
    private Button comprar;
    private FirebaseAnalytics mFirebaseAnalytics;
    private AdManager adManager;
    /**
     * Holds the interstitial last taken from adManager; every callback sets it to null once the ad
     * closes or fails to show, so a shown ad is not shown again.
     */
    private InterstitialAd mInterstitialAd;
    private int reintentoCargaADS=0;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.configuracion);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(R.string.setting);
            SwitchGrabar = findViewById(R.id.switchcheckBoxGrabar);
            buttonConfig = findViewById(R.id.buttonConfig);
            // Fires on user taps and also when MarcarCheckBox calls setChecked(true) on a switch
            // that was off, so restoring a saved "S" rewrites "S" and starts the service again.
            SwitchGrabar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    SharedPreferences preferences = getSharedPreferences("ficheroconfiguracion", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();

                    if (isChecked) {
                        editor.putString("Grabar", "S");
                        // Greater than O means API 27 and up; API 26 itself does not start the
                        // service here.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                            startService(new Intent(getApplicationContext(), ServicesMantenerActivoRecorder.class));
                        }
                    } else {
                        // Unchecking writes nothing yet: "Grabar" only becomes "N" when the dialog
                        // is confirmed, so in this branch the commit below saves an empty edit.
                        ConfirmarNoGrabar();
                    }
                    editor.commit();
                }
            });

            SwitchNotificar = findViewById(R.id.switchcheckBoxNotificar);
            // Unlike recording, notifications switch off at once with no confirmation dialog.
            SwitchNotificar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        SharedPreferences preferences = getSharedPreferences("ficheroconfiguracion", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        if (isChecked) {
                            editor.putString("notificar", "S");
                        } else {
                            editor.putString("notificar", "N");
                        }
                        editor.commit();
                        /*-------ANUNCIOS-----*/
                        // adManager is still null while MarcarCheckBox restores the switch in
                        // onCreate, so that restore counts no ad action.
                        if (adManager != null && ManejadorADS.AumentarAccion(getApplicationContext())) {
                            // The ad is fetched again on each action because the previous one may
                            // already have been shown and set to null.
                            mInterstitialAd = adManager.getAd();
                            if (mInterstitialAd != null) {
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        try {
                                            // Called when fullscreen content is dismissed.
                                            mInterstitialAd = null;
                                            // Only a dismissed ad calls ReinicialContador; the
                                            // failure callback below just asks for a replacement
                                            // ad.
                                            ManejadorADS.ReinicialContador(getApplicationContext());
                                            adManager.createAd();
                                            // After a dismissed ad, the purchase prompt follows.
                                            ManejadorADS.PedirCompra(getApplicationContext(), Configuracion.this);

                                        } catch (Exception e) {

                                        }
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        mInterstitialAd = null;
                                        adManager.createAd();
                                    }
                                });
                                mInterstitialAd.show(Configuracion.this);
                            }

                        }
                    } catch (Exception ex) {

                    }
                }
            });

            // Runs before adManager is assigned further down, which is what keeps the notify
            // listener's ad branch from running during the restore.
            MarcarCheckBox();
            //---inicio Badnners-----//
            try {
                // Everything from here to the end of onCreate shares one try block, so an
                // exception in any ad or permission step silently skips every step after it while
                // the screen stays open.
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                // The completion listener is empty, so banner and interstitial loading below go
                // ahead without waiting for initialization.
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

                adContainerView = findViewById(R.id.ad_view_container);
                // The AdView is built in code and added to the container; its size is set later in
                // loadBanner, before loadAd.
                adView = new AdView(this);
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                adContainerView.addView(adView);
                loadBanner();
                // Buyers of the no-ads option lose the buy button; INVISIBLE keeps the button's
                // space in the layout.
                if (ManejadorADS.ComproNoADS) {
                    comprar = findViewById(R.id.buttonComprar);
                    comprar.setVisibility(View.INVISIBLE);
                }
                /*---- cargo ANUNCIO de pantalla completa---*/
                adManager = new AdManager(this);
                // A ready ad is reused when available; a new load is requested only when getAd
                // returns null.
                mInterstitialAd = adManager.getAd();
                if (mInterstitialAd == null) {
                    adManager.createAd();
                }

                // Any non-null "PedirCompra" extra, whatever its value, opens the purchase prompt
                // as the screen starts.
                if (getIntent().getStringExtra("PedirCompra") != null) {
                    ManejadorADS.PedirCompra(getApplicationContext(), this);
                }


                // The request is only made on API 33 (TIRAMISU) and up; 77 is the request code
                // passed back with the result.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                        requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 77);
                    }
                }


            } catch (Exception e) {

            }
            //------fin Badnners
        }

        /*-------Fin onCreate---------*/
    /*-------ADS------*/
    private void loadBanner() {
        // When the no-ads purchase is set, the AdView stays in the container with no size and no
        // request.
        if (!ManejadorADS.ComproNoADS) {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }
    }

    /*---ads*/
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent width, for example 1080 px at density 2.75 gives
        // 392.7, truncated to 392.
        int adWidth = (int) (widthPixels / density);

        // The SDK picks the banner height for that width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    //---otros codigo

    public void MarcarCheckBox() {
        // Missing keys default to "S" and "0", so a fresh install shows both switches on and the
        // preset configuration label.
        try {
            SharedPreferences preferences = getSharedPreferences("ficheroconfiguracion", Context.MODE_PRIVATE);
            String estado = preferences.getString("Grabar", "S");
            String estadoNotifica = preferences.getString("notificar", "S");
            String config = preferences.getString("ConfigAudio", "0");
            // The label is set before the switches because setting the recording switch can run
            // its listener.
            ConfigActual(config);
            // Only ever sets switches to checked; a stored "N" leaves the switch in whatever state
            // the layout gave it.
            if (estado.equals("S")) {
                SwitchGrabar.setChecked(true);
            }

            if (estadoNotifica.equals("S")) {
                SwitchNotificar.setChecked(true);
            }
        } catch (Exception e) {
            Log.e("amoreno", "Error de que:" + e.getMessage());
        }
    }

    /**
     * Maps the stored strings "0" to "5" to labels in the same order as the options list in
     * SelectConfig; any other value leaves the button text unchanged.
     */
    public void ConfigActual(String con) {
        if (con.equals("0")) {
            buttonConfig.setText(getResources().getString(R.string.CofigPre));
        } else if (con.equals("1")) {
            buttonConfig.setText(getResources().getString(R.string.Config1));
        } else if (con.equals("2")) {
            buttonConfig.setText(getResources().getString(R.string.Config2));
        } else if (con.equals("3")) {
            buttonConfig.setText(getResources().getString(R.string.Config3));
        } else if (con.equals("4")) {
            buttonConfig.setText(getResources().getString(R.string.Config4));
        } else if (con.equals("5")) {
            buttonConfig.setText(getResources().getString(R.string.avanzada));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the Up arrow is handled; finish is deferred until the ad closes or fails, so the ad
        // is shown over this screen before it goes away.
        if (id == android.R.id.home) {
            if (ManejadorADS.AumentarAccion(getApplicationContext())) {
                mInterstitialAd = adManager.getAd();
                if (mInterstitialAd != null) {
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            mInterstitialAd = null;
                            ManejadorADS.ReinicialContador(getApplicationContext());
                            adManager.createAd();
                            finish();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            mInterstitialAd = null;
                            adManager.createAd();
                            finish();
                        }

                    });
                    mInterstitialAd.show(this);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
        // Every item, including Up after finish has been called or scheduled, still goes on to the
        // default handling.
        return super.onOptionsItemSelected(item);
    }

    public void ConfirmarNoGrabar() {
        // Builds a confirmation dialog with a cancel button: confirming stores "N" and stops the
        // service, cancelling turns the switch back on.
        final ViewDialog alert = new ViewDialog(R.drawable.ic_warning_white, this, this, getString(R.string.nograbar));
        alert.CancelIsVisible(true);
        alert.dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dialog is dismissed first, so it closes even if the preference write or
                    // stopService below throws.
                    alert.dialog.dismiss();
                    SharedPreferences preferences = getSharedPreferences("ficheroconfiguracion", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("Grabar", "N");
                    editor.commit();
                    // Same version threshold as the start call, so the service is only stopped on
                    // the versions where this screen starts it.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        stopService(new Intent(getApplicationContext(), ServicesMantenerActivoRecorder.class));
                    }
                } catch (Exception e) {
                }
            }
        });
        alert.buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dialog.dismiss();
                // Turning the switch back on fires the recording listener, which writes "S" again
                // and, above Android O, starts the service.
                SwitchGrabar.setChecked(true);
                // Backing out of the stop dialog counts as an ad action just like the other
                // settings actions.
                if (ManejadorADS.AumentarAccion(getApplicationContext())) {
                    mInterstitialAd = adManager.getAd();
                    if (mInterstitialAd != null) {
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                try {
                                    // Called when fullscreen content is dismissed.
                                    mInterstitialAd = null;
                                    ManejadorADS.ReinicialContador(getApplicationContext());
                                    adManager.createAd();
                                    ManejadorADS.PedirCompra(getApplicationContext(), Configuracion.this);

                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                mInterstitialAd = null;
                                adManager.createAd();
                            }
                        });
                        mInterstitialAd.show(Configuracion.this);
                    }

                }

            }
        });
        alert.showDialog();
    }

    @Override
    protected void onDestroy() {
        // adView is still null if onCreate's try block failed before creating it, hence the check.
        if (adView != null) {
            adView.destroy();
        }
        // The banner is destroyed before super.onDestroy so its resources go while the activity
        // still exists.
        super.onDestroy();
    }

    public void SelectConfig(View view) {
        try {
            // The order of this array fixes the index stored in "ConfigAudio" and read back by
            // ConfigActual.
            final String[] opciones = {getResources().getString(R.string.CofigPre), getResources().getString(R.string.Config1), getResources().getString(R.string.Config2),
                    getResources().getString(R.string.Config3), getResources().getString(R.string.Config4), getResources().getString(R.string.avanzada)};
            AlertDialog.Builder builder = new AlertDialog.Builder(Configuracion.this);
            builder.setTitle(getResources().getString(R.string.configuration));
            builder.setItems(opciones, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped row index from 0 to 5, stored as its decimal string; for
                    // example tapping the fourth row stores "3" and shows the Config3 label.
                    if (which == 5) {
                        SharedPreferences preferences = getSharedPreferences("ficheroconfiguracion", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("ConfigAudio", which + "");
                        editor.commit();
                        ConfigActual(which + "");
                        dialog.dismiss();
                    } else {
                        SharedPreferences preferences = getSharedPreferences("ficheroconfiguracion", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("ConfigAudio", which + "");
                        editor.commit();
                        ConfigActual(which + "");
                        dialog.dismiss();
                    }
                }
            });
            // The negative button closes the list without writing anything, keeping the previous
            // configuration.
            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
            // The ad check runs as soon as the list opens, before the user picks anything, so an
            // ad can appear over the dialog.
            if (ManejadorADS.AumentarAccion(getApplicationContext())) {
                mInterstitialAd = adManager.getAd();
                if (mInterstitialAd != null) {
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            mInterstitialAd = null;
                            ManejadorADS.ReinicialContador(getApplicationContext());
                            adManager.createAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            mInterstitialAd = null;
                            adManager.createAd();
                        }

                    });
                    mInterstitialAd.show(this);
                }
            }
        } catch (Exception e) {
            // Errors are only logged; the screen stays open with the configuration unchanged.
            Log.e("am-company", "Err:" + e.getMessage());
        }
    }

    public void Comprar(View view) {
        // The purchase flow is handed to COMPRAS, with this activity passed as both arguments.
        COMPRAS.RealizarCompras(Configuracion.this, this);
    }
}
