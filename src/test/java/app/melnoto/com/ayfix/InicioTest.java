/*
 * Drives the start-up screen, login, sign-up with its terms screen, and the forgotten-password
 * screen through Robolectric, using the PruebaApp helpers to open activities, type into fields and
 * tap views by their visible text. Each test follows the intent a screen starts with siguiente and
 * checks its target class, the Snackbar text, or what DBManager then holds. Field checks answer on
 * the click, so their Snackbar is read at once. Errors that need the server's answer arrive later
 * on the main looper, so those tests go through espera, which polls for up to five seconds.
 */
package app.melnoto.com.ayfix;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;

import app.melnoto.com.ayfix.Activity.LoginActivity;
import app.melnoto.com.ayfix.Activity.MainActivity;
import app.melnoto.com.ayfix.Activity.Registro.OlvidePassActivity;
import app.melnoto.com.ayfix.Activity.Registro.RegistroUsuarioActivity;
import app.melnoto.com.ayfix.Activity.Registro.SplashRegistroActivity;
import app.melnoto.com.ayfix.Activity.Registro.TerminosCondicionesActivity;
import app.melnoto.com.ayfix.Activity.Splash.SplashActivity.View.SplashActivity;
import app.melnoto.com.ayfix.Models.Usuario;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch, log in, create an account, forgotten password. */
public class InicioTest extends PruebaApp {

    /**
     * With no active user, start-up is expected to lead to login and to leave five banners stored
     * for screen position 3, the same five-per-position layout that cargaBanners builds.
     */
    @Test
    public void elArranqueGuardaLosBannersYAbreElLoginSinUsuario() {
        SplashActivity splash = abre(SplashActivity.class);
        // siguiente polls rather than reading once, so a start that only follows a server answer
        // is still caught.
        Intent login = siguiente(splash);

        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Cursor banners = db().get_BannerRotativosPosicion(3);
        assertEquals(5, banners.getCount());
    }

    @Test
    public void elArranqueAbreMainActivityConUnUsuarioActivo() {
        // The user must be stored before the splash opens, because the screen it starts is the one
        // under test here.
        iniciaSesion();
        SplashActivity splash = abre(SplashActivity.class);

        assertEquals(MainActivity.class.getName(), siguiente(splash).getComponent().getClassName());
    }

    @Test
    public void conPermisoElArranqueTomaLaUltimaPosicionConocida() {
        LocationManager ubicacion = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location aqui = new Location(LocationManager.NETWORK_PROVIDER);
        aqui.setLatitude(19.43);
        aqui.setLongitude(-99.13);
        // The fix is set on the network provider, but the first launch has no location permission,
        // so latitud stays at the 0.0 that PruebaApp resets it to before each test.
        shadowOf(ubicacion).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, aqui);
        abre(SplashActivity.class);
        assertEquals(0.0, SplashActivity.latitud, 0);

