/*
 * Tests what happens when a user contacts a fixman, under Robolectric with PruebaApp's server and
 * helpers. busca logs in and opens the results of a general search from a fixed position. The
 * tests then call or message from a card or from the fixman's detail screen and check the started
 * intents and the service rows stored locally. They also check the error toasts when the server is
 * down or answers without a body, favorites, the social link, and the alarm that an hour later
 * posts a rating notification.
 */
package app.melnoto.com.ayfix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.melnoto.com.ayfix.Activity.DatosPersonalesActivity;
import app.melnoto.com.ayfix.Activity.FixmanActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calling or messaging a fixman from the results, the fixman's card, and the rating reminder. */
public class FixmanTest extends PruebaApp {

    /** The results of a general search for the text, from the middle of the city. */
    private FixmanActivity busca(String texto, int cuantos) {
        // Loads banners and logs in before opening the results, then waits until the expected
        // number of cards exists.
        cargaBanners();
        iniciaSesion();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FixmanActivity.class)
                .putExtra("idBusqueda", "1").putExtra("Subcategoria", "General")
                .putExtra("lat", "19.4270").putExtra("lng", "-99.1677").putExtra("busqueda", texto);
        FixmanActivity fixman = abre(intent);
        esperaFilas(fixman.findViewById(R.id.fixmanRecycler), cuantos);
        return fixman;
    }

    private static View tarjeta(FixmanActivity fixman, int posicion) {
        return fila((RecyclerView) fixman.findViewById(R.id.fixmanRecycler), posicion);
    }

    /**
     * Shadow of the system AlarmManager, for reading the alarms the app scheduled.
     */
    private static ShadowAlarmManager alarmas() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void llamarOEscribirDesdeUnaTarjetaRegistraElServicio() {
        // Registers apps for the dial and send-to intents the cards start.
        instalaApp(Intent.ACTION_DIAL, "tel");
        instalaApp(Intent.ACTION_SENDTO, "smsto");
        FixmanActivity fixman = busca("fuga", 2);

        tarjeta(fixman, 0).findViewById(R.id.imgCallCard).performClick();
        Intent marcador = siguiente(fixman);
        assertEquals(Intent.ACTION_DIAL, marcador.getAction());
        // The call button on the first card opens the dialer with that fixman's number.
        assertEquals("tel:5512345601", marcador.getDataString());

        tarjeta(fixman, 1).findViewById(R.id.imgSmsCard).performClick();
        Intent mensaje = siguiente(fixman);
        assertEquals(Intent.ACTION_SENDTO, mensaje.getAction());
        assertEquals("smsto:5512345602", mensaje.getDataString());

        // Each contact stores one service row: the first with ids 1 and 1 and the first fixman's
        // name in column 6, the second with id 2 and its code in column 7.
        Cursor servicios = db().get_MisServicios();
        assertEquals(2, servicios.getCount());
        servicios.moveToFirst();
        assertEquals(1, servicios.getInt(0));
        assertEquals(1, servicios.getInt(1));
        assertEquals("Juan Pérez", servicios.getString(6));
        servicios.moveToNext();
        assertEquals(2, servicios.getInt(0));
        assertEquals("FX-002", servicios.getString(7));
    }

    @Test
    public void unaLlamadaSinServidorNoRegistraNadaYLoDice() {
        FixmanActivity fixman = busca("pintor", 1);
        // The server stops after the results are loaded, so only the request made by the call
        // button fails.
        servidor.detiene();
        tarjeta(fixman, 0).findViewById(R.id.imgCallCard).performClick();

        String error = fixman.getString(R.string.llamadaError);
        // Waits for the toast, since the failure is reported after the click returns.
        espera(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, db().get_MisServicios().getCount());
        // Neither a service row nor an alarm follows a request that failed.
        assertNull(alarmas().peekNextScheduledAlarm());
    }

    /** Waits for the progress dialog of the request to close, with the error said. */
    private void cierraLaEsperaYDice(Activity activity, int error) {
        // The latest dialog is the request's progress dialog, and the error is checked once it has
        // closed.
        espera(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unaRespuestaSinCuerpoCierraLaEsperaYLoDice() throws Exception {
        FixmanActivity fixman = busca("pintor", 1);
        // Port 0 takes a free loopback port; every path answers 204 with length -1, which sends
        // headers and no body.
        HttpServer sinCuerpo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        sinCuerpo.createContext("/", intercambio -> {
            intercambio.sendResponseHeaders(204, -1);
            intercambio.close();
        });
        sinCuerpo.start();
        // Points the app's requests at that server for the rest of this test.
        System.setProperty("ayfix.api", "http://localhost:" + sinCuerpo.getAddress().getPort() + "/");
        try {
            // Each of the four contact buttons, on the card and on the detail screen, must close
            // its wait and show its own error.
            tarjeta(fixman, 0).findViewById(R.id.imgCallCard).performClick();
            cierraLaEsperaYDice(fixman, R.string.llamadaError);
            tarjeta(fixman, 0).findViewById(R.id.imgSmsCard).performClick();
            cierraLaEsperaYDice(fixman, R.string.msgError);

            tarjeta(fixman, 0).findViewById(R.id.fixmanCard).performClick();
            DatosPersonalesActivity ficha = abre(siguiente(fixman));
            ficha.findViewById(R.id.imgCallCardFicha).performClick();
            cierraLaEsperaYDice(ficha, R.string.llamadaError);
            ficha.findViewById(R.id.imgSmsCardFicha).performClick();
            cierraLaEsperaYDice(ficha, R.string.msgError);
        } finally {
            // Stops in finally so the port is released even when an assertion fails.
            sinCuerpo.stop(0);
        }
        // An answer with no body stores no service.
        assertEquals(0, db().get_MisServicios().getCount());
    }

    @Test
    public void laFichaSinFixmanGuardadoLoDiceYSeCierra() {
        DatosPersonalesActivity ficha = abre(DatosPersonalesActivity.class);
        // Opened with no fixman to show, the detail screen reports errorFicha and finishes.
        assertEquals(ficha.getString(R.string.errorFicha), ShadowToast.getTextOfLatestToast());
        assertTrue(ficha.isFinishing());
    }

    @Test
    public void elServicioGuardadoAvisaUnaHoraDespuesQueFaltaCalificar() throws Exception {
        instalaApp(Intent.ACTION_SENDTO, "smsto");
        FixmanActivity fixman = busca("cerrajera", 1);
        // Taken before the click, so a trigger at least an hour after it proves the delay.
        long antes = System.currentTimeMillis();
        tarjeta(fixman, 0).findViewById(R.id.imgSmsCard).performClick();
        siguiente(fixman);

        ShadowAlarmManager.ScheduledAlarm alarma = alarmas().getNextScheduledAlarm();
        assertTrue(alarma.getTriggerAtMs() >= antes + AlarmManager.INTERVAL_HOUR);
        // Fires the alarm's PendingIntent by hand; the notification it leads to is titled
        // Calificame!.
        alarma.operation.send(RuntimeEnvironment.getApplication(), 0, null);
        NotificationManager notificaciones = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        espera(() -> shadowOf(notificaciones).getAllNotifications().size() == 1);
        Notification aviso = shadowOf(notificaciones).getAllNotifications().get(0);
        assertEquals("Calificame!", aviso.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void laFichaDelFixmanSeMuestraSeGuardaEnFavoritosYLlama() {
        instalaApp(Intent.ACTION_DIAL, "tel");
        FixmanActivity fixman = busca("pintor", 1);
        tarjeta(fixman, 0).findViewById(R.id.fixmanCard).performClick();
        DatosPersonalesActivity ficha = abre(siguiente(fixman));
        // Runs pending work so the detail screen has its fixman's data before it is read.
        pendientes();

        assertEquals("Pedro Sánchez", texto(ficha, R.id.txtNombreFicha));
        assertEquals("Pinto recámaras, salas y oficinas; resano muros y aplico impermeabilizante.", texto(ficha, R.id.txtDescripcionFicha));
        assertEquals("3.2 km", texto(ficha, R.id.txtDistanciaFicha));

        ficha.findViewById(R.id.btnFav).performClick();
        assertEquals(ficha.getString(R.string.guardadoFavoritos), ShadowToast.getTextOfLatestToast());
        // The favorite is stored under the values 7, 1 and 401.
        assertTrue(db().get_ExisteFav(7, 1, 401));

        ficha.findViewById(R.id.imgCallCardFicha).performClick();
        assertEquals("tel:5512345607", siguiente(ficha).getDataString());
        // Calling from the detail screen also stores one service row.
        assertEquals(1, db().get_MisServicios().getCount());
    }

    @Test
    public void lasRedesDelFixmanSeAbrenSoloSiTieneEnlace() {
        FixmanActivity fixman = busca("fuga", 2);
        tarjeta(fixman, 0).findViewById(R.id.txtNombreCard).performClick();
        DatosPersonalesActivity juan = abre(siguiente(fixman));
        juan.findViewById(R.id.imgRedesFicha).performClick();
        assertEquals("https://www.example.com/fixman/1", siguiente(juan).getDataString());
        // With no app on the device that opens the link:
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        juan.findViewById(R.id.imgRedesFicha).performClick();
        assertEquals(juan.getString(R.string.errorEnlace), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        tarjeta(fixman, 1).findViewById(R.id.txtNombreCard).performClick();
        DatosPersonalesActivity jorge = abre(siguiente(fixman));
        jorge.findViewById(R.id.imgRedesFicha).performClick();
        // The second fixman has no link, so efnc is shown and nothing starts.
        assertEquals(jorge.getString(R.string.efnc), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(jorge).getNextStartedActivity() != null);
    }
}
