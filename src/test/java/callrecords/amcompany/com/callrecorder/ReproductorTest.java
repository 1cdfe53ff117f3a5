/*
 * Starts Reproductor on an empty .ogg in Music/CallAudio and checks that playback begins on setup
 * and that the pause button switches between pausing, showing the reanudar text, and resuming.
 */
package callrecords.amcompany.com.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.Button;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ReproductorTest {

    @Test
    public void reproducePausaYContinua() throws Exception {
        File audio = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "CallAudio/20260203_120000_999_Luis_IN.ogg");
        audio.getParentFile().mkdirs();
        audio.createNewFile();
        // Registers media info for the file's path, so the shadow player treats it as a 60000 ms
        // clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The CharSequence casts pick that putExtra overload instead of the String one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Reproductor.class)
                .putExtra("nombre", (CharSequence) "Luis").putExtra("fecha", (CharSequence) "2026-02-03 12:00").putExtra("nameFile", audio.getName());
        Reproductor act = Robolectric.buildActivity(Reproductor.class, intent).setup().get();
        // player is read directly, so the field must stay visible to this package.
        assertTrue(act.player.isPlaying());

        Button pausa = act.findViewById(R.id.buttonPausa);
        pausa.performClick();
        assertFalse(act.player.isPlaying());
        assertEquals(act.getString(R.string.reanudar), pausa.getText().toString());
        pausa.performClick();
        assertTrue(act.player.isPlaying());
    }
}
