/*
 * Holds one Favoritos record of three int identifiers and five strings, filled by the
 * eight-argument constructor or by setters; getters return each value unchanged and no method
 * checks or combines fields.
 */
package app.melnoto.com.ayfix.Models;

public class Favoritos {

    /**
     * With the no-argument constructor the three int fields stay 0, so a stored 0 cannot be told
     * apart from an unset value, while the five String fields stay null.
     */
    private int idEntUt;
    private int idUsuarioApp;
    private int idsubcat;
    private String imagen;
    private String desCorta;
    private String nombre;
    private String telefono;
    /**
     * numeroFixman is a String rather than a number type, so any text, leading zeros included, is
     * kept exactly as written.
     */
    private String numeroFixman;

    public Favoritos(){

    }

    /**
     * Assigns each argument to the same-named field in order; the arguments are positional, so
     * swapping two ints or two strings still compiles.
     */
    public Favoritos(int idEntUt, int idUsuarioApp, int idsubcat, String imagen, String desCorta, String nombre, String telefono, String numeroFixman) {
        this.idEntUt = idEntUt;
        this.idUsuarioApp = idUsuarioApp;
        this.idsubcat = idsubcat;
        this.imagen = imagen;
        this.desCorta = desCorta;
        this.nombre = nombre;
        this.telefono = telefono;
        this.numeroFixman = numeroFixman;
    }

    public int getIdEntUt() {
        return idEntUt;
    }

    public void setIdEntUt(int idEntUt) {
        this.idEntUt = idEntUt;
    }

    public int getIdUsuarioApp() {
        return idUsuarioApp;
    }

    public void setIdUsuarioApp(int idUsuarioApp) {
        this.idUsuarioApp = idUsuarioApp;
    }

    public int getIdsubcat() {
        return idsubcat;
    }

    public void setIdsubcat(int idsubcat) {
        this.idsubcat = idsubcat;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getDesCorta() {
        return desCorta;
    }

    public void setDesCorta(String desCorta) {
        this.desCorta = desCorta;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getNumeroFixman() {
        return numeroFixman;
    }

    public void setNumeroFixman(String numeroFixman) {
        this.numeroFixman = numeroFixman;
    }
}
