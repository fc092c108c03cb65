/*
 * Shows the details of one Fixman record read from the local database: a photo loaded with
 * Picasso, name, rating, distance, description, certificates and a Google Maps marker at its
 * coordinates. The buttons save the record to favorites, open a social link, or start a call or
 * message. The call and message buttons first post a Servicio to the remote API with Retrofit,
 * store the returned service id locally, and only then open the dialer or a messaging app. Every
 * listener and the map callback read the fixman field filled in onCreate, and a failure during
 * setup shows a message and closes the screen.
 */
package app.melnoto.com.ayfix.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.melnoto.com.ayfix.Api.Api;
import app.melnoto.com.ayfix.Api.Services.ServiciosService;
import app.melnoto.com.ayfix.DBMana.DBManager;
import app.melnoto.com.ayfix.Models.Fixman;
import app.melnoto.com.ayfix.Models.Servicio;
import app.melnoto.com.ayfix.Models.Succes;
import app.melnoto.com.ayfix.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DatosPersonalesActivity extends AppCompatActivity {

    /**
     * Stays null until the map callback in onCreate runs, so code that runs earlier must not use
     * it.
     */
    private GoogleMap mapFicha;
    /**
     * Built fresh each time the map becomes ready, then passed to addMarker.
     */
    private MarkerOptions markerOptions;
    private Fixman fixman;
    private CircleImageView fixmanFotoFicha;
    private TextView txtNombreFicha, txtCalificacionFicha, txtDistanciaFicha, txtDescripcionFicha,txtCodigoFicha,
            txtCertificadosFicha;
    private Button btnFav;
    private ImageView imgCallCardFicha,imgSmsCardFicha, imgRedesFicha;
    /**
     * Local database helper: created in onCreate, then replaced by a new instance at the start of
     * MisServicios and MisServiciosSMS.
     */
    private DBManager manager;
    private final int PHONE_CALL_CODE = 100;
    /**
     * Used to report the screen name and the redes_fixman event when a social link is opened.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_personales);
        //Inicializar valores
        manager = new DBManager(DatosPersonalesActivity.this);
        // Must run after setContentView, because showToolbar looks up the toolbar views in the
        // inflated layout.
        showToolbar(getString(R.string.detalles), true);

        //TOPICO DE FIREBASE PARA ANALITYC
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(DatosPersonalesActivity.this);
        mFirebaseAnalytics.setCurrentScreen(DatosPersonalesActivity.this, "Card_Fixman", null /* class override */);

        // Every step below sits in one try; a failure at any point says so and closes the screen
        // rather than leave it half set up.
        try {
            // Columns are read by position, 0 to 15, in the same order as the Fixman constructor's
            // parameters, so changing the query's column order changes which field each value
            // lands in.
            Cursor cursor  = manager.get_Fixman();
            // When the cursor holds several rows, only the last one is kept in fixman; with no
            // rows, fixman stays null and the first use below throws into the catch.
            while (cursor.moveToNext()) {
                // Integer.parseInt throws when these columns are null or not numeric, which also
                // lands in the catch.
                int val_idEntUt = Integer.parseInt(cursor.getString(0));
                int val_idSubCat = Integer.parseInt(cursor.getString(1));
                String val_rutaImagen = cursor.getString(2);
                String val_nombre = cursor.getString(3);
                String val_apellidoPaterno = cursor.getString(4);
                String val_numeroFixman = cursor.getString(5);
                String val_calificacion = cursor.getString(6);
                String val_telefono = cursor.getString(7);
                String val_categoria = cursor.getString(8);
                String val_distancia = cursor.getString(9);
                String val_descripcionCompleta = cursor.getString(10);
                String val_certificados = cursor.getString(11);
                String val_lat = cursor.getString(12);
                String val_lng = cursor.getString(13);
                String val_linkRedes = cursor.getString(14);
                String val_descripcionCorta = cursor.getString(15);
                fixman = new Fixman(val_idEntUt, val_idSubCat, val_rutaImagen, val_nombre,
                        val_apellidoPaterno, val_numeroFixman, val_calificacion, val_telefono,
                        val_categoria, val_distancia, val_descripcionCompleta, val_certificados, val_lat,
                        val_lng, val_linkRedes, val_descripcionCorta);
            }
            cursor.close();
            //FIN DATOS FIXMAN CERCANO

            fixmanFotoFicha = (CircleImageView) findViewById(R.id.fixmanFotoFicha);
            imgRedesFicha = (ImageView) findViewById(R.id.imgRedesFicha);
            txtNombreFicha = (TextView) findViewById(R.id.txtNombreFicha);
            txtCalificacionFicha = (TextView) findViewById(R.id.txtCalificacionFicha);
            txtDistanciaFicha = (TextView) findViewById(R.id.txtDistanciaFicha);
            txtDescripcionFicha = (TextView) findViewById(R.id.txtDescripcionFicha);
            txtCertificadosFicha = (TextView) findViewById(R.id.txtCertificadosFicha);
            btnFav = (Button) findViewById(R.id.btnFav);
            imgCallCardFicha = (ImageView) findViewById(R.id.imgCallCardFicha);
            imgSmsCardFicha = (ImageView) findViewById(R.id.imgSmsCardFicha);

            // Picasso loads the image asynchronously; placeholder and error use the same drawable,
            // so a failed load keeps showing the loading image.
            Picasso.get()
                    .load(fixman.getRutaImagen())
                    .placeholder(R.drawable.imgcargando)
                    .error(R.drawable.imgcargando)
                    .into(fixmanFotoFicha);
            // The name is joined with a space for display, while the call and message buttons join
            // it with a hyphen for the stored service.
            txtNombreFicha.setText(fixman.getNombre() + " " + fixman.getApellidoPaterno());
            txtCalificacionFicha.setText(fixman.getCalificacion());//ponderacion
            txtDistanciaFicha.setText(fixman.getDistancia());
            txtDescripcionFicha.setText(fixman.getDescripcionCompleta());

            txtCertificadosFicha.setText(getString(R.string.certificados) + " " + fixman.getCertificados());

            // Stores the current record together with the active user id; insert_favoritos
            // returning 1 counts as saved, and any other value shows the save error.
            btnFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer idFixman = fixman.getIdEntUt();
                    Integer idUsuario = manager.get_IdUsuarioActivo();
                    Integer idRubro = fixman.getIdSubCat();
                    String rutaFoto = fixman.getRutaImagen();
                    String desCorta = fixman.getDescripcionCorta();
                    String nombreCompleto = fixman.getNombre() + " " + fixman.getApellidoPaterno();
                    String numFixman = fixman.getNumeroFixman();
                    String telefono = fixman.getTelefono();

                    // Only seven fixman fields plus the user id are stored; rating, distance,
                    // coordinates and links are not kept in favorites.
                    Integer respuesta = manager.insert_favoritos(idFixman, idUsuario, idRubro, rutaFoto,
                            desCorta, nombreCompleto, numFixman,telefono);
                    if (respuesta == 1) {
                        Toast.makeText(DatosPersonalesActivity.this, getString(R.string.guardadoFavoritos), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DatosPersonalesActivity.this, getString(R.string.errorGuardar), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            imgCallCardFicha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the call flow: a service is registered remotely and locally before
                    // the dialer opens, so if the request fails no call screen appears.
                    MisServicios(fixman.getIdEntUt(), fixman.getIdSubCat(),
                            fixman.getNombre() + "-" + fixman.getApellidoPaterno(),
                            fixman.getNumeroFixman(), fixman.getDescripcionCorta(),
                            fixman.getRutaImagen(), fixman.getTelefono());
                }
            });

            imgSmsCardFicha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flow as the call button, but it ends in composeMmsMessage instead of
                    // the dialer.
                    MisServiciosSMS(fixman.getIdEntUt(), fixman.getIdSubCat(),
                            fixman.getNombre() + "-" + fixman.getApellidoPaterno(),
                            fixman.getNumeroFixman(), fixman.getDescripcionCorta(),
                            fixman.getRutaImagen(), fixman.getTelefono());
                }
            });

            imgRedesFicha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty link shows the no-link message instead of trying to open an empty
                    // Uri.
                    if (fixman.getLinkRedes().equals("")) {
                        Toast.makeText(DatosPersonalesActivity.this, getString(R.string.efnc), Toast.LENGTH_SHORT).show();
                    } else {
                        //TOPICO DE FIREBASE ANALITYC
                        Bundle par = new Bundle();
                        par.putString("redes_fixman", "Exito");
                        par.putString("redes_fixman", "Exito");
                        // The event is logged before the link is opened, so it is counted even
                        // when no app can handle the link.
                        mFirebaseAnalytics.logEvent("redes_fixman", par);

                        Uri uri = Uri.parse(fixman.getLinkRedes());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // A link no app can open, as one without a scheme, is reported instead.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(DatosPersonalesActivity.this, getString(R.string.errorEnlace), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            //INICIAR MAPA
            SupportMapFragment mFragmentMap = (SupportMapFragment)
                    getSupportFragmentManager().findFragmentById(R.id.mapFicha);
            // The callback runs later, after onCreate has returned, so exceptions thrown inside
            // it, such as a coordinate string that does not parse, are not caught by the
            // surrounding catch.
            mFragmentMap.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                            DatosPersonalesActivity.this, R.raw.style_json));
                    mapFicha = googleMap;
                    // Zoom is limited to the range 8 to 20; the camera zoom of 15 set below falls
                    // inside that range.
                    mapFicha.setMinZoomPreference(8);
                    mapFicha.setMaxZoomPreference(20);
                    // Coordinates are stored as strings in the database and parsed to doubles only
                    // here.
                    Double lat = Double.parseDouble(fixman.getLat());
                    Double lng = Double.parseDouble(fixman.getLng());
                    System.out.println("lat" + lat);
                    System.out.println("lng" + lng);
                    LatLng latLng = new LatLng(lat, lng);
                    markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.title("Fixman");
                    markerOptions.snippet(fixman.getNumeroFixman());
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapfix));
                    mapFicha.addMarker(markerOptions);
                    //Localizacion
                    final CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(latLng)      // Sets the center of the map to the fixman
                            .zoom(15)                  // Sets the zoom
                            .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                            .build();                   // Creates a CameraPosition from the builder
                    // Animates from the default camera position to the marker at zoom 15 with a
                    // 30-degree tilt.
                    mapFicha.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    //Fin localizacion

                }
            });
        } catch (Exception e) {
            // Reached when there are no rows, a column holds a value that does not parse as a
            // number, or a view or map fragment is missing.
            Toast.makeText(DatosPersonalesActivity.this, getString(R.string.errorFicha), Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Returns true only when the permission is granted to this app or to the caller; any denial
     * gives false.
     */
    private boolean CheckPermission(String permiso) {
        int resultado = this.checkCallingOrSelfPermission(permiso);
        return resultado == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Builds a Servicio from the active user id, the fixman ids and the current time from
     * calculaFecha, then sends it through ServiciosService.getIdServicio; the response id is
     * stored with insert_Servicio before dialPhoneNumber runs.
     */
    public void MisServicios(final int idFixman, final int idRubro, final String nFixman,
                             final String numFixman, final String desCorta, final String rutaFoto,String telefono) {
        Integer idUsuario;
        String fecha = calculaFecha();
        manager = new DBManager(this);
        idUsuario = manager.get_IdUsuarioActivo();
        Servicio servicio = new Servicio(idUsuario, idFixman, idRubro, fecha);
        ServiciosService serviciosService = Api.getApi().create(ServiciosService.class);
        Call<List<Succes>> ServicioCall = serviciosService.getIdServicio(servicio);
        ServicioCall.enqueue(new retrofit2.Callback<List<Succes>>() {
            // The dialog is a field initializer of the anonymous callback, so it appears when the
            // callback object is created, just before enqueue, and every branch below dismisses
            // it.
            ProgressDialog progress = ProgressDialog.show(DatosPersonalesActivity.this,
                    getString(R.string.espere), getString(R.string.sincdatos));
            @Override
            public void onResponse(Call<List<Succes>> call, Response<List<Succes>> response) {
                if (response.isSuccessful()) {
                    try {
                        // Stays 0 when the response list is empty; with several entries the last
                        // one wins, so a body holding 12 then 15 stores 15.
                        Integer idTserv = 0;
                        for (Succes succes: response.body()) {
                            idTserv = succes.getSucces();
                        }
                        // If the local insert throws, the dialer is not opened and the call error
                        // message is shown instead.
                        manager.insert_Servicio(idTserv, idFixman, idUsuario, idRubro, rutaFoto, desCorta,
                                nFixman, numFixman);
                        // dialPhoneNumber catches its own exceptions, so the dismiss on the next
                        // line still runs.
                        dialPhoneNumber(telefono);
                        progress.dismiss();
                    } catch (Exception e) {
                        progress.dismiss();
                        Toast.makeText(DatosPersonalesActivity.this, getString(R.string.llamadaError), Toast.LENGTH_SHORT).show();
                        }
                } else {
                    progress.dismiss();
                    Toast.makeText(DatosPersonalesActivity.this, getString(R.string.llamadaError), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Succes>> call, Throwable t) {
                // Called on network errors or when the response cannot be converted; the dialog is
                // closed and no service is stored.
                progress.dismiss();
                Toast.makeText(DatosPersonalesActivity.this, getString(R.string.llamadaError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed; when no app handles the intent, nothing happens and no message is shown.
     */
    public void dialPhoneNumber(String telefono) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + telefono));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.llamadaError) + " " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * --
     * METODO SMS
     * --
     */
    public void MisServiciosSMS(final int idFixman, final int idRubro, final String nFixman,
                                final String numFixman, final String desCorta, final String rutaFoto,String telefono) {
        // Same request and local insert as MisServicios; only the final step, composeMmsMessage,
        // and the error text differ.
        Integer idUsuario;
        String fecha = calculaFecha();
        manager = new DBManager(this);
        idUsuario = manager.get_IdUsuarioActivo();
        Servicio servicio = new Servicio(idUsuario, idFixman, idRubro, fecha);
        ServiciosService serviciosService = Api.getApi().create(ServiciosService.class);
        Call<List<Succes>> ServicioCall = serviciosService.getIdServicio(servicio);
        ServicioCall.enqueue(new retrofit2.Callback<List<Succes>>() {
            ProgressDialog progress = ProgressDialog.show(DatosPersonalesActivity.this,
                    getString(R.string.espere), getString(R.string.sincdatos));
            @Override
            public void onResponse(Call<List<Succes>> call, Response<List<Succes>> response) {
                if (response.isSuccessful()) {
                    try {
                        // As in MisServicios, an empty response leaves 0 and several entries keep
                        // the last value.
                        Integer idTserv = 0;
                        for (Succes succes: response.body()) {
                            idTserv = succes.getSucces();
                        }
                        manager.insert_Servicio(idTserv, idFixman, idUsuario, idRubro, rutaFoto, desCorta,
                                nFixman, numFixman);
                        // composeMmsMessage handles its own errors, so the dialog is still
                        // dismissed afterward.
                        composeMmsMessage(telefono);
                        progress.dismiss();
                    } catch (Exception e) {
                        progress.dismiss();
                        Toast.makeText(DatosPersonalesActivity.this, getString(R.string.msgError), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progress.dismiss();
                    Toast.makeText(DatosPersonalesActivity.this, getString(R.string.msgError), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Succes>> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(DatosPersonalesActivity.this, getString(R.string.msgError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * First tries a chat link for the number inside the app with package com.whatsapp; if that app
     * is not installed, it falls back to an SMS compose screen, and if neither resolves, nothing
     * is opened.
     */
    public void composeMmsMessage(String telefono) {
        try {
            PackageManager packageManager = this.getPackageManager();
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);

            String url = "https://api.whatsapp.com/send?phone="+ telefono +"&text=" + URLEncoder.encode("", "UTF-8");
            // Limiting the intent to one package means resolveActivity returns null when that app
            // is missing, which selects the SMS fallback.
            sendIntent.setPackage("com.whatsapp");
            sendIntent.setData(Uri.parse(url));
            if (sendIntent.resolveActivity(packageManager) != null) {
                startActivity(sendIntent);
                } else {
                // ACTION_SENDTO with an sms: Uri opens only SMS apps, with the number filled in.
                Intent sendmsgIntent = new Intent(Intent.ACTION_SENDTO);
                sendmsgIntent.setData(Uri.parse("sms:"+telefono));
                if (sendmsgIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(sendmsgIntent);
                }
            }
        } catch (Exception e) {
            // Also catches the checked encoding exception that URLEncoder.encode declares.
            Toast.makeText(this, getString(R.string.msgError) + " " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * --
     * FIN METODO SMS
     * --
     */

    public String calculaFecha() {
        // Builds the timestamp sent with each Servicio in the form year-month-day
        // hour:minute:seconds from the device's local clock.
        String fecha = "";
        Calendar objCal = new GregorianCalendar();
        //Captura valores del calendar
        int dia = objCal.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, so 1 is added below; index 2 becomes "03".
        int mes = objCal.get(Calendar.MONTH);
        int anio = objCal.get(Calendar.YEAR);

        //Captura valores del reloj
        int h = objCal.get(Calendar.HOUR_OF_DAY);
        int min = objCal.get(Calendar.MINUTE);

        //Compone la fecha
        String cdia = String.valueOf(dia);
        String cmes = String.valueOf(mes + 1);
        String ca = String.valueOf(anio);
        // Months and days below 10 get a leading zero, so month 3 and day 5 become "03" and "05".
        if (mes + 1 < 10) {
            cmes = "0" + cmes;
        }
        if (dia < 10) {
            cdia = "0" + cdia;
        }
        fecha += ca + "-" + cmes + "-" + cdia;

        //Compone la hora; los segundos siempre se envian como 0.0
        String ch = String.valueOf(h);
        if (h < 10) {
            ch = "0" + String.valueOf(h);
        }
        // The double literal 0.0 is converted to text as "0.0", so 9:30 gives "09:30:0.0".
        fecha += " " + ch + ":" + min + ":" + 0.0;
        return fecha;
    }

    /**
     * Runs the call flow through MisServicios only when CALL_PHONE is granted; otherwise it does
     * nothing.
     */
    private void OlderVersions(String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        if (CheckPermission(android.Manifest.permission.CALL_PHONE)) {
            MisServicios(fixman.getIdEntUt(), fixman.getIdSubCat(),
                    fixman.getNombre() + "-" + fixman.getApellidoPaterno(),
                    fixman.getNumeroFixman(), fixman.getDescripcionCorta(),
                    fixman.getRutaImagen(),fixman.getTelefono());
            }
    }

    /**
     * METODO PARA MOSTRAR TOOLBAR
     *
     * @param title titulo mostrado en la toolbar
     * @param upButton si se muestra el boton de regreso
     */
    public void showToolbar(String title, boolean upButton) {
        // The layout must contain R.id.toolbar with a TextView R.id.toolbarTitle inside, or the
        // calls below throw.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is cleared so that only the custom title TextView shows the text.
        getSupportActionBar().setTitle("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(upButton);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button; the return value of false tells the
        // framework that the up action was not handled here.
        onBackPressed();
        return false;
    }
}
