/*
 * Plays one recording as soon as the screen opens, and a single button toggles between pause and
 * resume. The file is found from the shown date, turned back into the name pattern the recording
 * service uses. Four locations are tried in order, and the last resort is the helper's file name
 * in Music/CallAudio. Any error while opening or preparing the file shows as a toast and leaves
 * the player stopped.
 */
package callrecords.amcompany.com.callrecorder;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Reproduce la grabacion que abre DetalleAudio, buscada en el mismo orden que alli, con pausa y
 * continuar.
 */
public class Reproductor extends AppCompatActivity {

    MediaPlayer player;
    Button buttonPausa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reproductor);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // DetalleAudio pone el titulo y la fecha como CharSequence.
        setTitle(getIntent().getCharSequenceExtra("nombre"));
        // The concatenation always gives a String, so BuscarArchivo can call replace on it even
        // when the extra is missing.
        String fecha = "" + getIntent().getCharSequenceExtra("fecha");
        ((TextView) findViewById(R.id.fecha)).setText(fecha);
        buttonPausa = findViewById(R.id.buttonPausa);
        try {
            player = new MediaPlayer();
            // prepare is synchronous, so playback starts only after the whole setup succeeds. A
            // missing file throws here and ends up in the toast.
            player.setDataSource(BuscarArchivo(fecha, getIntent().getStringExtra("nameFile")).getPath());
            player.prepare();
            player.start();
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public File BuscarArchivo(String fecha, String nameFile) {
        // Slashes and colons are removed but the space stays. For example, a date of the form
        // dd/MM/yyyy HH:mm becomes CallAudioddMMyyyy HHmmAM. This matches the name built in
        // ServicesMantenerActivoRecorder.
        String nombre = "CallAudio" + fecha.replace("/", "").replace(":", "") + "AM";
        // The candidates are tried in this order: .ogg and then .3gp under the external storage
        // root, then the app's internal files, then the app's DCIM folder. The first one that
        // exists wins.
        File[] candidatos = {
                new File(Environment.getExternalStorageDirectory(), "CallAudio/" + nombre + ".ogg"),
                new File(Environment.getExternalStorageDirectory(), "CallAudio/" + nombre + ".3gp"),
                new File(getFilesDir(), "CallAudio/" + nombre + ".ogg"),
                new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), "CallAudio/" + nombre + ".ogg")};
        for (File archivo : candidatos) {
            if (archivo.exists()) {
                return archivo;
            }
        }
        // The fallback is not checked for existence. If it is missing, setDataSource or prepare
        // throws and the user sees the toast.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "CallAudio/" + nameFile);
    }

    public void Pausar(View v) {
        try {
            // Any exception from the player, such as one left over from a failed prepare, is
            // silently ignored here.
            if (player.isPlaying()) {
                player.pause();
                buttonPausa.setText(R.string.reanudar);
            } else {
                player.start();
                buttonPausa.setText(R.string.pausar);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
