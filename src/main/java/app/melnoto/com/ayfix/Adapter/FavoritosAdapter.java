/*
 * RecyclerView adapter for the favourites. Each bound row shows a round image loaded by Picasso,
 * the name and the short description, and gets two listeners. Call passes the phone number to
 * dialPhoneNumber. Delete removes the favourite through DBManager.deleteFav by user, fixman and
 * subcategory ids, then removes it from the in-memory list and redraws. The list given to the
 * constructor is the one edited, so the caller sees the removal too.
 */
package app.melnoto.com.ayfix.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.melnoto.com.ayfix.DBMana.DBManager;
import app.melnoto.com.ayfix.Models.Favoritos;
import app.melnoto.com.ayfix.R;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Lists the saved favourites; each can be dialled or deleted from the local database.
 */
public class FavoritosAdapter extends RecyclerView.Adapter<FavoritosAdapter.FavoritosViewHolder> {

    private Activity activity;
    private ArrayList<Favoritos> favoritosArrayList;
    private int resource;

    public FavoritosAdapter(ArrayList<Favoritos> favoritosArrayList, int resource, Activity activity) {
        this.favoritosArrayList = favoritosArrayList;
        this.resource = resource;
        this.activity = activity;
    }

    @NonNull
    @Override
    public FavoritosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new FavoritosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FavoritosViewHolder holder, int position) {
        // Final so that both listeners act on this row's item even after the holder is reused for
        // another position.
        final Favoritos favoritos = favoritosArrayList.get(position);

        // imgcargando covers both the wait and a failed load.
        Picasso.get()
                .load(favoritos.getImagen())
                .placeholder(R.drawable.imgcargando)
                .error(R.drawable.imgcargando)
                .into(holder.imgFavorito);
        holder.txtNombreFavorito.setText(favoritos.getNombre());
        holder.txtDescripcionFavorito.setText(favoritos.getDesCorta());

        holder.btnLlamarFavorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialPhoneNumber(favoritos.getTelefono());
            }
        });

        holder.btnEliminarFavorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new DBManager on each click and deletes by the three ids rather than by
                // list position.
                DBManager manager = new DBManager(activity);
                manager.deleteFav(favoritos.getIdUsuarioApp(), favoritos.getIdEntUt(), favoritos.getIdsubcat());
                // Removes the item by object, not by index, so the right item goes even if rows
                // have shifted since this holder was bound.
                favoritosArrayList.remove(favoritos);
                // Redraws every row. Without this, the deleted row would stay on screen while
                // getItemCount already returns the smaller size.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return favoritosArrayList.size();
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; when no app handles it, nothing
     * happens.
     */
    public void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // For example, "5551234" becomes tel:5551234. The number is not checked, so an empty one
        // opens the dialer with no number.
        intent.setData(Uri.parse("tel:" + phoneNumber));
        // A null result means no installed app handles ACTION_DIAL. Checking first avoids an
        // ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Finds the five row views once per inflated row, so onBindViewHolder only sets content and
     * listeners.
     */
    public class FavoritosViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView imgFavorito;
        private TextView txtNombreFavorito;
        private TextView txtDescripcionFavorito;
        private Button btnLlamarFavorito;
        private Button btnEliminarFavorito;

        public FavoritosViewHolder(@NonNull View itemView) {
            super(itemView);
            imgFavorito = itemView.findViewById(R.id.imgFavorito);
            txtNombreFavorito = itemView.findViewById(R.id.txtNombreFavorito);
            txtDescripcionFavorito = itemView.findViewById(R.id.txtDescripcionFavorito);
            btnLlamarFavorito = itemView.findViewById(R.id.btnLlamarFavorito);
            btnEliminarFavorito = itemView.findViewById(R.id.btnEliminarFavorito);
        }
    }
}
