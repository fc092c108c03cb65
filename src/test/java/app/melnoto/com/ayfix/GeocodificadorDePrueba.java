package app.melnoto.com.ayfix;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder, which Robolectric lacks: every lookup by name or by point finds the one
 * address a test gives, or nothing.
 */
@Implements(Geocoder.class)
public class GeocodificadorDePrueba {

    /**
     * Shared by every lookup, and empty until a test calls encuentra, so such a test gets no
     * address.
     */
    static List<Address> direcciones = new ArrayList<>();

    static void encuentra(double latitud, double longitud) {
        Address direccion = new Address(Locale.getDefault());
        direccion.setLatitude(latitud);
        direccion.setLongitude(longitud);
        // A new list, not clear(), so a list that an earlier lookup returned keeps its old
        // contents.
        direcciones = new ArrayList<>();
        direcciones.add(direccion);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitud, double longitud, int maximo) {
        // The point and the maximum are ignored. Every query gets the same list, which may be
        // empty.
        return direcciones;
    }

    @Implementation
    protected List<Address> getFromLocationName(String nombre, int maximo) {
        return direcciones;
    }
}
