/*
 * Opens the link passed in the "Redes" extra inside a WebView with JavaScript enabled, under a
 * toolbar titled with the rs string whose Up arrow acts as Back.
 */
package app.melnoto.com.ayfix.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import app.melnoto.com.ayfix.R;

public class RedesFixmanActivity extends AppCompatActivity {
    private WebView viewRedes; private String ruta;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redes_fixman);
        showToolbar(getString(R.string.rs),true);
        Intent intent = getIntent();
        if (intent!=null){
            ruta = intent.getStringExtra("Redes");
            viewRedes = (WebView)findViewById(R.id.viewRedes);
            // JavaScript is switched on before loadUrl, so scripts on the first page load already
            // run.
            viewRedes.getSettings().setJavaScriptEnabled(true);
            viewRedes.loadUrl(ruta);
        }
    }

    /**
     * Clears the default title and puts the text in the custom toolbarTitle view. upButton shows
     * or hides the Up arrow.
     */
    public void showToolbar(String tittle, boolean upButton){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(upButton);
        TextView toolbarTitle = ((TextView)toolbar.findViewById(R.id.toolbarTitle));
        toolbarTitle.setText(tittle);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply triggers Back, closing the WebView screen.
        onBackPressed();
        return false;
    }
}
