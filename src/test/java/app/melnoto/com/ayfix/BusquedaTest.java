/*
 * Exercises the search screens under Robolectric with a shadow geocoder, using PruebaApp's helpers
 * to open screens, wait for rows and catch the next started activity. The tests cover the home
 * list and its banner carousels, the general search with and without a known position, and the
 * checks of the address dialog and of the search text and permission. They also cover
 * subcategories, the search within one service, and the screens shown when a search finds nothing
 * or fails. A known position comes from the static fields that enLaCiudad sets; without it, the
 * screens ask for an address through the dialog that confirmaDireccion fills.
 */
package app.melnoto.com.ayfix;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.melnoto.com.ayfix.Activity.ErrorConexionActivity;
import app.melnoto.com.ayfix.Activity.FixmanActivity;
import app.melnoto.com.ayfix.Activity.MainActivity;
import app.melnoto.com.ayfix.Activity.NoHayFixmanActivity;
import app.melnoto.com.ayfix.Activity.Splash.SplashActivity.View.SplashActivity;
import app.melnoto.com.ayfix.Activity.SubCategoria.SubCategoriasActivity;
import app.melnoto.com.ayfix.DBMana.DBManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, the general search, a service's subcategories, and the results of each search mode. */
@Config(shadows = GeocodificadorDePrueba.class)
public class BusquedaTest extends PruebaApp {

    /**
     * Sets SplashActivity's static position, which the search screens read; tests that skip this
     * expect the address dialog instead.
     */
    private void enLaCiudad() {
        SplashActivity.latitud = 19.4270;
        SplashActivity.longitud = -99.1677;
    }

