package app.melnoto.com.ayfix.Activity.Usuario;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import app.melnoto.com.ayfix.R;

/**
 * Screen that shows the user terms and conditions page inside a WebView, with a toolbar carrying a
 * title and a back arrow.
 */
public class TerminosCondicionesUsuarioActivity extends AppCompatActivity {

    private WebView viewTerminos; // declaro mi varible webView para poder vincularlo con mi webView del XML

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminos_condiciones_usuario);
        // The toolbar must be set before any WebView work because showToolbar looks up
        // R.id.toolbar in the layout inflated just above.
        showToolbar(getString(R.string.tt),true); // mostrar mi tool bar

        viewTerminos = (WebView) findViewById(R.id.viewTerminos); // enlazar mi elemento webView con mi código Java
        // hacer que mi url se pueda ver con javascript enable
        viewTerminos.getSettings().setJavaScriptEnabled(true);

        // The address comes from a string resource, so changing the terms page needs no code
        // change; JavaScript is enabled first so scripts run on this first load.
        viewTerminos.loadUrl(getString(R.string.url_terminos)); // hacer carga de mi URL de mis archivos de terminos


    }

    // mostrar la tool bar para poner el titulo y el boton back
    public void showToolbar(String tittle, boolean upButton){

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // The built-in action bar title is cleared so only the custom toolbarTitle TextView shows
        // the text, avoiding a doubled title.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(upButton);

        TextView toolbar_titulo = toolbar.findViewById(R.id.toolbarTitle);
        toolbar_titulo.setText(tittle);

    }
    // hacer funcionamiento del boton back
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }
}
