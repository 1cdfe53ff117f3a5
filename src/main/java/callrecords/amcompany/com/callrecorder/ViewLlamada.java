/*
 * Plain holder for one list row. The string fields start as empty text, not null, so
 * MainActivity's empty-name check and the extras it sends still work when a setter is never
 * called.
 */
package callrecords.amcompany.com.callrecorder;

/**
 * Llamada tal como se muestra en la lista: de la base de datos (id de la fila) o un archivo de la
 * app helper (IsFromHelper, id 0).
 */
public class ViewLlamada {
    /**
     * Stays 0 unless setId is called; ListarLlamadas sets it from the row id.
     */
    private int id;
    private String nameArchivo="";
    private String fecha="";
    private String numero="";
    private String nombre="";
    private String entrada="";
    /**
     * A drawable resource id: ListarLlamadas picks one icon for entrada YES and another otherwise.
     * It is 0 if never set.
     */
    private int imageId;
    /**
     * ListarLlamadas never sets this, so database rows keep the default false.
     */
    private boolean isFromHelper;

    public int getId() { return this.id;}
    public void setId(int id) { this.id = id;}
    public String getNameArchivo() { return this.nameArchivo;}
    public void setNameArchivo(String nameArchivo) { this.nameArchivo = nameArchivo;}
    public String getFecha() { return this.fecha;}
    public void setFecha(String fecha) { this.fecha = fecha;}
    public String getNumero() { return this.numero;}
    public void setNumero(String numero) { this.numero = numero;}
    public String getNombre() { return this.nombre;}
    public void setNombre(String nombre) { this.nombre = nombre;}
    public String getEntrada() { return this.entrada;}
    public void setEntrada(String entrada) { this.entrada = entrada;}
    public int getImageId() { return this.imageId;}
    public void setImageId(int imageId) { this.imageId = imageId;}
    public boolean getIsFromHelper() { return this.isFromHelper;}
    public void setIsFromHelper(boolean isFromHelper) { this.isFromHelper = isFromHelper;}
}
