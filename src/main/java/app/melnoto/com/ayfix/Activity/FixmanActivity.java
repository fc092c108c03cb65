/*
 * Shows a list of service providers (Fixman records) found by one of three searches, chosen by the
 * "idBusqueda" intent extra, together with two auto-rotating banner carousels and a bottom
 * navigation bar. onCreate reads the extras, sets the toolbar title and queues one asynchronous
 * Retrofit request. That request's callback copies the results into fixmanArrayList, which the
 * RecyclerView adapter already wraps, or leaves for a no-results or connection-error screen. Each
 * onResume rebuilds both carousels from banner rows in the local DBManager database and starts one
 * Timer per carousel, and onPause cancels both timers. The banner lists and page counters are
 * static, so every instance of this activity shares them.
 */
package app.melnoto.com.ayfix.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.melnoto.com.ayfix.Activity.Afiliate.RegistroFixmanActivity;
import app.melnoto.com.ayfix.Activity.Usuario.UsuarioMenuActivity;
import app.melnoto.com.ayfix.Adapter.BannersRotativosAdapter;
import app.melnoto.com.ayfix.Adapter.FixmanAdapter;
import app.melnoto.com.ayfix.Api.Api;
import app.melnoto.com.ayfix.Api.Services.ServiciosService;
import app.melnoto.com.ayfix.DBMana.DBManager;
import app.melnoto.com.ayfix.Models.BannersRotativos;
import app.melnoto.com.ayfix.Models.BusquedaCategoria;
import app.melnoto.com.ayfix.Models.BusquedaGeneral;
import app.melnoto.com.ayfix.Models.BusquedaSubcategoria;
import app.melnoto.com.ayfix.Models.Fixman;
import app.melnoto.com.ayfix.R;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FixmanActivity extends AppCompatActivity {

    //BottomNavigation
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        // Returning true marks the tapped item as selected; any other item id falls through to
        // false. Both targets are started on top of this activity without finishing it, so back
        // returns here.
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
                    Intent usuario = new Intent(FixmanActivity.this, UsuarioMenuActivity.class);
                    startActivity(usuario);
                    return true;
                case R.id.navigation_notifications:
                    Intent fixman = new Intent(FixmanActivity.this, RegistroFixmanActivity.class);
                    startActivity(fixman);
                    return true;
            }
            return false;
        }
    };

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Backing list handed to FixmanAdapter in onCreate; the load callbacks append to this same
     * list instance and then notify the adapter, so the field must keep pointing at it.
     */
    private ArrayList<Fixman> fixmanArrayList = new ArrayList<>();
    private RecyclerView recyclerView;
    private FixmanAdapter fixmanAdapter;
    /**
     * Banners for screen position 5 (first carousel) and 6 (second); static, so they are shared by
     * all instances and are rebuilt from the database on each onResume.
     */
    private static ArrayList<BannersRotativos> baner1;
    private static ArrayList<BannersRotativos> baner2;
    private ImageView b5,b6;
    private ViewPager pagerBanner1;
    private ViewPager pagerBanner2;
    private String ba5,ba6;
    /**
     * Index of the next page the first carousel's timer will show, and the padded page count it
     * wraps at; the second pair does the same for the second carousel.
     */
    private static int currentPageB1 = 0;
    private static int NUM_PAGESB1 = 0;
    private static int currentPageB2 = 0;
    private static int NUM_PAGESB2 = 0;
    private DBManager manager;
    /**
     * Created anew in each onResume and cancelled in onPause, so while the screen is visible one
     * timer per carousel advances pages.
     */
    Timer banner1,banner2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixman);
         //Firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Pantalla_fixman", null);

        manager = new DBManager(this);


        // The "idBusqueda" extra must hold a decimal integer or parseInt throws. 1 is a free-text
        // search, 2 a category search with a numeric "Servicio" id, and 3 a subcategory search
        // with "idSubCategoria" and its own "titulo" extra. Any other number sets no toolbar and
        // starts no request.
        Intent parametros = getIntent();
        if (parametros != null){
            Integer opcionFix = Integer.parseInt(parametros.getStringExtra("idBusqueda"));
            if (opcionFix == 1){
                // General
                String titulo = parametros.getStringExtra("Subcategoria");
                String latitud = parametros.getStringExtra("lat");
                String longitud = parametros.getStringExtra("lng");
                String busqueda = parametros.getStringExtra("busqueda");
                showToolbar(titulo,true);
                // The request is only queued here; its callback runs later on the main thread,
                // after onCreate has created fixmanAdapter below, so the adapter exists when
                // results arrive.
                loadFixmanGeneral(new BusquedaGeneral(busqueda,latitud,longitud));
            }else if (opcionFix == 2){
                // Categoria
                String titulo = parametros.getStringExtra("Subcategoria");
                String latitud = parametros.getStringExtra("lat");
                String longitud = parametros.getStringExtra("lng");
                String busqueda = parametros.getStringExtra("busqueda");
                String servicio = parametros.getStringExtra("Servicio");
                showToolbar(titulo,true);
                // "Servicio" must parse as an integer, otherwise parseInt throws before any
                // request is made.
                loadFixmanCategoria(new BusquedaCategoria(Integer.parseInt(servicio),busqueda,latitud,longitud));
            }else if (opcionFix == 3){
                // SubCategoria
                String latitud = String.valueOf(parametros.getStringExtra("lat"));
                String longitud = String.valueOf(parametros.getStringExtra("lng"));
                String servicio = parametros.getStringExtra("idSubCategoria");
                String titulo = parametros.getStringExtra("titulo");
                showToolbar(titulo,true);
                loadFixmanSubCategoria(new BusquedaSubcategoria(Integer.parseInt(servicio),latitud,longitud));
            }
        }else{
            showToolbar("FIXMAN",true);
            Toast.makeText(this,"No se encontraron parametros de busqueda",Toast.LENGTH_SHORT).show();
        }

        //Bottom Navigation
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        //Recycler View
        recyclerView = (RecyclerView) findViewById(R.id.fixmanRecycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter wraps fixmanArrayList itself, so additions made by the load callbacks show
        // up once notifyDataSetChanged is called.
        fixmanAdapter = new FixmanAdapter(fixmanArrayList,R.layout.cardview_fix_man,this);
        recyclerView.setAdapter(fixmanAdapter);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both carousels are rebuilt on every resume, re-reading the database and restarting at
        // page 0, which pairs with the timer cancellation in onPause.
        initBanner1();
        initBanner2();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the page-advancing tasks. Without this, each resume would add another timer while
        // the old ones kept posting page changes to the same pagers.
        banner1.cancel();
        banner2.cancel();
    }

    //Banners Rotativos
    private void initBanner1(){

        baner1 = new ArrayList<>();
        currentPageB1 = 0;
        // Columns are read by index: 0 id, 1 image path, 2 link, 3 screen position and 4 array
        // position, so the query must return them in that order.
        Cursor cursor = manager.get_BannerRotativosPosicion(5);
        while (cursor.moveToNext()){
            BannersRotativos rota = new BannersRotativos();
            System.out.println(cursor.getString(1));
            rota.setIdBanner(cursor.getInt(0));
            rota.setRuta(cursor.getString(1));
            rota.setLink(cursor.getString(2));
            rota.setPosPantalla(cursor.getInt(3));
            rota.setPosArreglo(cursor.getInt(4));
            baner1.add(rota);
        }
        cursor.close();

        // Repite los primeros banners para alargar el carrusel; con menos de cinco se muestran tal cual
        for (int i = 0; i< 7 && baner1.size() >= 5;i++){
            baner1.add(baner1.get(0));
            baner1.add(baner1.get(1));
            baner1.add(baner1.get(2));
            baner1.add(baner1.get(3));
            baner1.add(baner1.get(4));
        }
        pagerBanner1 = (ViewPager) findViewById(R.id.pagerBanner1);
        BannersRotativosAdapter bannersAdapter = new BannersRotativosAdapter(baner1,this,this);
        pagerBanner1.setAdapter(bannersAdapter);

        // Taken after the padding, so the timer walks through every copy before wrapping.
        NUM_PAGESB1 = baner1.size();


        // Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // The reset happens before use, so the pages shown run from 0 to NUM_PAGESB1 - 1
                // and then start over; with 40 pages, the 41st tick shows page 0 again. With no
                // banners both values are 0, so every tick asks for page 0.
                if (currentPageB1 == NUM_PAGESB1) {
                    currentPageB1 = 0;
                }
                // Post-increment shows the current index and then advances it for the next tick.
                pagerBanner1.setCurrentItem(currentPageB1++, true);
            }
        };
        banner1 = new Timer();
        // The first change comes after 3.5 seconds, then one every 3.5 seconds until onPause
        // cancels the timer.
        banner1.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3500, 3500);


    }
    private void initBanner2(){

        // Same steps as initBanner1, but for banner position 6, driving pagerBanner2 with its own
        // list, counters, handler and timer.
        baner2 = new ArrayList<>();
        currentPageB2 = 0;
        Cursor cursor = manager.get_BannerRotativosPosicion(6);
        while (cursor.moveToNext()){
            BannersRotativos rota = new BannersRotativos();
            System.out.println(cursor.getString(1));
            rota.setIdBanner(cursor.getInt(0));
            rota.setRuta(cursor.getString(1));
            rota.setLink(cursor.getString(2));
            rota.setPosPantalla(cursor.getInt(3));
            rota.setPosArreglo(cursor.getInt(4));
            baner2.add(rota);
        }
        cursor.close();

        // Repite los primeros banners para alargar el carrusel; con menos de cinco se muestran tal cual
        for (int i = 0; i< 7 && baner2.size() >= 5;i++){
            baner2.add(baner2.get(0));
            baner2.add(baner2.get(1));
            baner2.add(baner2.get(2));
            baner2.add(baner2.get(3));
            baner2.add(baner2.get(4));
        }
        pagerBanner2 = (ViewPager) findViewById(R.id.pagerBanner2);
        BannersRotativosAdapter bannersAdapter = new BannersRotativosAdapter(baner2,this,this);
        pagerBanner2.setAdapter(bannersAdapter);

        NUM_PAGESB2 = baner2.size();


        // Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps at the second carousel's own padded count, independent of the first
                // carousel.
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

    // Funcion para colocar el toolbar
    public void showToolbar (String titulo, boolean upButton){
        // Installs the layout's Toolbar as the action bar and blanks its built-in title, so only
        // the custom toolbarTitle TextView shows the text. upButton turns on the back arrow that
        // onSupportNavigateUp handles.
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(upButton);

        TextView tituloToolbar = toolbar.findViewById(R.id.toolbarTitle);
        tituloToolbar.setText(titulo);
    }


    //Carga de fixman
    public void loadFixmanGeneral(BusquedaGeneral busqueda){
        // loadFixmanCategoria and loadFixmanSubCategoria follow the same callback logic and differ
        // only in the endpoint called and the request body sent.
        ServiciosService fixmanGeneral = Api.getApi().create(ServiciosService.class);
        Call<List<Fixman>> call = fixmanGeneral.getFixManGeneral(busqueda);
        call.enqueue(new Callback<List<Fixman>>() {
            // This field initializer runs when the callback object is built, before enqueue is
            // called, so the dialog covers the whole request and every branch below dismisses it.
            ProgressDialog progress = ProgressDialog.show(FixmanActivity.this, getString(R.string.espere), getString(R.string.buscando));
            @Override
            public void onResponse(Call<List<Fixman>> call, Response<List<Fixman>> response) {
                if (response.isSuccessful()){
                    List<Fixman> fixman = response.body();
                    // An empty successful list opens the no-results screen, and finishAffinity
                    // closes this activity and the ones below it in the task, so back cannot
                    // return to the empty list.
                    if (fixman.size() == 0){
                        Intent nohay = new Intent(FixmanActivity.this, NoHayFixmanActivity.class);
                        startActivity(nohay);
                        FixmanActivity.this.finishAffinity();
                    }else {
                        for (Fixman f : fixman) {
                            // Each result is copied field by field into a new Fixman that is
                            // appended to the adapter's list. notifyDataSetChanged runs once per
                            // item, so the list redraws after each addition.
                            fixmanArrayList.add(new Fixman(f.getIdEntUt(), f.getIdSubCat(), f.getRutaImagen(), f.getNombre(), f.getApellidoPaterno(), f.getNumeroFixman(),
                                    f.getCalificacion(), f.getTelefono(), f.getCategoria(), f.getDistancia(), f.getDescripcionCompleta(), f.getCertificados(),
                                    f.getLat(), f.getLng(), f.getLinkRedes(), f.getDescripcionCorta()));
                            fixmanAdapter.notifyDataSetChanged();
                        }
                    }
                    progress.dismiss();
                }else {
                    // A non-2xx reply here and a network failure in onFailure both open the
                    // connection-error screen and close the activities in the task.
                    progress.dismiss();
                    Intent errorConexion = new Intent(FixmanActivity.this,ErrorConexionActivity.class);
                    startActivity(errorConexion);
                    FixmanActivity.this.finishAffinity();
                }
            }

            @Override
            public void onFailure(Call<List<Fixman>> call, Throwable t) {
                progress.dismiss();
                Intent errorConexion = new Intent(FixmanActivity.this,ErrorConexionActivity.class);
                startActivity(errorConexion);
                FixmanActivity.this.finishAffinity();

            }
        });
    }
    public void loadFixmanCategoria(BusquedaCategoria busqueda){
        ServiciosService fixmanGeneral = Api.getApi().create(ServiciosService.class);
        Call<List<Fixman>> call = fixmanGeneral.getFixManCategoria(busqueda);
        call.enqueue(new Callback<List<Fixman>>() {
            ProgressDialog progress = ProgressDialog.show(FixmanActivity.this, FixmanActivity.this.getString(R.string.espere), FixmanActivity.this.getString(R.string.buscando));
            @Override
            public void onResponse(Call<List<Fixman>> call, Response<List<Fixman>> response) {
                if (response.isSuccessful()){
                    List<Fixman> fixman = response.body();
                    if (fixman.size() == 0){
                        Intent nohay = new Intent(FixmanActivity.this, NoHayFixmanActivity.class);
                        startActivity(nohay);
                        // Same empty-result handling as the general search: open the no-results
                        // screen and clear the task below it.
                        FixmanActivity.this.finishAffinity();
                    }else {
                        for (Fixman f : fixman) {
                            fixmanArrayList.add(new Fixman(f.getIdEntUt(), f.getIdSubCat(), f.getRutaImagen(), f.getNombre(), f.getApellidoPaterno(), f.getNumeroFixman(),
                                    f.getCalificacion(), f.getTelefono(), f.getCategoria(), f.getDistancia(), f.getDescripcionCompleta(), f.getCertificados(),
                                    f.getLat(), f.getLng(), f.getLinkRedes(), f.getDescripcionCorta()));
                            fixmanAdapter.notifyDataSetChanged();
                        }
                    }
                    progress.dismiss();
                }else {
                    progress.dismiss();
                    Intent errorConexion = new Intent(FixmanActivity.this,ErrorConexionActivity.class);
                    startActivity(errorConexion);
                    FixmanActivity.this.finishAffinity();
                }
            }

            @Override
            public void onFailure(Call<List<Fixman>> call, Throwable t) {
                progress.dismiss();
                Intent errorConexion = new Intent(FixmanActivity.this,ErrorConexionActivity.class);
                startActivity(errorConexion);
                FixmanActivity.this.finishAffinity();
            }
        });
    }
    public void loadFixmanSubCategoria(BusquedaSubcategoria busqueda){
        System.out.println("--------------------- "+busqueda.getIdSubCategoria()+" "+busqueda.getLat()+" "+busqueda.getLng());
        ServiciosService fixmanGeneral = Api.getApi().create(ServiciosService.class);
        // Subcategory search; the body carries the parsed subcategory id and the coordinates as
        // text.
        Call<List<Fixman>> call = fixmanGeneral.getFixManSubCategoria(busqueda);
        call.enqueue(new Callback<List<Fixman>>() {
            ProgressDialog progress = ProgressDialog.show(FixmanActivity.this, FixmanActivity.this.getString(R.string.espere), FixmanActivity.this.getString(R.string.buscando));
            @Override
            public void onResponse(Call<List<Fixman>> call, Response<List<Fixman>> response) {
                if (response.isSuccessful()){
                    List<Fixman> fixman = response.body();
                    if (fixman.size() == 0){
                        Intent nohay = new Intent(FixmanActivity.this, NoHayFixmanActivity.class);
                        startActivity(nohay);
                        FixmanActivity.this.finishAffinity();
                    }else {
                        for (Fixman f : fixman) {
                            fixmanArrayList.add(new Fixman(f.getIdEntUt(), f.getIdSubCat(), f.getRutaImagen(), f.getNombre(), f.getApellidoPaterno(), f.getNumeroFixman(),
                                    f.getCalificacion(), f.getTelefono(), f.getCategoria(), f.getDistancia(), f.getDescripcionCompleta(), f.getCertificados(),
                                    f.getLat(), f.getLng(), f.getLinkRedes(), f.getDescripcionCorta()));
                            fixmanAdapter.notifyDataSetChanged();
                        }
                    }
                    progress.dismiss();
                }else {
                    progress.dismiss();
                    Intent errorConexion = new Intent(FixmanActivity.this,ErrorConexionActivity.class);
                    startActivity(errorConexion);
                    // Closing the task means the error screen becomes the only activity left to
                    // return to.
                    FixmanActivity.this.finishAffinity();
                }
            }

            @Override
            public void onFailure(Call<List<Fixman>> call, Throwable t) {
                progress.dismiss();
                Intent errorConexion = new Intent(FixmanActivity.this,ErrorConexionActivity.class);
                startActivity(errorConexion);
                FixmanActivity.this.finishAffinity();
            }
        });
    }

    // Regresar con el boton de regresar del actionBar
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button and returns to whatever started this
        // activity.
        onBackPressed();
        return false;
    }


}
