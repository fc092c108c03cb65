/*
 * Signs a user in. ingresaApp, a click handler that receives the tapped View, checks that email
 * and password are filled and posts them to the validaUsuario endpoint. On a positive id it
 * records the user as active in the local DBManager database, opens MainActivity and finishes. The
 * other click handlers open the registration and forgotten-password screens, and every error
 * appears through errorMensaje as a Snackbar anchored to the tapped view.
 */
package app.melnoto.com.ayfix.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.melnoto.com.ayfix.Activity.Registro.OlvidePassActivity;
import app.melnoto.com.ayfix.Activity.Registro.RegistroUsuarioActivity;
import app.melnoto.com.ayfix.Api.Api;
import app.melnoto.com.ayfix.Api.Services.ServiciosService;
import app.melnoto.com.ayfix.DBMana.DBManager;
import app.melnoto.com.ayfix.Models.Login;
import app.melnoto.com.ayfix.Models.Usuario;
import app.melnoto.com.ayfix.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private DBManager manager;
    private EditText txtEmailLogin,txtPassLogin;
    /**
     * Kept as a field so the callback can read back the email that was sent.
     */
    private Usuario usuario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        manager = new DBManager(this);
    }

    public void ingresaApp(View view){
        InputMethodManager imm = (InputMethodManager) getSystemService(LoginActivity.INPUT_METHOD_SERVICE);
        txtEmailLogin = (EditText) findViewById(R.id.txtEmailLogin);
        txtPassLogin = (EditText) findViewById(R.id.txtPassLogin);
        imm.hideSoftInputFromWindow(txtEmailLogin.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(txtPassLogin.getWindowToken(), 0);
        // Email is checked first, so when both fields are empty only the email error is shown.
        // Only empty text is rejected; whitespace passes.
        if (txtEmailLogin.getText().toString().equals("")){
            errorMensaje(view,getString(R.string.errorEmail));
        }else if (txtPassLogin.getText().toString().equals("")){
            errorMensaje(view,getString(R.string.errorPass));
        }else{
            usuario = new Usuario();
            usuario.setEmail(txtEmailLogin.getText().toString());
            usuario.setPassword(txtPassLogin.getText().toString());
            ServiciosService validaUsuario = Api.getApi().create(ServiciosService.class);
            Call<List<Login>> login = validaUsuario.validaUsuario(usuario);
            login.enqueue(new Callback<List<Login>>() {
                ProgressDialog progress = ProgressDialog.show(LoginActivity.this,getString(R.string.espere),getString(R.string.sincdatos));
                @Override
                public void onResponse(Call<List<Login>> call, Response<List<Login>> response) {
                    if (response.isSuccessful()){
                        List<Login> respuesta = response.body();
                        int id = 0;
                        String nombre = "";
                        // If the list holds several entries, the last one wins. An empty list
                        // leaves id at 0, which the next check treats as a wrong email or
                        // password.
                        for (Login ls : respuesta){
                            id = ls.getNum();
                            nombre = ls.getNombre();
                        }

                        if (id >= 1){

                            // An existing local row for this id is updated; otherwise a new row is
                            // inserted with the email, flag 1 and the name returned by the server.
                            if (manager.get_ExisteUsuario(id)){
                                manager.updateUsuario(id);
                            }else {
                                manager.insert_UsuarioActivo(id,usuario.getEmail(),1,nombre);
                            }

                            progress.dismiss();
                            Intent menu = new Intent(LoginActivity.this,MainActivity.class);
                            startActivity(menu);
                            // finish removes the login screen, so back from MainActivity does not
                            // return here.
                            LoginActivity.this.finish();
                        }else {
                            progress.dismiss();
                            errorMensaje(view,getString(R.string.errorUsuarioPassword));
                        }
                    }else {
                        progress.dismiss();
                        // Non-2xx replies and network failures give the same server-error message.
                        errorMensaje(view,getString(R.string.erroServidor));
                    }

                }

                @Override
                public void onFailure(Call<List<Login>> call, Throwable t) {
                    progress.dismiss();
                    errorMensaje(view,getString(R.string.erroServidor));
                }
            });

        }
    }

    public void crearCuenta(View view){
        Intent registro = new Intent(this,RegistroUsuarioActivity.class);
        startActivity(registro);
    }

    public void olvideCuenta(View view){
        Intent olvidePass = new Intent(this,OlvidePassActivity.class);
        startActivity(olvidePass);
    }

    /**
     * Anchors a long Snackbar to the given view, with the app's primary colour as its background.
     */
    public void errorMensaje(View boton, String mensaje){
        Snackbar errorMessage = Snackbar.make(boton,mensaje,Snackbar.LENGTH_LONG);
        View snackbarView = errorMessage.getView();
        snackbarView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        errorMessage.show();
    }
}
