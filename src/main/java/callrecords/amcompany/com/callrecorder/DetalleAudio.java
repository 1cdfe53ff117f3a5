/*
 * Shows one recorded call, built from the launching Intent's extras, and lets the user play,
 * share, delete or rename it. onCreate reads the title, date, id, direction and file name extras,
 * then sets up a banner and a cached interstitial. Reproducir, Actualizar and the Up button each
 * report an action to ManejadorADS.AumentarAccion; when that returns true and adManager holds an
 * ad, the ad is shown first. ConfirmarDelete and CompartirAudio rebuild the audio file path from
 * the date text on screen, probing several storage folders in the same order. A rename reaches the
 * database either as typed text or through the contact picker result handled in onActivityResult.
 */
package callrecords.amcompany.com.callrecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import callrecords.amcompany.com.callrecorder.ADS.AdManager;
import callrecords.amcompany.com.callrecorder.AlertDialog.ViewDialog;
import callrecords.amcompany.com.callrecorder.Manejadores.InterstitialAdS;
import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorADS;
import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorConHelper;
import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorEvaluaccion;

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

import java.io.File;

public class DetalleAudio extends AppCompatActivity {
    /**
     * Handler created during field initialisation with this activity as context; only
     * ConfirmarDelete uses it, while bd, created in onCreate, serves the rename paths.
     */
    ManejadorBD b = new ManejadorBD(this);
    TextView TextFecha;
    ManejadorBD bd;
    public int idCall;
    /**
     * Request code that onActivityResult matches to recognise the contact picker result started
     * from Actualizar.
     */
    final int CONTACT_PICKER_RESULT = 1001;
    ImageView imageCall;
    final Activity activity = this;

    private AdView adView;
    private FrameLayout adContainerView;

    private InterstitialAd mInterstitialAd;

    private int reintentoCargaADS = 0;
    private FirebaseAnalytics mFirebaseAnalytics;

//  ADS ADAPTATIVOS
    private AdManager adManager;
    /**
     * Stored file name of the recording; it is passed to the player and used as the last fallback
     * path under the public Music/CallAudio folder.
     */
    private String fileName ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detalleaudio);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent x = getIntent();
        setTitle(x.getStringExtra("nombre"));
        TextFecha = findViewById(R.id.fecha);
        TextFecha.setText(x.getStringExtra("fecha"));

        bd = new ManejadorBD(DetalleAudio.this);
        // The id extra must hold a decimal integer string; a missing or non-numeric value throws
        // here, outside any try block.
        idCall =Integer.parseInt( getIntent().getStringExtra("id"));
        String entrada = getIntent().getStringExtra("entrada");
        fileName = getIntent().getStringExtra("nameFile");


        imageCall = findViewById(R.id.iconCall);
        // YES selects the ic_call_r icon and NO the ic_call_s icon; any other value keeps the
        // layout's background, and a missing extra throws a NullPointerException.
        if(entrada.equals("YES")){
            imageCall.setBackgroundResource(R.drawable.ic_call_r);
        }else if(entrada.equals("NO")){
            imageCall.setBackgroundResource(R.drawable.ic_call_s);
        }

        // Any exception in the analytics and ad setup is swallowed, so the screen still opens,
        // possibly without a banner or without adManager.
        try{
            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            adContainerView = findViewById(R.id.ad_view_container);
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adContainerView.addView(adView);
            loadBanner();

            adManager = new AdManager(this);
            // Reuses an interstitial that AdManager already holds and asks it to load one only
            // when none is ready.
            mInterstitialAd =adManager.getAd();
            if(mInterstitialAd == null){
                adManager.createAd();
            }
            // The mere presence of the PedirCompra extra, whatever its value, triggers the
            // purchase prompt.
            if(getIntent().getStringExtra("PedirCompra")!=null){
                ManejadorADS.PedirCompra(getApplicationContext(),this);
            }

        }catch (Exception ex){

        }

    }
