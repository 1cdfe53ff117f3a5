/*
 * Drives ServicesMantenerActivoRecorder through simulated phone calls and checks what ends up in
 * ManejadorBD and the notification manager. The Llamada helper starts the service and then steps
 * the shadow TelephonyManager through ringing, off-hook and idle. The tests vary the Grabar and
 * notificar preferences, and one test drives ManejadorGrabaciones directly with a recorder whose
 * stop fails.
 */
package callrecords.amcompany.com.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.media.MediaRecorder;
import android.telephony.TelephonyManager;

import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorGrabaciones;
import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorPreferences;
import callrecords.amcompany.com.callrecorder.Modelos.LlamadaModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class ServicesMantenerActivoRecorderTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * The service is started before the state changes so that they reach a running service; each
     * call builds a fresh instance.
     */
    void Llamada(String numero) {
        Robolectric.buildService(ServicesMantenerActivoRecorder.class).create().startCommand(0, 1);
        ShadowTelephonyManager telefono = shadowOf(app.getSystemService(TelephonyManager.class));
        // Only the ringing step carries the number; the later states pass an empty one.
        telefono.setCallState(TelephonyManager.CALL_STATE_RINGING, numero);
        telefono.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
        telefono.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
    }

    @Test
    public void grabaLlamadaEntranteYNotifica() {
        Llamada("555123");
        List<ViewLlamada> llamadas = new ManejadorBD(app).ListarLlamadas();
        assertEquals(1, llamadas.size());
        assertEquals("555123", llamadas.get(0).getNumero());
        // A call that began by ringing is expected to be stored with entrada YES and a
        // two-digit/two-digit/four-digit date followed by an HH:mm time.
        assertEquals("YES", llamadas.get(0).getEntrada());
        assertTrue(llamadas.get(0).getFecha().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void noGrabaSiGrabarEsNYNoNotificaSiNotificarEsN() {
        // Robolectric gives each test a fresh application, so the database and preferences start
        // empty here; both keys live in the ficheroconfiguracion file.
        ManejadorPreferences.GuardarMemoriaVirtual(app, "Grabar", "N", "ficheroconfiguracion");
        Llamada("555123");
        assertEquals(0, new ManejadorBD(app).ListarLlamadas().size());

        ManejadorPreferences.GuardarMemoriaVirtual(app, "Grabar", "S", "ficheroconfiguracion");
        ManejadorPreferences.GuardarMemoriaVirtual(app, "notificar", "N", "ficheroconfiguracion");
        // With Grabar back to S the call is stored, while notificar set to N is expected to keep
        // the notification list empty.
        Llamada("555123");
        assertEquals(1, new ManejadorBD(app).ListarLlamadas().size());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void llamadaSinAudioSeGuardaYLiberaElGrabador() {
        LlamadaModel llamada = new LlamadaModel();
        llamada.numero = "555123";
        llamada.nombreArchivo = "corta.ogg";
        llamada.ruta = app.getFilesDir().getPath();
        ManejadorGrabaciones grabador = new ManejadorGrabaciones();
        // Grabar runs first, so Detener acts on a recording that was started.
        grabador.Grabar(app, llamada);
        // Como en un telefono cuando la llamada acaba antes de capturar audio.
        grabador.recorder = new MediaRecorder() {
            @Override
            public void stop() {
                throw new RuntimeException("stop failed");
            }
        };
        grabador.Detener(app, llamada);
        assertEquals(1, new ManejadorBD(app).ListarLlamadas().size());
        // The replaced recorder is the one checked: Detener must release it even though its stop
        // threw, and must still save the call.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(grabador.recorder).getState());
    }
}
