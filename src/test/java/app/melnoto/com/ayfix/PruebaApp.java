package app.melnoto.com.ayfix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.melnoto.com.ayfix.Activity.Splash.SplashActivity.View.SplashActivity;
import app.melnoto.com.ayfix.DBMana.DBManager;
import backend.Servidor;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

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
        servidor = Servidor.inicia(0, Paths.get(Servidor.DATOS_DEFAULT));
        System.setProperty("ayfix.api", servidor.url());
        Robolectric.setupContentProvider(PicassoProvider.class, "app.melnoto.com.ayfix.com.squareup.picasso");
        SplashActivity.latitud = 0.0;
        SplashActivity.longitud = 0.0;
    }

    @After
    public void detieneBackend() {
        servidor.detiene();
    }

    protected DBManager db() {
        return new DBManager(RuntimeEnvironment.getApplication());
    }

    /** Ana, the user the backend's data registers, as the logged-in user. */
    protected void iniciaSesion() {
        db().insert_UsuarioActivo(1, "ana@example.com", 1, "Ana López");
    }

    /** Idles the main looper, where Retrofit delivers its answers, until the condition holds. */
    protected void espera(BooleanSupplier condicion) {
        for (int i = 0; i < 500; i++) {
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
        espera(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T abre(Intent intent) {
        try {
            Class<T> clase = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(clase, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T abre(Class<T> clase) {
        return Robolectric.buildActivity(clase).setup().get();
    }

    protected static void escribe(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    protected static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the Snackbar shown on the activity, or null. */
    protected static String snackbar(Activity activity) {
        View vista = busca(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
        return vista == null ? null : ((TextView) vista).getText().toString();
    }

    private static View busca(View vista, int id) {
        if (vista.getId() == id) {
            return vista;
        }
        if (vista instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) vista;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                View encontrada = busca(grupo.getChildAt(i), id);
                if (encontrada != null) {
                    return encontrada;
                }
            }
        }
        return null;
    }
}
