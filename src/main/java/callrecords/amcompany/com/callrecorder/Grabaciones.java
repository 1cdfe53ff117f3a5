/*
 * Mutable holder for a name string and a time string, set through the constructor or the setters
 * and read back through the getters.
 */
package callrecords.amcompany.com.callrecorder;

/**
 * Name and time pair.
 */
public class Grabaciones {
    private String nombre;
    private String hora;

    public Grabaciones(String nombre, String hora) {
        this.nombre = nombre;this.hora = hora;
    }
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
    public void setHora(String hora) { this.hora = hora;}
    public String getNombre() { return this.nombre;}
    public String getHora() { return this.hora;}



}
