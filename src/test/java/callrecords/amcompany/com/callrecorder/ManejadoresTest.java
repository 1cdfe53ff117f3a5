/*
 * Checks the static helpers of the Manejadores package: stored preference values in
 * ManejadorPreferences, the accessibility-service check in Util, and how
 * ManejadorConHelper.ConvertirCall splits a recording file name into a ViewLlamada.
 */
package callrecords.amcompany.com.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.view.accessibility.AccessibilityManager;

import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorConHelper;
import callrecords.amcompany.com.callrecorder.Manejadores.ManejadorPreferences;
import callrecords.amcompany.com.callrecorder.Manejadores.Util;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ManejadoresTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void preferenciasGuardanLeenYBorran() {
        ManejadorPreferences.GuardarMemoriaVirtual(app, "clave", "valor", "archivo");
        assertEquals("valor", ManejadorPreferences.ConsultarMemoriaInterna(app, "clave", "def", "archivo"));
        // EliminarMemoriaInterna takes the file name before the key, the reverse of the two calls
        // above; after it, the default comes back.
        ManejadorPreferences.EliminarMemoriaInterna(app, "archivo", "clave");
        assertEquals("def", ManejadorPreferences.ConsultarMemoriaInterna(app, "clave", "def", "archivo"));
        // With nothing saved the profile reads as real; saving N for the section turns it false.
        assertTrue(ManejadorPreferences.ConsultarPerfilIsReal(app));
        ManejadorPreferences.GuardarSeccionIsReal(app, "N");
        assertFalse(ManejadorPreferences.ConsultarPerfilIsReal(app));
    }

    @Test
    public void accesibilidadSoloConElServicioDeLaApp() {
        // With no enabled services in the shadow AccessibilityManager the check must fail.
        assertFalse(Util.isAccessibilityServiceEnabled(app, AccessibilityService.class));
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = app.getPackageName();
        resolve.serviceInfo.name = AccessibilityService.class.getName();
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // AccessibilityServiceInfo has no public setter for its ResolveInfo, so the test writes
        // the private field, making the enabled entry report this app's package and the given
        // class name.
        ReflectionHelpers.setField(info, "mResolveInfo", resolve);
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabledAccessibilityServiceList(Collections.singletonList(info));
        assertTrue(Util.isAccessibilityServiceEnabled(app, AccessibilityService.class));
    }

    @Test
    public void convertirArchivoDelHelper() {
        // Fields are split on underscores as date, time, number, name and direction; the time
        // keeps hours and minutes, a literal null name becomes empty, and calls built here are
        // flagged as from the helper.
        ViewLlamada call = ManejadorConHelper.ConvertirCall("20260203_120500_999_null_IN.ogg");
        assertEquals("2026-02-03 12:05", call.getFecha());
        assertEquals("999", call.getNumero());
        assertEquals("", call.getNombre());
        assertEquals("IN", call.getEntrada());
        assertTrue(call.getIsFromHelper());

        // With only four fields, the test still expects the archive name to hold the whole file
        // name.
        ViewLlamada corto = ManejadorConHelper.ConvertirCall("20260203_120500_999_Luis.ogg");
        assertEquals("20260203_120500_999_Luis.ogg", corto.getNameArchivo());
    }
}
