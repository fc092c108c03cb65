/*
 * Password-recovery screen. A click checks the typed email, posts it to olvidePassword inside a
 * UsuarioUpdate, and reports the outcome through errorMensaje as a coloured Snackbar. A progress
 * dialog covers the screen while the call is in flight, and both callbacks dismiss it before
 * anything else.
 */
package app.melnoto.com.ayfix.Activity.Registro;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.melnoto.com.ayfix.Api.Api;
import app.melnoto.com.ayfix.Api.Services.ServiciosService;
import app.melnoto.com.ayfix.Models.Succes;
import app.melnoto.com.ayfix.Models.UsuarioUpdate;
import app.melnoto.com.ayfix.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to mail a registered user how to recover the password, and says whether it did.
 */
public class OlvidePassActivity extends AppCompatActivity {

    private EditText txtEmailOlvide;
    private Button buttonEnviarCorreo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olvide_pass);
        showToolbar(getString(R.string.olvidePass), true);

        txtEmailOlvide = (EditText) findViewById(R.id.txtEmailOlvide);
        buttonEnviarCorreo = (Button) findViewById(R.id.buttonEnviarCorreo);
        buttonEnviarCorreo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                String correo = txtEmailOlvide.getText().toString();
                // A malformed address never reaches the server. For example, "abc@" fails the
                // pattern, and only the error Snackbar appears.
                if (!Patterns.EMAIL_ADDRESS.matcher(correo).matches()) {
                    errorMensaje(view, getString(R.string.errorEmail));
                    return;
                }
                // The request carries only the email. The id is 0 and the two other text fields
                // are empty.
                UsuarioUpdate usuario = new UsuarioUpdate(0, correo, "", "");
                Api.getApi().create(ServiciosService.class).olvidePassword(usuario).enqueue(new Callback<List<Succes>>() {
                    // This is a field initialiser of the anonymous callback. It runs when the
                    // callback object is built, before enqueue is called, so the dialog is already
                    // showing when the request starts.
                    ProgressDialog progress = ProgressDialog.show(OlvidePassActivity.this, getString(R.string.espere), getString(R.string.sincdatos));
                    @Override
                    public void onResponse(Call<List<Succes>> call, Response<List<Succes>> response) {
                        progress.dismiss();
                        // isSuccessful covers HTTP 200 to 299. Any other status, for example 500,
                        // ends in the server-error message.
                        if (response.isSuccessful()) {
                            int enviado = 0;
                            // Only the last element counts; an empty list reads as an unknown email.
                            for (Succes succes : response.body()) {
                                enviado = succes.getSucces();
                            }
                            // For example, succes values of 0 then 1 give enviado 1 and the sent
                            // message. Values of 1 then 0 give the not-registered one.
                            errorMensaje(view, getString(enviado == 1 ? R.string.correoEnviado : R.string.correoNoRegistrado));
                        } else {
                            errorMensaje(view, getString(R.string.erroServidor));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Succes>> call, Throwable t) {
                        // Network errors and bodies that cannot be converted land here, so the
                        // dialog must be dismissed here as well.
                        progress.dismiss();
                        errorMensaje(view, getString(R.string.erroServidor));
                    }
                });
            }
        });
    }

    /**
     * Anchors the message to view for LENGTH_LONG and paints the Snackbar background with
     * colorPrimary.
     */
    public void errorMensaje(View view, String mensaje) {
        Snackbar errorSnack = Snackbar.make(view, mensaje, Snackbar.LENGTH_LONG);
        View snackbarView = errorSnack.getView();
        snackbarView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        errorSnack.show();
    }

    /**
     * Blanks the action bar's own title so that only the custom toolbarTitle view shows text.
     * upButton turns the back arrow on or off.
     */
    public void showToolbar(String title, boolean upButton){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(upButton);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        toolbar_title.setText(title);
    }

    /**
     * The up arrow acts exactly like Back and closes this screen.
     */
    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return false;
    }
}
