/*
 * Collects a person's general data, checks it, and sends it to the server as a FixmanPreRegistro.
 * The launching intent supplies the country number and the minimum and maximum phone length as
 * string extras. The state spinner is filled from the local DBManager, and on submit the chosen
 * name is mapped back to its id. Fields are checked in a fixed order, and the first problem is
 * shown in a Snackbar. The request then takes one of two paths depending on whether an email was
 * typed. A server reply whose last element has succes 1 opens ConfirmacionRegistroFixmanActivity.
 */
package app.melnoto.com.ayfix.Activity.Afiliate;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.melnoto.com.ayfix.Activity.ErrorConexionActivity;
import app.melnoto.com.ayfix.Api.Api;
import app.melnoto.com.ayfix.Api.Services.ServiciosService;
import app.melnoto.com.ayfix.DBMana.DBManager;
import app.melnoto.com.ayfix.Models.FixmanPreRegistro;
import app.melnoto.com.ayfix.Models.Succes;
import app.melnoto.com.ayfix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistroFixmanDatosGenerales extends AppCompatActivity {
    private EditText txtNombreR;
    private EditText txtApellidoPaterno;
    private EditText txtApellidoMaterno;
    private EditText txtEmail;
    private EditText txtTelefono;
    private EditText txtDireccion;
    private Button buttonAfiliate;
    private Spinner spEstado;
    private EditText txtMunicipio;
    /**
     * State names in cursor order, read from column index 1 of getEstados. The spinner shows them
     * in that order.
     */
    private ArrayList<String> est = new ArrayList<>();
    private DBManager manager;
    /**
     * Kept as a string and parsed with Integer.parseInt only when the request is built.
     */
    private String numPais;
    /**
     * Inclusive bounds on the phone number's character count, parsed once in onCreate.
     */
    private Integer numMin;
    private Integer numMax;
    /**
     * Recomputed from the spinner on every click, before any validation runs.
     */
    private int idEstado = 0;
    private FixmanPreRegistro fixmanPreRegistro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro_fixman_datos_generales);

        manager = new DBManager(this);

        Intent intent = getIntent();
        if (intent!=null){
            numPais = intent.getStringExtra("numPais");
            // Integer.parseInt requires the numMin and numMax extras to hold decimal integers. A
            // missing or non-numeric value throws NumberFormatException here.
            numMin = Integer.parseInt(intent.getStringExtra("numMin"));
            numMax = Integer.parseInt(intent.getStringExtra("numMax"));
            showToolbar(getString(R.string.afiliate),true);
        }
        else {
            startActivity(new Intent(RegistroFixmanDatosGenerales.this, RegistroFixmanActivity.class));
            finish();
        }

        txtNombreR = (EditText)findViewById(R.id.txtNombreR);
        txtApellidoPaterno = (EditText)findViewById(R.id.txtApellidoPaterno);
        txtApellidoMaterno = (EditText)findViewById(R.id.txtApellidoMaterno);
        txtEmail = (EditText)findViewById(R.id.txtEmail);
        txtTelefono = (EditText)findViewById(R.id.txtTelefono);
        txtDireccion = (EditText)findViewById(R.id.txtDireccion);
        buttonAfiliate = (Button)findViewById(R.id.buttonAfiliate);
        spEstado = (Spinner) findViewById(R.id.spEstado);
        txtMunicipio = (EditText)findViewById(R.id.txtMunicipio);

        // The cursor is fully read and then closed before the adapter is built, so the spinner
        // only holds the copied strings.
        Cursor estados = manager.getEstados();
        while (estados.moveToNext()){
            est.add(estados.getString(1));
        }
        estados.close();
        ArrayAdapter adapter = new ArrayAdapter(RegistroFixmanDatosGenerales.this, android.R.layout.simple_list_item_1, est);
        spEstado.setAdapter(adapter);

        buttonAfiliate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Needs at least one state in the spinner, since getSelectedItem().toString()
                // requires a selection.
                String sp_estado = spEstado.getSelectedItem().toString();
                idEstado = manager.get_idEstado(sp_estado);
                System.out.println(sp_estado);
                System.out.println(idEstado);
                // Required fields are checked in this order, and only the first empty one is
                // reported. Email is not required.
                if (txtNombreR.getText().toString().equals("")){
                    errorMensaje(v, getString(R.string.nombreRequerido));
                }else if (txtApellidoPaterno.getText().toString().equals("")){
                    errorMensaje(v, getString(R.string.apellidoRequerido));
                }else if (txtApellidoMaterno.getText().toString().equals("")){
                    errorMensaje(v, getString(R.string.apellidoRequeridoMaterno));
                }else if (txtTelefono.getText().toString().equals("")){
                    errorMensaje(v, getString(R.string.telefonoRequerido));
                }else if (txtDireccion.getText().toString().equals("")){
                    errorMensaje(v, getString(R.string.direccionRequerido));
                }else if (txtMunicipio.getText().toString().equals("")){
                    errorMensaje(v, getString(R.string.municipioRequerido));
                }

                else if (txtTelefono.getText().toString().length() >= numMin && txtTelefono.getText().toString().length() <= numMax){
                    // A non-empty email must pass validarEmail before any request is sent. An
                    // empty email takes the else branch instead.
                    if (!txtEmail.getText().toString().equals("")){
                        if (!validarEmail(txtEmail.getText().toString())){
                            errorMensaje(v, getString(R.string.errorEmail));
                        }else {
                            System.out.println(txtNombreR.getText().toString() + " " +txtApellidoPaterno.getText().toString() + " " + txtApellidoMaterno.getText().toString() + " " + txtTelefono.getText().toString()+ " " + txtEmail.getText().toString()+ " Calle: " + txtDireccion.getText().toString() + "- Municipio: "+ txtMunicipio.getText().toString() + " " + Integer.parseInt(numPais)+idEstado);
                            // Direccion and municipio are merged into one address string. For
                            // example, "Calle 5" and "Centro" become "Calle 5 - Municipio:
                            // Centro".
                            fixmanPreRegistro = new FixmanPreRegistro(txtNombreR.getText().toString(),txtApellidoPaterno.getText().toString(),txtApellidoMaterno.getText().toString(),txtTelefono.getText().toString(),txtEmail.getText().toString(),txtDireccion.getText().toString()+" - Municipio: "+ txtMunicipio.getText().toString(),Integer.parseInt(numPais),idEstado);
                            ServiciosService serviciosService = Api.getApi().create(ServiciosService.class);
                            Call<List<Succes>> call = serviciosService.insertFixman(fixmanPreRegistro);
                            call.enqueue(new Callback<List<Succes>>() {
                                // As a field initializer of the anonymous callback, the dialog
                                // appears when the callback is built, just before enqueue. Each
                                // path below dismisses it.
                                ProgressDialog progress = ProgressDialog.show(RegistroFixmanDatosGenerales.this, getString(R.string.espere),
                                        getString(R.string.sincdatos));
                                @Override
                                public void onResponse(Call<List<Succes>> call, Response<List<Succes>> response) {
                                    if (response.isSuccessful()){
                                        int s = 0;
                                        List<Succes> succesList = response.body();
                                        // Only the last element's value is kept. [0, 1] counts as
                                        // success, [1, 0] does not, and an empty list leaves s at
                                        // 0.
                                        for (Succes succes : succesList) {
                                            s = succes.getSucces();
                                        }
                                        if (s == 1){
                                            Intent intent = new Intent(RegistroFixmanDatosGenerales.this, ConfirmacionRegistroFixmanActivity.class);
                                            startActivity(intent);
                                            // Finishing removes the form, so Back from the
                                            // confirmation screen does not return to it.
                                            finish();
                                            progress.dismiss();
                                        }else {
                                            progress.dismiss();
                                            errorMensaje(v, "No se ha podido guardar los datos intente de nuevo");
                                        }
                                    }else {
                                        // In the email branch, an HTTP error leaves the form: it
                                        // opens ErrorConexionActivity and finishAffinity closes
                                        // the task beneath it.
                                        progress.dismiss();
                                        Intent intent = new Intent(RegistroFixmanDatosGenerales.this, ErrorConexionActivity.class);
                                        startActivity(intent);
                                        finishAffinity();
                                    }
                                }

                                @Override
                                public void onFailure(Call<List<Succes>> call, Throwable t) {
                                    progress.dismiss();
                                    Intent intent = new Intent(RegistroFixmanDatosGenerales.this, ErrorConexionActivity.class);
                                    startActivity(intent);
                                    finishAffinity();
                                }
                            });
                        }
                    }else {
                        // Same request with the email sent as a single space. Unlike the email
                        // branch, an HTTP error or a failed call here only shows a Snackbar, and
                        // the form stays open for another try.
                        fixmanPreRegistro = new FixmanPreRegistro(txtNombreR.getText().toString(),txtApellidoPaterno.getText().toString(),txtApellidoMaterno.getText().toString(),txtTelefono.getText().toString()," ",txtDireccion.getText().toString() + " - Municipio: "+ txtMunicipio.getText().toString(),Integer.parseInt(numPais),idEstado);
                        ServiciosService serviciosService = Api.getApi().create(ServiciosService.class);
                        Call<List<Succes>> call = serviciosService.insertFixman(fixmanPreRegistro);
                        call.enqueue(new Callback<List<Succes>>() {
                            ProgressDialog progress = ProgressDialog.show(RegistroFixmanDatosGenerales.this, getString(R.string.espere),
                                    getString(R.string.sincdatos));
                            @Override
                            public void onResponse(Call<List<Succes>> call, Response<List<Succes>> response) {
                                if (response.isSuccessful()){
                                    int s = 0;
                                    List<Succes> succesList = response.body();
                                    for (Succes succes : succesList) {
                                        s = succes.getSucces();
                                    }
                                    if (s == 1){
                                        Intent intent = new Intent(RegistroFixmanDatosGenerales.this, ConfirmacionRegistroFixmanActivity.class);
                                        startActivity(intent);
                                        finish();
                                        progress.dismiss();
                                    }else {
                                        progress.dismiss();
                                        errorMensaje(v, getString(R.string.errorGuardar));
                                    }
                                }else {
                                    progress.dismiss();
                                    errorMensaje(v, getString(R.string.erroServidor));
                                }
                            }

                            @Override
                            public void onFailure(Call<List<Succes>> call, Throwable t) {
                                progress.dismiss();
                                errorMensaje(v, getString(R.string.erroServidor));
                            }
                        });
                    }
                }
                else {
                    // The message appends the allowed range. For numMin 8 and numMax 10 it ends in
                    // "8 a 10".
                    errorMensaje(v, getString(R.string.errorTelefono) + " " + String.valueOf(numMin) + " a " + String.valueOf(numMax));
                }
            }
        });
    }

    /**
     * The Snackbar is anchored to the given view, here the clicked button, and gets colorPrimary
     * as its background.
     */
    public void errorMensaje(View view, String msj){
        Snackbar snackbar = Snackbar
                .make(view, msj, Snackbar.LENGTH_LONG);

        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }

    /**
     * Uses Android's Patterns.EMAIL_ADDRESS with matches(), so the whole string must fit the
     * pattern, not just a part of it.
     */
    private boolean validarEmail(String email) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        return pattern.matcher(email).matches();
    }

    /**
     * Hides the action bar's built-in title and shows the text in the custom toolbarTitle view,
     * with the Up arrow when upButton is true.
     */
    public void showToolbar(String tittle, boolean upButton){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(upButton);
        TextView toolbarTitle = ((TextView)toolbar.findViewById(R.id.toolbarTitle));
        toolbarTitle.setText(tittle);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }
}
