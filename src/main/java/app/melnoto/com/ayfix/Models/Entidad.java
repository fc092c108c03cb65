package app.melnoto.com.ayfix.Models;

/**
 * A state of a country. The server sends its id as text.
 */
public class Entidad {

    /**
     * The id is kept as a String because the server sends it as text. Comparing it with an int
     * needs parsing first.
     */
    private String idEntidad;
    private String entidad;

    public Entidad(){

    }

    public Entidad(String idEntidad, String entidad) {
        this.idEntidad = idEntidad;
        this.entidad = entidad;
    }

    public String getIdEntidad() {
        return idEntidad;
    }

    public String getEntidad() {
        return entidad;
    }
}
