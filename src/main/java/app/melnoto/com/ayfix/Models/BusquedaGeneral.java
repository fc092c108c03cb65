package app.melnoto.com.ayfix.Models;

/**
 * Request body of a free-text search around a position given as text.
 */
public class BusquedaGeneral {

    private String busqueda;
    private String lat;
    private String lng;

    public BusquedaGeneral(){

    }

    /**
     * Gson uses the field names as JSON keys, so renaming a field changes the request.
     */
    public BusquedaGeneral(String busqueda, String lat, String lng) {
        this.busqueda = busqueda;
        this.lat = lat;
        this.lng = lng;
    }
}
