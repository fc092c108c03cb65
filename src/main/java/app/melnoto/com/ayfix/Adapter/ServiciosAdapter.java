/*
 * Lists the user's stored services as cards with a photo, a shortened name and a short
 * description. Each card has two buttons. The "no" button asks the server to mark the service as
 * not done and, only after the server confirms, deletes it locally and reopens
 * MisServiciosActivity. The rate button opens CalificaServiciosActivity with the service's fields
 * as string extras and finishes the current screen.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.melnoto.com.ayfix.Activity.Servicios.CalificaServiciosActivity;
import app.melnoto.com.ayfix.Activity.Servicios.MisServiciosActivity;
import app.melnoto.com.ayfix.Api.Api;
import app.melnoto.com.ayfix.Api.Services.ServiciosService;
import app.melnoto.com.ayfix.DBMana.DBManager;
import app.melnoto.com.ayfix.Models.MisServicios;
import app.melnoto.com.ayfix.Models.Succes;
import app.melnoto.com.ayfix.R;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiciosAdapter extends RecyclerView.Adapter<ServiciosAdapter.ServiciosViewHolder> {

    private Activity activity;
    /**
     * Rows shown by the adapter; getItemCount and onBindViewHolder read it by position.
     */
    private ArrayList<MisServicios> misServicioses;
    private int resource;

    public ServiciosAdapter(ArrayList<MisServicios> misServicioses, int resource, Activity activity) {
        this.misServicioses = misServicioses;
        this.resource = resource;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ServiciosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new ServiciosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiciosViewHolder holder, final int position) {

        final MisServicios servicios = misServicioses.get(position);

        String nombre = servicios.getNombre();
        String namecorto = "";

        // Names of 17 or more characters keep their first 16, so a 20-character name shows 16
        // characters, while a 16-character name is shown whole.
        if (nombre.length() >= 17){
            namecorto = nombre.substring(0,16);
        } else {
            namecorto = nombre;
        }
        String descripcion = servicios.getDesCorta();

        holder.txtNombreCardServicios.setText(namecorto);
        holder.txtDescripcionCardServicios.setText(descripcion);

        Picasso.get()
                .load(servicios.getImagen())
                .placeholder(R.drawable.imgcargando)
                .error(R.drawable.imgcargando)
                .into(holder.fixmanCardServicios);

        holder.butNoServicios.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id is captured from this row's item when the row is bound and is sent to the
                // server when the button is tapped.
                servicioCancelado(servicios.getIdServicio());

            }
        });

        holder.imgCalificarServicios.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, CalificaServiciosActivity.class);
                // Every value goes into the extras as a string; the numeric ids are converted with
                // String.valueOf first.
                intent.putExtra("nombre",servicios.getNombre());
                intent.putExtra("descripcion",servicios.getDesCorta());
                intent.putExtra("fixman",servicios.getNumeroFixman());
                intent.putExtra("imagen",servicios.getImagen());
                intent.putExtra("idServicio",String.valueOf(servicios.getIdServicio()));
                intent.putExtra("idEntUt",String.valueOf(servicios.getIdEntUt()));
                intent.putExtra("idSubCat",String.valueOf(servicios.getIdsubcat()));
                intent.putExtra("idUsuarioApp",String.valueOf(servicios.getIdUsuarioApp()));
                activity.startActivity(intent);
                // The list screen is finished after the rating screen starts, so returning from
                // the rating screen does not come back to it.
                activity.finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return misServicioses.size();
    }

    public class ServiciosViewHolder  extends RecyclerView.ViewHolder {

        private CircleImageView fixmanCardServicios;
        private TextView txtNombreCardServicios;
        private TextView txtDescripcionCardServicios;
        private Button imgCalificarServicios;
        private Button butNoServicios;

        public ServiciosViewHolder(@NonNull View itemView) {
            super(itemView);

            fixmanCardServicios = itemView.findViewById(R.id.fixmanCardServicios);
            txtNombreCardServicios = itemView.findViewById(R.id.txtNombreCardServicios);
            txtDescripcionCardServicios = itemView.findViewById(R.id.txtDescripcionCardServicios);
            imgCalificarServicios = itemView.findViewById(R.id.imgCalificarServicios);
            butNoServicios = itemView.findViewById(R.id.butNoServicios);

        }
    }

    /**
     * Posts the service id to updateServicioNo. The local record is deleted only when the reply's
     * last value is 1. Any other value shows errorGuardar, and an unsuccessful response or a
     * failed request shows erroServidor.
     */
    public void servicioCancelado(final Integer idServicio) {

        Succes succes = new Succes(idServicio);

        ServiciosService serviciosService = Api.getApi().create(ServiciosService.class);
        Call<List<Succes>> call = serviciosService.updateServicioNo(succes);

        call.enqueue(new Callback<List<Succes>>() {

            // Shown when the callback is built and dismissed in every branch of both handlers.
            ProgressDialog progress = ProgressDialog.show(activity, activity.getString(R.string.espere),
                    activity.getString(R.string.sincdatos));

            @Override
            public void onResponse(Call<List<Succes>> call, Response<List<Succes>> response) {
                if(response.isSuccessful()){
                    List<Succes> succesList = response.body();
                    int res = 0;
                    // Only the last element's value counts; an empty list leaves res at 0, which
                    // takes the errorGuardar branch.
                    for(Succes su : succesList){
                        res = su.getSucces();
                    }
                    if(res == 1){
                        progress.dismiss();
                        // The local delete follows the server's confirmation, so a rejected cancel
                        // leaves the stored service in place.
                        DBManager manager = new DBManager(activity);
                        manager.delete_Servicio(idServicio);
                        // Starting MisServiciosActivity again and finishing this one rebuilds the
                        // list without the deleted service, instead of updating this adapter's
                        // data.
                        Intent intent = new Intent(activity, MisServiciosActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        progress.dismiss();
                        Toast.makeText(activity, activity.getString(R.string.errorGuardar), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progress.dismiss();
                    Toast.makeText(activity, activity.getString(R.string.erroServidor), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<List<Succes>> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(activity, activity.getString(R.string.erroServidor), Toast.LENGTH_SHORT).show();

            }
        });

    }
}
