package app.melnoto.com.ayfix.Activity.Usuario;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.melnoto.com.ayfix.Activity.Afiliate.RegistroFixmanActivity;
import app.melnoto.com.ayfix.Activity.LoginActivity;
import app.melnoto.com.ayfix.Activity.MainActivity;
import app.melnoto.com.ayfix.Activity.Servicios.MisServiciosActivity;
import app.melnoto.com.ayfix.DBMana.DBManager;
import app.melnoto.com.ayfix.R;

/**
 * User menu screen showing the logged-in user's name and email, with buttons wired in the layout
 * to the handler methods below.
 */
public class UsuarioMenuActivity extends AppCompatActivity {

    // variables globales
    private TextView txtNombreMenuUsuario, txtCorreoMenuUsuario;
    private String nombre, correo;
    private DBManager manager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usuario_menu);

        // instancio mi clase manager
        manager = new DBManager(this);

        // mostrar mi toolbar
        showToolbar(getString(R.string.use_title), true);

        // declaro mis etiquetas del menu del usuario
        txtNombreMenuUsuario = (TextView) findViewById(R.id.txtNombreMenuUsuario);
        txtCorreoMenuUsuario = (TextView) findViewById(R.id.txtCorreoMenuUsuario);

        // obtener los datos del usuario conectado.
        Cursor data = manager.get_UsuarioLogueado();
        // Reads the logged-in user from the local DB; column 0 is the email and column 1 the name,
        // and the last row read wins.
        while (data.moveToNext()){
            correo = data.getString(0);
            nombre = data.getString(1);

        }
        data.close();

        // enviar a mis etiquetas mis datos
        txtNombreMenuUsuario.setText(nombre);
        txtCorreoMenuUsuario.setText(correo);

        // creación de mi botton menu
        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Intent intent;
            switch (item.getItemId()) {
                // The dashboard item is this screen, so selecting it only marks it as selected.
                case R.id.navigation_dashboard:
                    // cuando el usuario esta en menu
                    return true;
                case R.id.navigation_notifications:
                    // cuando el usuario quiere ir a perfiles
                    intent = new Intent(UsuarioMenuActivity.this, RegistroFixmanActivity.class);
                    startActivity(intent);
                    return true;
            }
            // Returning false leaves any unhandled menu item unselected.
            return false;
        }
    };

    /**
     * Called from the layout's onClick. The local session is marked as logged out before
     * LoginActivity starts, and finishAffinity keeps earlier screens off the back stack.
     */
    public void logout(View view){
        // actualizar mi usuario en la DB al cerrar sesión
        manager.updateUsuarioLogout();
        // ir a mi actividad para hacer login de un usuario
        Intent intent = new Intent(UsuarioMenuActivity.this, LoginActivity.class);
        startActivity(intent);
        finishAffinity();
    }

    public void misServicios(View view){
        Intent intent = new Intent(UsuarioMenuActivity.this, MisServiciosActivity.class);
        startActivity(intent);
    }

    public void acercaAyFix(View view){
        Intent intent = new Intent(UsuarioMenuActivity.this, AcercaAyFixActivity.class);
        startActivity(intent);
    }

    public void cuentaAyFix(View view){
        Intent intent = new Intent(UsuarioMenuActivity.this, UsuarioCuentaActivity.class);
        startActivity(intent);
    }

    public void favoritosAyFix(View view){
        // el usuario puede ir a sus favoritos
        Intent intent = new Intent(UsuarioMenuActivity.this, FavoritosActivity.class);
        startActivity(intent);
    }


    /**
     * Goes back to the category search and clears the task, so Back will not return to this menu.
     */
    public void categoriasAyFix(View view){
        // el usuario puede ir a la categoria de busqueda de fixman
        Intent intent = new Intent(UsuarioMenuActivity.this, MainActivity.class);
        startActivity(intent);
        finishAffinity();
    }


    // mostrar la tool bar para poner el titulo y el boton back
    public void showToolbar(String tittle, boolean upButton){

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
        // onBackPressed finishes the screen, so returning false does not stop navigation.
        onBackPressed();
        return false;
    }
}
