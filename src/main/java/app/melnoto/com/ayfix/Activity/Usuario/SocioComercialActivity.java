/*
 * Lists business partners fetched from a web service. onCreate first binds an empty list to
 * SocioComercialAdapter, then loadSocios queues the Retrofit call with the activity itself as
 * callback. onResponse copies each returned partner into that same list and refreshes the adapter.
 * An unsuccessful response or a network failure sends the user to ErrorConexionActivity and closes
 * this activity and the ones beneath it in the task.
 */
package app.melnoto.com.ayfix.Activity.Usuario;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import app.melnoto.com.ayfix.Activity.Afiliate.RegistroFixmanActivity;
import app.melnoto.com.ayfix.Activity.ErrorConexionActivity;
import app.melnoto.com.ayfix.Adapter.SocioComercialAdapter;
import app.melnoto.com.ayfix.Api.Api;
import app.melnoto.com.ayfix.Api.Services.ServiciosService;
import app.melnoto.com.ayfix.Models.SocioComercial;
import app.melnoto.com.ayfix.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocioComercialActivity extends AppCompatActivity implements Callback<List<SocioComercial>> {

    private RecyclerView socioRecycler;

    private SocioComercialAdapter socioComercialAdapter;

    /**
     * Shared by the adapter and onResponse. The adapter holds this same object, so adding to it
     * and notifying is enough to show new rows.
     */
    private ArrayList<SocioComercial> socioComercialArrayList=new ArrayList<SocioComercial>();


    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
                    Intent intent=new Intent(SocioComercialActivity.this,UsuarioMenuActivity.class);
                    startActivity(intent);
                    return true;
                case R.id.navigation_notifications:

                    Intent intent1=new Intent(SocioComercialActivity.this, RegistroFixmanActivity.class);
                    startActivity(intent1);

                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socio_comercial);

        showToolbar(getString(R.string.ss), true);

        socioRecycler=(RecyclerView)findViewById(R.id.socioRecycler);

        LinearLayoutManager linlayManager=new LinearLayoutManager(this);
        socioRecycler.setLayoutManager(linlayManager);

        socioComercialAdapter=new SocioComercialAdapter(socioComercialArrayList,R.layout.cardview_socio_comercial, this);
        socioRecycler.setAdapter(socioComercialAdapter);

        // Called only after the adapter is attached, so even a fast response finds
        // socioComercialAdapter set.
        loadSocios();

        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

    }

    public void loadSocios(){

        // enqueue runs the request in the background; on Android, Retrofit delivers onResponse and
        // onFailure on the main thread, so they may touch views directly.
        Api.getApi().create(ServiciosService.class).getSocios().enqueue(this);

    }

    public void showToolbar (String tituloToolbar, boolean upButton){

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(upButton);

        //Texto toolbar
        TextView textView = (TextView)toolbar.findViewById(R.id.toolbarTitle);
        textView.setText(tituloToolbar);

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }

    @Override
    public void onResponse(Call<List<SocioComercial>> call, Response<List<SocioComercial>> response) {

        // isSuccessful covers HTTP 200 to 299; any other status is handled like a network failure.
        if (response.isSuccessful()){

            for (SocioComercial socioComercial: response.body()){

                // Each item is copied into a new SocioComercial from its four fields. The list is
                // never cleared, so calling loadSocios again appends the partners a second time.
                socioComercialArrayList.add(new SocioComercial(
                        socioComercial.getIdAsociadoComercial(),
                        socioComercial.getAsociadoComercial(),
                        socioComercial.getRuta(),
                        socioComercial.getLink()
                ));

                // Runs once per item inside the loop, and each call redraws the whole list, e.g.
                // five partners cause five refreshes.
                socioComercialAdapter.notifyDataSetChanged();

            }

        }else {

            // The error screen is started while this activity still exists. finishAffinity then
            // removes this screen and those beneath it with the same affinity, so Back from the
            // error screen does not return here.
            startActivity(new Intent(this, ErrorConexionActivity.class));
            finishAffinity();

        }

    }

    @Override
    public void onFailure(Call<List<SocioComercial>> call, Throwable t) {

        // A network or parsing failure gets the same handling as an unsuccessful status.
        startActivity(new Intent(this, ErrorConexionActivity.class));
        finishAffinity();

    }
}
