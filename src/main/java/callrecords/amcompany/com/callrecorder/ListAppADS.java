/*
 * Lists other apps in a ListView and opens the selected app's store page with an ACTION_VIEW
 * Intent for its URL. onCreate fills listApps with fixed entries, binds them through the inner
 * AdaptadorApps and starts an interstitial load. CrearInterticial's load callback stores the ad
 * and only then calls EventosInterticial to attach its full-screen callbacks, so the two must run
 * in that order. The back and Up actions both just finish the activity.
 */
package callrecords.amcompany.com.callrecorder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorADS;
import callrecords.amcompany.com.callrecorder.Objects.App;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

public class ListAppADS extends AppCompatActivity {

    /**
     * Backing list shared by the adapter and the click handler; both index it by row position, so
     * its order is the display order.
     */
    private ArrayList<App> listApps;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_app_ads);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.nuestrasApp));

        listApps = new ArrayList<App>();
        // Each App holds a display name, a store URL and an image value that getView appends to an
        // android.resource URI for this package.
        listApps.add(new App(getString(R.string.ocultaContactos), "https://play.google.com/store/apps/details?id=com.examplecorp.hiddencontact.hicont", "2131558427"));
        listApps.add(new App(getString(R.string.myWifi), "https://play.google.com/store/apps/details?id=com.examplecorp.mywifi", "2131558436"));
        listApps.add(new App("Black Notes", "https://play.google.com/store/apps/details?id=com.examplecorp.blacknotes", "2131558404"));
        listApps.add(new App(getString(R.string.hidePrivacy), "https://play.google.com/store/apps/details?id=com.allhide.examplecorp.hideprivacy", "2131558423"));
        listApps.add(new App( getString(R.string.appLock),"https://play.google.com/store/apps/details?id=com.applock.examplecorp.applock", "2131558400"));
        listApps.add(new App( getString(R.string.myNave),"https://play.google.com/store/apps/details?id=com.examplecorp.findmyspaceship", "2131558440"));
        listApps.add(new App(getString(R.string.elGato),"https://play.google.com/store/apps/details?id=com.examplecorp.theflyingcatinjetpack", "2131558419"));


        AdaptadorApps adapter = new AdaptadorApps(this) ;
        final ListView listView = findViewById(R.id.listViewApp);
        try {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The row position maps straight into listApps because the adapter adds no
                        // headers or filtering.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(listApps.get(position).getUrl()));
                        startActivity(browserIntent);




                }
            });
            // The load is asynchronous; mInterstitialAd is set and its callbacks attached only
            // later, by the load callback.
            CrearInterticial();
        }catch (Exception ex){
            // Any failure while wiring the list or starting the load is only logged, and the
            // screen stays up.
            Log.e("examplecorp", "error:"+ ex.getMessage());
        }




    }


    public void CrearInterticial()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads from the shared ManejadorADS.idAnuncioGrande unit; on failure mInterstitialAd is
        // reset to null so no stale ad remains.
        InterstitialAd.load(ListAppADS.this,ManejadorADS.idAnuncioGrande, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                EventosInterticial();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });

    }
    /**
     * Expects mInterstitialAd to be non-null, which holds when it is called from onAdLoaded right
     * after the assignment.
     */
    public void EventosInterticial(){
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d("TAG", "The ad was dismissed.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d("TAG", "The ad failed to show.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                mInterstitialAd = null;
                Log.d("TAG", "The ad was shown.");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Back closes the screen directly instead of using the default handling.
        finish();
    }
    class AdaptadorApps extends ArrayAdapter<App> {

        AppCompatActivity appCompatActivity;
        AdaptadorApps(AppCompatActivity appCompatActivity) {
            // Passing listApps to the superclass makes the adapter's count follow that list.
            super(appCompatActivity, R.layout.row_app, listApps);
            this.appCompatActivity = appCompatActivity;
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row_app view with no parent; convertView is not reused.
            View item = appCompatActivity.getLayoutInflater().inflate(R.layout.row_app, null);

            TextView name = item.findViewById(R.id.name);
            name.setText(listApps.get(position).getNombre());

            ImageView iconCall = item.findViewById(R.id.image);
            iconCall.setImageURI(Uri.parse("android.resource://"+getPackageName()+"/"+listApps.get(position).getImage()));

            return item;
        }
    }


}
