/*
 * Shows the logged-in user's name and email from the local database and lets them change their
 * password. A click on the update button checks the three password fields in order. If they pass,
 * it sends a UsuarioUpdate through Retrofit without waiting for the reply. A progress dialog stays
 * up until the reply arrives. The Succes list in the reply decides between a success message and
 * an error message. An HTTP error or a network failure sends the user to ErrorConexionActivity
 * instead.
 */
package app.melnoto.com.ayfix.Activity.Usuario;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.melnoto.com.ayfix.Activity.ErrorConexionActivity;
import app.melnoto.com.ayfix.Api.Api;
import app.melnoto.com.ayfix.Api.Services.ServiciosService;
import app.melnoto.com.ayfix.DBMana.DBManager;
import app.melnoto.com.ayfix.Models.Succes;
import app.melnoto.com.ayfix.Models.UsuarioUpdate;
import app.melnoto.com.ayfix.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsuarioCuentaActivity extends AppCompatActivity {

    // variables globales
    private TextView txtNombreMy, txtCorreoMy;

    /**
     * Filled from the logged-in user row in onCreate. They stay null if the cursor has no rows,
     * and the labels then read "null" through string concatenation.
     */
    private String correo,nombre;

    private EditText txtPassActualUsuario, txtPassRegistroUsuario, txtConfirmPassUsuario;

    // mi clase DB Manager
    private DBManager manager;
    private Button buttonActualizaUsuario;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usuario_cuenta);
        showToolbar(getString(R.string.mc),true);

        // instancio mi clase DB Manager
        manager = new DBManager(this);

        // obtengo mis datos del usuario conectado
        txtNombreMy = (TextView) findViewById(R.id.txtNombreMy);
        txtCorreoMy = (TextView) findViewById(R.id.txtCorreoMy);

        // Column 0 is the email and column 1 is the name. The loop overwrites the fields for each
        // row, so only the last row is kept.
        Cursor data = manager.get_UsuarioLogueado();
        while (data.moveToNext()){
            correo = data.getString(0);
            nombre = data.getString(1);
        }
        // The values are already in the fields, so the cursor can be released here.
        data.close();
        // muestro los datos en mis etiquetas
        txtNombreMy.setText(getString(R.string.nombre) + ": " + nombre);
        txtCorreoMy.setText(getString(R.string.correo) + " " + correo);

        // declaro mis input que permiten actualizar mi clave
        txtPassActualUsuario = (EditText) findViewById(R.id.txtPassActualUsuario);
        txtPassRegistroUsuario = (EditText) findViewById(R.id.txtPassRegistroUsuario);
        txtConfirmPassUsuario = (EditText) findViewById(R.id.txtConfirmPassUsuario);

        // declaro mi boton el cual hará hacer la acción de actualizar clave al hacer clic sobre él
        buttonActualizaUsuario = (Button) findViewById(R.id.buttonActualizaUsuario);

        buttonActualizaUsuario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // realizar validaciones de campos
                if (txtPassActualUsuario.getText().toString().equals("")) {

                    errorMensaje(view, getString(R.string.pv));
                    return;

                } else if (txtPassRegistroUsuario.getText().toString().length() < 5) {

                    errorMensaje(view, getString(R.string.pv5));
                    return;

                } else if (txtPassRegistroUsuario.getText().toString().equals("")) {

                    errorMensaje(view, getString(R.string.pnv));
                    return;

                } else if (!txtPassRegistroUsuario.getText().toString().equals(txtConfirmPassUsuario.getText().toString())) {
                    errorMensaje(view, getString(R.string.passNoCoincide));
                    return;

                } else {
                    // obtener el id del usuario logueado
                    Integer idusu = manager.get_IdUsuarioActivo();

                    // creo un modelo con mis datos de entrada al servicio
                    UsuarioUpdate usuario = new UsuarioUpdate(idusu, "", txtPassActualUsuario.getText().toString(), txtPassRegistroUsuario.getText().toString());

                    // consumir mi servicio
                    Call<List<Succes>> registrado = Api.getApi().create(ServiciosService.class).updateUsuarioApp(usuario);
                    // The ProgressDialog is a field initializer of this anonymous Callback. It
                    // appears as soon as the callback object is built, just before enqueue, and
                    // each branch below must dismiss it.
                    registrado.enqueue(new Callback<List<Succes>>() {
                        // haciendo espera de datos en el servicio
                        final ProgressDialog progress = ProgressDialog.show(UsuarioCuentaActivity.this, getString(R.string.espere), getString(R.string.sincdatos));
                        @Override
                        public void onResponse(Call<List<Succes>> call, Response<List<Succes>> response) {

                            // isSuccessful is true only for 2xx HTTP codes; any other code takes
                            // the error-screen branch.
                            if(response.isSuccessful()){
                                // obtener mi respuesta en una lista de mi modelo declarado
                                List<Succes> datos = response.body();
                                // Starting at 0 makes an empty list count as a failure. The loop
                                // keeps only the last element's value, so a reply of [1, 0] ends
                                // with 0 and is treated as a failure.
                                int indicador = 0;

                                for (Succes succes : datos) {
                                    indicador = succes.getSucces();
                                }
                                // si mi variable toma el valor de 1
                                if (indicador == 1) {
                                    // mostrar mensaje de éxito y limpiar los campos
                                    progress.dismiss();
                                    // errorMensaje is also used for the success text; only the
                                    // message differs.
                                    errorMensaje(view, getString(R.string.actualizacionExitosa));

                                    // All three fields are cleared after a successful update.
                                    txtPassActualUsuario.setText("");
                                    txtPassRegistroUsuario.setText("");
                                    txtConfirmPassUsuario.setText("");

                                } else {
                                    // Any value other than 1 shows the password-mismatch text and
                                    // also clears the fields.
                                    progress.dismiss();
                                    // mensaje de error al usuario con los datos ingresados
                                    errorMensaje(view, getString(R.string.passNoCoincide));

                                    txtPassActualUsuario.setText("");
                                    txtPassRegistroUsuario.setText("");
                                    txtConfirmPassUsuario.setText("");
                                }
                            }else{
                                progress.dismiss();
                                // finishAffinity closes this activity and those below it in the
                                // task, so Back will not return here from the error screen.
                                Intent intent = new Intent(UsuarioCuentaActivity.this, ErrorConexionActivity.class);
                                startActivity(intent);
                                finishAffinity();
                            }
                        }

                        @Override
                        public void onFailure(Call<List<Succes>> call, Throwable t) {
                            // A network failure or an unreadable reply ends the same way as an
                            // HTTP error.
                            progress.dismiss();
                            Intent intent = new Intent(UsuarioCuentaActivity.this, ErrorConexionActivity.class);
                            startActivity(intent);
                            finishAffinity();
                        }
                    });
                }

            }
        });

    }

    // mostrar la tool bar para poner el titulo y el boton back
    public void showToolbar(String tittle, boolean upButton){

        // The layout's toolbar becomes the action bar. The built-in title is blanked so that only
        // the toolbarTitle view shows the text.
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(upButton);

        TextView toolbar_titulo = toolbar.findViewById(R.id.toolbarTitle);
        toolbar_titulo.setText(tittle);

    }
    // hacer funcionamiento del boton back
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the Back key.
        onBackPressed();
        return false;
    }

    /**
     * Shows any message, error or success, as a long Snackbar attached to the given view, with the
     * colorPrimary background.
     */
    public void errorMensaje(View view, String errorMensaje){
        // mostrar mensaje de error
        Snackbar snackbar = Snackbar.make(view, errorMensaje, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }
}