//    ADS BANNER ADAPTABLE
    private void loadBanner() {
        // Create an ad request.
        if(!ManejadorADS.ComproNoADS){
            // Runs only while ManejadorADS.ComproNoADS is false; once that flag is set, the banner
            // view stays empty.
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent pixels, the unit the adaptive size expects; for
        // example, 1080 px at density 3.0 gives an adWidth of 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Every path starts the player exactly once: directly, after the interstitial is dismissed or
     * fails to show, or from the catch block. Only a dismissed ad resets the action counter; a
     * failed show just requests a new ad.
     */
    public void Reproducir(View v){
        final Intent intentReproductor = new Intent(DetalleAudio.this, Reproductor.class);
        intentReproductor.putExtra("nombre", getTitle());
        intentReproductor.putExtra("fecha", TextFecha.getText());
        intentReproductor.putExtra("nameFile",fileName);
//        ADS ADAPTABLE
        try{
            if(ManejadorADS.AumentarAccion(getApplicationContext())){
                mInterstitialAd =adManager.getAd();
                if(mInterstitialAd!=null){
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when the ad is dismissed.
                            mInterstitialAd = null;
                            adManager.createAd();
                            ManejadorADS.ReinicialContador(getApplicationContext());
                            startActivity(intentReproductor);
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            mInterstitialAd = null;
                            adManager.createAd();
                            startActivity(intentReproductor);
                        }
                    });
                    mInterstitialAd.show(DetalleAudio.this);
                }else{
                    startActivity(intentReproductor);
                }
            }else{
                startActivity(intentReproductor);
            }
        }
        catch (Exception ex){
            startActivity(intentReproductor);
        }

    }

    @Override
    public void onResume() {
        try{
//            CALIFICACION APP
            ManejadorEvaluaccion.CalificarAppSiCumple(this,this);
            // When ManejadorADS reports the cached ad as expired, the reference is dropped and a
            // fresh load is requested; adManager is null here if onCreate's setup failed before
            // creating it.
            if(ManejadorADS.VideoCaducado(getApplicationContext())){
                if(adManager!=null){
                    mInterstitialAd=null;
                    adManager.createAd();
                }
            }
        }catch (Exception e)
        {

        }

        super.onResume();
    }
    /** Called before the activity is destroyed. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void ConfirmarDelete(View v){
        // Confirm dialog whose accept button performs the deletion; the cancel button is made
        // visible so the user can back out.
        final ViewDialog alert = new ViewDialog(R.drawable.ic_action_discard,
                DetalleAudio.this,DetalleAudio.this, getString(R.string.mensajeeliminar));
        alert.CancelIsVisible(true);
        alert.dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Candidate paths come from the on-screen date with every / and : removed,
                // followed by AM and an extension; for example, a date of 1/2 3:4 gives
                // CallAudio12 34AM.ogg. The probe order is external storage .ogg, then .3gp, then
                // internal files .ogg, then the app's DCIM folder .ogg.
                String name = Environment.getExternalStorageDirectory().getPath() +"/CallAudio/CallAudio"+ TextFecha.getText().toString().replace("/","").replace(":","")+"AM.ogg";
                File objFile =  new File(name);

                if(objFile.exists()==false){
                    name = Environment.getExternalStorageDirectory().getPath() +"/CallAudio/CallAudio"+ TextFecha.getText().toString().replace("/","").replace(":","")+"AM.3gp";
                    objFile =  new File(name);
                }
                if(!objFile.exists()){
                    name = getApplicationContext().getFilesDir()+"/CallAudio/CallAudio"+ TextFecha.getText().toString().replace("/","").replace(":","")+"AM.ogg";
                    objFile = new File(name);
                }
                if(!objFile.exists()){
                    objFile = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath() +"/CallAudio/CallAudio"+ TextFecha.getText().toString().replace("/","").replace(":","")+"AM.ogg");
                }
                if(!objFile.exists()){
                    // This last fallback does not replace objFile. It only passes the Music path
                    // to ManejadorConHelper.addPathToFile when that file exists, so objFile
                    // remains the DCIM candidate.
                    name = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator+"CallAudio" + File.separator + fileName;
                    if(new File(name).exists()){
                        ManejadorConHelper.addPathToFile(name,getApplicationContext());
                    }
                }

                // The result of delete is not checked, so the database row below is removed even
                // when no file was found or deleted.
                objFile.delete();
                b.EliminarCall(idCall);
                // The interstitial goes through InterstitialAdS rather than adManager, and finish
                // closes the detail screen because its record no longer exists.
                InterstitialAdS.MostrarADS(getApplicationContext(),activity);
                finish();
            }
        });
        alert.showDialog();
    }

    public void CompartirAudio(View v){
        try {
            // Same probe order as the deletion, except that the final Music fallback here does
            // become the file to share, whether or not it exists.
            String name = Environment.getExternalStorageDirectory().getPath() +"/CallAudio/CallAudio"+ TextFecha.getText().toString().replace("/","").replace(":","")+"AM.ogg";
            File objFile =  new File(name);

            if(objFile.exists()==false){
                 name = Environment.getExternalStorageDirectory().getPath() +"/CallAudio/CallAudio"+ TextFecha.getText().toString().replace("/","").replace(":","")+"AM.3gp";
                objFile =  new File(name);
            }
            if(!objFile.exists()){
                objFile = new File(getFilesDir()+"/CallAudio/CallAudio"+ TextFecha.getText().toString().replace("/","").replace(":","")+"AM.ogg");
            }
            if(!objFile.exists()){
                objFile = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath() +"/CallAudio/CallAudio"+ TextFecha.getText().toString().replace("/","").replace(":","")+"AM.ogg");
            }
            if(!objFile.exists()){
                name = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator+"CallAudio" + File.separator + fileName;
                objFile = new File(name);
            }


            // FileProvider turns the file into a content URI under this authority; a file outside
            // its configured paths makes it throw, and the catch reports that as a toast.
            Uri path = FileProvider.getUriForFile(getApplicationContext(),"com.amcompany.callrecords.provider",objFile);


            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
            shareIntent.setType("audio/*");
            // Lets the receiving app read the content URI without holding storage permission
            // itself.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM,path);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.compartir)));
            // Rating points are added only after the chooser starts, so a failure above skips
            // them.
            ManejadorEvaluaccion.AumentarPuntos(this);
        }catch (Exception ex){
            Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Going back also counts as an ad action, although no ad is shown here; the
                // counter is only advanced.
                ManejadorADS.AumentarAccion(getApplicationContext());
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void DescargarAPP(View v){
        startActivity(new Intent(DetalleAudio.this,ListAppADS.class));
    }

    public void Actualizar(View v){
        try{
            final EditText EditTextContac = new EditText(DetalleAudio.this);
            // Caps the typed name or number at 21 characters.
            EditTextContac.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(21) });
            new AlertDialog.Builder(DetalleAudio.this)
                    .setTitle(this.getResources().getString(R.string.insertNumero))
                    .setView(EditTextContac)
                    .setPositiveButton(this.getResources().getString(R.string.si), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Empty input leaves the stored call and the title unchanged, but the
                            // ad check below still runs.
                            if (EditTextContac.getText().length()>0){
                                bd.UpdateCall(idCall,EditTextContac.getText().toString() , "");
                                setTitle(EditTextContac.getText().toString());
                            }
//                    ADS ADAPTABLE
                            if(ManejadorADS.AumentarAccion(getApplicationContext())){
                                // Same interstitial flow as Reproducir, except that nothing waits
                                // for the ad: dismissal resets the counter, and either outcome
                                // requests a new ad.
                                mInterstitialAd =adManager.getAd();
                                if(mInterstitialAd!=null){
                                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // Called when the ad is dismissed.
                                            mInterstitialAd = null;
                                            ManejadorADS.ReinicialContador(getApplicationContext());
                                            adManager.createAd();
                                        }
                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError e) {
                                            // Called when ad fails to show.
                                            mInterstitialAd = null;
                                            adManager.createAd();
                                        }
                                    });

                                    mInterstitialAd.show(DetalleAudio.this);
                                }
                            }
                        }
                    })
                    .setNeutralButton(this.getResources().getString(R.string.contactos), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try{
                                final Intent cI = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                // The picked contact arrives later in onActivityResult under
                                // CONTACT_PICKER_RESULT; the ad check runs right after the picker
                                // is launched.
                                startActivityForResult(cI, CONTACT_PICKER_RESULT);
//                                ADS ADAPTABLE
                                if(ManejadorADS.AumentarAccion(getApplicationContext())){
                                    mInterstitialAd =adManager.getAd();
                                    if(mInterstitialAd!=null){
                                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                // Called when the ad is dismissed.
                                                mInterstitialAd = null;
                                                ManejadorADS.ReinicialContador(getApplicationContext());
                                                adManager.createAd();
                                            }
                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError e) {
                                                // Called when ad fails to show.
                                                mInterstitialAd = null;
                                                adManager.createAd();
                                            }
                                        });
                                        mInterstitialAd.show(DetalleAudio.this);
                                    }

                                }
                            }catch (Exception ex)
                            {

                            }

                            // Closes the rename dialog even if starting the picker or the ad
                            // threw.
                            dialog.cancel();

                        }
                    })
                    .setNegativeButton(this.getResources().getString(R.string.no), null)
                    .create()
                    .show();
        }catch (Exception ex)
        {

        }

    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Only a successful pick with this request code is handled here; cancelled pickers and
        // other results go straight to the superclass.
        if (resultCode == Activity.RESULT_OK && reqCode == CONTACT_PICKER_RESULT){
            try {
                Uri uriContact = data.getData();

                // try-with-resources closes the cursor; a null data Intent or a null cursor leads
                // to a NullPointerException that the outer catch swallows.
                try (Cursor cursor = getContentResolver().query(uriContact, null, null, null, null)) {
                    String name ="";
                    // If the cursor has no rows, nothing is updated.
                    if (cursor.moveToFirst()) {
                        int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        // If the DISPLAY_NAME column is absent, the name stays empty, and that
                        // empty string is still stored and shown as the title.
                        if (column >= 0) {
                            name = cursor.getString(column);
                        }
                        bd.UpdateCall(idCall, name, "");
                        setTitle(name);
                    }
                }
            } catch (Exception e) {

            }
        }
        super.onActivityResult(reqCode, resultCode, data);
    }

}
