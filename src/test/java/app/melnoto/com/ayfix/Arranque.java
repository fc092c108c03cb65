package app.melnoto.com.ayfix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.melnoto.com.ayfix.Activity.Splash.SplashActivity.View.SplashActivity;
import backend.Servidor;
import dalvik.system.CloseGuard;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README), not a test: starts the backend stand-in on the Api's default
 * port and runs the app from its launcher under Robolectric, printing each screen it reaches with
 * its visible texts. It does the host's part only (Picasso's provider) and types nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void arrancaLaApp() throws Exception {
        // The app leaves its cursors open; CloseGuard's report of each would bury the output.
        CloseGuard.setEnabled(false);
        Servidor servidor = Servidor.inicia(Servidor.PUERTO_DEFAULT, Paths.get(Servidor.DATOS_DEFAULT));
        System.out.println("Backend stand-in on " + servidor.url());
        try {
            // In an installed app the host registers Picasso's provider. Here it is registered by
            // hand, under an authority built from the app's package.
            Robolectric.setupContentProvider(PicassoProvider.class, "app.melnoto.com.ayfix.com.squareup.picasso");
            Activity pantalla = Robolectric.buildActivity(SplashActivity.class).setup().get();
            muestra(pantalla);
            Intent siguiente;
            while ((siguiente = siguiente(pantalla)) != null) {
                // Builds whatever class the intent names. A name that is not an Activity fails
                // here with ClassCastException.
                Class<? extends Activity> clase = Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class);
                pantalla = Robolectric.buildActivity(clase, siguiente).setup().get();
                muestra(pantalla);
            }
            System.out.println("== " + pantalla.getClass().getSimpleName() + " waits for the user.");
        } finally {
            // Stopped even when a screen throws, so the port is free for the next run.
            servidor.detiene();
        }
    }

    /** The activity the screen opens by itself within five seconds, or null. */
    private static Intent siguiente(Activity pantalla) throws InterruptedException {
        // 50 rounds of 100 ms looper time, plus a 100 ms real sleep each: five seconds of both.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(pantalla).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            // Real time passes as well, so work on background threads can post back before the
            // next round.
            Thread.sleep(100);
        }
        return null;
    }

    private static void muestra(Activity pantalla) {
        System.out.println("== " + pantalla.getClass().getSimpleName());
        textos(pantalla.getWindow().getDecorView());
    }

    private static void textos(View vista) {
        // A hidden view is skipped together with all of its children.
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty field prints its hint in brackets, so blank inputs still show. A TextView with
        // no text falls through and prints nothing.
        if (vista instanceof EditText && ((EditText) vista).getText().length() == 0) {
            System.out.println("   [" + ((EditText) vista).getHint() + "]");
        } else if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            System.out.println("   " + ((TextView) vista).getText());
        } else if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                textos(((ViewGroup) vista).getChildAt(i));
            }
        }
    }
}
