package app.melnoto.com.ayfix;

import android.content.Intent;
import android.database.Cursor;

import app.melnoto.com.ayfix.Activity.LoginActivity;
import app.melnoto.com.ayfix.Activity.MainActivity;
import app.melnoto.com.ayfix.Activity.Splash.SplashActivity.View.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Launch, log in, create an account, forgotten password. */
public class InicioTest extends PruebaApp {

    @Test
    public void elArranqueGuardaLosBannersYAbreElLoginSinUsuario() {
        SplashActivity splash = abre(SplashActivity.class);
        Intent login = siguiente(splash);

        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Cursor banners = db().get_BannerRotativosPosicion(3);
        assertEquals(5, banners.getCount());
    }

    @Test
    public void elArranqueAbreMainActivityConUnUsuarioActivo() {
        iniciaSesion();
        SplashActivity splash = abre(SplashActivity.class);

        assertEquals(MainActivity.class.getName(), siguiente(splash).getComponent().getClassName());
    }
}