    /**
     * Takes the extras as alternating keys and values, so resultados("lat", "19.4270") puts
     * lat=19.4270; an odd count fails at extras[i + 1] with an index error.
     */
    private static Intent resultados(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FixmanActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** The names on the result cards, once the answer is in. */
    private String[] nombres(FixmanActivity fixman, int cuantos) {
        RecyclerView lista = fixman.findViewById(R.id.fixmanRecycler);
        // Waits first, so every index below cuantos has a row to read.
        esperaFilas(lista, cuantos);
        String[] nombres = new String[cuantos];
        for (int i = 0; i < cuantos; i++) {
            nombres[i] = ((TextView) fila(lista, i).findViewById(R.id.txtNombreCard)).getText().toString();
        }
        return nombres;
    }

    @Test
    public void laPantallaPrincipalListaLosServiciosYSusCarruseles() {
        cargaBanners();
        MainActivity main = abre(MainActivity.class);
        RecyclerView servicios = main.findViewById(R.id.categoriasRecycler);
        // Four services are expected, the first being plumbing, whose id and name go to the
        // subcategories screen as the string extras PostId and Categoria.
        esperaFilas(servicios, 4);
        View plomeria = fila(servicios, 0);
        assertEquals("Plomería", ((TextView) plomeria.findViewById(R.id.txtcardcategoria)).getText().toString());

        plomeria.performClick();
        Intent subcategorias = siguiente(main);
        assertEquals(SubCategoriasActivity.class.getName(), subcategorias.getComponent().getClassName());
        assertEquals("1", subcategorias.getStringExtra("PostId"));
        assertEquals("Plomería", subcategorias.getStringExtra("Categoria"));

        ViewPager carrusel = main.findViewById(R.id.pagerBanner2);
        // With the banners loaded, the adapter of the second carousel reports 40 pages.
        assertEquals(40, carrusel.getAdapter().getCount());
        // Measures and lays out the pager by hand at 1080 by 300 so it builds its page views;
        // before that, getChildAt(0) has no page to click.
        carrusel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        carrusel.layout(0, 0, 1080, 300);
        carrusel.getChildAt(0).performClick();
        Intent promocion = siguiente(main);
        assertEquals(Intent.ACTION_VIEW, promocion.getAction());
        // Clicking the first page opens the banner's link as an ACTION_VIEW intent.
        assertEquals("https://www.example.com/promociones/6", promocion.getDataString());
    }

    /**
     * Number of pages the carousel's adapter reports, read without laying the pager out.
     */
    private static int paginas(Activity activity, int carrusel) {
        return ((ViewPager) activity.findViewById(carrusel)).getAdapter().getCount();
    }

    @Test
    public void conMenosDeCincoBannersCadaCarruselMuestraLosQueHay() {
        DBManager db = db();
        // Stores only three banners, fewer than five.
        for (int orden = 1; orden <= 3; orden++) {
            guardaBanner(db, orden, 1, orden);
        }
        MainActivity main = abre(MainActivity.class);
        // The three banners fill the first home carousel and leave the second one empty.
        assertEquals(3, paginas(main, R.id.pagerBanner1));
        assertEquals(0, paginas(main, R.id.pagerBanner2));

        SubCategoriasActivity subcategorias = abre(new Intent(RuntimeEnvironment.getApplication(), SubCategoriasActivity.class)
                .putExtra("PostId", "1").putExtra("Categoria", "Plomería"));
        // With only these three banners stored, the subcategory and result screens show no banner
        // in either carousel.
        assertEquals(0, paginas(subcategorias, R.id.pagerBanner1));
        assertEquals(0, paginas(subcategorias, R.id.pagerBanner2));

        FixmanActivity fixman = abre(resultados("idBusqueda", "1", "Subcategoria", "General", "lat", "19.4270",
                "lng", "-99.1677", "busqueda", "fuga"));
        assertEquals(0, paginas(fixman, R.id.pagerBanner1));
        assertEquals(0, paginas(fixman, R.id.pagerBanner2));
    }

    @Test
    public void conPosicionLaBusquedaGeneralAbreLosResultadosMasCercanosPrimero() {
        cargaBanners();
        permiteUbicacion();
        enLaCiudad();
        MainActivity main = abre(MainActivity.class);
        escribe(main, R.id.txtBuscarMain, "fuga");
        main.findViewById(R.id.imgBuscarMain).performClick();

        Intent intent = siguiente(main);
        assertEquals("1", intent.getStringExtra("idBusqueda"));
        // The position 19.4270 reaches the extra as the double's text, without the trailing zero.
        assertEquals("19.427", intent.getStringExtra("lat"));
        assertEquals("fuga", intent.getStringExtra("busqueda"));
        FixmanActivity fixman = abre(intent);
        // The two matches come nearest first; the first card shows 3.7 km and a rating of 4.7.
        assertArrayEquals(new String[]{"Juan Pérez", "Jorge Díaz"}, nombres(fixman, 2));
        RecyclerView lista = fixman.findViewById(R.id.fixmanRecycler);
        assertEquals("3.7 km", ((TextView) fila(lista, 0).findViewById(R.id.txtDistancia)).getText().toString());
        assertEquals("4.7", ((TextView) fila(lista, 0).findViewById(R.id.txtCalific)).getText().toString());
    }

    @Test
    public void sinPosicionLaBusquedaGeneralPideLaDireccion() {
        cargaBanners();
        permiteUbicacion();
        MainActivity main = abre(MainActivity.class);
        escribe(main, R.id.txtBuscarMain, "pintor");
        main.findViewById(R.id.imgBuscarMain).performClick();
        // With no position, the search opens the address dialog instead of starting the results.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        confirmaDireccion(19.45, -99.15);

        Intent intent = siguiente(main);
        // The confirmed address's coordinates become the lat and lng extras.
        assertEquals("19.45", intent.getStringExtra("lat"));
        assertEquals("-99.15", intent.getStringExtra("lng"));
        assertArrayEquals(new String[]{"Pedro Sánchez"}, nombres(abre(intent), 1));
    }

    /** Types an address the geocoder finds at that point in the open dialog, looks it up and confirms it. */
    private static void confirmaDireccion(double latitud, double longitud) {
        // Fills the dialog, tells the shadow geocoder where the address lies and runs pending work
        // before clicking, so the lookup sees that result. Adding comes after finding, because the
        // dialog refuses an address it has not found.
        Dialog dialogo = ShadowDialog.getLatestDialog();
        llenaDireccion(dialogo);
        GeocodificadorDePrueba.encuentra(latitud, longitud);
        pendientes();
        dialogo.findViewById(R.id.imageFindDir).performClick();
        dialogo.findViewById(R.id.buttonAddDir).performClick();
    }

    /**
     * Fills the five address fields the dialog requires.
     */
    private static void llenaDireccion(Dialog dialogo) {
        ((EditText) dialogo.findViewById(R.id.txtcalleNumero)).setText("Reforma");
        ((EditText) dialogo.findViewById(R.id.txtNumero)).setText("222");
        ((EditText) dialogo.findViewById(R.id.txtColonia)).setText("Juárez");
        ((EditText) dialogo.findViewById(R.id.txtCp)).setText("06600");
        ((EditText) dialogo.findViewById(R.id.txtMunicipio)).setText("Cuauhtémoc");
    }

    @Test
    public void elDialogoDeDireccionPideCadaCampoYUnaDireccionEncontrada() {
        cargaBanners();
        permiteUbicacion();
        MainActivity main = abre(MainActivity.class);
        escribe(main, R.id.txtBuscarMain, "pintor");
        main.findViewById(R.id.imgBuscarMain).performClick();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        View agregar = dialogo.findViewById(R.id.buttonAddDir);

        // With empty fields the street is asked for first, then, once it is typed, the number.
        agregar.performClick();
        assertEquals(main.getString(R.string.ingresaCalle), ShadowToast.getTextOfLatestToast());
        ((EditText) dialogo.findViewById(R.id.txtcalleNumero)).setText("Reforma");
        agregar.performClick();
        assertEquals(main.getString(R.string.ingresaNumero), ShadowToast.getTextOfLatestToast());

        llenaDireccion(dialogo);
        agregar.performClick();
        // With all fields filled but no lookup done yet, the dialog shows noSeEncontroDireccionE;
        // after a lookup where the geocoder returns an empty list, it shows noSeEncontroDireccion.
        assertEquals(main.getString(R.string.noSeEncontroDireccionE), ShadowToast.getTextOfLatestToast());
        GeocodificadorDePrueba.direcciones = new ArrayList<>();
        dialogo.findViewById(R.id.imageFindDir).performClick();
        agregar.performClick();
        assertEquals(main.getString(R.string.noSeEncontroDireccion), ShadowToast.getTextOfLatestToast());
        // None of the failed cases starts the results.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void laBusquedaPideTextoDeTresLetrasYPermisoDeUbicacion() {
        cargaBanners();
        MainActivity main = abre(MainActivity.class);
        View buscar = main.findViewById(R.id.imgBuscarMain);
        buscar.performClick();
        // Without permission, the search asks for fine and coarse location.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Consumes whatever the first click started, so the final null check covers only the later
        // clicks.
        shadowOf(main).getNextStartedActivity();

        permiteUbicacion();
        buscar.performClick();
        // With permission, empty text and then two letters each get their own message, three
        // letters being the minimum.
        assertEquals(main.getString(R.string.ingresaBusqueda), snackbar(main));
        escribe(main, R.id.txtBuscarMain, "fu");
        buscar.performClick();
        assertEquals(main.getString(R.string.ingresaBusqueda3caracteres), snackbar(main));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void lasSubcategoriasDeUnServicioLlevanASusFixman() {
        cargaBanners();
        enLaCiudad();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoriasActivity.class)
                .putExtra("PostId", "1").putExtra("Categoria", "Plomería");
        SubCategoriasActivity subcategorias = abre(intent);
        RecyclerView lista = subcategorias.findViewById(R.id.subcategoriasRecycler);
        esperaFilas(lista, 2);
        View fugas = fila(lista, 0);
        assertEquals("Fugas de agua", ((TextView) fugas.findViewById(R.id.txtcardsub)).getText().toString());

        // With a known position, a subcategory's image opens the results directly, as search mode
        // 3 with subcategory id 101.
        fugas.findViewById(R.id.imgcardsub).performClick();
        Intent fixman = siguiente(subcategorias);
        assertEquals("3", fixman.getStringExtra("idBusqueda"));
        assertEquals("101", fixman.getStringExtra("idSubCategoria"));
        assertArrayEquals(new String[]{"Juan Pérez", "Jorge Díaz"}, nombres(abre(fixman), 2));
    }

    @Test
    public void sinPosicionUnaSubcategoriaPideLaDireccion() {
        cargaBanners();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoriasActivity.class)
                .putExtra("PostId", "4").putExtra("Categoria", "Pintura");
        SubCategoriasActivity subcategorias = abre(intent);
        RecyclerView lista = subcategorias.findViewById(R.id.subcategoriasRecycler);
        esperaFilas(lista, 1);
        // Without a position, clicking a subcategory's name opens the address dialog, and the
        // latitude of the confirmed point is passed on.
        fila(lista, 0).findViewById(R.id.txtcardsub).performClick();

        confirmaDireccion(19.44, -99.16);
        Intent fixman = siguiente(subcategorias);
        assertEquals("3", fixman.getStringExtra("idBusqueda"));
        assertEquals("401", fixman.getStringExtra("idSubCategoria"));
        assertEquals("19.44", fixman.getStringExtra("lat"));
    }

