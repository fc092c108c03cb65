package app.melnoto.com.ayfix;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.melnoto.com.ayfix.Activity.Splash.SplashActivity.View.SplashActivity;
import app.melnoto.com.ayfix.DBMana.DBManager;
import app.melnoto.com.ayfix.Models.BannersRotativos;
import backend.Servidor;
import dalvik.system.CloseGuard;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in on a free port, which the app's "ayfix.api"
 * setting points at, and does the host's part: Picasso's provider, and no known position.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

    protected Servidor servidor;

    @Before
    public void arrancaBackend() throws Exception {
        // The app leaves its cursors open; CloseGuard's report of each would bury the output.
        CloseGuard.setEnabled(false);
        // Port 0 lets the server take any free port. url() then gives the address it really got.
        servidor = Servidor.inicia(0, Paths.get(Servidor.DATOS_DEFAULT));
        // Must be set before any activity reaches the API, since the app reads its base address
        // from this property.
        System.setProperty("ayfix.api", servidor.url());
        // Picasso gets its context from this provider. The authority is the app's package followed
        // by Picasso's suffix.
        Robolectric.setupContentProvider(PicassoProvider.class, "app.melnoto.com.ayfix.com.squareup.picasso");
        // The position lives in static fields that outlive a test, so each test starts again from
        // 0,0.
        SplashActivity.latitud = 0.0;
        SplashActivity.longitud = 0.0;
    }

    @After
    public void detieneBackend() {
        // A new server per test, so the backend's data starts over each time.
        servidor.detiene();
    }

    protected DBManager db() {
        return new DBManager(RuntimeEnvironment.getApplication());
    }

    /** Ana, the user the backend's data registers, as the logged-in user. */
    protected void iniciaSesion() {
        db().insert_UsuarioActivo(1, "ana@example.com", 1, "Ana López");
    }

    /** Five banners for each screen position 1 to 6, as SplashActivity stores them. */
    protected void cargaBanners() {
        DBManager db = db();
        for (int posicion = 1; posicion <= 6; posicion++) {
            for (int orden = 1; orden <= 5; orden++) {
                // Ids run from 1 to 30. For example, position 2, place 3 gets id (2 − 1) × 5 + 3 =
                // 8.
                guardaBanner(db, (posicion - 1) * 5 + orden, posicion, orden);
            }
        }
    }

    /** One banner, with its image and link named by its id, at that screen position and place. */
    protected static void guardaBanner(DBManager db, int id, int posicion, int orden) {
        db.insert_BannerRotativo(new BannersRotativos(id, "http://localhost/banner" + id + ".png",
                "https://www.example.com/promociones/" + id, posicion, orden));
    }

    protected void permiteUbicacion() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** An app on the device that answers the action for the URI scheme, as a dialer or SMS app. */
    protected void instalaApp(String accion, String esquema) {
        ComponentName app = new ComponentName("com.example." + esquema, "App");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(app);
        IntentFilter filtro = new IntentFilter(accion);
        filtro.addDataScheme(esquema);
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(app, filtro);
    }

    /** Runs what is queued on the main thread, as the map's ready callback. */
    protected static void pendientes() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, where Retrofit delivers its answers, until the condition holds. */
    protected void espera(BooleanSupplier condicion) {
        // 500 rounds of at least 10 ms each give about the 5 s quoted in the failure.
        for (int i = 0; i < 500; i++) {
            // Answers arrive on the looper from another thread, so it is idled again on every
            // round, not just once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("waited 5 s in vain");
    }

    /** The next activity the given one starts, waiting for it. */
    protected Intent siguiente(Activity activity) {
        // peek leaves the intent queued. get then removes it, so the next call sees the following
        // activity.
        espera(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T abre(Intent intent) {
        try {
            Class<T> clase = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, as on opening.
            return Robolectric.buildActivity(clase, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T abre(Class<T> clase) {
        return Robolectric.buildActivity(clase).setup().get();
    }

    /** Waits for the list to hold that many rows. */
    protected void esperaFilas(RecyclerView lista, int filas) {
        espera(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == filas);
    }

    /** The view of a list's row, laying the list out first as a screen would. */
    protected static View fila(RecyclerView lista, int posicion) {
        // No view holder exists for a row until the list is laid out. A 1080 × 1920 pixel box
        // gives the rows room.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 1920);
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    /** Taps the button or label with that text. */
    protected static void pulsa(Activity activity, String etiqueta) {
        // Only the whole text matches exactly. With two such views, the first one depth-first is
        // tapped.
        View vista = busca(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().equals(etiqueta));
        if (vista == null) {
            fail("no view says " + etiqueta);
        }
        vista.performClick();
    }

    protected static void escribe(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    protected static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the Snackbar shown on the activity, or null. */
    protected static String snackbar(Activity activity) {
        // The Snackbar is shown through the main looper, so queued work runs before the search.
        pendientes();
        // The text view's id inside the design library's Snackbar layout.
        View vista = busca(activity.getWindow().getDecorView(), v -> v.getId() == android.support.design.R.id.snackbar_text);
        return vista == null ? null : ((TextView) vista).getText().toString();
    }

    /** The first view of the tree, depth first, that the test accepts, or null. */
    private static View busca(View vista, Predicate<View> buscada) {
        if (buscada.test(vista)) {
            return vista;
        }
        if (vista instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) vista;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                View encontrada = busca(grupo.getChildAt(i), buscada);
                if (encontrada != null) {
                    return encontrada;
                }
            }
        }
        return null;
    }
}
