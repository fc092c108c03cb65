package app.melnoto.com.ayfix.Models;

/**
 * The last position the banners were asked for, as stored in the locationBanner table.
 */
public class LocationBanner {

    /**
     * Coordinates are kept as text. Two positions compare as text unless they are parsed first.
     */
    private String latitud;
    private String longitud;

    public LocationBanner(){

    }

    public LocationBanner(String latitud, String longitud) {
        this.latitud = latitud;
        this.longitud = longitud;
    }

    public String getLatitud() {
        return latitud;
    }

    public String getLongitud() {
        return longitud;
    }
}
