/*
 * Shows a confirmation screen for five seconds, then opens MainActivity and finishes itself, so
 * Back from MainActivity does not return here.
 */
package app.melnoto.com.ayfix.Activity.Afiliate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import app.melnoto.com.ayfix.Activity.MainActivity;
import app.melnoto.com.ayfix.R;

public class ConfirmacionRegistroFixmanActivity extends AppCompatActivity {
    //Duración en milisegundos
    private final int DURACION_SPLASH = 5000; // 5 segundos
    /**
     * Created during construction on the main thread, so the Handler binds to the main looper and
     * the delayed run() executes on the UI thread.
     */
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmacion_registro_fixman);
        // The delayed task is dropped in onDestroy, so leaving earlier opens no MainActivity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ConfirmacionRegistroFixmanActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing after startActivity removes this screen from the back stack.
                finish();
            };
        }, DURACION_SPLASH);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
