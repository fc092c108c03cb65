package app.melnoto.com.ayfix.Models;

/**
 * Request body for the rotating banners of a position.
 */
public class PeticionBanner {

    /**
     * Same two fields as LocationBanner, but with no getters.
     */
    private String latitud;
    private String longitud;

    public PeticionBanner(){

    }

    public PeticionBanner(String latitud, String longitud) {
        this.latitud = latitud;
        this.longitud = longitud;
    }
}
