/*
 * Exercises the logged-in user's screens: favourites, the user's own services and their rating,
 * the user menu and its navigation, the password change, the About screen and its pages, and
 * screens that show a given web page or bottom tabs. Most tests first call iniciaSesion so the
 * screens find the seeded user. Data is seeded either in DBManager or, for services, on the server
 * through the app's Retrofit Api and then locally. The tests open an activity, tap rows or
 * buttons, and follow each started intent with siguiente. Assertions read adapter counts, texts,
 * Snackbar messages, the URLs Robolectric's WebView shadow recorded, and the local database after
 * each action.
 */
package app.melnoto.com.ayfix;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.melnoto.com.ayfix.Activity.Afiliate.RegistroFixmanActivity;
import app.melnoto.com.ayfix.Activity.LoginActivity;
import app.melnoto.com.ayfix.Activity.MainActivity;
import app.melnoto.com.ayfix.Activity.RedesFixmanActivity;
import app.melnoto.com.ayfix.Activity.ReferenciaActivity;
import app.melnoto.com.ayfix.Activity.Servicios.CalificaServiciosActivity;
import app.melnoto.com.ayfix.Activity.Servicios.MisServiciosActivity;
import app.melnoto.com.ayfix.Activity.Usuario.AcercaAyFixActivity;
import app.melnoto.com.ayfix.Activity.Usuario.FavoritosActivity;
import app.melnoto.com.ayfix.Activity.Usuario.LinkSociosActivity;
import app.melnoto.com.ayfix.Activity.Usuario.PoliticasPrivacidadActivity;
import app.melnoto.com.ayfix.Activity.Usuario.SocioComercialActivity;
import app.melnoto.com.ayfix.Activity.Usuario.TerminosCondicionesUsuarioActivity;
import app.melnoto.com.ayfix.Activity.Usuario.UsuarioCuentaActivity;
import app.melnoto.com.ayfix.Activity.Usuario.UsuarioMenuActivity;
import app.melnoto.com.ayfix.Api.Api;
import app.melnoto.com.ayfix.Api.Services.ServiciosService;
import app.melnoto.com.ayfix.Models.Servicio;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites, my services, the user menu, the account, About, and the in-app pages. */
public class UsuarioTest extends PruebaApp {

