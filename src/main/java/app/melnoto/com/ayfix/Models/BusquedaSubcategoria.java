/*
 * There are no setters: the constructor sets the subcategory id and the position, and the getters
 * read them back. The position is kept as text, and the no-argument constructor leaves the id at 0
 * and both coordinates null.
 */
package app.melnoto.com.ayfix.Models;

/**
 * Request body of a search for the fixmen of one subcategory.
 */
public class BusquedaSubcategoria {

    private int idSubCategoria;
    private String lat;
    private String lng;

    public BusquedaSubcategoria(){

    }

    public BusquedaSubcategoria(int idSubCategoria, String lat, String lng) {
        this.idSubCategoria = idSubCategoria;
        this.lat = lat;
        this.lng = lng;
    }

    public int getIdSubCategoria() {
        return idSubCategoria;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
