/*
 * Runs the home screen. It shows a list of service categories loaded from the API, two
 * auto-scrolling banner pagers filled from the local database, and a search box that sends the
 * typed term with coordinates to FixmanActivity. onCreate copies the coordinates from
 * SplashActivity into the static latitud and longitud, stores them as a LocationBanner row and
 * passes them to the category adapter. If both coordinates are still 0.0 when a search runs, a
 * full-width dialog asks for an address, which is geocoded from typed fields or from a tap on a
 * map. onResume starts one Timer per banner and onPause cancels both.
 */
package app.melnoto.com.ayfix.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.melnoto.com.ayfix.Activity.Afiliate.RegistroFixmanActivity;
import app.melnoto.com.ayfix.Activity.Splash.SplashActivity.View.SplashActivity;
import app.melnoto.com.ayfix.Activity.Usuario.UsuarioMenuActivity;
import app.melnoto.com.ayfix.Adapter.BannersRotativosAdapter;
import app.melnoto.com.ayfix.Adapter.CategoriasAdapter;
import app.melnoto.com.ayfix.Api.Api;
import app.melnoto.com.ayfix.Api.Services.ServiciosService;
import app.melnoto.com.ayfix.DBMana.DBManager;
import app.melnoto.com.ayfix.Models.BannersRotativos;
import app.melnoto.com.ayfix.Models.LocationBanner;
import app.melnoto.com.ayfix.Models.Servicios;
import app.melnoto.com.ayfix.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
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

