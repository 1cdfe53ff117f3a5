package callrecords.amcompany.com.callrecorder.Manejadores;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin helpers over SharedPreferences. Callers pass the file name, and the constants below hold
 * the shared file and key names.
 */
public class ManejadorPreferences
{
    /**
     * These names are the on-disk file and key names, so renaming one orphans data that is already
     * stored.
     */
    public static String  archivoSeccion="FicheroSeccion";  //archivo de la seccion del usuario
    public static String  archivoSeguridad="FicheroSeguridad";
    public static String  variablePerfilIsFalso="PerfilFalo";
    public static String  variablePin="passPin";
    public static String  variablePatron="passPatron";
    public static String  variableCalculadora="passCal";
    public static String  variablePinFalso="passPinFalso";
    public static String  variablePatronFalso="passPatronFalso";
    public static String  variableCalculadoraFalso="passCalFalso";
    public static String  variablePassConfigurable="PassConfigurada";

    public ManejadorPreferences()
    {}

    /*Metodo para guardar una variable en el archivo de memoria solicitado
    parametros:
        -context ctx: contexto del layout actual
        -String Llave: variable que se buscara en memoria para obtener el valor atual
        -String valor: valor a guardar
        -String archivo: archivo donde se guardara los datos
    */
    public static void GuardarMemoriaVirtual( Context ctx,  String Llave,  String valor,  String archivo)
    {
        //instancia de preferences
        SharedPreferences datos = ctx.getSharedPreferences(archivo, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = datos.edit();
        //guardar
        editor.putString(Llave, valor); // valores guardados
        editor.commit(); // completar cambios
    }

    public static String ConsultarMemoriaInterna( Context ctx, String Llave,  String defecto,  String archivo)
    {
        //instancia de dato preferences
        SharedPreferences preferencias = ctx.getSharedPreferences(archivo, Context.MODE_PRIVATE);
        //obtener dato y retornarlo
        return (preferencias.getString(Llave, defecto));
    }

    /**
     * Writes the profile flag that ConsultarPerfilIsReal reads back.
     */
    public static void GuardarSeccionIsReal(Context ctx, String valor)
    {
        //instancia de preferences
        SharedPreferences datos = ctx.getSharedPreferences(archivoSeccion, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = datos.edit();
        //guardar
        editor.putString(variablePerfilIsFalso, valor); // valores guardados
        editor.commit(); // completar cambios
    }
    //leer memoria de si es falsa o real
    public static boolean ConsultarPerfilIsReal(Context ctx)
    {
        //instancia de dato prefereces
        SharedPreferences preferencias=ctx.getSharedPreferences(archivoSeccion, Context.MODE_PRIVATE);
        //obtener dato y retornarlo
        return preferencias.getString(variablePerfilIsFalso,"S").equals("S");
    }

    /**
     * Removing a key that is not there changes nothing.
     */
    public static void  EliminarMemoriaInterna( Context ctx, String  archivo,String Llave)
    {
        SharedPreferences preferencias = ctx.getSharedPreferences(archivo, Context.MODE_PRIVATE);
        preferencias.edit().remove(Llave).commit();
    }
}
