/*
 * Builds MainActivity over mixed call sources: two rows saved through ManejadorBD and two audio
 * files in the public Music/CallAudio folder, one of them registered with
 * ManejadorConHelper.addPathToFile. Setup is expected to start ServicesMantenerActivoRecorder and
 * ask for RECORD_AUDIO. The list then merges the sources, a click opens DetalleAudio with the
 * clicked row's extras, and the settings menu entry opens Configuracion.
 */
package callrecords.amcompany.com.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorConHelper;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listaLlamadasYAbreDetalle() throws Exception {
        ManejadorBD bd = new ManejadorBD(app);
        // Guardar's last argument comes back as the entrada extra when this row is opened.
        bd.Guardar("555", "Ana", "N", "01/02/2026 10:00", "/r", "01/02/2026 10:05", "YES");
        bd.Guardar("777", "", "N", "02/02/2026 11:00", "/r", "02/02/2026 11:05", "NO");
        File carpeta = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "CallAudio");
        carpeta.mkdirs();
        new File(carpeta, "20260203_120000_999_Luis_IN.ogg").createNewFile();
        File borrado = new File(carpeta, "20260204_120000_888_Eva_OU.ogg");
        borrado.createNewFile();
        // Only the unregistered file is expected in the list: three items from two rows and two
        // files means the registered one is left out.
        ManejadorConHelper.addPathToFile(borrado.getPath(), app);

        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ServicesMantenerActivoRecorder.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(Arrays.asList(shadowOf(act).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));

        ListView lista = act.findViewById(R.id.listViewLlamadas);
        // Positions 0 and 2 pin the order: the second saved row comes first and the unregistered
        // helper file last.
        assertEquals(3, lista.getAdapter().getCount());
        assertEquals("777", ((ViewLlamada) lista.getAdapter().getItem(0)).getNumero());
        assertEquals("999", ((ViewLlamada) lista.getAdapter().getItem(2)).getNumero());

        shadowOf(lista).performItemClick(1);
        Intent detalle = shadowOf(act).getNextStartedActivity();
        assertEquals(DetalleAudio.class.getName(), detalle.getComponent().getClassName());
        assertEquals("Ana", detalle.getStringExtra("nombre"));
        assertEquals("01/02/2026 10:00", detalle.getStringExtra("fecha"));
        assertEquals("YES", detalle.getStringExtra("entrada"));
        // Setting up DetalleAudio with that intent checks that it can start from the extras given.
        Robolectric.buildActivity(DetalleAudio.class, detalle).setup();

        shadowOf(act).clickMenuItem(R.string.setting);
        assertEquals(Configuracion.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
