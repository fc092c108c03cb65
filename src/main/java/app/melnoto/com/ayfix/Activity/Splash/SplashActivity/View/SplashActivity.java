/*
 * Launch sequence. onCreate first runs ubicacion, which may fill the static latitud and longitud
 * from a cached GPS or network fix. It then runs loadBanners, which sends that position to
 * gbannerRotativo. A successful reply replaces the stored banners and routes to the next screen.
 * An HTTP error or a failed call goes to ErrorConexionActivity instead. The order matters: the
 * position must be read before the request is built, because the request captures it as text.
 */
package app.melnoto.com.ayfix.Activity.Splash.SplashActivity.View;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import app.melnoto.com.ayfix.Activity.ErrorConexionActivity;
import app.melnoto.com.ayfix.Activity.LoginActivity;
import app.melnoto.com.ayfix.Activity.MainActivity;
import app.melnoto.com.ayfix.Api.Api;
import app.melnoto.com.ayfix.Api.Services.ServiciosService;
import app.melnoto.com.ayfix.DBMana.DBManager;
import app.melnoto.com.ayfix.Models.BannersRotativos;
import app.melnoto.com.ayfix.Models.PeticionBanner;
import app.melnoto.com.ayfix.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher: takes the last known position, replaces the stored rotating banners with the ones the
 * server gives for it, then opens MainActivity when a user is logged in, else LoginActivity.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * The position every screen searches around; 0.0 and 0.0 mean that none is known.
     */
    public static double latitud = 0.0;
    /**
     * Static, so other screens can read them without extras. They keep their last value for as
     * long as the process lives.
     */
    public static double longitud = 0.0;

    private DBManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        manager = new DBManager(this);

        ubicacion();
        loadBanners();
    }

    /**
     * Without a location permission the position stays unknown and the screens ask for an address.
     */
    @SuppressLint("MissingPermission")
    private void ubicacion() {
        // Returns early only when both permissions are missing. Either one granted lets the lookup
        // run.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only cached fixes are read and no update is requested, so the result may be old or null.
        // GPS is tried first, then the network provider.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // With no fix from either provider, the coordinates keep their previous value, which is
        // 0.0 on a fresh start.
        if (location != null) {
            latitud = location.getLatitude();
            longitud = location.getLongitude();
        }
    }

    public void loadBanners() {
        // String.valueOf(0.0) gives "0.0", so an unknown position is sent as "0.0" and "0.0".
        PeticionBanner peticionBanner = new PeticionBanner(String.valueOf(latitud), String.valueOf(longitud));
        Call<List<BannersRotativos>> call = Api.getApi().create(ServiciosService.class).gbannerRotativo(peticionBanner);
        call.enqueue(new Callback<List<BannersRotativos>>() {
            @Override
            public void onResponse(Call<List<BannersRotativos>> call, Response<List<BannersRotativos>> response) {
                if (response.isSuccessful()) {
                    // The table is cleared only after a successful reply, so a failed call leaves
                    // the previous banners in place.
                    manager.delete_BannerRotativo();
                    for (BannersRotativos bannersRotativos : response.body()) {
                        manager.insert_BannerRotativo(bannersRotativos);
                    }
                    // Decided only after the banners are stored, so the next screen can read them
                    // at once.
                    Class<?> siguiente = manager.get_UsuarioActivo() ? MainActivity.class : LoginActivity.class;
                    startActivity(new Intent(SplashActivity.this, siguiente));
                    finish();
                } else {
                    errorConexion();
                }
            }

            @Override
            public void onFailure(Call<List<BannersRotativos>> call, Throwable t) {
                errorConexion();
            }
        });
    }

    private void errorConexion() {
        startActivity(new Intent(this, ErrorConexionActivity.class));
        // finishAffinity closes this screen and the activities beneath it in the task, so Back
        // from the error screen does not return to the splash.
        finishAffinity();
    }
}
