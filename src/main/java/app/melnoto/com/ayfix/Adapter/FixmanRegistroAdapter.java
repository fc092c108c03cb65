/*
 * Shows one flag per Pais and, on a tap, loads that country's entities from
 * ServiciosService.getEntidades. The loaded entities replace the ones stored in DBManager before
 * the affiliate registration screen opens with the country's number and its min and max values as
 * string extras. An unsuccessful response, a failed request, or an insert that returns 0 opens
 * ErrorConexionActivity and closes every activity in the task with finishAffinity.
 */
package app.melnoto.com.ayfix.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.melnoto.com.ayfix.Activity.Afiliate.RegistroFixmanDatosGenerales;
import app.melnoto.com.ayfix.Activity.ErrorConexionActivity;
import app.melnoto.com.ayfix.Api.Api;
import app.melnoto.com.ayfix.Api.Services.ServiciosService;
import app.melnoto.com.ayfix.DBMana.DBManager;
import app.melnoto.com.ayfix.Models.Entidad;
import app.melnoto.com.ayfix.Models.Pais;
import app.melnoto.com.ayfix.Models.Succes;
import app.melnoto.com.ayfix.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FixmanRegistroAdapter extends RecyclerView.Adapter<FixmanRegistroAdapter.FixmanRegistroViewHolder> {

    private Activity activity;
    private ArrayList<Pais> paisArrayList;
    private int resource;
    private DBManager manager;

    public FixmanRegistroAdapter(ArrayList<Pais> paisArrayList, int resource, Activity activity) {
        this.paisArrayList = paisArrayList;
        this.resource = resource;
        this.activity = activity;
    }

    @NonNull
    @Override
    public FixmanRegistroViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new FixmanRegistroViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FixmanRegistroViewHolder holder, int position) {

        final Pais pais = paisArrayList.get(position);

        // No placeholder or error image is set, so the flag view stays empty until the image loads
        // and if loading fails.
        Picasso.get()
                .load(pais.getBandera())
                .into(holder.imgbanderafixman);

        holder.imgbanderafixman.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Succes is used as the request body here, carrying the selected country's number.
                Succes succes = new Succes(pais.getNumPais());
                ServiciosService serviciosService = Api.getApi().create(ServiciosService.class);
                Call<List<Entidad>> call = serviciosService.getEntidades(succes);
                call.enqueue(new Callback<List<Entidad>>() {

                    // Shown when the callback is built, before the request runs; each exit path
                    // below dismisses it.
                    ProgressDialog progress = ProgressDialog.show(activity, activity.getString(R.string.espere),
                            activity.getString(R.string.sincdatos));

                    @Override
                    public void onResponse(Call<List<Entidad>> call, Response<List<Entidad>> response) {
                        manager = new DBManager(activity);
                        Intent intent = null;
                        if(response.isSuccessful()){
                            List<Entidad> entidadLista = response.body();
                            // The stored entities are cleared before the loop inserts the new
                            // list, so an early return leaves only the entities inserted so far.
                            manager.delete_Estado();
                            // If any insert returns 0, the error screen is started in place of the
                            // registration screen below.
                            for (Entidad entidad : entidadLista) {
                                // The entity id arrives as a value parsed with Integer.valueOf
                                // before the insert.
                                if(manager.insert_Entidad(Integer.valueOf(entidad.getIdEntidad()), entidad.getEntidad()) == 0){
                                    intent = new Intent(activity, ErrorConexionActivity.class);
                                    progress.dismiss();
                                    activity.startActivity(intent);
                                    activity.finishAffinity();
                                    return;
                                }
                            }
                            progress.dismiss();
                            intent = new Intent(activity, RegistroFixmanDatosGenerales.class);
                            // All three values are sent as strings, so the registration screen has
                            // to read them with getStringExtra.
                            intent.putExtra("numPais", String.valueOf(pais.getNumPais()));
                            intent.putExtra("numMin", String.valueOf(pais.getNumMin()));
                            intent.putExtra("numMax", String.valueOf(pais.getNumMax()));
                            activity.startActivity(intent);
                        } else {
                            progress.dismiss();
                            intent = new Intent(activity, ErrorConexionActivity.class);
                            activity.startActivity(intent);
                            activity.finishAffinity();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Entidad>> call, Throwable t) {
                        // Here the error screen starts and the task is finished before the dialog
                        // is dismissed, unlike the other paths, which dismiss first.
                        Intent intent = new Intent(activity, ErrorConexionActivity.class);
                        activity.startActivity(intent);
                        activity.finishAffinity();
                        progress.dismiss();

                    }
                });

            }

        });

    }

    @Override
    public int getItemCount() {
        return paisArrayList.size();
    }

    public class FixmanRegistroViewHolder  extends RecyclerView.ViewHolder {

        private ImageView imgbanderafixman;

        public FixmanRegistroViewHolder(@NonNull View itemView) {
            super(itemView);
            imgbanderafixman = itemView.findViewById(R.id.imgbanderafixman);
        }
    }
}