        // After fine location is granted, a fresh launch reads that fix; the delta of 0 holds
        // because the coordinates are copied, not computed.
        permiteUbicacion();
        abre(SplashActivity.class);
        assertEquals(19.43, SplashActivity.latitud, 0);
        assertEquals(-99.13, SplashActivity.longitud, 0);
    }

    @Test
    public void elLoginGuardaAlUsuarioYAbreMainActivity() {
        LoginActivity login = abre(LoginActivity.class);
        escribe(login, R.id.txtEmailLogin, "ana@example.com");
        // This password is expected to match the seeded user's on the server, so login succeeds.
        escribe(login, R.id.txtPassLogin, "ayfix123");
        pulsa(login, "Ingresar");

        assertEquals(MainActivity.class.getName(), siguiente(login).getComponent().getClassName());
        assertTrue(db().get_UsuarioActivo());
        // Id 1 is the seeded user, the same id that iniciaSesion writes.
        assertEquals(1, (int) db().get_IdUsuarioActivo());
    }

    @Test
    public void elLoginRechazaCamposVaciosYUnaContrasenaEquivocada() {
        LoginActivity login = abre(LoginActivity.class);
        // Validation runs in order: empty email first, then empty password, and only then the
        // server.
        pulsa(login, "Ingresar");
        assertEquals(login.getString(R.string.errorEmail), snackbar(login));

        escribe(login, R.id.txtEmailLogin, "ana@example.com");
        pulsa(login, "Ingresar");
        assertEquals(login.getString(R.string.errorPass), snackbar(login));

        escribe(login, R.id.txtPassLogin, "otra");
        pulsa(login, "Ingresar");
        String error = login.getString(R.string.errorUsuarioPassword);
        // A wrong password is only known after the server answers, hence espera instead of an
        // immediate read.
        espera(() -> error.equals(snackbar(login)));
        assertFalse(db().get_UsuarioActivo());
    }

    @Test
    public void crearUnaCuentaLaDejaActivaYAbreMainActivity() {
        LoginActivity login = abre(LoginActivity.class);
        pulsa(login, "Crear cuenta");
        // abre(Intent) builds the activity that the intent names and keeps the intent's extras, so
        // the form data reaches the next screen.
        RegistroUsuarioActivity registro = abre(siguiente(login));
        escribe(registro, R.id.txtNombreRegistro, "Beto Ruiz");
        escribe(registro, R.id.txtEmailRegistro, "beto@example.com");
        escribe(registro, R.id.txtPassRegistro, "secreta");
        escribe(registro, R.id.txtConfirmPassRegistro, "secreta");
        pulsa(registro, "Siguiente");

        TerminosCondicionesActivity terminos = abre(siguiente(registro));
        ((CheckBox) terminos.findViewById(R.id.checkLeido)).setChecked(true);
        ((CheckBox) terminos.findViewById(R.id.checkAcepto)).setChecked(true);
        pulsa(terminos, "Registrarme");
        SplashRegistroActivity bienvenida = abre(siguiente(terminos));
        // Advancing the main looper's clock by three seconds lets the welcome screen's delayed
        // start of the next activity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(MainActivity.class.getName(), siguiente(bienvenida).getComponent().getClassName());
        Cursor usuario = db().get_UsuarioLogueado();
        assertTrue(usuario.moveToFirst());
        // Column 0 of get_UsuarioLogueado is the email and column 1 the name.
        assertEquals("beto@example.com", usuario.getString(0));
        assertEquals("Beto Ruiz", usuario.getString(1));
        // The new account is expected to get id 2, the one after the seeded user's 1.
        assertEquals(2, (int) db().get_IdUsuarioActivo());
    }

    @Test
    public void elRegistroRevisaNombreCorreoYContrasenas() {
        RegistroUsuarioActivity registro = abre(RegistroUsuarioActivity.class);
        pulsa(registro, "Siguiente");
        assertEquals(registro.getString(R.string.nombreRequerido), snackbar(registro));

        escribe(registro, R.id.txtNombreRegistro, "Beto Ruiz");
        // An address with nothing after the @ fails the email check.
        escribe(registro, R.id.txtEmailRegistro, "beto@");
        pulsa(registro, "Siguiente");
        assertEquals(registro.getString(R.string.errorEmail), snackbar(registro));

        escribe(registro, R.id.txtEmailRegistro, "beto@example.com");
        // A four-character password gets the pv5 message, while five characters pass the length
        // check and reach the mismatch check.
        escribe(registro, R.id.txtPassRegistro, "1234");
        pulsa(registro, "Siguiente");
        assertEquals(registro.getString(R.string.pv5), snackbar(registro));

        escribe(registro, R.id.txtPassRegistro, "12345");
        escribe(registro, R.id.txtConfirmPassRegistro, "12346");
        pulsa(registro, "Siguiente");
        assertEquals(registro.getString(R.string.passNoCoincide), snackbar(registro));
        // No activity was started, so none of the failed checks let the form through.
        assertEquals(null, shadowOf(registro).getNextStartedActivity());
    }

    @Test
    public void losTerminosPidenLeerYAceptarYUnCorreoUsadoNoSeRegistra() {
        // Opening the terms screen directly with a Usuario whose email is the seeded user's makes
        // the server refuse the sign-up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TerminosCondicionesActivity.class)
                .putExtra("usuario", new Usuario("Otra Ana", "ana@example.com", "clave1"));
        TerminosCondicionesActivity terminos = abre(intent);
        pulsa(terminos, "Registrarme");
        // The read box is checked before the accept box.
        assertEquals(terminos.getString(R.string.debeLeer), snackbar(terminos));

        ((CheckBox) terminos.findViewById(R.id.checkLeido)).setChecked(true);
        pulsa(terminos, "Registrarme");
        assertEquals(terminos.getString(R.string.debeAceptar), snackbar(terminos));

        ((CheckBox) terminos.findViewById(R.id.checkAcepto)).setChecked(true);
        pulsa(terminos, "Registrarme");
        String error = terminos.getString(R.string.errorGuardar);
        espera(() -> error.equals(snackbar(terminos)));
        assertFalse(db().get_UsuarioActivo());
    }

    @Test
    public void olvideMiContrasenaDiceSiElCorreoEstaRegistrado() {
        LoginActivity login = abre(LoginActivity.class);
        pulsa(login, "Olvidé mi contraseña");
        OlvidePassActivity olvide = abre(siguiente(login));

        // With no dot after the domain, the address is rejected without a server call.
        escribe(olvide, R.id.txtEmailOlvide, "ana@example");
        pulsa(olvide, "Enviar");
        assertEquals(olvide.getString(R.string.errorEmail), snackbar(olvide));

        // A well-formed address that no account uses reaches the server and comes back as not
        // registered.
        escribe(olvide, R.id.txtEmailOlvide, "nadie@example.com");
        pulsa(olvide, "Enviar");
        String noRegistrado = olvide.getString(R.string.correoNoRegistrado);
        espera(() -> noRegistrado.equals(snackbar(olvide)));

        escribe(olvide, R.id.txtEmailOlvide, "ana@example.com");
        pulsa(olvide, "Enviar");
        String enviado = olvide.getString(R.string.correoEnviado);
        espera(() -> enviado.equals(snackbar(olvide)));
    }
}
