/*
 * Holds one MisServicios record of four int identifiers, led by idServicio, and four strings, set
 * through the eight-argument constructor or setters and read back unchanged through getters.
 */
package app.melnoto.com.ayfix.Models;

public class MisServicios {

    /**
     * idServicio is the only field here that Favoritos lacks, and Favoritos has telefono, which
     * this class lacks; the other fields share names and types.
     */
    private int idServicio;
    private int idEntUt;
    private int idUsuarioApp;
    private int idsubcat;
    private String imagen;
    private String desCorta;
    private String nombre;
    private String numeroFixman;

    /**
     * Leaves the four ints at 0 and the four strings null until setters run.
     */
    public MisServicios() {
    }

    /**
     * Argument order matches field declaration order; with four adjacent int parameters, a
     * misordered call still compiles and stores values in the wrong fields.
     */
    public MisServicios(int idServicio, int idEntUt, int idUsuarioApp, int idsubcat, String imagen, String desCorta, String nombre, String numeroFixman) {
        this.idServicio = idServicio;
        this.idEntUt = idEntUt;
        this.idUsuarioApp = idUsuarioApp;
        this.idsubcat = idsubcat;
        this.imagen = imagen;
        this.desCorta = desCorta;
        this.nombre = nombre;
        this.numeroFixman = numeroFixman;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idSrvicio) {
        this.idServicio = idSrvicio;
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

    public String getNumeroFixman() {
        return numeroFixman;
    }

    public void setNumeroFixman(String numeroFixman) {
        this.numeroFixman = numeroFixman;
    }
}
