/*
 * Robolectric tests that drive the ad and purchase counters through real activities. ManejadorADS
 * keeps its counters and flags in static fields, so setUp resets them and clears BillingClient's
 * owned purchases before each test. The first test taps the main list until the purchase offer is
 * requested, then plays in DetalleAudio until the action counter resets. The second checks that an
 * owned purchase turns on the no-ads state and hides the buy button.
 */
package callrecords.amcompany.com.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import callrecords.amcompany.com.callrecorder.Manejadores.COMPRAS;
import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorADS;
import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AnunciosYComprasTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ManejadorADS.ComproNoADS = false;
        ManejadorADS.accionesActuales = 0;
        ManejadorADS.mostroPrimerADS = false;
        ManejadorADS.preguntarComoprarNoADS = false;
        BillingClient.ownedPurchases.clear();
    }

    String Pref(String llave, String archivo) {
        return ManejadorPreferences.ConsultarMemoriaInterna(app, llave, "", archivo);
    }

    @Test
    public void anuncioASuTurnoYOfertaDeCompra() {
        // One saved row gives the list a position 0 to click.
        new ManejadorBD(app).Guardar("555", "Ana", "N", "01/02/2026 10:00", "/r", "", "NO");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test expects the ad load callback to have run during setup and stored its load time.
        assertNotEquals("", Pref("FechaCargaVideo", "ficheroconfiguracion"));
        ListView lista = main.findViewById(R.id.listViewLlamadas);
        // The first three taps must open the detail screen without the offer extra. Each launch is
        // read back with getNextStartedActivity.
        for (int i = 0; i < 3; i++) {
            shadowOf(lista).performItemClick(0);
            assertFalse(shadowOf(main).getNextStartedActivity().hasExtra("PedirCompra"));
        }
        // The fourth tap is expected to carry PedirCompra.
        shadowOf(lista).performItemClick(0);
        Intent detalle = shadowOf(main).getNextStartedActivity();
        assertTrue(detalle.hasExtra("PedirCompra"));

        // The purchase counter is set before DetalleAudio is built, so its creation shows the
        // offer dialog that the next assertion reads.
        ManejadorPreferences.GuardarMemoriaVirtual(app, "NumeroAccionCompras", "4", "ficheroconfiguracion");
        DetalleAudio act = Robolectric.buildActivity(DetalleAudio.class, detalle).setup().get();
        Dialog oferta = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.eliminarADSp), ((TextView) oferta.findViewById(R.id.text_dialog)).getText().toString());
        // Pressing the dialog button without a completed payment must leave ComproNoADS false.
        oferta.findViewById(R.id.btn_dialog).performClick();
        assertFalse(ManejadorADS.ComproNoADS);

        // After these three plays the action counter is expected to be 4. The fourth play resets
        // it to 0 and opens Reproductor.
        for (int i = 0; i < 3; i++) {
            act.Reproducir(null);
        }
        assertEquals("4", Pref("NumeroAccion", "ficheroconfiguracion"));
        act.Reproducir(null);
        assertEquals("0", Pref("NumeroAccion", "ficheroconfiguracion"));
        assertEquals(Reproductor.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restaurarCompraQuitaAnuncios() {
        // At startup the only owned purchase is one the test expects not to remove ads.
        BillingClient.ownedPurchases.put(BillingClient.SkuType.INAPP, new ArrayList<>(Arrays.asList(new Purchase("pendiente", 2))));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(ManejadorADS.ComproNoADS);

        // A purchase in the PURCHASED state is put first, and purchases are queried again on the
        // same activity.
        BillingClient.ownedPurchases.get(BillingClient.SkuType.INAPP).add(0, new Purchase("token", Purchase.PurchaseState.PURCHASED));
        COMPRAS.queryPurchases(main, main);
        assertTrue(ManejadorADS.ComproNoADS);
        // The purchase is also kept in the ADSPOU preferences file as S.
        assertEquals("S", Pref("ComproNoADS", "ADSPOU"));

        // Even with a high action counter, AumentarAccion is expected to return false once the
        // purchase is recorded.
        ManejadorPreferences.GuardarMemoriaVirtual(app, "NumeroAccion", "9", "ficheroconfiguracion");
        assertFalse(ManejadorADS.AumentarAccion(app));
        Configuracion config = Robolectric.buildActivity(Configuracion.class).setup().get();
        // A Configuracion opened after the purchase hides the buy button.
        assertEquals(View.INVISIBLE, config.findViewById(R.id.buttonComprar).getVisibility());
    }
}