public class MainActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private CategoriasAdapter categoriasAdapter;

    /**
     * Backing list shared with categoriasAdapter; loadServicios appends to it in place, so the
     * adapter only shows new items after notifyDataSetChanged.
     */
    private ArrayList<Servicios> servicioses = new ArrayList<>();

    private ImageView imgBuscarMain;
    private EditText txtBuscarMain;

    private LocationManager locationManager;
    /**
     * Public and static, so one value is shared by every instance and readable from other classes;
     * 0.0 for both coordinates is treated as no known position and sends a search to the address
     * dialog.
     */
    public static double latitud = 0.0;
    public static double longitud = 0.0;
    /**
     * Coordinates of the last search started, taken from latitud/longitud or from the first
     * geocoded address just before FixmanActivity is launched.
     */
    private double lat = 0.0, lng = 0.0;

    /**
     * Local database helper; it holds the LocationBanner row written in onCreate and the banner
     * rows read by initBanner1 and initBanner2.
     */
    private DBManager manager;

    /**
     * Request code passed to requestPermissions for the fine and coarse location pair.
     */
    private static final int MY_PERMISSIONS_REQUEST_UBICACION = 1;

    /**
     * Only two menu ids open a screen and return true, which marks the tapped item selected; any
     * other id returns false, so that item is not selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Intent intent;
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
                    intent = new Intent(MainActivity.this, UsuarioMenuActivity.class);
                    startActivity(intent);

                    return true;
                case R.id.navigation_notifications:
                    intent = new Intent(MainActivity.this, RegistroFixmanActivity.class);
                    startActivity(intent);

                    return true;
            }
            return false;
        }
    };

    //Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must exist before the location block below, which reads and writes the LocationBanner
        // table through it.
        manager = new DBManager(this);

        showToolbar(getString(R.string.bienvenido), false);

        //Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Busqueda_Principal", null /* class override */);

        try {
            // Both at 0.0 in SplashActivity is taken as no known position: nothing is stored and
            // both fields here stay 0.0.
            if (SplashActivity.latitud == 0.0 && SplashActivity.longitud == 0.0) {
                latitud = 0.0;
                longitud = 0.0;

            } else {
                latitud = SplashActivity.latitud;
                longitud = SplashActivity.longitud;

                //INSERTAR PUNTOS EN BD
                Cursor cursor = manager.get_LocationBanner();
                if (cursor != null || cursor.getCount() >= 1) {

                    manager.delete_LocationBanner();
                }
                cursor.close();

                // Coordinates are stored as text, e.g. 12.5 becomes "12.5" through String.valueOf.
                LocationBanner locationBanner = new LocationBanner(String.valueOf(latitud), String.valueOf(longitud));
                manager.insert_LocationBanner(locationBanner);
                //INSERTAR PUNTOS EN BD
            }
        } catch (Exception e) {
            // Any exception from the database steps resets both coordinates to 0.0, so later
            // searches go through the address dialog instead of a partly stored position.
            latitud = 0.0;
            longitud = 0.0;
        }

        imgBuscarMain = findViewById(R.id.imgBuscarMain);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        recyclerView = findViewById(R.id.categoriasRecycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter receives latitud and longitud as double values at this moment, so they must
        // be set above; later changes to the static fields do not reach it through these
        // arguments.
        categoriasAdapter = new CategoriasAdapter(servicioses, R.layout.cardview_categorias, this, latitud, longitud);
        recyclerView.setAdapter(categoriasAdapter);

        // The call is asynchronous; the list starts empty and fills when the response arrives.
        loadServicios();

        imgBuscarMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                busquedaGeneral(v);
            }
        });
    }

    /**
     * Handler for the search button. Permission is requested only when neither fine nor coarse
     * location is granted. With either one, an empty term and then a term under three characters
     * each get a snackbar. A valid term always reaches busquedaGeneral(String); the two branches
     * differ only in the analytics event logged.
     */
    private void busquedaGeneral(View v) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            solicitarPermisos(v);
        } else {
            // Assigned here rather than in onCreate; busquedaGeneral(String) and the dialog's
            // confirm button clear this field, and both are reached only after this line has run.
            txtBuscarMain = findViewById(R.id.txtBuscarMain);
            if (txtBuscarMain.getText().toString().equals("")) {
                errorMensaje(v, getString(R.string.ingresaBusqueda));
            } else if (txtBuscarMain.getText().toString().length() < 3) {
                errorMensaje(v, getString(R.string.ingresaBusqueda3caracteres));
            } else if (latitud != 0.0 && longitud != 0.0) {
                busquedaGeneral(txtBuscarMain.getText().toString());
                Bundle bundleB = new Bundle();
                bundleB.putString("busqueda_principal", "Exito");
                bundleB.putString("text", "Exito");
                mFirebaseAnalytics.logEvent("busqueda_principal_exitosa", bundleB);

            } else {
                busquedaGeneral(txtBuscarMain.getText().toString());
                Bundle bundleB = new Bundle();

                bundleB.putString("busqueda_principal", "No_encontro_ubicacion");
                bundleB.putString("text", "No_encontro_ubicacion_manda_msj");

                mFirebaseAnalytics.logEvent("busqueda_principal_sin_latitud", bundleB);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    //Banners Rotativos
    private static ArrayList<BannersRotativos> baner1, baner2;

    /**
     * Static page counts and indexes are shared by every instance; each initBanner call rebuilds
     * its list and resets its index to 0.
     */
    private static int NUM_PAGESB1, NUM_PAGESB2;
    private static int currentPageB1 = 0, currentPageB2 = 0;
    private ViewPager pagerBanner1, pagerBanner2;
    /**
     * Timers driving the auto-scroll. A cancelled Timer cannot take new tasks, so each onResume
     * creates new ones through initBanner1 and initBanner2, and onPause cancels them.
     */
    Timer banner1;
    Timer banner2;

    //Banners Rotativos
    private String ba1, ba2;
    private ImageView b1, b2;

    @Override
    protected void onResume() {
        super.onResume();

        // Both pagers are rebuilt on every resume, so banner rows changed in the database while
        // the screen was paused show up when it returns.
        initBanner1();
        initBanner2();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the timer threads while the screen is hidden; otherwise ticks would keep posting
        // page changes to pagers that are not shown.
        banner1.cancel();
        banner2.cancel();
    }

    private void initBanner1() {
        baner1 = new ArrayList<BannersRotativos>();
        currentPageB1 = 0;

        // Reads the banners stored for screen position 1. Columns 0 to 4 are read by index into
        // the setters in this order, so the query's column order must match.
        Cursor cursor = manager.get_BannerRotativosPosicion(1);

        while (cursor.moveToNext()) {
            BannersRotativos bannersRotativos = new BannersRotativos();
            bannersRotativos.setIdBanner(cursor.getInt(0));
            bannersRotativos.setRuta(cursor.getString(1));
            bannersRotativos.setLink(cursor.getString(2));
            bannersRotativos.setPosPantalla(cursor.getInt(3));
            bannersRotativos.setPosArreglo(cursor.getInt(4));

            baner1.add(bannersRotativos);
        }

        cursor.close();

        // Appends the first five banners seven more times, so the pager has more pages to scroll
        // through before wrapping. With 5 rows from the database the list holds 5 + 35 = 40 pages.
        // With fewer than five rows for position 1 the list is shown as it is.
        for (int i = 0; i < 7 && baner1.size() >= 5; i++) {
            baner1.add(baner1.get(0));
            baner1.add(baner1.get(1));
            baner1.add(baner1.get(2));
            baner1.add(baner1.get(3));
            baner1.add(baner1.get(4));
        }


        pagerBanner1 = findViewById(R.id.pagerBanner1);
        pagerBanner1.setAdapter(new BannersRotativosAdapter(baner1, this, this));

        // Page count after padding. The tick resets the index when it reaches this value, e.g.
        // with 40 pages it shows items 0 to 39 and then returns to 0.
        NUM_PAGESB1 = baner1.size();

        // The Handler is created on the main thread here, so Update runs there even though the
        // Timer fires on its own thread; a ViewPager may only be changed from the main thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPageB1 == NUM_PAGESB1) {

                    currentPageB1 = 0;
                }
                // Post-increment: the index is shown and then advanced. The first tick, 3500 ms
                // after start, shows page 0, which is already on screen.
                pagerBanner1.setCurrentItem(currentPageB1++, true);
            }
        };

        banner1 = new Timer();
        // First run after 3500 ms, then every 3500 ms until cancel is called in onPause.
        banner1.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3500, 3500);
    }

    /**
     * Same steps as initBanner1 for screen position 2, with its own list, index, pager and timer.
     */
    private void initBanner2() {
        baner2 = new ArrayList<BannersRotativos>();
        currentPageB2 = 0;

        Cursor cursor = manager.get_BannerRotativosPosicion(2);

        while (cursor.moveToNext()) {
            BannersRotativos bannersRotativos = new BannersRotativos();
            bannersRotativos.setIdBanner(cursor.getInt(0));
            bannersRotativos.setRuta(cursor.getString(1));
            bannersRotativos.setLink(cursor.getString(2));
            bannersRotativos.setPosPantalla(cursor.getInt(3));
            bannersRotativos.setPosArreglo(cursor.getInt(4));

            baner2.add(bannersRotativos);
            // Prints column 1 of each row to standard output as it is read.
            System.out.println(cursor.getString(1));
        }

        cursor.close();

        // Same padding as banner 1: the first five entries of position 2 are appended seven times,
        // so 5 rows give 40 pages, and fewer than five rows are shown as they are.
        for (int i = 0; i < 7 && baner2.size() >= 5; i++) {
            baner2.add(baner2.get(0));
            baner2.add(baner2.get(1));
            baner2.add(baner2.get(2));
            baner2.add(baner2.get(3));
            baner2.add(baner2.get(4));
        }


        pagerBanner2 = findViewById(R.id.pagerBanner2);
        pagerBanner2.setAdapter(new BannersRotativosAdapter(baner2, this, this));

        NUM_PAGESB2 = baner2.size();

        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Same wrap rule as banner 1: an index equal to the page count goes back to 0.
                if (currentPageB2 == NUM_PAGESB2) {

                    currentPageB2 = 0;
                }
                pagerBanner2.setCurrentItem(currentPageB2++, true);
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
     * Replaces the default action bar title with an empty string and writes the text into the
     * toolbar's own TextView instead; upButton shows or hides the home-as-up arrow.
     */
    public void showToolbar(String tittle, boolean upButton) {
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(upButton);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(tittle);
    }

    /*
        Aqui se hace el llamado a la api para obtener el listado de servicios que se mostrarán en la pantalla
    */
    public void loadServicios() {
        // Resolved from string resources, so the value sent follows the resource set chosen for
        // the device locale.
        String idioma = getString(R.string.idioma);
        Call<List<Servicios>> call = Api.getApi().create(ServiciosService.class).getServiciosIng(idioma);
        call.enqueue(new Callback<List<Servicios>>() {
            @Override
            public void onResponse(Call<List<Servicios>> call, Response<List<Servicios>> response) {
                // Only a successful response fills the list. Any other status, like a failure in
                // onFailure, opens ErrorConexionActivity, and finishAffinity closes this activity
                // together with the ones below it in the task.
                if (response.isSuccessful()) {
                    List<Servicios> serviciosList = response.body();
                    for (Servicios servicios : serviciosList) {
                        // Each item is copied into a new Servicios holding only the getIdServicio,
                        // getServicio and getIconoServicio values. The adapter is notified after
                        // every item, so 10 services redraw the list 10 times.
                        servicioses.add(new Servicios(servicios.getIdServicio(), servicios.getServicio(), servicios.getIconoServicio()));
                        categoriasAdapter.notifyDataSetChanged();
                    }
                } else {
                    Intent u = new Intent(MainActivity.this, ErrorConexionActivity.class);
                    startActivity(u);
                    finishAffinity();
                }
            }

            @Override
            public void onFailure(Call<List<Servicios>> call, Throwable t) {
                Intent u = new Intent(MainActivity.this, ErrorConexionActivity.class);
                startActivity(u);
                finishAffinity();
            }
        });
    }

    /**
     * Long snackbar anchored to the given view, with its background set to colorPrimary.
     */
    public void errorMensaje(View view, String mensaje) {
        Snackbar snackbar = Snackbar.make(view, mensaje, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }

    /*
     En esta sección se obtiene la latitud y longitud del usuario para obtener los proveedores cercanos a su ubicación
     */
    private void busquedaGeneral(String busqueda) {
        // With both coordinates at 0.0 the address dialog takes over and receives the term.
        // Otherwise the current coordinates are sent as strings with idBusqueda "1" and
        // Subcategoria "General", and the search box is cleared before the new screen starts.
        if (latitud == 0.0 && longitud == 0.0) {
            addDialogDireccion(busqueda);
        } else {
            lat = latitud;
            lng = longitud;
            Intent intent = new Intent(this, FixmanActivity.class);
            intent.putExtra("idBusqueda", "1");
            intent.putExtra("lat", String.valueOf(lat));
            intent.putExtra("lng", String.valueOf(lng));
            intent.putExtra("busqueda", busqueda);
            intent.putExtra("Subcategoria",  "General");
            txtBuscarMain.setText("");
            startActivity(intent);
        }
    }

    /*
        Solicitantdo los permisos al acceso de ubicación
     */
    public void solicitarPermisos(View view) {
        // Runtime permission requests exist from API 23 (M), and the answer comes back under
        // MY_PERMISSIONS_REQUEST_UBICACION. Below M, a snackbar is shown and the system location
        // settings screen is opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_UBICACION);
        } else {
            errorMensaje(view, getString(R.string.permisosUbicacion));
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    //Dialogo de direccion
    private Dialog dialog;

    private MarkerOptions markerOptions;
    /**
     * Map delivered by getMapAsync; it stays null until the first onMapReady, and both the find
     * button and mapClick use it.
     */
    private GoogleMap mapEmpresa;
    private SupportMapFragment mMapView;
    private LatLng latLng;

    /**
     * Result of the latest geocoding, from the find button or a map tap; the confirm button reads
     * element 0. It is set to null after a geocoding error.
     */
    private List<Address> direcciones;
    private Location location;

    /**
     * Shows the address dialog for one search term. Window sizing runs only the first time. The
     * views, map callback and button listeners are fetched and set again on every call, and
     * setOnClickListener replaces the old listeners, so the captured busqueda is the latest term.
     * Any exception during setup shows the noSeEncontroDireccionE toast.
     */
    @SuppressLint("MissingPermission")
    public void addDialogDireccion(final String busqueda) {

        try {
            if (dialog == null) {
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_direccion);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                WindowManager.LayoutParams parametrosPop = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                parametrosPop.copyFrom(window.getAttributes());
                //This makes the dialog take up the full width
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int screenWidth = size.x;
                int screenHeight = size.y;
                parametrosPop.width = screenWidth;
                parametrosPop.height = screenHeight;

                window.setAttributes(parametrosPop);
                // The screen-sized width and height set above are overridden here by MATCH_PARENT
                // width and WRAP_CONTENT height.
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }

            ImageView imgCloseDireccion = dialog.findViewById(R.id.imgCloseDireccion);
            final TextView txtDirPop = dialog.findViewById(R.id.txtDirPop);
            final EditText txtcalleNumero = dialog.findViewById(R.id.txtcalleNumero);
            ImageView imgFindDir = dialog.findViewById(R.id.imageFindDir);
            Button button = dialog.findViewById(R.id.buttonAddDir);
            final EditText txtNumero = dialog.findViewById(R.id.txtNumero);
            final EditText txtColonia = dialog.findViewById(R.id.txtColonia);
            final EditText txtCp = dialog.findViewById(R.id.txtCp);
            final EditText txtMunicipio = dialog.findViewById(R.id.txtMunicipio);

            // The map fragment is found in the activity's fragment manager by id mapFicha. Its
            // onCreate and onResume are called directly, with the dialog's saved state.
            mMapView = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFicha);
            MapsInitializer.initialize(dialog.getContext());
            mMapView.onCreate(dialog.onSaveInstanceState());
            mMapView.onResume();
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // markerOptions also works as a first-time flag: the map is centred, zoomed
                    // and given its click listener only once. The same draggable options are
                    // reused for each find result.
                    if (markerOptions == null) {
                        markerOptions = new MarkerOptions();
                        markerOptions.draggable(true);

                        mapEmpresa = googleMap;

                        // Fixed starting point shown before any address is found; the camera then
                        // zooms to level 15 over 2000 ms.
                        Double lat = Double.parseDouble("19.4270");
                        Double lng = Double.parseDouble("-99.1677");
                        LatLng latLng = new LatLng(lat, lng);
                        mapEmpresa.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                        mapEmpresa.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        mapEmpresa.getUiSettings().setZoomControlsEnabled(true);

                        mapEmpresa.animateCamera(CameraUpdateFactory.zoomTo(15.0f), 2000, null);

                        mapEmpresa.setOnMapClickListener(mapClick);
                    }
                }
            });


            imgFindDir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The fields are checked in the order txtcalleNumero, txtNumero, txtColonia,
                    // txtCp, txtMunicipio, and the first empty one gets its toast. The query joins
                    // street, number, txtColonia and txtMunicipio, e.g. "Calle 12 Centro , Norte",
                    // and asks for one result; txtCp is checked but not part of the query.
                    final String calle = txtcalleNumero.getText().toString();
                    if (calle.equals("")) {
                        Toast.makeText(MainActivity.this, getString(R.string.ingresaCalle), Toast.LENGTH_SHORT).show();
                    } else if (txtNumero.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.this, getString(R.string.ingresaNumero), Toast.LENGTH_SHORT).show();
                    } else if (txtColonia.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.this, getString(R.string.ingresaColonia), Toast.LENGTH_SHORT).show();
                    } else if (txtCp.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.this, getString(R.string.ingresaCP), Toast.LENGTH_SHORT).show();
                    } else if (txtMunicipio.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.this, getString(R.string.ingresaMunicipio), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            Geocoder geocoder = new Geocoder(getApplicationContext());

                            direcciones = geocoder.getFromLocationName(
                                    calle + " " +
                                            txtNumero.getText().toString() + " " +
                                            txtColonia.getText().toString() + " , " +
                                            txtMunicipio.getText().toString()
                                    , 1);

                            // An empty result leaves the map as it was. A hit replaces all markers
                            // with one titled with the street text and zooms to it.
                            if (!direcciones.isEmpty()) {
                                latLng = new LatLng(direcciones.get(0).getLatitude(), direcciones.get(0).getLongitude());
                                mapEmpresa.clear();
                                mapEmpresa.addMarker(markerOptions.position(latLng).title(calle));
                                mapEmpresa.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                                mapEmpresa.animateCamera(CameraUpdateFactory.zoomTo(15.0f), 2000, null);
                            }
                        } catch (IOException e) {
                            // On IOException direcciones becomes null; the confirm button then
                            // throws on size() and shows the noSeEncontroDireccionE toast through
                            // its catch.
                            System.out.println("ERROR" + e);
                            direcciones = null;
                            Toast.makeText(MainActivity.this, getString(R.string.noSeEncontroDireccion), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            dialog.show();

            imgCloseDireccion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same field checks as the find button. The search uses the first entry of
                    // direcciones, which may come from a map tap, so a term can be sent without
                    // pressing the find button.
                    if (txtcalleNumero.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.this, getString(R.string.ingresaCalle), Toast.LENGTH_SHORT).show();
                    } else if (txtNumero.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.this, getString(R.string.ingresaNumero), Toast.LENGTH_SHORT).show();
                    } else if (txtColonia.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.this, getString(R.string.ingresaColonia), Toast.LENGTH_SHORT).show();
                    } else if (txtCp.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.this, getString(R.string.ingresaCP), Toast.LENGTH_SHORT).show();
                    } else if (txtMunicipio.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.this, getString(R.string.ingresaMunicipio), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // If no geocoding has run yet, direcciones is null and size() throws,
                            // and the catch below shows noSeEncontroDireccionE. An empty list
                            // shows noSeEncontroDireccion instead.
                            if (direcciones.size() > 0) {
                                lat = direcciones.get(0).getLatitude();
                                lng = direcciones.get(0).getLongitude();
                                // Same extras as the direct search path, so FixmanActivity gets
                                // the same keys however the location was chosen.
                                Intent intent = new Intent(MainActivity.this, FixmanActivity.class);
                                intent.putExtra("idBusqueda", "1");
                                intent.putExtra("lat", String.valueOf(direcciones.get(0).getLatitude()));
                                intent.putExtra("lng", String.valueOf(direcciones.get(0).getLongitude()));
                                intent.putExtra("busqueda", busqueda);
                                intent.putExtra("Subcategoria", "General");
                                txtBuscarMain.setText("");
                                startActivity(intent);
                                dialog.dismiss();
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.noSeEncontroDireccion), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception error) {
                            Toast.makeText(MainActivity.this, getString(R.string.noSeEncontroDireccionE), Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            });

        } catch (Exception e) {
            Toast.makeText(MainActivity.this, getString(R.string.noSeEncontroDireccionE), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Tap handler: it moves a single marker to the tapped point and stores that point in the
     * activity's latLng field. It then reverse-geocodes the point into direcciones with at most
     * one result, so confirming uses the address found there. The parameter shadows the field,
     * hence MainActivity.this.latLng. Any failure sets direcciones to null and shows the
     * noSeEncontroDireccion toast.
     */
    public GoogleMap.OnMapClickListener mapClick = new GoogleMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            try {
                Geocoder geocoder = new Geocoder(getApplicationContext());

                mapEmpresa.clear();
                // Uses a new MarkerOptions, not the shared draggable one, so markers placed by a
                // tap are not draggable.
                mapEmpresa.addMarker(new MarkerOptions().position(latLng));
                mapEmpresa.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                MainActivity.this.latLng = new LatLng(latLng.latitude, latLng.longitude);

                direcciones = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            } catch (Exception error) {
                System.out.println("Error");
                direcciones = null;
                Toast.makeText(MainActivity.this, getString(R.string.noSeEncontroDireccion), Toast.LENGTH_SHORT).show();
            }
        }
    };


}
