/*
 * Opens the web page whose address arrives in the "Redes" intent extra inside an in-app WebView
 * with JavaScript enabled, under a toolbar titled with the business-partner string.
 */
package app.melnoto.com.ayfix.Activity.Usuario;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import app.melnoto.com.ayfix.R;

public class LinkSociosActivity extends AppCompatActivity {

    private WebView viewSocios;
    private String ruta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_socios);

        showToolbar(getString(R.string.socioComer), true);

        Intent intent=getIntent();

        // If the "Redes" extra is missing, ruta is null and is passed to loadUrl as is.
        if (intent!=null){

            ruta=intent.getStringExtra("Redes");

            viewSocios=(WebView)findViewById(R.id.viewSocios);
            viewSocios.getSettings().setJavaScriptEnabled(true);
            viewSocios.loadUrl(ruta);

        }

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
