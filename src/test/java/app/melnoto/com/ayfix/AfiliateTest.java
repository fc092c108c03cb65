/*
 * Drives the fixman sign-up screens under Robolectric through the helpers inherited from
 * PruebaApp. The first test picks the first country, checks the extras handed to the general-data
 * form, fills the form and follows the confirmation screen back to MainActivity. The second test
 * opens the form directly and submits it again and again, fixing one field at a time, to show the
 * order of its checks and that an empty email is accepted.
 */
package app.melnoto.com.ayfix;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import app.melnoto.com.ayfix.Activity.Afiliate.ConfirmacionRegistroFixmanActivity;
import app.melnoto.com.ayfix.Activity.Afiliate.RegistroFixmanActivity;
import app.melnoto.com.ayfix.Activity.Afiliate.RegistroFixmanDatosGenerales;
import app.melnoto.com.ayfix.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Becoming a fixman: a country, its states, the form and the confirmation. */
public class AfiliateTest extends PruebaApp {

    /**
     * Fills every required field except the email, with a ten-digit phone, so each test decides
     * the email itself.
     */
    private static void llena(RegistroFixmanDatosGenerales form) {
        escribe(form, R.id.txtNombreR, "Raúl");
        escribe(form, R.id.txtApellidoPaterno, "Vega");
        escribe(form, R.id.txtApellidoMaterno, "Luna");
        escribe(form, R.id.txtTelefono, "3312345678");
        escribe(form, R.id.txtDireccion, "Av. Juárez 10");
        escribe(form, R.id.txtMunicipio, "Guadalajara");
    }

    @Test
    public void afiliarseComoFixman() {
        RegistroFixmanActivity registro = abre(RegistroFixmanActivity.class);
        RecyclerView paises = registro.findViewById(R.id.banderasRecycler);
        // Waits for two country rows before clicking the flag of the first one.
        esperaFilas(paises, 2);
        fila(paises, 0).findViewById(R.id.imgbanderafixman).performClick();

        Intent datos = siguiente(registro);
        // Extras travel as strings, so the country number and the maximum phone length are
        // compared as text.
        assertEquals("52", datos.getStringExtra("numPais"));
        assertEquals("10", datos.getStringExtra("numMax"));
        RegistroFixmanDatosGenerales form = abre(datos);
        Spinner estados = form.findViewById(R.id.spEstado);
        assertEquals(3, estados.getCount());
        // Three states are listed, and index 2 picks the last one.
        estados.setSelection(2);
        llena(form);
        escribe(form, R.id.txtEmail, "raul@example.com");
        form.findViewById(R.id.buttonAfiliate).performClick();

        ConfirmacionRegistroFixmanActivity confirmacion = abre(siguiente(form));
        // The confirmation opens MainActivity only after main-looper time passes; idling for five
        // seconds lets that delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), siguiente(confirmacion).getComponent().getClassName());
    }

    @Test
    public void elFormularioPideLosCamposElLargoDelTelefonoYUnCorreoValido() {
        db().insert_Entidad(9, "Ciudad de México");
        // Builds the intent the country screen would send, with the minimum and maximum phone
        // lengths both 10.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistroFixmanDatosGenerales.class)
                .putExtra("numPais", "52").putExtra("numMin", "10").putExtra("numMax", "10");
        RegistroFixmanDatosGenerales form = abre(intent);
        View afiliate = form.findViewById(R.id.buttonAfiliate);
        afiliate.performClick();
        // With every field empty the name is reported, so it is checked first.
        assertEquals(form.getString(R.string.nombreRequerido), snackbar(form));

        llena(form);
        escribe(form, R.id.txtMunicipio, "");
        afiliate.performClick();
        // With everything filled but the municipality, its message appears, so it is checked
        // before the phone.
        assertEquals(form.getString(R.string.municipioRequerido), snackbar(form));

        escribe(form, R.id.txtMunicipio, "Coyoacán");
        escribe(form, R.id.txtTelefono, "551234567");
        afiliate.performClick();
        // Nine digits fall under the minimum of 10, and the message ends with the bounds as " 10 a
        // 10".
        assertEquals(form.getString(R.string.errorTelefono) + " 10 a 10", snackbar(form));

        escribe(form, R.id.txtTelefono, "5512345678");
        escribe(form, R.id.txtEmail, "raul@");
        afiliate.performClick();
        assertEquals(form.getString(R.string.errorEmail), snackbar(form));
        assertNull(shadowOf(form).getNextStartedActivity());

        // The email is optional.
        escribe(form, R.id.txtEmail, "");
        afiliate.performClick();
        assertEquals(ConfirmacionRegistroFixmanActivity.class.getName(), siguiente(form).getComponent().getClassName());
    }
}
