package callrecords.amcompany.com.callrecorder.Objects;

/**
 * Fila de la lista de aplicaciones: nombre, direccion de la tienda e id de su icono como texto.
 */
public class App {
    private String nombre;
    private String url;
    private String image;

    public App(String nombre, String url, String image) {
        this.nombre = nombre;this.url = url;this.image = image;
    }
    public String getNombre() { return this.nombre;}
    public String getUrl() { return this.url;}
    public String getImage() { return this.image;}
}
