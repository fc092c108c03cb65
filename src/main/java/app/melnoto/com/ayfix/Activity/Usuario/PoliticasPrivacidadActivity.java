/*
 * Shows the privacy policy by loading the url_politicas string resource into a WebView with
 * JavaScript enabled. The screen has a toolbar whose up button acts as Back, and no bottom
 * navigation.
 */
package app.melnoto.com.ayfix.Activity.Usuario;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import app.melnoto.com.ayfix.R;

public class PoliticasPrivacidadActivity extends AppCompatActivity {

    private WebView viewPoliticas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politicas_privacidad);

        showToolbar(getString(R.string.pp), true);

        viewPoliticas=(WebView)findViewById(R.id.viewPoliticas);
        viewPoliticas.getSettings().setJavaScriptEnabled(true);
        viewPoliticas.loadUrl(getString(R.string.url_politicas));

    }

    /**
     * The action bar title is blanked and the text goes into the custom toolbarTitle view, so the
     * layout must contain both.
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
