/*
 * Dead-end screen for a search with no result. It inflates its layout and wires its only button to
 * start MainActivity and then finish itself, so Back from MainActivity does not come back here.
 */
package app.melnoto.com.ayfix.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import app.melnoto.com.ayfix.R;

/**
 * Shown when a search finds no fixman; the button goes back to MainActivity and finishes this
 * screen.
 */
public class NoHayFixmanActivity extends AppCompatActivity {
    private Button btnNoHayFixman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_hay_fixman);
        btnNoHayFixman = (Button) findViewById(R.id.btnNoHayFixman);
        btnNoHayFixman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain explicit intent with no extras or flags. The finish() right after it
                // removes this screen from the back stack.
                Intent intent = new Intent(NoHayFixmanActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
