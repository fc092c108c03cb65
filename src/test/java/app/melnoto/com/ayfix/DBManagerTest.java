/*
 * Checks DBManager's local queries directly against the test database from PruebaApp. Services and
 * favorites are filtered to the active user, and a repeated favorite leaves one row. Logout and
 * re-login switch the active flag, and banners and states come back in order and by name.
 */
package app.melnoto.com.ayfix;

import android.database.Cursor;

import app.melnoto.com.ayfix.DBMana.DBManager;
import app.melnoto.com.ayfix.Models.BannersRotativos;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The local queries the screens read. */
public class DBManagerTest extends PruebaApp {

    @Test
    public void serviciosYFavoritosSonDelUsuarioActivoYUnFavoritoNoSeRepite() {
        DBManager db = db();
        // Two users, only the first flagged active, each with one service, plus favorites for the
        // same fixman.
        db.insert_UsuarioActivo(1, "ana@example.com", 1, "Ana López");
        db.insert_UsuarioActivo(2, "beto@example.com", 0, "Beto Ruiz");
        db.insert_Servicio(10, 7, 1, 401, "img", "Pintor", "Pedro Sánchez", "FX-007");
        db.insert_Servicio(11, 7, 2, 401, "img", "Pintor", "Pedro Sánchez", "FX-007");
        db.insert_favoritos(7, 1, 401, "img", "Pintor", "Pedro", "FX-007", "5512345607");
        db.insert_favoritos(7, 1, 401, "img", "Pintor", "Pedro Sánchez", "FX-007", "5512345607");
        db.insert_favoritos(7, 2, 401, "img", "Pintor", "Pedro Sánchez", "FX-007", "5512345607");

        Cursor servicios = db.get_MisServicios();
        assertEquals(1, servicios.getCount());
        servicios.moveToFirst();
        assertEquals(10, servicios.getInt(0));
        // Of the two favorites saved for the active user with the same three ids, one row remains,
        // and it carries the later name.
        Cursor favoritos = db.get_MisFavoritos();
        assertEquals(1, favoritos.getCount());
        favoritos.moveToFirst();
        assertEquals("Pedro Sánchez", favoritos.getString(5));
    }

    @Test
    public void cerrarSesionDesactivaAlUsuarioYVolverLoReactiva() {
        DBManager db = db();
        db.insert_UsuarioActivo(1, "ana@example.com", 1, "Ana López");
        db.updateUsuarioLogout();
        assertFalse(db.get_UsuarioActivo());
        // After logout no user is active, and the active id reads 0.
        assertEquals(0, (int) db.get_IdUsuarioActivo());

        assertTrue(db.get_ExisteUsuario(1));
        // The user row survives logout, so updateUsuario(1) makes it active again; an id never
        // inserted does not exist.
        db.updateUsuario(1);
        assertEquals(1, (int) db.get_IdUsuarioActivo());
        assertFalse(db.get_ExisteUsuario(2));
    }

    @Test
    public void losBannersSalenPorPantallaEnSuOrdenYLosEstadosPorNombre() {
        DBManager db = db();
        db.insert_BannerRotativo(new BannersRotativos(3, "c", "l3", 2, 3));
        db.insert_BannerRotativo(new BannersRotativos(1, "a", "l1", 2, 1));
        db.insert_BannerRotativo(new BannersRotativos(9, "z", "l9", 1, 2));
        db.insert_BannerRotativo(new BannersRotativos(2, "b", "l2", 2, 2));
        // Only the banners built with 2 as their fourth value come back, sorted by the fifth: a
        // (1), b (2), c (3); z is left out.
        Cursor banners = db.get_BannerRotativosPosicion(2);
        StringBuilder orden = new StringBuilder();
        while (banners.moveToNext()) {
            orden.append(banners.getString(1));
        }
        assertEquals("abc", orden.toString());

        db.insert_Entidad(9, "Ciudad de México");
        db.insert_Entidad(14, "Jalisco");
        assertEquals(14, (int) db.get_idEstado("Jalisco"));
        // A state name that is not stored gives 0.
        assertEquals(0, (int) db.get_idEstado("Sonora"));
        db.delete_Estado();
        assertEquals(0, db.getEstados().getCount());
    }
}
