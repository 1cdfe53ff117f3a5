/*
 * Checks that ListAppADS fills its list with seven entries, gives the first row an icon, and opens
 * a Play Store page with ACTION_VIEW when an entry is clicked.
 */
package callrecords.amcompany.com.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListAppADSTest {

    @Test
    public void listaAppsConIconoYAbreTienda() {
        ListAppADS act = Robolectric.buildActivity(ListAppADS.class).setup().get();
        ListView lista = act.findViewById(R.id.listViewApp);
        assertEquals(7, lista.getAdapter().getCount());
        // getView gets a null convertView and a throwaway LinearLayout parent, so the adapter
        // builds a fresh row outside the visible list.
        ImageView icono = lista.getAdapter().getView(0, null, new LinearLayout(act)).findViewById(R.id.image);
        assertNotNull(icono.getDrawable());

        shadowOf(lista).performItemClick(2);
        Intent tienda = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.examplecorp.blacknotes", tienda.getDataString());
    }
}
