/*
 * Lets the user give a finished service a rating of one to five stars plus a comment, then sends
 * the rating to the server. The service data arrives as String extras and is packed into a
 * MisServicios. The five star checkboxes all share starsListener, which writes the chosen count
 * into the field tag. The submit button reads that field. A reply of exactly 1 deletes the service
 * from the local database and returns to MisServiciosActivity. HTTP errors and transport failures
 * open ErrorConexionActivity and close the task's stack.
 */
package app.melnoto.com.ayfix.Activity.Servicios;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.melnoto.com.ayfix.Activity.Afiliate.RegistroFixmanActivity;
import app.melnoto.com.ayfix.Activity.ErrorConexionActivity;
import app.melnoto.com.ayfix.Activity.Usuario.UsuarioMenuActivity;
import app.melnoto.com.ayfix.Api.Api;
import app.melnoto.com.ayfix.Api.Services.ServiciosService;
import app.melnoto.com.ayfix.DBMana.DBManager;
import app.melnoto.com.ayfix.Models.CalificaServicios;
import app.melnoto.com.ayfix.Models.MisServicios;
import app.melnoto.com.ayfix.Models.Succes;
import app.melnoto.com.ayfix.R;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalificaServiciosActivity extends AppCompatActivity {

    private CircleImageView fixmanFotoCalificaServicios;
    private TextView txtdesCalificaServicios, txtnumeroFixmanCalificaServicios, txtnombreCalificaServicios;
    private EditText txtcomentariosCalificaServicios;
    private CheckBox star;
    private Button calificaServicios;
    /**
     * Holds the selected star count, from 0 to 5. A value of 0 means no star has been picked yet,
     * and submitting is refused while it stays 0.
     */
    private int tag = 0;
    private LinearLayout calificaRating;
    private MisServicios servicios;
    private DBManager manager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_califica_servicios);
        showToolbar(getString(R.string.calificaMisServicios), true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        calificaRating = (LinearLayout) findViewById(R.id.calificaRating);
        manager = new DBManager(this);
        Intent intent = getIntent();
        if (intent != null){
            String nombre = intent.getStringExtra("nombre");
            String descripcion = intent.getStringExtra("descripcion");
            String fixman = intent.getStringExtra("fixman");
            String imagen = intent.getStringExtra("imagen");

            // Each id extra must hold a decimal integer string. Integer.parseInt throws
            // NumberFormatException for null or for any non-numeric text.
            Integer idServicio = Integer.parseInt(intent.getStringExtra("idServicio"));
            Integer idEntUt = Integer.parseInt(intent.getStringExtra("idEntUt"));
            Integer idSubCat = Integer.parseInt(intent.getStringExtra("idSubCat"));
            Integer idUsuarioApp = Integer.parseInt(intent.getStringExtra("idUsuarioApp"));
            // The argument order differs from the order in which the values are read: idUsuarioApp
            // comes before idSubCat, and the image comes before the description.
            servicios = new MisServicios(idServicio, idEntUt, idUsuarioApp, idSubCat, imagen, descripcion, nombre, fixman);
        }else {
            Intent int2 = new Intent(CalificaServiciosActivity.this, MisServiciosActivity.class);
            startActivity(int2);
            finish();
        }
        txtcomentariosCalificaServicios = (EditText)  findViewById(R.id.txtcomentariosCalificaServicios);
        // Asks the input manager to hide the soft keyboard for the comment field's window.
        imm.hideSoftInputFromWindow(txtcomentariosCalificaServicios.getWindowToken(), 0);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        fixmanFotoCalificaServicios = (CircleImageView) findViewById(R.id.fixmanFotoCalificaServicios);
        txtdesCalificaServicios = (TextView) findViewById(R.id.txtdesCalificaServicios);
        txtnombreCalificaServicios = (TextView) findViewById(R.id.txtnombreCalificaServicios);
        txtnumeroFixmanCalificaServicios = (TextView) findViewById(R.id.txtnumeroFixmanCalificaServicios);
        calificaServicios = (Button) findViewById(R.id.calificaServicios);

        // Picasso loads the image URL asynchronously into the round avatar.
        Picasso.get().load(servicios.getImagen()).into(fixmanFotoCalificaServicios);
        txtdesCalificaServicios.setText(servicios.getDesCorta());
        txtnombreCalificaServicios.setText(servicios.getNombre());
        txtnumeroFixmanCalificaServicios.setText(servicios.getNumeroFixman());
        // Each star is found by its String tag, "1" to "5", inside calificaRating. The layout must
        // contain all five tags, or findViewWithTag returns null and attaching the listener
        // throws.
        for (int i = 1; i <= 5; i++) {
            star = calificaRating.findViewWithTag(String.valueOf(i));
            star.setOnClickListener(starsListener);
        }
        calificaServicios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Without a selected star the request is never built.
                if (tag == 0) {
                    errorMensaje(v, getString(R.string.seleccionaCalificacion));
                }else {
                    // The comment is sent as typed and may be empty. The service id identifies
                    // what is being rated.
                    CalificaServicios calificaServicios = new CalificaServicios(servicios.getIdServicio(), tag, txtcomentariosCalificaServicios.getText().toString());
                    System.out.println(" "+servicios.getIdServicio()+ " "+tag+ " "+txtcomentariosCalificaServicios.getText().toString());
                    Api.getApi().create(ServiciosService.class)
                    .calificaServicios(calificaServicios)
                            .enqueue(new Callback<List<Succes>>() {
                                // Shown as soon as the callback is built; it is dismissed on a
                                // success reply and before the error paths close the task.
                                ProgressDialog progress = ProgressDialog.show(CalificaServiciosActivity.this, getString(R.string.espere), getString(R.string.sincdatos));
                                @Override
                                public void onResponse(Call<List<Succes>> call, Response<List<Succes>> response) {
                                    if (response.isSuccessful()){
                                        List<Succes> s = response.body();
                                        int success = 0;
                                        // Only the last element's value counts. An empty list
                                        // leaves 0 and leads to the errorActualizarDatos message.
                                        for (Succes e :s) {
                                            success = e.getSucces();
                                        }
                                        // Only an exact 1 counts as success; any other value shows
                                        // an error.
                                        if (success == 1) {
                                            progress.dismiss();
                                            // The rated service is removed from the local database
                                            // by its id before the list screen is started again.
                                            manager.delete_Servicio(servicios.getIdServicio());
                                            Intent intent = new Intent(CalificaServiciosActivity.this, MisServiciosActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }else {
                                            progress.dismiss();
                                            errorMensaje(v, getString(R.string.errorActualizarDatos));
                                        }
                                    } else {
                                        progress.dismiss();
                                        Intent intent = new Intent(CalificaServiciosActivity.this, ErrorConexionActivity.class);
                                        startActivity(intent);
                                        // finishAffinity closes this activity and the ones below
                                        // it in the task, so the error screen is left alone on the
                                        // stack.
                                        finishAffinity();
                                    }
                                }
                                @Override
                                public void onFailure(Call<List<Succes>> call, Throwable t) {
                                    progress.dismiss();
                                    Intent intent = new Intent(CalificaServiciosActivity.this, ErrorConexionActivity.class);
                                    startActivity(intent);
                                    finishAffinity();
                                }
                            });

                }
            }
        });
    }

    /**
     * Rebuilds the whole row from the clicked star's tag. For example, clicking star 3 sets tag to
     * 3, checks stars 1 to 3 and unchecks stars 4 and 5. Clicking a checked star unticks it first,
     * but the first loop ticks it again. The rating can therefore change but never returns to 0.
     */
    public View.OnClickListener starsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //Recuperamos la cantidad de estrellas seleccionadas
            tag = Integer.valueOf((String) v.getTag());
            for (int i = 1; i <= tag; i++) {
                star = calificaRating.findViewWithTag(String.valueOf(i));
                star.setChecked(true);//Marcamos visualmente las estrellas necesarias
            }
            //Desmarcamos las estrellas posteriores a la seleccionada
            for (int i = tag+1; i <= 5; i++) {
                star = calificaRating.findViewWithTag(String.valueOf(i));
                star.setChecked(false);
            }
        }
    };
    /**
     * Clears the action bar's own title and writes the text into the toolbarTitle TextView. It
     * needs the content view to be set first.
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
    /**
     * The dashboard item opens UsuarioMenuActivity and the notifications item opens
     * RegistroFixmanActivity. This screen stays open underneath in both cases. Returning true
     * marks the item as selected, and any other item returns false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
                    Intent intent = new Intent(CalificaServiciosActivity.this, UsuarioMenuActivity.class);
                    startActivity(intent);
                    return true;
                case R.id.navigation_notifications:
                    Intent intent1 = new Intent(CalificaServiciosActivity.this, RegistroFixmanActivity.class);
                    startActivity(intent1);
                    return true;
            }
            return false;
        }
    };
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
}
