/*
 * Shows a full-width dialog where the user types a street address, geocodes it onto a Google map
 * or picks a point by tapping the map, and then opens FixmanActivity with the chosen coordinates
 * plus the subcategory id and title passed to addDialogDireccion. The dialog, map, marker options
 * and last geocoding result are kept in fields, so a second call reuses the same dialog and skips
 * map setup. The search icon and a map tap both write direcciones, and the add button reads only
 * its first entry.
 */
package app.melnoto.com.ayfix.Activity.SubCategoria.Presenter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.melnoto.com.ayfix.Activity.FixmanActivity;
import app.melnoto.com.ayfix.Activity.SubCategoria.SubCategoriasActivity;
import app.melnoto.com.ayfix.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

public class SubCategoriaPresenter {

    /**
     * Created on the first addDialogDireccion call and reused afterwards, so the views looked up
     * on each later call belong to the same content view.
     */
    private Dialog dialog;
    private SubCategoriasActivity activity;
    private SupportMapFragment mMapView;
    private LatLng latLng;
    /**
     * Last geocoding result, from either the search icon or a map tap: null before any lookup and
     * after a failed one, empty when nothing matched. The add button sends only element 0.
     */
    private List<Address> direcciones;
    private GoogleMap mapEmpresa;
    /**
     * Stays null until the first onMapReady. The search icon reuses this draggable instance for
     * its marker and moves it each time, while map taps build a new, non-draggable one.
     */
    private MarkerOptions markerOptions;

    public SubCategoriaPresenter(SubCategoriasActivity subCategoriasActivity) {
        this.activity=subCategoriasActivity;
    }

