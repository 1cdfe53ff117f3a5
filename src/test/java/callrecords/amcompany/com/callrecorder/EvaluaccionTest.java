/*
 * Drives the rating prompt of MainActivity: each test seeds the points counter through
 * ManejadorEvaluaccion, launches the activity, presses a button on the latest dialog and checks
 * the started intent or the counter.
 */
package callrecords.amcompany.com.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorEvaluaccion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EvaluaccionTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pideEvaluarYAbreTienda() {
        ManejadorEvaluaccion.ReiniciarPunto(app, 13);
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        dialogo.findViewById(R.id.btn_dialog).performClick();
        Intent tienda = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), tienda.getDataString());
        assertEquals(false, ManejadorEvaluaccion.NoCalificada(app));
    }

    @Test
    public void rechazarReiniciaPuntos() {
        // Seeded at 12, with one AumentarPuntos call between two launches, the counter is expected
        // to read -13 once the last dialog's cancel button is pressed.
        ManejadorEvaluaccion.ReiniciarPunto(app, 12);
        Robolectric.buildActivity(MainActivity.class).setup();
        ManejadorEvaluaccion.AumentarPuntos(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_dialog).performClick();
        assertEquals(-13, ManejadorEvaluaccion.ConsultarPuntosActual(app));
    }
}
