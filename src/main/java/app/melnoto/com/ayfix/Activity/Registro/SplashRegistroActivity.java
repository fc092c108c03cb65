package app.melnoto.com.ayfix.Activity.Registro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import app.melnoto.com.ayfix.Activity.MainActivity;
import app.melnoto.com.ayfix.R;

/**
 * Welcome shown after a new account is stored, which moves on to MainActivity by itself after
 * DURACION_SPLASH milliseconds.
 */
public class SplashRegistroActivity extends AppCompatActivity {
    //Duración en milisegundos
    private final int DURACION_SPLASH = 3000; // 3 segundos
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_registro);
        // After DURACION_SPLASH (3000 ms), MainActivity opens. finish() drops the splash, so Back
        // never returns to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashRegistroActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            };
        }, DURACION_SPLASH);
    }
}