    /**
     * The class name that an intent targets, compared with Class.getName() in the menu test.
     */
    private static String abierta(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void losFavoritosSeListanMarcanYBorran() {
        iniciaSesion();
        // Registering a handler for ACTION_DIAL with tel: URIs means a dial intent resolves on the
        // device.
        instalaApp(Intent.ACTION_DIAL, "tel");
        // The ids 7, 1 and 401 are reused by get_ExisteFav below, and the phone number becomes the
        // tel: URI of the call button.
        db().insert_favoritos(7, 1, 401, "http://localhost/fixman7.png", "Pintor de interiores", "Pedro Sánchez", "FX-007", "5512345607");
        FavoritosActivity favoritos = abre(FavoritosActivity.class);
        RecyclerView lista = favoritos.findViewById(R.id.favoritosRecycler);
        assertEquals(1, lista.getAdapter().getItemCount());
        // fila measures and lays the list out first, because RecyclerView binds no row views
        // before layout and findViewHolderForAdapterPosition would return null.
        View pedro = fila(lista, 0);

        pedro.findViewById(R.id.btnLlamarFavorito).performClick();
        assertEquals("tel:5512345607", siguiente(favoritos).getDataString());

        // Deleting is expected to update the adapter at once, with no wait, and to remove the row
        // from the local table.
        pedro.findViewById(R.id.btnEliminarFavorito).performClick();
        assertEquals(0, lista.getAdapter().getItemCount());
        assertFalse(db().get_ExisteFav(7, 1, 401));
    }

    /** A service the user asked the fixman for, on the server and stored here as a call stores it. */
    private int servicio(int idEntUt, int idSubCat, String nombre) throws Exception {
        // execute() runs the call synchronously, so the server's id exists before the local row is
        // written; the id is read from getSucces of the first element of the body.
        int id = Api.getApi().create(ServiciosService.class)
                .getIdServicio(new Servicio(1, idEntUt, idSubCat, "2026-12-12 10:5:0.0")).execute().body().get(0).getSucces();
        // The local code is "FX-00" plus idEntUt, so 7 gives "FX-007" and 1 gives "FX-001".
        db().insert_Servicio(id, idEntUt, 1, idSubCat, "http://localhost/fixman.png", "Fixman", nombre, "FX-00" + idEntUt);
        return id;
    }

    @Test
    public void misServiciosSeCancelanOSeCalificanYSalenDeLaLista() throws Exception {
        iniciaSesion();
        // Two services are created: the first for entity 7 and subcategory 401, the second for
        // entity 1 and subcategory 101.
        servicio(7, 401, "Pedro Sánchez");
        servicio(1, 101, "Juan Pérez");
        MisServiciosActivity servicios = abre(MisServiciosActivity.class);
        RecyclerView lista = servicios.findViewById(R.id.serviciosRecycler);
        assertEquals(2, lista.getAdapter().getItemCount());

        // Tapping this button on the first row makes the screen start a new services list, which
        // is opened to see the result.
        fila(lista, 0).findViewById(R.id.butNoServicios).performClick();
        servicios = abre(siguiente(servicios));
        lista = servicios.findViewById(R.id.serviciosRecycler);
        assertEquals(1, lista.getAdapter().getItemCount());

        // The row left is the second service, so the rating screen shows the name given in the
        // second servicio call.
        fila(lista, 0).findViewById(R.id.imgCalificarServicios).performClick();
        CalificaServiciosActivity califica = abre(siguiente(servicios));
        assertEquals("Juan Pérez", texto(califica, R.id.txtnombreCalificaServicios));
        // Stars are found by their tag, so tag "4" is the fourth star.
        califica.findViewById(R.id.calificaRating).findViewWithTag("4").performClick();
        escribe(califica, R.id.txtcomentariosCalificaServicios, "Llegó a tiempo");
        califica.findViewById(R.id.calificaServicios).performClick();

        // After the rating is sent, the screen starts the services list again, and both the list
        // and the local table are expected to be empty.
        servicios = abre(siguiente(califica));
        assertEquals(0, ((RecyclerView) servicios.findViewById(R.id.serviciosRecycler)).getAdapter().getItemCount());
        assertEquals(0, db().get_MisServicios().getCount());
    }

    @Test
    public void calificarPideEstrellasYNoBorraUnServicioQueElServidorNoConoce() {
        iniciaSesion();
        // Service 99 exists only locally; the server never created it.
        db().insert_Servicio(99, 1, 1, 101, "http://localhost/fixman1.png", "Fixman", "Juan Pérez", "FX-001");
        // Every extra is passed as a string, including the ids.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalificaServiciosActivity.class)
                .putExtra("nombre", "Juan Pérez").putExtra("descripcion", "Fixman").putExtra("fixman", "FX-001")
                .putExtra("imagen", "http://localhost/fixman1.png").putExtra("idServicio", "99").putExtra("idEntUt", "1")
                .putExtra("idSubCat", "101").putExtra("idUsuarioApp", "1");
        CalificaServiciosActivity califica = abre(intent);
        View enviar = califica.findViewById(R.id.calificaServicios);
        enviar.performClick();
        // Sending with no star chosen is rejected on the click, before any server call.
        assertEquals(califica.getString(R.string.seleccionaCalificacion), snackbar(califica));

        LinearLayout estrellas = califica.findViewById(R.id.calificaRating);
        estrellas.findViewWithTag("4").performClick();
        estrellas.findViewWithTag("2").performClick();
        // Tapping 4 and then 2 is expected to leave exactly stars 1 and 2 checked: i = 1 and 2
        // give true, and 3 to 5 give false.
        for (int i = 1; i <= 5; i++) {
            assertEquals("star " + i, i <= 2, ((CheckBox) estrellas.findViewWithTag(String.valueOf(i))).isChecked());
        }

        enviar.performClick();
        String error = califica.getString(R.string.errorActualizarDatos);
        // The server does not know service 99, so the update fails, and the row stays in the local
        // table.
        espera(() -> error.equals(snackbar(califica)));
        assertEquals(1, db().get_MisServicios().getCount());
    }

    @Test
    public void elMenuDeUsuarioMuestraSusDatosYAbreCadaPantalla() {
        iniciaSesion();
        UsuarioMenuActivity menu = abre(UsuarioMenuActivity.class);
        // The name and email are the ones iniciaSesion stored.
        assertEquals("Ana López", texto(menu, R.id.txtNombreMenuUsuario));
        assertEquals("ana@example.com", texto(menu, R.id.txtCorreoMenuUsuario));

        // Each siguiente consumes one started intent, so each check sees only the intent from the
        // tap just before it.
        pulsa(menu, "Mis servicios");
        assertEquals(MisServiciosActivity.class.getName(), abierta(siguiente(menu)));
        pulsa(menu, "Favoritos");
        assertEquals(FavoritosActivity.class.getName(), abierta(siguiente(menu)));
        pulsa(menu, "Mi cuenta");
        assertEquals(UsuarioCuentaActivity.class.getName(), abierta(siguiente(menu)));
        pulsa(menu, "Acerca de AyFix");
        assertEquals(AcercaAyFixActivity.class.getName(), abierta(siguiente(menu)));
        pulsa(menu, "Categorías");
        assertEquals(MainActivity.class.getName(), abierta(siguiente(menu)));
        ((BottomNavigationView) menu.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_notifications);
        assertEquals(RegistroFixmanActivity.class.getName(), abierta(siguiente(menu)));

        pulsa(menu, "Cerrar sesión");
        assertEquals(LoginActivity.class.getName(), abierta(siguiente(menu)));
        // Logging out leads to login and leaves no active user stored.
        assertFalse(db().get_UsuarioActivo());
    }

    @Test
    public void laCuentaCambiaLaContrasena() {
        iniciaSesion();
        UsuarioCuentaActivity cuenta = abre(UsuarioCuentaActivity.class);
        assertEquals("Nombre: Ana López", texto(cuenta, R.id.txtNombreMy));
        // The current password has to match the seeded user's on the server for the change to
        // succeed.
        escribe(cuenta, R.id.txtPassActualUsuario, "ayfix123");
        escribe(cuenta, R.id.txtPassRegistroUsuario, "nueva1");
        escribe(cuenta, R.id.txtConfirmPassUsuario, "nueva1");
        cuenta.findViewById(R.id.buttonActualizaUsuario).performClick();

        String exito = cuenta.getString(R.string.actualizacionExitosa);
        espera(() -> exito.equals(snackbar(cuenta)));
        // On success, the screen clears the current-password field.
        assertEquals("", texto(cuenta, R.id.txtPassActualUsuario));
    }

    @Test
    public void laCuentaRevisaLasContrasenasYRechazaLaActualEquivocada() {
        iniciaSesion();
        UsuarioCuentaActivity cuenta = abre(UsuarioCuentaActivity.class);
        View actualizar = cuenta.findViewById(R.id.buttonActualizaUsuario);
        actualizar.performClick();
        // An empty form gets the pv message first.
        assertEquals(cuenta.getString(R.string.pv), snackbar(cuenta));

        escribe(cuenta, R.id.txtPassActualUsuario, "otra123");
        // A four-character new password gets the same pv5 message as sign-up does.
        escribe(cuenta, R.id.txtPassRegistroUsuario, "1234");
        actualizar.performClick();
        assertEquals(cuenta.getString(R.string.pv5), snackbar(cuenta));

        escribe(cuenta, R.id.txtPassRegistroUsuario, "nueva1");
        escribe(cuenta, R.id.txtConfirmPassUsuario, "nueva2");
        actualizar.performClick();
        assertEquals(cuenta.getString(R.string.passNoCoincide), snackbar(cuenta));

        // With matching new passwords but a wrong current one, the test waits for the confirm
        // field to be cleared after the server's answer and expects passNoCoincide again.
        escribe(cuenta, R.id.txtConfirmPassUsuario, "nueva1");
        actualizar.performClick();
        espera(() -> "".equals(texto(cuenta, R.id.txtConfirmPassUsuario)));
        assertEquals(cuenta.getString(R.string.passNoCoincide), snackbar(cuenta));
    }

    @Test
    public void acercaDeAbrePoliticasTerminosYSocios() {
        AcercaAyFixActivity acerca = abre(AcercaAyFixActivity.class);
        pulsa(acerca, "Políticas de privacidad");
        PoliticasPrivacidadActivity politicas = abre(siguiente(acerca));
        // Both legal pages load HTML files from the app's assets, as recorded by the WebView
        // shadow.
        assertEquals("file:///android_asset/politicas.html",
                shadowOf((WebView) politicas.findViewById(R.id.viewPoliticas)).getLastLoadedUrl());

        // The About activity stays usable after each tap; siguiente has already consumed the
        // earlier intent.
        pulsa(acerca, "Términos y condiciones");
        TerminosCondicionesUsuarioActivity terminos = abre(siguiente(acerca));
        assertEquals("file:///android_asset/terminos.html",
                shadowOf((WebView) terminos.findViewById(R.id.viewTerminos)).getLastLoadedUrl());

        pulsa(acerca, "Socios comerciales");
        SocioComercialActivity socios = abre(siguiente(acerca));
        RecyclerView lista = socios.findViewById(R.id.socioRecycler);
        // The partners list is filled from the server, so the test waits for two rows before
        // tapping one.
        esperaFilas(lista, 2);
        // Tapping the second partner's image is expected to start ACTION_VIEW with that partner's
        // link as the data.
        fila(lista, 1).findViewById(R.id.imgsocioCard).performClick();
        Intent enlace = siguiente(socios);
        assertEquals(Intent.ACTION_VIEW, enlace.getAction());
        assertEquals("https://www.example.com/socios/pinturas", enlace.getDataString());
    }

    @Test
    public void lasPaginasDeRedesYSociosYLasPestanasDeReferencia() {
        // Both web screens take their page address from the "Redes" extra.
        Intent redes = new Intent(RuntimeEnvironment.getApplication(), RedesFixmanActivity.class)
                .putExtra("Redes", "https://www.example.com/fixman/1");
        RedesFixmanActivity pagina = abre(redes);
        assertEquals("https://www.example.com/fixman/1", shadowOf((WebView) pagina.findViewById(R.id.viewRedes)).getLastLoadedUrl());
        Intent socio = new Intent(RuntimeEnvironment.getApplication(), LinkSociosActivity.class)
                .putExtra("Redes", "https://www.example.com/socios/ferreteria");
        LinkSociosActivity link = abre(socio);
        assertEquals("https://www.example.com/socios/ferreteria", shadowOf((WebView) link.findViewById(R.id.viewSocios)).getLastLoadedUrl());

        ReferenciaActivity referencia = abre(ReferenciaActivity.class);
        BottomNavigationView pestanas = referencia.findViewById(R.id.navigation);
        // Each tab writes its title into the message view, and the selected tab stays checked in
        // the menu.
        pestanas.setSelectedItemId(R.id.navigation_notifications);
        assertEquals(referencia.getString(R.string.title_notifications), texto(referencia, R.id.message));
        pestanas.setSelectedItemId(R.id.navigation_dashboard);
        assertEquals(referencia.getString(R.string.title_dashboard), texto(referencia, R.id.message));
        assertTrue(pestanas.getMenu().findItem(R.id.navigation_dashboard).isChecked());
    }
}
