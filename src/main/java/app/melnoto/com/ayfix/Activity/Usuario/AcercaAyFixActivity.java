/*
 * Shows a static about screen with a toolbar and a bottom navigation bar. Three public handlers
 * open the privacy policy, business partners and user terms screens. Each one takes a View, which
 * is the signature Android requires for handlers named in a layout's onClick attribute.
 */
package app.melnoto.com.ayfix.Activity.Usuario;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.melnoto.com.ayfix.Activity.Afiliate.RegistroFixmanActivity;
import app.melnoto.com.ayfix.R;

public class AcercaAyFixActivity extends AppCompatActivity {

    /**
     * Two menu ids start an activity and return true to consume the event. Any other id returns
     * false, so that item is not shown as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
                    Intent intent=new Intent(AcercaAyFixActivity.this,UsuarioMenuActivity.class);
                    startActivity(intent);
                    return true;
                case R.id.navigation_notifications:

                    Intent intent1=new Intent(AcercaAyFixActivity.this, RegistroFixmanActivity.class);
                    startActivity(intent1);

                    return true;
            }
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acerca_ay_fix);

        showToolbar(getString(R.string.acercaAYFIX), true);
        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }

    public void politicasAyFix(View view){

        startActivity(new Intent(this, PoliticasPrivacidadActivity.class));

    }

    public void sociossAyFix(View view){

        startActivity(new Intent(this, SocioComercialActivity.class));

    }

    public void terminosAyFix(View view){

        startActivity(new Intent(this, TerminosCondicionesUsuarioActivity.class));

    }

    /**
     * Clears the action bar's own title and writes the text into the custom toolbarTitle view
     * instead, so the layout must contain both toolbar and toolbarTitle.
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
     * Up behaves like Back: onBackPressed has already run before false is returned.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }

}
