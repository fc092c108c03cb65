/*
 * Lists the user's saved favorites from the local database in a RecyclerView. onCreate reads every
 * row of get_MisFavoritos into favoritosArrayList in one synchronous pass on the UI thread and
 * closes the cursor. Only then does it hand the filled list to FavoritosAdapter, so no change
 * notification is needed. The toolbar and bottom navigation work as on the other user screens.
 */
package app.melnoto.com.ayfix.Activity.Usuario;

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
import app.melnoto.com.ayfix.Adapter.FavoritosAdapter;
import app.melnoto.com.ayfix.DBMana.DBManager;
import app.melnoto.com.ayfix.Models.Favoritos;
import app.melnoto.com.ayfix.R;

import java.util.ArrayList;

public class FavoritosActivity extends AppCompatActivity {

    private RecyclerView favoritosRecycler;
    private FavoritosAdapter favoritosAdapter;

    /**
     * Filled once in onCreate; the adapter receives this same list object.
     */
    private ArrayList<Favoritos> favoritosArrayList=new ArrayList<Favoritos>();

    private DBManager manager;


    /**
     * Dashboard opens UsuarioMenuActivity and notifications opens RegistroFixmanActivity, both
     * consumed with true. Other ids return false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
                    Intent intent=new Intent(FavoritosActivity.this,UsuarioMenuActivity.class);
                    startActivity(intent);
                    return true;
                case R.id.navigation_notifications:

                    Intent intent1=new Intent(FavoritosActivity.this, RegistroFixmanActivity.class);
                    startActivity(intent1);

                    return true;
            }
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritos);

        manager=new DBManager(this);

        showToolbar(getString(R.string.fav), true);

        Cursor cursor=manager.get_MisFavoritos();

        // The cursor starts before the first row, so an empty result skips the loop and leaves the
        // list empty.
        while (cursor.moveToNext()){

            // Columns 0 to 2 (idusuarioapp, idenut, idsubcat) are stored as text and parsed to int;
            // the constructor takes idEntUt before idUsuarioApp. A non-numeric or null value throws
            // and crashes onCreate.
            favoritosArrayList.add(new Favoritos(
                    Integer.parseInt(cursor.getString(1)),
                    Integer.parseInt(cursor.getString(0)),
                    Integer.parseInt(cursor.getString(2)),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7)
            ));

        }
        // Closed before the views are built, because from here on the data lives only in
        // favoritosArrayList.
        cursor.close();

        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        favoritosRecycler=(RecyclerView)findViewById(R.id.favoritosRecycler);

        LinearLayoutManager linearLayoutManagery=new LinearLayoutManager(this);
        favoritosRecycler.setLayoutManager(linearLayoutManagery);

        // The list is already complete here, so the adapter starts with every row.
        favoritosAdapter=new FavoritosAdapter(favoritosArrayList, R.layout.cardview_favoritos, this);
        favoritosRecycler.setAdapter(favoritosAdapter);

    }


    /**
     * The action bar title is blanked and the text goes into the custom toolbarTitle view.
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
     * Up behaves like Back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }

}