    @Test
    public void laBusquedaDentroDeUnServicioSoloDaFixmanDeEse() {
        cargaBanners();
        permiteUbicacion();
        enLaCiudad();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoriasActivity.class)
                .putExtra("PostId", "2").putExtra("Categoria", "Electricidad");
        SubCategoriasActivity subcategorias = abre(intent);
        escribe(subcategorias, R.id.txtBuscarSubCategoria, "reparo");
        subcategorias.findViewById(R.id.imgBuscarSubCategoria).performClick();

        Intent fixman = siguiente(subcategorias);
        // Searching inside service 2 is mode 2 and sends the service id, so only that service's
        // fixman is listed.
        assertEquals("2", fixman.getStringExtra("idBusqueda"));
        assertEquals("2", fixman.getStringExtra("Servicio"));
        assertArrayEquals(new String[]{"Carlos Gómez"}, nombres(abre(fixman), 1));
        // The same text over every service also finds the plumber.
        FixmanActivity general = abre(resultados("idBusqueda", "1", "Subcategoria", "General", "lat", "19.4270",
                "lng", "-99.1677", "busqueda", "reparo"));
        // The general search for the same text lists two fixman, one of them from another service.
        assertArrayEquals(new String[]{"Carlos Gómez", "Juan Pérez"}, nombres(general, 2));
    }

    @Test
    public void sinResultadosSeAbreNoHayFixmanQueVuelveAlInicio() {
        cargaBanners();
        FixmanActivity fixman = abre(resultados("idBusqueda", "1", "Subcategoria", "General", "lat", "19.4270",
                "lng", "-99.1677", "busqueda", "astronauta"));
        // An empty answer starts NoHayFixmanActivity and finishes the results screen, so going
        // back does not return to it.
        Intent nohay = siguiente(fixman);
        assertEquals(NoHayFixmanActivity.class.getName(), nohay.getComponent().getClassName());
        assertTrue(fixman.isFinishing());

        NoHayFixmanActivity pantalla = abre(nohay);
        pantalla.findViewById(R.id.btnNoHayFixman).performClick();
        // Its button leads back to MainActivity.
        assertEquals(MainActivity.class.getName(), siguiente(pantalla).getComponent().getClassName());
    }

    @Test
    public void unErrorDelServidorAbreErrorConexionQueVuelveAlInicio() {
        cargaBanners();
        // A longitude that is not a number makes the request fail, and the results screen opens
        // ErrorConexionActivity.
        FixmanActivity fixman = abre(resultados("idBusqueda", "3", "titulo", "Fugas de agua", "lat", "19.4270",
                "lng", "no es un número", "idSubCategoria", "101"));
        Intent error = siguiente(fixman);
        assertEquals(ErrorConexionActivity.class.getName(), error.getComponent().getClassName());

        // With the server stopped, a search within a service ends on the same error screen, whose
        // button returns to MainActivity.
        servidor.detiene();
        FixmanActivity sinServidor = abre(resultados("idBusqueda", "2", "Subcategoria", "Plomería", "lat", "19.4270",
                "lng", "-99.1677", "busqueda", "fuga", "Servicio", "1"));
        ErrorConexionActivity pantalla = abre(siguiente(sinServidor));
        pantalla.findViewById(R.id.btnsinCon).performClick();
        assertEquals(MainActivity.class.getName(), siguiente(pantalla).getComponent().getClassName());
    }
}
