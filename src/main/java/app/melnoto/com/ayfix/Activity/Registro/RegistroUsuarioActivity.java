/*
 * Sign-up form. A click on the next button reads name, email, password and confirmation and
 * validates them in turn. Only when all pass does it hand a new Usuario to the terms screen.
 * Nothing is sent to the server from here.
 */
package app.melnoto.com.ayfix.Activity.Registro;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.melnoto.com.ayfix.Models.Usuario;
import app.melnoto.com.ayfix.R;

/**
 * Form of a new account. Once its fields pass the checks the Usuario goes to
 * TerminosCondicionesActivity, which sends it after the terms are accepted.
 */
public class RegistroUsuarioActivity extends AppCompatActivity {

    private EditText txtNombreRegistro, txtEmailRegistro, txtPassRegistro, txtConfirmPassRegistro;
    private Button buttonSiguienteRegistro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro_usuario);
        showToolbar(getString(R.string.registroDeUsuario), true);

        txtNombreRegistro = (EditText) findViewById(R.id.txtNombreRegistro);
        txtEmailRegistro = (EditText) findViewById(R.id.txtEmailRegistro);
        txtPassRegistro = (EditText) findViewById(R.id.txtPassRegistro);
        txtConfirmPassRegistro = (EditText) findViewById(R.id.txtConfirmPassRegistro);
        buttonSiguienteRegistro = (Button) findViewById(R.id.buttonSiguienteRegistro);
        buttonSiguienteRegistro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is compared with "" as typed. A name of only spaces therefore passes
                // this check.
                String nombre = txtNombreRegistro.getText().toString();
                String email = txtEmailRegistro.getText().toString();
                String pass = txtPassRegistro.getText().toString();
                // Checks run in form order and only the first failure is reported.
                if (nombre.equals("")) {
                    errorMensaje(view, getString(R.string.nombreRequerido));
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    errorMensaje(view, getString(R.string.errorEmail));
                } else if (pass.length() < 5) {
                    errorMensaje(view, getString(R.string.pv5));
                } else if (!pass.equals(txtConfirmPassRegistro.getText().toString())) {
                    errorMensaje(view, getString(R.string.passNoCoincide));
                } else {
                    Intent intent = new Intent(RegistroUsuarioActivity.this, TerminosCondicionesActivity.class);
                    // putExtra only accepts Usuario through its Serializable or Parcelable
                    // overloads. The key "usuario" must match the one TerminosCondicionesActivity
                    // reads.
                    intent.putExtra("usuario", new Usuario(nombre, email, pass));
                    // There is no finish() here, so Back from the terms screen returns to this
                    // form with its fields still filled.
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows mensaje for LENGTH_LONG with the Snackbar background set to colorPrimary.
     */
    public void errorMensaje(View view, String mensaje) {
        Snackbar errorSnack = Snackbar.make(view, mensaje, Snackbar.LENGTH_LONG);
        View snackbarView = errorSnack.getView();
        snackbarView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        errorSnack.show();
    }

    /**
     * Clears the built-in title so that only the toolbarTitle view shows text. upButton shows or
     * hides the back arrow.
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
     * The up arrow behaves like Back.
     */
    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return false;
    }
}
