/*
 * Robolectric tests of the settings screen, each on a new Configuracion built after ComproNoADS is
 * reset. They check that turning recording off asks first: cancel keeps S, confirm stores N and
 * stops the recording service. They also check that the notify switch, the audio-source choice,
 * the banner and the home button behave as expected, and that Comprar alone does not remove ads.
 */
package callrecords.amcompany.com.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Switch;

import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorADS;
import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorPreferences;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracionTest {
    Application app = RuntimeEnvironment.getApplication();
    Configuracion act;

    @Before
    public void setUp() {
        // The static flag is reset before the activity is built, so each test starts with the
        // not-purchased state.
        ManejadorADS.ComproNoADS = false;
        act = Robolectric.buildActivity(Configuracion.class).setup().get();
    }

    String Pref(String llave) {
        return ManejadorPreferences.ConsultarMemoriaInterna(app, llave, "", "ficheroconfiguracion");
    }

    @Test
    public void apagarGrabarPideConfirmacion() {
        Switch grabar = act.findViewById(R.id.switchcheckBoxGrabar);
        // The switch starts on because Grabar defaults to S.
        assertTrue(grabar.isChecked());
        grabar.setChecked(false);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        // Cancelling must turn the switch back on and leave the stored value at S.
        dialogo.findViewById(R.id.cancel_dialog).performClick();
        assertTrue(grabar.isChecked());
        assertEquals("S", Pref("Grabar"));

        grabar.setChecked(false);
        // Confirming stores N and is expected to stop ServicesMantenerActivoRecorder.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        assertEquals("N", Pref("Grabar"));
        assertEquals(ServicesMantenerActivoRecorder.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void notificarFuenteDeAudioBannerYVolver() {
        ((Switch) act.findViewById(R.id.switchcheckBoxNotificar)).setChecked(false);
        assertEquals("N", Pref("notificar"));

        act.SelectConfig(null);
        // The third item, index 2, is stored as the text 2, and the button shows the matching
        // Config2 label.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("2", Pref("ConfigAudio"));
        assertEquals(act.getString(R.string.Config2), ((Button) act.findViewById(R.id.buttonConfig)).getText().toString());

        FrameLayout anuncio = act.findViewById(R.id.ad_view_container);
        // The banner is expected as the first child of the ad container.
        assertTrue(anuncio.getChildAt(0) instanceof AdView);

        shadowOf(act).clickMenuItem(android.R.id.home);
        assertTrue(act.isFinishing());
    }

    @Test
    public void comprarSinPagoNoQuitaAnuncios() {
        // No payment completes in the test, so the stored flag stays N. The N default in the
        // lookup tells an explicit value apart from a missing one only by the assertion itself.
        act.Comprar(null);
        assertFalse(ManejadorADS.ComproNoADS);
        assertEquals("N", ManejadorPreferences.ConsultarMemoriaInterna(app, "ComproNoADS", "N", "ADSPOU"));
    }
}
