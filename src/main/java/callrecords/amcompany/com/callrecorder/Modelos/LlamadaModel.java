package callrecords.amcompany.com.callrecorder.Modelos;

/**
 * Datos de la llamada que se esta grabando. ruta es la carpeta base y nombreArchivo el nombre del
 * audio dentro de ruta/CallAudio; entrada vale "YES" si la llamada es entrante y "NO" si es saliente.
 */
public class LlamadaModel {
    public String ruta;
    public String nombreArchivo;
    public String numero;
    public String nombre;
    public String fechaInicio;
    public String fechaFin;
    public String entrada;
}
