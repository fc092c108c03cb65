/*
 * Screen of the user's requested services. onCreate opens a DBManager and copies every row of
 * get_MisServicios into MisServicios objects. It then hands that list to a ServiciosAdapter shown
 * in a vertical RecyclerView. The list is filled once per creation, so later database changes
 * appear only when the activity is created again. A bottom bar leads to the user menu and to the
 * fixman sign-up.
 */
package app.melnoto.com.ayfix.Activity.Servicios;

import android.content.Intent;
import android.database.Cursor;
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
import app.melnoto.com.ayfix.Activity.Usuario.UsuarioMenuActivity;
import app.melnoto.com.ayfix.Adapter.ServiciosAdapter;
import app.melnoto.com.ayfix.DBMana.DBManager;
import app.melnoto.com.ayfix.Models.MisServicios;
import app.melnoto.com.ayfix.R;

import java.util.ArrayList;

/**
 * Lists the services the logged-in user asked for and has not yet rated or cancelled, read from the
 * local database.
 */
public class MisServiciosActivity extends AppCompatActivity {

    private RecyclerView serviciosRecycler;
    private ServiciosAdapter serviciosAdapter;

    /**
     * Filled in onCreate before the adapter is built. The adapter receives this same list
     * instance.
     */
    private ArrayList<MisServicios> misServiciosArrayList = new ArrayList<MisServicios>();

    /**
     * Created in onCreate and used there to read the rows.
     */
    private DBManager manager;


    /**
     * Returns true for the two handled items so the bar marks them as selected. Any other id
     * returns false and leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
                    // Starts the menu without finishing this screen, so Back returns to the list.
                    Intent intent=new Intent(MisServiciosActivity.this,UsuarioMenuActivity.class);
                    startActivity(intent);
                    return true;
                case R.id.navigation_notifications:

                    Intent intent1=new Intent(MisServiciosActivity.this, RegistroFixmanActivity.class);
                    startActivity(intent1);

                    return true;
            }
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mis_servicios);

        manager=new DBManager(this);

        showToolbar(getString(R.string.misServicios), true);

        // Columns in get_MisServicios order: idservicio, idenut, idusuarioapp, idsubcat, imagen,
        // descripcion, nombre, numero.
        Cursor cursor=manager.get_MisServicios();

        // On an empty cursor moveToNext is false at once, which leaves the list empty and the
        // recycler blank.
        while (cursor.moveToNext()){

            // Indexes 0 to 3 are read as int and 4 to 7 as String. They are passed to the
            // MisServicios constructor in that same order.
            misServiciosArrayList.add(new MisServicios(
                    cursor.getInt(0),
                    cursor.getInt(1),
                    cursor.getInt(2),
                    cursor.getInt(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7)
            ));

        }

        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        serviciosRecycler=(RecyclerView)findViewById(R.id.serviciosRecycler);
        serviciosRecycler.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is set only after the list is complete, so the first layout pass already
        // shows every row.
        serviciosAdapter=new ServiciosAdapter(misServiciosArrayList, R.layout.cardview_mis_servicios, this);
        serviciosRecycler.setAdapter(serviciosAdapter);

    }


    /**
     * Blanks the action bar's title so that only the toolbarTitle view shows tituloToolbar.
     * upButton controls the back arrow.
     */
    public void showToolbar (String tituloToolbar, boolean upButton){

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(upButton);

        //Texto toolbar
        TextView textView = (TextView)toolbar.findViewById(R.id.toolbarTitle);
        textView.setText(tituloToolbar);

    }

    /**
     * The up arrow acts as Back and closes this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }

}
