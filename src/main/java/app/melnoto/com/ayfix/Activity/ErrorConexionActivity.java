/*
 * Shows a no-connection screen whose one button starts MainActivity and closes this screen.
 */
package app.melnoto.com.ayfix.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import app.melnoto.com.ayfix.R;

public class ErrorConexionActivity extends AppCompatActivity {
    private Button btnsinCon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_conexion);
        btnsinCon = (Button) findViewById(R.id.btnsinCon);
        btnsinCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish runs after starting MainActivity, so pressing back there does not return
                // to this error screen.
                Intent intent = new Intent(ErrorConexionActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }
}
