/*
 * Shows the subcategories of a chosen service, two auto-rotating banner carousels and a search box
 * that opens FixmanActivity with coordinates. onCreate copies SplashActivity's coordinates into
 * the static latitud and longitud, where both being 0.0 means no known position. It then starts
 * the Retrofit request that fills the list the adapter shows. onResume rebuilds both carousels
 * from the local database and starts their timers, and onPause cancels them. A search needs a
 * location permission and three or more characters; with no known position it opens an address
 * dialog, whose geocoded result the confirm button sends on.
 */
package app.melnoto.com.ayfix.Activity.SubCategoria;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.melnoto.com.ayfix.Activity.Afiliate.RegistroFixmanActivity;
import app.melnoto.com.ayfix.Activity.ErrorConexionActivity;
import app.melnoto.com.ayfix.Activity.FixmanActivity;
import app.melnoto.com.ayfix.Activity.Splash.SplashActivity.View.SplashActivity;
import app.melnoto.com.ayfix.Activity.SubCategoria.Presenter.SubCategoriaPresenter;
import app.melnoto.com.ayfix.Activity.Usuario.UsuarioMenuActivity;
import app.melnoto.com.ayfix.Adapter.BannersRotativosAdapter;
import app.melnoto.com.ayfix.Adapter.SubCategoriasAdapter;
import app.melnoto.com.ayfix.Api.Api;
import app.melnoto.com.ayfix.Api.Services.ServiciosService;
import app.melnoto.com.ayfix.DBMana.DBManager;
import app.melnoto.com.ayfix.Models.BannersRotativos;
import app.melnoto.com.ayfix.Models.Categorias;
import app.melnoto.com.ayfix.Models.SubCategoriaSend;
import app.melnoto.com.ayfix.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubCategoriasActivity extends AppCompatActivity{

    private EditText txtBuscarSubCategoria;
    private ImageView imgBuscarSubCategoria;
    private SupportMapFragment mMapView;
    /**
     * The same list instance is handed to SubCategoriasAdapter in onCreate and appended to by
     * loadCategorias, so it must be filled in place rather than replaced, or the adapter would
     * keep showing the old list.
     */
    private ArrayList<Categorias> categoriases = new ArrayList<>();
    private RecyclerView recyclerView;
    private SubCategoriasAdapter subCategoriasAdapter;
    private SubCategoriaPresenter presenter;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * the two must stay equal.
     */
    private static final int MY_PERMISSIONS_REQUEST_UBICACION = 1;

    private GoogleMap mapEmpresa;
    private LatLng latLng;
    private MarkerOptions markerOptions;
    /**
     * Result of the latest geocoding, written either by the address search button or by a map tap
     * and read by the confirm button; it is null before any lookup and after a lookup error, and
     * empty when nothing matched.
     */
    private List<Address> direcciones;
    /**
     * Coordinates actually put into the FixmanActivity extras, copied either from latitud/longitud
     * or from the first geocoded address.
     */
    private double lat = 0.0;
    private double lng = 0.0;
    private Dialog dialog;
    /**
     * Static, so shared by every instance of this activity; written in onCreate and by
     * locListener, and read by both search paths, which treat 0.0 for both as "no position".
     */
    public static double latitud;
    public static double longitud;

    /**
     * Created afresh in each onResume and cancelled in onPause; a cancelled java.util.Timer cannot
     * schedule again, which is why a new one is made each time.
     */
    Timer banner1;
    Timer banner2;
    private ImageView b3;
    private ImageView b4;
    private String categoria;
    private String idServicio;

    /**
     * Page counts and current pages are static and reset by initBanner1/initBanner2 each time they
     * run, so every resume restarts both carousels at page 0.
     */
    private static int NUM_PAGESB1;
    private static int NUM_PAGESB2;
    private static int currentPageB1;
    private static int currentPageB2;
    private static ArrayList<BannersRotativos> baner1;
    private static ArrayList<BannersRotativos> baner2;

    private ViewPager pagerBanner1;
    private ViewPager pagerBanner2;

    private FirebaseAnalytics mFirebaseAnalytics;

    private LocationManager locationManager;
    private Location location;
    private DBManager manager;

    /**
     * Dashboard and notifications items each open another screen and report the item as selected;
     * any other item returns false, so it is not shown as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            Intent intent;

            switch (item.getItemId()) {
                case R.id.navigation_dashboard:

                    intent = new Intent(SubCategoriasActivity.this, UsuarioMenuActivity.class);
                    startActivity(intent);

                    return true;
                case R.id.navigation_notifications:

                    intent = new Intent(SubCategoriasActivity.this, RegistroFixmanActivity.class);
                    startActivity(intent);

                    return true;

            }
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_categorias);

        // Local database helper that initBanner1 and initBanner2 query for banner rows.
        manager  = new DBManager(this);

        showToolbar(getString(R.string.categoria), true);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Tags the analytics session with this screen's name so later logged events are grouped
        // under it.
        mFirebaseAnalytics.setCurrentScreen(this, "Busqueda_Sub_Categoria", null /* class override */);

        presenter = new SubCategoriaPresenter(this);

        // Falls back to 0.0/0.0, the "no position" value, both when the splash reported none and
        // if reading its fields throws.
        try{
            if(SplashActivity.latitud == 0 && SplashActivity.longitud == 0){
                this.latitud = 0.0;
                this.longitud = 0.0;
            }else{
                this.latitud = SplashActivity.latitud;
                this.longitud = SplashActivity.longitud;
            }
        }catch (Exception e){
            this.latitud = 0.0;
            this.longitud = 0.0;
        }

        // PostId is the service id sent to the server and also forwarded as the Servicio extra;
        // Categoria is forwarded as the Subcategoria extra on every search.
        Intent intent = getIntent();
        if(intent != null){
            this.idServicio = intent.getStringExtra("PostId");
            this.categoria = intent.getStringExtra("Categoria");

            loadCategorias(this.idServicio);
        }

        imgBuscarSubCategoria = findViewById(R.id.imgBuscarSubCategoria);


        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        recyclerView = (RecyclerView) findViewById(R.id.subcategoriasRecycler);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter receives the coordinates as values at this moment, so later updates to
        // latitud/longitud from locListener do not reach it.
        subCategoriasAdapter = new SubCategoriasAdapter(categoriases, R.layout.carview_sub_categorias, this, this.latitud, this.longitud, presenter);
        recyclerView.setAdapter(subCategoriasAdapter);

        imgBuscarSubCategoria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                busquedaGeneral(view);
            }
        });



    }

    /**
     * Runs on the search icon: permission check first, then the text must be non-empty and at
     * least three characters (for example "ab" gets the three-character message) before the search
     * proceeds with the typed text.
     */
    private void busquedaGeneral(View view) {

        // Permission is requested only when both fine and coarse location are missing; holding
        // either one is enough to continue.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            solicitarPermisos(view);
            return;
        } else {
            // The field is assigned here, and both busquedaGeneral(String) and the dialog's
            // confirm button later clear it, so those paths rely on this method having run first.
            txtBuscarSubCategoria = (EditText) findViewById(R.id.txtBuscarSubCategoria);
            if (txtBuscarSubCategoria.getText().toString().equals("")) {
                errorMensaje(view, getString(R.string.ingresaBusqueda));
            } else {

                if (txtBuscarSubCategoria.getText().toString().length() < 3) {
                    errorMensaje(view, getString(R.string.ingresaBusqueda3caracteres));
                } else {

                    // Both branches run the same search and differ only in the analytics event;
                    // this test needs both values non-zero, while busquedaGeneral(String) opens
                    // the dialog only when both are zero, so latitud 0 with longitud -99 logs the
                    // no-location event yet searches with coordinates.
                    if(latitud != 0 && longitud != 0){

                        busquedaGeneral(txtBuscarSubCategoria.getText().toString());

                        Bundle bundleSubCategoria = new Bundle();
                        bundleSubCategoria.putString("busqueda_Sub_Categoria", "Exito");
                        bundleSubCategoria.putString("text", "Exito");
                        mFirebaseAnalytics.logEvent("Sub_Categoria_exitosa", bundleSubCategoria);

                    }else{

                        busquedaGeneral(txtBuscarSubCategoria.getText().toString());

                        Bundle bundleSubCategoriaLat = new Bundle();
                        bundleSubCategoriaLat.putString("Busqueda_Sub_Categoria", "No_encontro_ubicacion");
                        bundleSubCategoriaLat.putString("text_Sub_categoria", "No_encontro_ubicacion_manda_msj");
                        mFirebaseAnalytics.logEvent("Subcategoria_sin_latitud", bundleSubCategoriaLat);

                    }

                }

            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both carousels are rebuilt on every resume, rereading the database and restarting at
        // page 0 with new timers, which pairs with the cancel calls in onPause.
        initBanner1();
        initBanner2();

    }

    /**
     * Uses the splash coordinates when they are set, and otherwise, or if reading them throws,
     * asks the location service through coordenadas; the new position then arrives later through
     * locListener.
     */
    private void generaCordenada(){

        try{
            if(SplashActivity.latitud == 0 && SplashActivity.longitud == 0){
                this.coordenadas();
            }else{
                this.latitud = SplashActivity.latitud;
                this.longitud = SplashActivity.longitud;
            }
        }catch (Exception e){
            this.coordenadas();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the background ticks so no page changes are posted while paused; onResume makes
        // new timers.
        banner1.cancel();
        banner2.cancel();

    }

    /**
     * Each network fix overwrites the static latitud/longitud, so searches made after a fix use
     * it; the status and provider callbacks do nothing.
     */
    LocationListener locListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            if(location != null){
                latitud = location.getLatitude();
                longitud = location.getLongitude();
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * When GPS is off it only shows a toast; otherwise, with permission, it reads the last known
     * network location and asks for network updates every 1000 ms. Setup errors in that block are
     * printed and swallowed.
     */
    public void coordenadas(){
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Toast.makeText(this, getString(R.string.activarGPS), Toast.LENGTH_SHORT).show();
            } else {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locListener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

            // These calls run after the try whatever its outcome, including when GPS is off, and
            // register locListener for network updates with a 15000 ms interval.
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 15000, 0, locListener);

    }

    /**
     * The search runs at once with whatever latitud/longitud hold now; fixes from the location
     * request arrive asynchronously and only affect later searches.
     */
    public void calculaCoordenada(String busqueda, View view){
        this.coordenadas();
        busquedaGeneral(busqueda);
    }

    /**
     * Fills baner1 with the database rows for banner position 3, columns read in the order id,
     * image path, link, screen position, array position, then wires a timer-driven ViewPager that
     * advances one page every 3500 ms.
     */
    private void initBanner1() {

        baner1 = new ArrayList<BannersRotativos>();
        SubCategoriasActivity.currentPageB1 = 0;

        Cursor b1 = manager.get_BannerRotativosPosicion(3);
        while (b1.moveToNext()){

            BannersRotativos bannersRotativos = new BannersRotativos();

            bannersRotativos.setIdBanner(b1.getInt(0));
            bannersRotativos.setRuta(b1.getString(1));
            bannersRotativos.setLink(b1.getString(2));
            bannersRotativos.setPosPantalla(b1.getInt(3));
            bannersRotativos.setPosArreglo(b1.getInt(4));

            baner1.add(bannersRotativos);
        }
        b1.close();

        // Repeat the first five banners to lengthen the carousel; fewer than five are shown as
        // they are
        for (int i = 0; i<7 && baner1.size() >= 5; i++){

            // Indices 0 to 4 always point at the original first five because copies are appended
            // at the end; seven passes add 35 pages, so 6 stored banners give 41 pages.
            baner1.add(baner1.get(0));
            baner1.add(baner1.get(1));
            baner1.add(baner1.get(2));
            baner1.add(baner1.get(3));
            baner1.add(baner1.get(4));

        }

        pagerBanner1 = (ViewPager) findViewById(R.id.pagerBanner1);
        pagerBanner1.setAdapter(new BannersRotativosAdapter(baner1, this, this));
        // Wrap limit used by Update below; it equals the list size after the repetition.
        NUM_PAGESB1 = baner1.size();

        // The Handler binds to the main thread, so Update changes the ViewPager on the UI thread
        // while the Timer thread only posts to it.
        final android.os.Handler handler = new Handler();
        final Runnable Update = new Runnable(){
            public void run() {

                if (SubCategoriasActivity.currentPageB1 == NUM_PAGESB1){
                    SubCategoriasActivity.currentPageB1=0;
                }

                // Shows the current page, then advances the counter; with 41 pages it shows 0
                // through 40, and on the next tick 41 equals the count and wraps to 0. With no
                // rows the count is 0, so it stays at item 0.
                pagerBanner1.setCurrentItem(SubCategoriasActivity.currentPageB1++, true);

            }
        };

        banner1 = new Timer();

        // First tick after 3500 ms, then one every 3500 ms until onPause cancels the timer.
        banner1.schedule(new TimerTask() {
            @Override

            public void run() {
                handler.post(Update);
            }
        }, 3500, 3500);


    }

    /**
     * Same carousel logic as initBanner1, but for banner position 4, its own ViewPager, counters
     * and timer.
     */
    private void initBanner2() {

        baner2 = new ArrayList<BannersRotativos>();
        SubCategoriasActivity.currentPageB2 = 0;

        Cursor b2 = manager.get_BannerRotativosPosicion(4);
        while (b2.moveToNext()){
            BannersRotativos bannersRotativos = new BannersRotativos();

            bannersRotativos.setIdBanner(b2.getInt(0));
            bannersRotativos.setRuta(b2.getString(1));
            bannersRotativos.setLink(b2.getString(2));
            bannersRotativos.setPosPantalla(b2.getInt(3));
            bannersRotativos.setPosArreglo(b2.getInt(4));

            baner2.add(bannersRotativos);

        }
        b2.close();

            // Repeat the first five banners to lengthen the carousel; fewer than five are shown
            // as they are
            for (int i = 0; i<7 && baner2.size() >= 5; i++){

                // With exactly 5 stored banners, 35 copies are added, giving 40 pages.
                baner2.add(baner2.get(0));
                baner2.add(baner2.get(1));
                baner2.add(baner2.get(2));
                baner2.add(baner2.get(3));
                baner2.add(baner2.get(4));

            }

            pagerBanner2 = (ViewPager) findViewById(R.id.pagerBanner2);
            pagerBanner2.setAdapter(new BannersRotativosAdapter(baner2, this, this));
            NUM_PAGESB2 = baner2.size();

            final android.os.Handler handler = new Handler();

            final Runnable Update = new Runnable(){
                public void run() {

                    if (SubCategoriasActivity.currentPageB2 == NUM_PAGESB2){
                        SubCategoriasActivity.currentPageB2=0;
                    }

                    pagerBanner2.setCurrentItem(SubCategoriasActivity.currentPageB2++, true);

                }
            };

        banner2 = new Timer();

        banner2.schedule(new TimerTask() {
            @Override

            public void run() {
                handler.post(Update);
            }
        }, 3500, 3500);

    }

    /**
     * Clears the action bar's own title and writes the text into the toolbar's custom title view
     * instead; upButton shows the back arrow handled by onSupportNavigateUp.
     */
    public void showToolbar(String title, boolean upButton){
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(upButton);
        TextView toolbarTitle = (TextView)toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(title);
    }

    /**
     * Reads the language code from the idioma string resource, using 0 when it is not a number,
     * and posts it with the service id. Results are added asynchronously to categoriases; an HTTP
     * error or a network failure instead opens ErrorConexionActivity.
     */
    public void loadCategorias(String postID){

        Integer idioma=0;

        try {
            idioma = Integer.parseInt(this.getString(R.string.idioma));
        }catch (Exception e){
            idioma=0;
        }


        ServiciosService service = Api.getApi().create(ServiciosService.class);
        SubCategoriaSend subCategoriaSend = new SubCategoriaSend(postID,idioma);

        Call<List<Categorias>> categoriasCall = service.getCategoriaIng(subCategoriaSend);
        categoriasCall.enqueue(new Callback<List<Categorias>>() {
            @Override
            public void onResponse(Call<List<Categorias>> call, Response<List<Categorias>> response) {
                if(response.isSuccessful()){
                    List<Categorias> categoriases1 = response.body();
                    // Each item is copied with only its number, name and image, and the adapter is
                    // notified after every single add.
                    for (Categorias categorias: categoriases1) {
                        categoriases.add(new Categorias(categorias.getNumCategoria(),categorias.getCategoria(), categorias.getImagen())) ;
                        subCategoriasAdapter.notifyDataSetChanged();
                    }
                }else {
                    Intent intentErrorConexion = new Intent(SubCategoriasActivity.this,ErrorConexionActivity.class);
                    startActivity(intentErrorConexion);
                    // Also finishes the activities beneath this one in the task that share its
                    // affinity, so back from the error screen does not return here.
                    finishAffinity();
                }
            }

            @Override
            public void onFailure(Call<List<Categorias>> call, Throwable t) {
                Intent intentErrorConexion = new Intent(SubCategoriasActivity.this,ErrorConexionActivity.class);
                startActivity(intentErrorConexion);
                finishAffinity();
            }
        });

    }

    /**
     * Long Snackbar attached to the given view, tinted with the primary color.
     */
    public void errorMensaje(View view, String mensaje) {
        Snackbar snackbar = Snackbar.make(view, mensaje, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }

    /**
     * With no position (both zero) it asks for an address in the dialog; otherwise it sends the
     * coordinates as strings, for example latitud 19.43 becoming "19.43", along with the query,
     * service id, subcategory and search type "2".
     */
    private void busquedaGeneral(String text) {

        if(this.latitud == 0 && this.longitud == 0){
                addDialogDireccion(text);
        }else {
            this.lat = this.latitud;
            this.lng = this.longitud;
            Intent intent = new Intent(this, FixmanActivity.class);
            intent.putExtra("idBusqueda", "2");
            intent.putExtra("lat", String.valueOf(this.lat));
            intent.putExtra("lng", String.valueOf(this.lng));
            intent.putExtra("busqueda", text);
            intent.putExtra("Servicio", this.idServicio);
            intent.putExtra("Subcategoria", this.categoria);
            // Clears the box before leaving so the old query is gone on return;
            // txtBuscarSubCategoria is assigned in busquedaGeneral(View).
            txtBuscarSubCategoria.setText("");
            startActivity(intent);
        }

    }

    /**
     * On API 23 and above it shows the runtime permission prompt; below that it shows a message
     * and opens the system location settings.
     */
    public void solicitarPermisos(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_UBICACION);
        } else {
            errorMensaje(view, getString(R.string.permisosUbicacion));
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_UBICACION:
                // Granting does nothing here, so the search is not retried and the user has to tap
                // search again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button.
        onBackPressed();
        return false;
    }

    /**
     * The dialog is built once and kept in the field; each call looks up its views and sets the
     * click listeners again, replacing the earlier ones, so the buttons use the busqueda of the
     * latest call.
     */
    public void addDialogDireccion(final String busqueda){

        try {
            if (dialog == null) {
                dialog = new Dialog(this);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_direccion);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

                Window window = dialog.getWindow();
                layoutParams.copyFrom(window.getAttributes());

                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                // Sets the screen size first, but the setLayout call below then overrides it to
                // full width and content height.
                layoutParams.width = size.x;
                layoutParams.height = size.y;

                window.setAttributes(layoutParams);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            ImageView imgCloseDireccion = (ImageView) dialog.findViewById(R.id.imgCloseDireccion);
            final TextView txtDirPop = (TextView) dialog.findViewById(R.id.txtDirPop);
            final EditText txtcalleNumero = (EditText) dialog.findViewById(R.id.txtcalleNumero);
            ImageView imageFindDir = (ImageView) dialog.findViewById(R.id.imageFindDir);
            Button buttonAddDir = (Button) dialog.findViewById(R.id.buttonAddDir);
            final EditText txtNumero = (EditText) dialog.findViewById(R.id.txtNumero);
            final EditText txtColonia = (EditText) dialog.findViewById(R.id.txtColonia);
            final EditText txtCp = (EditText) dialog.findViewById(R.id.txtCp);
            final EditText txtMunicipio = (EditText) dialog.findViewById(R.id.txtMunicipio);

            // The map fragment is found through the activity's fragment manager, and its onCreate
            // and onResume are called by hand before the map is requested.
            mMapView = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFicha);
            MapsInitializer.initialize(dialog.getContext());
            mMapView.onCreate(dialog.onSaveInstanceState());
            mMapView.onResume();

            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {

                    // The null check runs this setup only on the first map callback; later dialog
                    // openings keep the existing map and marker options.
                    if (markerOptions == null) {
                        markerOptions = new MarkerOptions();
                        // The draggable marker options are reused by the address search button to
                        // place its marker.
                        markerOptions.draggable(true);

                        mapEmpresa = googleMap;

                        Double lat = Double.parseDouble("19.4270");
                        Double lng = Double.parseDouble("-99.1677");

                        LatLng coordenadas = new LatLng(lat, lng);

                        mapEmpresa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mapEmpresa.moveCamera(CameraUpdateFactory.newLatLng(coordenadas));

                        UiSettings mapSettings;
                        mapSettings = mapEmpresa.getUiSettings();
                        mapSettings.setZoomControlsEnabled(true);

                        mapEmpresa.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);

                        // From here, map taps go to mapClick, which reverse-geocodes the tapped
                        // point.
                        mapEmpresa.setOnMapClickListener(mapClick);
                    }
                }
            });

            // Checks street, number, neighbourhood, postal code and municipality in that order,
            // showing a toast for the first empty one; the query asks for one match and leaves the
            // postal code out of it.
            imageFindDir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String calleNumero = txtcalleNumero.getText().toString();

                    if (calleNumero.equals("")) {
                        Toast.makeText(SubCategoriasActivity.this, getString(R.string.ingresaCalle), Toast.LENGTH_SHORT).show();
                    } else {

                        if (txtNumero.getText().toString().equals("")) {
                            Toast.makeText(SubCategoriasActivity.this, getString(R.string.ingresaNumero), Toast.LENGTH_SHORT).show();
                        } else {
                            if (txtColonia.getText().toString().equals("")) {
                                Toast.makeText(SubCategoriasActivity.this, getString(R.string.ingresaColonia), Toast.LENGTH_SHORT).show();
                            } else {
                                if (txtCp.getText().toString().equals("")) {
                                    Toast.makeText(SubCategoriasActivity.this, getString(R.string.ingresaCP), Toast.LENGTH_SHORT).show();
                                } else {
                                    if (txtMunicipio.getText().toString().equals("")) {
                                        Toast.makeText(SubCategoriasActivity.this, getString(R.string.ingresaMunicipio), Toast.LENGTH_SHORT).show();
                                    } else {

                                        try {
                                            Geocoder geocoder = new Geocoder(getApplicationContext());
                                            direcciones = geocoder.getFromLocationName(calleNumero + " " + txtNumero.getText().toString() + " " + txtColonia.getText().toString() + " , " + txtMunicipio.getText().toString(), 1);

                                            // When nothing matches, the map is left as it is and
                                            // direcciones stays empty, so the confirm button
                                            // reports that no address was found.
                                            if (!direcciones.isEmpty()) {
                                                latLng = new LatLng(direcciones.get(0).getLatitude(), direcciones.get(0).getLongitude());
                                                mapEmpresa.clear();
                                                mapEmpresa.addMarker(markerOptions.position(latLng).title(calleNumero));
                                                mapEmpresa.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                                                mapEmpresa.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
                                            }
                                        } catch (IOException error) {
                                            System.out.println("ERROR" + error);
                                            direcciones = null;
                                            Toast.makeText(SubCategoriasActivity.this, getString(R.string.noSeEncontroDireccion), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }
                            }
                        }
                    }

                }
            });

            dialog.show();

            imgCloseDireccion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                }
            });

            buttonAddDir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeats the same field checks, then uses the first address of the latest
                    // lookup, whether typed or from a map tap. When direcciones is null, its size
                    // call throws and the catch shows the generic error toast.
                    if (txtcalleNumero.getText().toString().equals("")) {
                        Toast.makeText(SubCategoriasActivity.this, getString(R.string.ingresaCalle), Toast.LENGTH_SHORT).show();
                    } else {
                        if (txtNumero.getText().toString().equals("")) {
                            Toast.makeText(SubCategoriasActivity.this, getString(R.string.ingresaNumero), Toast.LENGTH_SHORT).show();
                        } else {
                            if (txtColonia.getText().toString().equals("")) {
                                Toast.makeText(SubCategoriasActivity.this, getString(R.string.ingresaColonia), Toast.LENGTH_SHORT).show();
                            } else {
                                if (txtCp.getText().toString().equals("")) {
                                    Toast.makeText(SubCategoriasActivity.this, getString(R.string.ingresaCP), Toast.LENGTH_SHORT).show();
                                } else {
                                    if (txtMunicipio.getText().toString().equals("")) {
                                        Toast.makeText(SubCategoriasActivity.this, getString(R.string.ingresaMunicipio), Toast.LENGTH_SHORT).show();
                                    } else {

                                        try {
                                            if (direcciones.size() > 0) {
                                                lat = direcciones.get(0).getLatitude();
                                                lng = direcciones.get(0).getLongitude();

                                                Intent intent = new Intent(SubCategoriasActivity.this, FixmanActivity.class);
                                                intent.putExtra("idBusqueda", "2");
                                                intent.putExtra("lat", String.valueOf(lat));
                                                intent.putExtra("lng", String.valueOf(lng));
                                                intent.putExtra("busqueda", busqueda);
                                                intent.putExtra("Servicio", idServicio);
                                                intent.putExtra("Subcategoria", categoria);
                                                // Clears the main search box, which
                                                // busquedaGeneral(View) assigned before this dialog
                                                // could open.
                                                txtBuscarSubCategoria.setText("");
                                                startActivity(intent);


                                                // Dismiss hides the dialog but keeps the object for
                                                // the next search.
                                                dialog.dismiss();

                                            } else {
                                                Toast.makeText(SubCategoriasActivity.this, getString(R.string.noSeEncontroDireccion), Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (Exception e) {
                                            Toast.makeText(SubCategoriasActivity.this, getString(R.string.noSeEncontroDireccionE), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });

        }catch (Exception e){
            // Any exception while building or wiring the dialog ends up as this generic toast.
            Toast.makeText(SubCategoriasActivity.this, getString(R.string.noSeEncontroDireccionE), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * On a tap it moves a fresh marker to the point and reverse-geocodes it into direcciones; the
     * confirm button then uses that address's coordinates rather than the exact tapped point.
     */
    public GoogleMap.OnMapClickListener mapClick = new GoogleMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            try {


                Geocoder geocoder = new Geocoder(getApplicationContext());
                // Clearing also removes the marker placed by a typed address search.
                mapEmpresa.clear();
                mapEmpresa.addMarker(new MarkerOptions().position(latLng));
                mapEmpresa.animateCamera(CameraUpdateFactory.newLatLng(latLng));

                // Same field the address search writes, now holding the tapped point.
                SubCategoriasActivity.this.latLng = new LatLng(latLng.latitude, latLng.longitude);
                // Geocoder blocks while it works and may throw an IOException when it has no
                // backend. Then direcciones is cleared, so the tapped point is not confirmed with an
                // earlier address.
                direcciones = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);

            } catch (Exception e) {
                System.out.println("Error");
                direcciones = null;
                Toast.makeText(SubCategoriasActivity.this, getString(R.string.noSeEncontroDireccion), Toast.LENGTH_SHORT).show();
            }

        }
    };
}
