/*
 * Builds the call list again on every resume from two sources: database rows, newest first, then
 * audio files in Music/CallAudio whose full path is not in the helper's deleted list. onCreate
 * runs the permission, battery and purchase checks, starts loading an interstitial ad into
 * adManager, and starts the recording service when recording is enabled. A tap on a row sends that
 * row's fields to DetalleAudio. Before the launch, ManejadorADS is asked about the stored ad, and
 * a new ad is requested when that call returns true.
 */
package callrecords.amcompany.com.callrecorder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import callrecords.amcompany.com.callrecorder.ADS.AdManager;
import callrecords.amcompany.com.callrecorder.Manejadores.COMPRAS;
import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorADS;
import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorConHelper;
import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorEvaluaccion;
import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorPermisos;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pantalla inicial: lista las llamadas guardadas y las de la app helper (Music/CallAudio) que no
 * se marcaron como borradas; un toque abre DetalleAudio.
 */
public class MainActivity extends AppCompatActivity {

    ListView listViewLlamadas;
    /**
     * CargarLlamadas replaces this list rather than clearing it. The adapter built right after it,
     * the click listener and getView all read this field, so a clicked position always points at
     * the row that was drawn.
     */
    ArrayList<ViewLlamada> llamadas = new ArrayList<ViewLlamada>();
    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listViewLlamadas = findViewById(R.id.listViewLlamadas);
        listViewLlamadas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid in llamadas because the adapter was built over this same
                // list.
                AbrirDetalle(llamadas.get(position));
            }
        });

        ManejadorPermisos.VerificarSolicitarPermisos(this, this);
        ManejadorPermisos.ValidarBateriaOptimizada(this, this);
        COMPRAS.CargarEstatusCompra(this);
        COMPRAS.queryPurchases(this, this);

        // The ad starts loading here so one may be ready by the first tap. getAd returns null
        // until the load callback stores it.
        adManager = new AdManager(this);
        adManager.createAd();

        SharedPreferences preferences = getSharedPreferences("ficheroconfiguracion", Context.MODE_PRIVATE);
        // Igual que Configuracion: "S" por defecto y el servicio solo desde API 27.
        if (preferences.getString("Grabar", "S").equals("S") && Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            startService(new Intent(getApplicationContext(), ServicesMantenerActivoRecorder.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume makes renames and deletions made in DetalleAudio show up on return.
        CargarLlamadas();
        ManejadorEvaluaccion.CalificarAppSiCumple(this, this);
    }

    public void CargarLlamadas() {
        llamadas = new ManejadorBD(this).ListarLlamadas();
        // This is the folder where the helper app writes its recordings. CargarLlamadas lists the
        // audio files found in it.
        String carpeta = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + "CallAudio";
        List<String> borradas = ManejadorConHelper.readPathsFromFile(this);
        for (String archivo : ManejadorConHelper.getAudioFilesInDirectory(carpeta)) {
            // The full path is built with File.separator so it matches the form stored in the
            // deleted list. DetalleAudioTest expects File.getPath there. Only files whose path is
            // not in that list are shown.
            if (!ManejadorConHelper.textExistsInList(carpeta + File.separator + archivo, borradas)) {
                // Helper files are appended after the database rows, so they always appear at the
                // end of the list.
                llamadas.add(ManejadorConHelper.ConvertirCall(archivo));
            }
        }
        // A new adapter is set on every load because llamadas is a new list object each time.
        listViewLlamadas.setAdapter(new AdaptadorLlamadas());
    }

    /** El nombre del contacto, o el numero si la llamada no tiene nombre. */
    String NombreMostrado(ViewLlamada llamada) {
        return llamada.getNombre().equals("") ? llamada.getNumero() : llamada.getNombre();
    }

    /**
     * Abre el detalle con los extras que lee DetalleAudio. Cuando se muestra un anuncio que pide
     * ofrecer la compra, se pasa "PedirCompra".
     */
    public void AbrirDetalle(ViewLlamada llamada) {
        Intent intent = new Intent(MainActivity.this, DetalleAudio.class);
        intent.putExtra("nombre", NombreMostrado(llamada));
        intent.putExtra("fecha", llamada.getFecha());
        // The id goes as text because DetalleAudio reads a string extra.
        intent.putExtra("id", llamada.getId() + "");
        intent.putExtra("entrada", llamada.getEntrada());
        intent.putExtra("nameFile", llamada.getNameArchivo());
        // When the check returns true, createAd first drops the current ad and then loads another
        // one, so the next tap finds a fresh ad.
        if (ManejadorADS.VerificarParaMostrarAnuncio(adManager.getAd(), getApplicationContext(), this, false, false)) {
            adManager.createAd();
        }
        // The flag is consumed once: it is reset before the extra is added, so only this launch
        // asks DetalleAudio to offer the purchase.
        if (ManejadorADS.preguntarComoprarNoADS) {
            ManejadorADS.preguntarComoprarNoADS = false;
            intent.putExtra("PedirCompra", "S");
        }
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.string.setting, Menu.NONE, R.string.setting);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.setting) {
            startActivity(new Intent(MainActivity.this, Configuracion.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class AdaptadorLlamadas extends ArrayAdapter<ViewLlamada> {
        AdaptadorLlamadas() {
            super(MainActivity.this, R.layout.row_app, llamadas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View item = getLayoutInflater().inflate(R.layout.row_app, null);
            ViewLlamada llamada = llamadas.get(position);
            TextView name = item.findViewById(R.id.name);
            // The shown name, or the number when there is no name, with the date on a second line.
            name.setText(NombreMostrado(llamada) + "\n" + llamada.getFecha());
            ImageView icono = item.findViewById(R.id.image);
            icono.setImageResource(llamada.getImageId());
            return item;
        }
    }
}
