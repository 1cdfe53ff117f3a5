/*
 * Robolectric tests of DetalleAudio, each starting from one freshly saved row opened with the same
 * extras MainActivity sends. They cover playing, sharing through a content URI, opening the app
 * list, and deleting a database row or a helper file. They also cover renaming, where an empty
 * entry is ignored, a typed name replaces the contact but not the number, and a picked contact's
 * display name is stored.
 */
package callrecords.amcompany.com.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;

import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorConHelper;
import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorEvaluaccion;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DetalleAudioTest {
    Application app = RuntimeEnvironment.getApplication();
    ManejadorBD bd;
    int id;

    @Before
    public void setUp() {
        bd = new ManejadorBD(app);
        // The row id is read back from the list instead of being assumed, since the database
        // assigns it.
        bd.Guardar("555", "Ana", "N", "01/02/2026 10:00", "/r", "01/02/2026 10:05", "NO");
        id = bd.ListarLlamadas().get(0).getId();
    }

    /**
     * The date and nameFile decide which file DetalleAudio and Reproductor look for.
     */
    DetalleAudio Abrir(int id, String nameFile) {
        Intent intent = new Intent(app, DetalleAudio.class).putExtra("nombre", "Ana").putExtra("fecha", "01/02/2026 10:00")
                .putExtra("id", id + "").putExtra("entrada", "NO").putExtra("nameFile", nameFile);
        return Robolectric.buildActivity(DetalleAudio.class, intent).setup().get();
    }

    @Test
    public void reproducirCompartirYNuestrasApps() throws Exception {
        // This is the name built from the row's date, with slashes and colons removed and the
        // space kept. The empty file sits in the first place Reproductor searches.
        File audio = new File(Environment.getExternalStorageDirectory(), "CallAudio/CallAudio01022026 1000AM.ogg");
        audio.getParentFile().mkdirs();
        audio.createNewFile();
        DetalleAudio act = Abrir(id, "");

        act.Reproducir(null);
        Intent reproducir = shadowOf(act).getNextStartedActivity();
        assertEquals(Reproductor.class.getName(), reproducir.getComponent().getClassName());
        // The date reaches Reproductor as a CharSequence extra, which is what Reproductor reads.
        assertEquals("01/02/2026 10:00", reproducir.getCharSequenceExtra("fecha").toString());

        act.CompartirAudio(null);
        // Sharing goes through a chooser, so the actual send intent is the one inside
        // EXTRA_INTENT.
        Intent enviar = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, enviar.getAction());
        Uri uri = enviar.getParcelableExtra(Intent.EXTRA_STREAM);
        // The space in the file name appears as %20 in the content URI.
        assertEquals("content://com.amcompany.callrecords.provider/grabaciones/CallAudio01022026%201000AM.ogg", uri.toString());
        // One share is expected to add one rating point.
        assertEquals(1, ManejadorEvaluaccion.ConsultarPuntosActual(app));

        act.DescargarAPP(null);
        assertEquals(ListAppADS.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eliminarConConfirmacion() throws Exception {
        // A real row id means deleting removes the database row.
        DetalleAudio act = Abrir(id, "");
        act.ConfirmarDelete(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        // After confirming, the list is empty and the screen closes.
        assertEquals(0, bd.ListarLlamadas().size());
        assertTrue(act.isFinishing());

        // A helper file opened with id 0 is not a database row. Deleting it must record its full
        // path in the deleted list instead.
        File helper = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "CallAudio/20260203_120000_999_Luis_IN.ogg");
        helper.getParentFile().mkdirs();
        helper.createNewFile();
        Abrir(0, helper.getName()).ConfirmarDelete(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        // The deleted list holds exactly that one path, in the File.getPath form that MainActivity
        // compares against.
        assertEquals(Collections.singletonList(helper.getPath()), ManejadorConHelper.readPathsFromFile(app));
    }

    @Test
    public void renombrarIgnoraVacioYTomaContacto() {
        DetalleAudio act = Abrir(id, "");
        act.Actualizar(null);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with the field left empty must keep the old name.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work posted by the dialog button finish before the
        // database is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ana", bd.ListarLlamadas().get(0).getNombre());

        act.Actualizar(null);
        dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialogo).getView()).setText("Pepe");
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pepe", bd.ListarLlamadas().get(0).getNombre());
        // Renaming changes only the contact name; the number stays as saved.
        assertEquals("555", bd.ListarLlamadas().get(0).getNumero());
        // The screen title follows the new name.
        assertEquals("Pepe", act.getTitle().toString());

        act.Actualizar(null);
        // The neutral button opens the contact picker with ACTION_PICK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent elegir = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, elegir.getAction());
        Uri contacto = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // A fake cursor for that contact URI returns one display name. DetalleAudio reads it when
        // the picker result arrives.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        cursor.setResults(new Object[][]{{"Luisa"}});
        shadowOf(app.getContentResolver()).setCursor(contacto, cursor);
        // An OK result carrying the contact URI is expected to store the cursor's name in the row.
        shadowOf(act).receiveResult(elegir, Activity.RESULT_OK, new Intent().setData(contacto));
        assertEquals("Luisa", bd.ListarLlamadas().get(0).getNombre());
    }
}
