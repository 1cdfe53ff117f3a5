package callrecords.amcompany.com.callrecorder;

/**
 * Name and time pair; the field numero holds what the constructor and accessors call hora.
 */
public class Grabaciones {
    private String nombre;
    private String numero;

    public Grabaciones(String nombre, String hora) {
        this.nombre = nombre;this.numero = hora;
    }
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
    public void setHora(String numero) { this.numero = numero;}
    public String getNombre() { return this.nombre;}
    public String getHora() { return this.numero;}



}
