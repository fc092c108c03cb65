/*
 * Data holder with private fields and no getters. The service id travels as a number, while the
 * query and the coordinates travel as text.
 */
package app.melnoto.com.ayfix.Models;

/**
 * Request body of a free-text search within one service.
 */
public class BusquedaCategoria {

    private int idServicio;
    private String busqueda;
    private String lat;
    private String lng;

    public BusquedaCategoria(){

    }

    public BusquedaCategoria(int idServicio, String busqueda, String lat, String lng) {
        this.idServicio = idServicio;
        this.busqueda = busqueda;
        this.lat = lat;
        this.lng = lng;
    }
}