    /**
     * busqueda and titulo are only used by the add button, which forwards them as the
     * idSubCategoria and titulo extras. Any exception while building the dialog or map is caught
     * at the end and shown as a toast, so setup failures never reach the caller.
     */
    public void addDialogDireccion(final String busqueda, final String titulo){

        try{

            if (dialog == null){

                dialog=new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_direccion);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                // The window is first sized to the display's pixel width and height, then
                // setLayout below overrides this with full width and content height, so the later
                // call decides the final size.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                final Window window = dialog.getWindow();
                lp.copyFrom(window.getAttributes());
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                int height = size.y;
                lp.width = width;
                lp.height = height;
                window.setAttributes(lp);

                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            }

            // Listeners are set again on every call; setOnClickListener replaces the previous one,
            // so the add button sends the busqueda and titulo of the latest call.
            ImageView imgCloseDireccion=(ImageView)dialog.findViewById(R.id.imgCloseDireccion);
            TextView txtDirPop=(TextView)dialog.findViewById(R.id.txtDirPop);
            final EditText txtcalleNumero=(EditText)dialog.findViewById(R.id.txtcalleNumero);
            ImageView imageFindDir = (ImageView)dialog.findViewById(R.id.imageFindDir);
            Button button  =(Button)dialog.findViewById(R.id.buttonAddDir);
            final EditText txtNumero = (EditText)dialog.findViewById(R.id.txtNumero);
            final EditText txtColonia = (EditText)dialog.findViewById(R.id.txtColonia);
            final EditText txtCp = (EditText)dialog.findViewById(R.id.txtCp);
            final EditText txtMunicipio=(EditText)dialog.findViewById(R.id.txtMunicipio);

            // The map fragment is looked up in the activity's fragment manager, not in the dialog;
            // if it is absent, the call below throws, no dialog is shown and the catch at the end
            // says the address cannot be added.
            mMapView = (SupportMapFragment) activity
                    .getSupportFragmentManager().findFragmentById(R.id.mapFicha);

            MapsInitializer.initialize(dialog.getContext());

            // The fragment is driven by hand, with the dialog's saved state as its bundle, and
            // resumed before the map is requested.
            mMapView.onCreate(dialog.onSaveInstanceState());
            mMapView.onResume();


            // getMapAsync calls back once the map is ready; mapEmpresa and markerOptions are set
            // only inside this callback.
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {

                    // The map is only configured the first time the dialog is shown
                    if (markerOptions==null) {

                        markerOptions = new MarkerOptions();
                        markerOptions.draggable(true);

                        mapEmpresa=googleMap;

                        Double Lat=Double.parseDouble("19.4270");
                        Double Lan=Double.parseDouble("-99.1677");

                        LatLng coord=new LatLng(Lat, Lan);

                        mapEmpresa .setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mapEmpresa.moveCamera(CameraUpdateFactory.newLatLng(coord));

                        mapEmpresa.getUiSettings().setZoomControlsEnabled(true);
                        // Zooms to level 15 over 2000 ms, with no completion callback.
                        mapEmpresa.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);

                        // Taps on the map now go to mapClick, which reverse-geocodes the tapped
                        // point.
                        mapEmpresa.setOnMapClickListener(mapClick);

                    }

                }
            });

            // Checks the five fields in order and stops at the first empty one with its own toast;
            // all five must be non-empty before any geocoding happens.
            imageFindDir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String calle=txtcalleNumero.getText().toString();
                    String numero=txtNumero.getText().toString();
                    String colonia=txtColonia.getText().toString();
                    String cp=txtCp.getText().toString();
                    String municipio=txtMunicipio.getText().toString();

                    if (calle.equals("")){

                        Toast.makeText(activity, "Ingresa tu calle", Toast.LENGTH_SHORT).show();

                    }else if (numero.equals("")){

                        Toast.makeText(activity, "Ingresa tu número", Toast.LENGTH_SHORT).show();

                    }else if (colonia.equals("")){

                        Toast.makeText(activity, "Ingresa tu colonia", Toast.LENGTH_SHORT).show();

                    }else if (cp.equals("")){

                        Toast.makeText(activity, "Ingresa tu código postal", Toast.LENGTH_SHORT).show();

                    }else if (municipio.equals("")){

                        Toast.makeText(activity, "Ingresa tu municipio", Toast.LENGTH_SHORT).show();

                    }else {

                        try {

                            Geocoder geocoder = new Geocoder(activity.getApplicationContext());

                            // The query joins street, number, colonia and municipio, e.g. "A",
                            // "1", "B", "C" give "A 1 B , C". The postal code is required above
                            // but is not part of the query, and at most one result is requested.
                            direcciones = geocoder.getFromLocationName(calle + " "+ txtNumero.getText().toString() +" "+txtColonia.getText().toString() +" , "+txtMunicipio.getText().toString(), 1);

                            // When nothing matches, the map is left as it was, but direcciones now
                            // holds the empty list, so the add button shows the not-found toast.
                            if (!direcciones.isEmpty()) {

                                latLng = new LatLng(direcciones.get(0).getLatitude(),direcciones.get(0).getLongitude());

                                // clear() removes any earlier marker, including one from a map
                                // tap, so only the found address is marked.
                                mapEmpresa.clear();
                                mapEmpresa.addMarker(markerOptions.position(latLng).title(calle));
                                mapEmpresa.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                                mapEmpresa.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
                            }

                        } catch (IOException e) {
                            System.out.println("ERROR" + e);
                            // Resetting the result means a later add-button press cannot send an
                            // earlier address; with direcciones null, the add button ends in its
                            // generic error toast.
                            direcciones = null;
                            Toast.makeText(activity, "No se ha encontrado ninguna dirección para agregar", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            });

            // The dialog is shown before the close and add listeners are attached. All of this
            // runs on the UI thread, so no tap can arrive in between.
            dialog.show();

            imgCloseDireccion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            // Repeats the same five empty-field checks as the search icon, then sends the
            // coordinates of the last lookup, not of any text typed after it.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String calle=txtcalleNumero.getText().toString();

                    if (calle.equals("")){

                        Toast.makeText(activity, "Ingresa tu calle", Toast.LENGTH_SHORT).show();

                    }else if (txtNumero.getText().toString().equals("")){

                        Toast.makeText(activity, "Ingresa tu número", Toast.LENGTH_SHORT).show();

                    }else if (txtColonia.getText().toString().equals("")){

                        Toast.makeText(activity, "Ingresa tu colonia", Toast.LENGTH_SHORT).show();

                    }else if (txtCp.getText().toString().equals("")){

                        Toast.makeText(activity, "Ingresa tu código postal", Toast.LENGTH_SHORT).show();

                    }else if (txtMunicipio.getText().toString().equals("")){

                        Toast.makeText(activity, "Ingresa tu municipio", Toast.LENGTH_SHORT).show();

                    }else {

                        try{

                            // direcciones is null until a search or map tap has run, and after a
                            // failed one; the exception this raises is caught below.
                            if (direcciones.size() > 0) {

                                Double lat=direcciones.get(0).getLatitude();
                                Double lng=direcciones.get(0).getLongitude();

                                // All extras are strings: idBusqueda is always "3", and lat and
                                // lng are String.valueOf of the doubles, e.g. a latitude of 20.5
                                // becomes "20.5".
                                Intent intent = new Intent(activity, FixmanActivity.class);
                                intent.putExtra("idBusqueda","3");
                                intent.putExtra("lat",String.valueOf(lat));
                                intent.putExtra("lng",String.valueOf(lng));
                                intent.putExtra("idSubCategoria",busqueda);
                                intent.putExtra("titulo",titulo);

                                activity.startActivity(intent);

                                // The dialog is only dismissed, not discarded, so the next
                                // addDialogDireccion call shows it again with the typed fields
                                // still filled.
                                dialog.dismiss();

                            }else {

                                Toast.makeText(activity, "No se ha encontrado ninguna dirección para agregar", Toast.LENGTH_SHORT).show();

                            }

                        }catch (Exception e){

                            Toast.makeText(activity, "No ha sido posible agregar esta dirección", Toast.LENGTH_SHORT).show();

                        }

                    }


                }
            });


        }catch (Exception e){
            Toast.makeText(activity, "No ha sido posible agregar esta dirección", Toast.LENGTH_SHORT).show();
        }




    }

    /**
     * Installed on the map in onMapReady. It replaces any marker with a plain one at the tap, pans
     * there and stores the point in latLng. It then reverse-geocodes the point, so the add button
     * sends the coordinates of the first Address returned rather than the tap itself.
     */
    public GoogleMap.OnMapClickListener mapClick = new GoogleMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {

            try {

                Geocoder geocoder = new Geocoder(activity.getApplicationContext());
                mapEmpresa.clear();
                mapEmpresa.addMarker(new MarkerOptions().position(latLng));
                mapEmpresa.animateCamera(CameraUpdateFactory.newLatLng(latLng));

                // The parameter shadows the field, so the field is reached through the qualified
                // this.
                SubCategoriaPresenter.this.latLng = new LatLng(latLng.latitude, latLng.longitude);

                // Geocoding runs on the UI thread; a failure clears direcciones, so the add button
                // does not send an address found before the tap.
                direcciones=geocoder.getFromLocation(latLng.latitude,latLng.longitude, 1);

            }catch (Exception e){

                System.out.println("Error");
                direcciones = null;
                Toast.makeText(activity, "No se ha encontrado ninguna dirección para agregar", Toast.LENGTH_SHORT).show();

            }


        }
    };

}
