/*
 * Shows the terms page in a WebView and registers the user passed in through the Intent once both
 * checkboxes are ticked. The click handler checks "read" first and "accept" second. It then sends
 * the Usuario to the server through InsertaUsuario. A positive number in the reply is stored as
 * the active user in the local DBManager before the app moves on to SplashRegistroActivity. Every
 * failure path closes the progress dialog and shows a Snackbar through errorMensaje.
 */
package app.melnoto.com.ayfix.Activity.Registro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import app.melnoto.com.ayfix.Api.Api;
import app.melnoto.com.ayfix.Api.Services.ServiciosService;
import app.melnoto.com.ayfix.DBMana.DBManager;
import app.melnoto.com.ayfix.Models.Succes;
import app.melnoto.com.ayfix.Models.Usuario;
import app.melnoto.com.ayfix.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TerminosCondicionesActivity extends AppCompatActivity {

    private WebView viewterminos;
    private DBManager manager;
    private Button buttonRegistrar;
    private CheckBox checkAcepto, checkLeido;
    private Usuario usuario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminos_condiciones);
        manager = new DBManager(this);
        showToolbar(getString(R.string.registroDeUsuario), true);
        if (getIntent() != null) {
            // The Parcelable under the key "usuario" is the object later sent to the server, and
            // its email and name are stored locally.
            usuario = getIntent().getExtras().getParcelable("usuario");
        }else {
            Intent intent = new Intent(TerminosCondicionesActivity.this, RegistroUsuarioActivity.class);
            startActivity(intent);
            finish();
        }

        viewterminos = (WebView) findViewById(R.id.viewterminos);
        // JavaScript is switched on so that scripts in the page loaded from R.string.url_terminos
        // can run.
        viewterminos.getSettings().setJavaScriptEnabled(true);
        viewterminos.loadUrl(getString(R.string.url_terminos));
        buttonRegistrar = (Button) findViewById(R.id.buttonRegistrar);
        buttonRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The checkboxes are looked up again on every click. "Read" is tested before
                // "accept", so when neither is ticked only the debeLeer message appears.
                checkAcepto = (CheckBox) findViewById(R.id.checkAcepto);
                checkLeido = (CheckBox) findViewById(R.id.checkLeido);
                if (!checkLeido.isChecked()) {
                    errorMensaje(view, getString(R.string.debeLeer));
                } else if (!checkAcepto.isChecked()) {
                    errorMensaje(view, getString(R.string.debeAceptar));
                } else {
                    try {
                        Api.getApi().create(ServiciosService.class)
                                .InsertaUsuario(usuario)
                                .enqueue(new Callback<List<Succes>>() {
                                    // The dialog is shown while the callback object is being
                                    // built, which happens before enqueue runs. Each branch of
                                    // onResponse and onFailure dismisses it.
                                    ProgressDialog progress = ProgressDialog.show(TerminosCondicionesActivity.this, getString(R.string.espere), getString(R.string.sincdatos));
                                    @Override
                                    public void onResponse(Call<List<Succes>> call, Response<List<Succes>> response) {
                                        if (response.isSuccessful()) {
                                            List<Succes> s = response.body();
                                            int success = 0;
                                            // Only the last element's value is kept. For example,
                                            // a reply of [0, 12] yields 12, and an empty list
                                            // leaves 0, which leads to the errorGuardar branch.
                                            for (Succes succ: s) {
                                                success = succ.getSucces();
                                            }
                                            if (success >= 1){
                                                // A value of 1 or more is used as the new user's id
                                                // and is saved together with the email, the constant
                                                // 1 and the name. This happens before the dialog
                                                // closes and before the activity is left.
                                                manager.insert_UsuarioActivo(success,usuario.getEmail() ,1, usuario.getNombre());
                                                progress.dismiss();
                                                Intent intent = new Intent(TerminosCondicionesActivity.this, SplashRegistroActivity.class);
                                                startActivity(intent);
                                                // The activity is finished so that Back does not
                                                // return to the terms screen after registration.
                                                finish();
                                            }else {
                                                progress.dismiss();
                                                errorMensaje(view, getString(R.string.errorGuardar));
                                            }
                                        } else {
                                            progress.dismiss();
                                            // Non-2xx replies show the server error text with ".."
                                            // added. This tells them apart from transport failures
                                            // in onFailure, which show the same text without the
                                            // dots.
                                            errorMensaje(view, getString(R.string.erroServidor)+"..");
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<List<Succes>> call, Throwable t) {
                                        System.out.println("Error"+t.toString());
                                        progress.dismiss();
                                        errorMensaje(view, getString(R.string.erroServidor));
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows a long Snackbar anchored to the given view, with its background set to the primary
     * colour.
     */
    public void errorMensaje(View view, String mensaje) {
        Snackbar errorSnack = Snackbar.make(view, mensaje, Snackbar.LENGTH_LONG);
        View snackbarView = errorSnack.getView();
        snackbarView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        errorSnack.show();
    }
    /**
     * Clears the action bar's own title and writes the text into the custom toolbarTitle TextView
     * instead. It must run after setContentView because it looks up views.
     */
    public void showToolbar(String title, boolean upButton){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(upButton);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        toolbar_title.setText(title);
    }
    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return false;
    }
}
