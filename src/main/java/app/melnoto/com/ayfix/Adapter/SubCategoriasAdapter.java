/*
 * Lists subcategories as cards with an image and a title, and starts a search for technicians in a
 * subcategory when either its image or its title is tapped. The position given to the constructor
 * decides what a tap does. With a known latitude and longitude, busquedaGeneral opens
 * FixmanActivity directly, passing the subcategory and the coordinates as string extras. With both
 * coordinates at 0.0, it hands the subcategory to the presenter so the user can supply an address
 * instead.
 */
package app.melnoto.com.ayfix.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.melnoto.com.ayfix.Activity.FixmanActivity;
import app.melnoto.com.ayfix.Activity.SubCategoria.Presenter.SubCategoriaPresenter;
import app.melnoto.com.ayfix.Models.Categorias;
import app.melnoto.com.ayfix.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubCategoriasAdapter extends RecyclerView.Adapter<SubCategoriasAdapter.SubCategoriasAdapterViewHolder>{
    private ArrayList<Categorias> categoriases;
    private int resource;
    private Activity activity;
    private double latitud;
    private double longitud;
    private Location location;
    private static final int MY_PERMISSIONS_REQUEST_UBICACION =1;
    private LocationManager locationManager;
    private double lat = 0.0;
    private double lng = 0.0;
    private SubCategoriaPresenter presenter;

    public SubCategoriasAdapter(ArrayList<Categorias> categoriases,int resource, Activity activity,
                                double latitud, double longitud, SubCategoriaPresenter presenter) {
        this.categoriases = categoriases;
        this.resource = resource;
        this.activity = activity;
        // The coordinates are stored once at construction; busquedaGeneral only sees a later
        // change in position if a new adapter is built.
        this.latitud = latitud;
        this.longitud = longitud;
        this.presenter = presenter;
    }

    @Override
    public SubCategoriasAdapterViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(resource,parent,false);
        return new SubCategoriasAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubCategoriasAdapterViewHolder holder, int
            position) {
        // Declared final so both click listeners below can capture this row's category; both
        // listeners pass the same id and title.
        final Categorias categorias = categoriases.get(position);
        holder.txtSubCategoria.setText(categorias.getCategoria());
        Picasso.get().load(categorias.getImagen()).into(holder.imgSubCategoria);
        holder.imgSubCategoria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                busquedaGeneral(String.valueOf(categorias.getNumCategoria()), String.valueOf(categorias.getCategoria()));
            }
        });
        holder.txtSubCategoria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                busquedaGeneral(String.valueOf(categorias.getNumCategoria()),
                        String.valueOf(categorias.getCategoria()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoriases.size();
    }

    public class SubCategoriasAdapterViewHolder extends RecyclerView.ViewHolder{
        private TextView txtSubCategoria;

        public SubCategoriasAdapterViewHolder(View itemView){
            super(itemView);
            // Both views are looked up once per holder and reused as the RecyclerView recycles the
            // holder for other positions.
            txtSubCategoria=itemView.findViewById(R.id.txtcardsub);
            imgSubCategoria=itemView.findViewById(R.id.imgcardsub);
        }
        private ImageView imgSubCategoria;
    }

    // Without a known position, ask the user for an address; otherwise open the Fixman search.
    private void busquedaGeneral(String idSubCategoria, String titulo){
        // A value of 0.0 for both coordinates is read as no position. Only both at zero counts, so
        // latitud 19.4 with longitud 0.0 still goes to the search.
        if (latitud == 0.0 && longitud == 0.0){
            presenter.addDialogDireccion(idSubCategoria, titulo);
        }else {
            lat = latitud;
            lng = longitud;
            Intent intent = new Intent(activity, FixmanActivity.class);
            // Every extra is sent as a String, so a latitude of 19.4326 arrives as "19.4326" and
            // has to be parsed back by the receiving activity; idBusqueda is always "3" from this
            // adapter.
            intent.putExtra("idBusqueda", "3");
            intent.putExtra("lat", String.valueOf(lat));
            intent.putExtra("lng", String.valueOf(lng));
            intent.putExtra("idSubCategoria", idSubCategoria);
            intent.putExtra("titulo", titulo);
            activity.startActivity(intent);
        }
    }
}
