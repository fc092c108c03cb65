/*
 * Lists countries fetched from the server so the user can pick one to register under. onCreate
 * wires the toolbar, the bottom navigation and a RecyclerView whose adapter wraps paisArrayList,
 * then starts the request. The activity is its own Retrofit callback: onResponse appends each
 * returned Pais to that same list and tells the adapter to redraw. An HTTP error or a failed call
 * opens ErrorConexionActivity and closes the whole task.
 */
package app.melnoto.com.ayfix.Activity.Afiliate;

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

import app.melnoto.com.ayfix.Activity.ErrorConexionActivity;
import app.melnoto.com.ayfix.Activity.Usuario.UsuarioMenuActivity;
import app.melnoto.com.ayfix.Adapter.FixmanRegistroAdapter;
import app.melnoto.com.ayfix.Api.Api;
import app.melnoto.com.ayfix.Api.Services.ServiciosService;
import app.melnoto.com.ayfix.Models.Pais;
import app.melnoto.com.ayfix.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Callback itself so loadServicios can pass this to enqueue, and the results land in
 * onResponse or onFailure.
 */
public class RegistroFixmanActivity extends AppCompatActivity implements Callback<List<Pais>>{
    private RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter in onCreate, and onResponse only ever appends
     * to it before calling notifyDataSetChanged.
     */
    private ArrayList<Pais> paisArrayList = new ArrayList<>();
    private FixmanRegistroAdapter fixmanRegistroAdapter;



    /**
     * Dashboard opens UsuarioMenuActivity without finishing this screen, so Back returns here.
     * Notifications is consumed with no action. Any other id returns false, which tells
     * BottomNavigationView not to show that item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
                    Intent intent = new Intent(RegistroFixmanActivity.this, UsuarioMenuActivity.class);
                    startActivity(intent);
                    return true;
                case R.id.navigation_notifications:
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro_fixman);
        showToolbar(getString(R.string.afiliate),true);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        recyclerView = (RecyclerView)findViewById(R.id.banderasRecycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        fixmanRegistroAdapter = new FixmanRegistroAdapter(paisArrayList, R.layout.cardview_fixman_registro, this);
        recyclerView.setAdapter(fixmanRegistroAdapter);

        // Runs last, after fixmanRegistroAdapter exists, because onResponse calls
        // notifyDataSetChanged on it.
        loadServicios();
    }

    /**
     * Blanks the action bar's own title and writes the text into the toolbar's toolbarTitle
     * TextView instead. upButton controls whether the Up arrow is shown.
     */
    public void showToolbar(String tittle, boolean upButton){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(upButton);
        TextView toolbarTitle = ((TextView)toolbar.findViewById(R.id.toolbarTitle));
        toolbarTitle.setText(tittle);
    }

    /**
     * The call is asynchronous. On Android, Retrofit delivers the result to this activity's
     * onResponse or onFailure on the main thread, so the list and adapter are only touched there.
     */
    public void loadServicios(){
        ServiciosService serviciosService = Api.getApi().create(ServiciosService.class);
        Call<List<Pais>> call = serviciosService.getPais();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<List<Pais>> call, Response<List<Pais>> response) {
        if (response.isSuccessful()){
            // Each server object is rebuilt as a new Pais from its five getters. The adapter is
            // notified once per item inside the loop. An empty body leaves the list empty.
            for (Pais pais : response.body()) {
                paisArrayList.add(new Pais(pais.getNumPais(),pais.getPais(),pais.getBandera(), pais.getNumMin(), pais.getNumMax()
                ));
                fixmanRegistroAdapter.notifyDataSetChanged();
            }
        }
        else {
            // A non-2xx status counts as a connection error. finishAffinity closes this activity
            // and the ones below it in the task, so ErrorConexionActivity is left on its own.
            Intent intent = new Intent(RegistroFixmanActivity.this, ErrorConexionActivity.class);
            startActivity(intent);
            finishAffinity();
        }
    }

    @Override
    public void onFailure(Call<List<Pais>> call, Throwable t) {
        // Network or parsing failures take the same route as an HTTP error.
        Intent intent = new Intent(RegistroFixmanActivity.this, ErrorConexionActivity.class);
        startActivity(intent);
        finishAffinity();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }
}
