/*
 * RecyclerView adapter over a list of Servicios. onCreateViewHolder inflates the given layout, and
 * CategoriasViewHolder caches its image and label. onBindViewHolder fills them and sets a click
 * that starts SubCategoriasActivity with the service's id and name. The activity passed in starts
 * that screen.
 */
package app.melnoto.com.ayfix.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.melnoto.com.ayfix.Activity.SubCategoria.SubCategoriasActivity;
import app.melnoto.com.ayfix.Models.Servicios;
import app.melnoto.com.ayfix.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists the services of the main screen; tapping one opens its subcategories.
 */
public class CategoriasAdapter extends RecyclerView.Adapter<CategoriasAdapter.CategoriasViewHolder> {
    private ArrayList<Servicios> servicioses;
    private int resource;
    private Activity activity;
    private double latitud;
    private double longitud;

    /**
     * The list is kept by reference, so getItemCount follows its current size.
     */
    public CategoriasAdapter(ArrayList<Servicios> servicioses, int resource, Activity activity, double latitud, double longitud) {
        this.servicioses = servicioses;
        this.resource = resource;
        this.activity = activity;
        this.latitud = latitud;
        this.longitud = longitud;
    }

    @Override
    public CategoriasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new CategoriasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoriasViewHolder holder, int position) {
        // Final so that the click listener captures this position's item. A recycled holder gets a
        // new listener on every bind.
        final Servicios servicios = servicioses.get(position);
        holder.txtCategoria.setText(servicios.getServicio());
        Picasso.get().load(servicios.getIconoServicio()).into(holder.imgCategoria);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SubCategoriasActivity reads the service id as text.
                Intent intent = new Intent(activity, SubCategoriasActivity.class);
                intent.putExtra("PostId", String.valueOf(servicios.getIdServicio()));
                // Both keys, "PostId" and "Categoria", must match the ones SubCategoriasActivity
                // reads.
                intent.putExtra("Categoria", servicios.getServicio());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return servicioses.size();
    }

    /**
     * Looks up the two views once per inflated row, so binding only sets their content.
     */
    public class CategoriasViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgCategoria;
        private TextView txtCategoria;

        public CategoriasViewHolder(View itemView) {
            super(itemView);
            imgCategoria = itemView.findViewById(R.id.imgcardcategoria);
            txtCategoria = itemView.findViewById(R.id.txtcardcategoria);
        }
    }
}
