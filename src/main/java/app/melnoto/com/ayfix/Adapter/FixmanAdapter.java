/*
 * Binds a list of Fixman records to cards that show a photo, a shortened name, a description, a
 * rating and a distance, and wires each card's taps. The call and SMS icons post a new Servicio to
 * ServiciosService.getIdServicio. On success they store the service locally under the returned id,
 * schedule a rating reminder, and then open the dialer or a chat. Tapping the photo or the name
 * stores that Fixman through DBManager and opens DatosPersonalesActivity. The manager field is
 * reassigned on each tap or request, and the response callbacks read it when they run.
 */
package app.melnoto.com.ayfix.Adapter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.melnoto.com.ayfix.Activity.DatosPersonalesActivity;
import app.melnoto.com.ayfix.Api.Api;
import app.melnoto.com.ayfix.Api.Services.ServiciosService;
import app.melnoto.com.ayfix.Broadcast.CalificacionReceiver;
import app.melnoto.com.ayfix.DBMana.DBManager;
import app.melnoto.com.ayfix.Models.Fixman;
import app.melnoto.com.ayfix.Models.Servicio;
import app.melnoto.com.ayfix.Models.Succes;
import app.melnoto.com.ayfix.R;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FixmanAdapter extends RecyclerView.Adapter<FixmanAdapter.FixmanViewHolder> {

    /**
     * Host activity; every dialog, toast, intent, alarm and DBManager here is built on it.
     */
    private Activity activity;
    private ArrayList<Fixman> fixmanArrayList;
    /**
     * Layout resource id inflated for each row in onCreateViewHolder.
     */
    private int resource;
    private FirebaseAnalytics mFirebaseAnalytics;
    private AlarmManager alarmManager;
    private DBManager manager;
    private final int PHONE_CALL_CODE = 100;


    public FixmanAdapter(ArrayList<Fixman> fixmanArrayList, int resource, Activity activity) {
        this.fixmanArrayList = fixmanArrayList;
        this.resource = resource;
        this.activity = activity;
    }

    @NonNull
    @Override
    public FixmanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new FixmanViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull FixmanViewHolder holder, int position) {

        final Fixman fixman = fixmanArrayList.get(position);
        // Fetched again on every bind; the photo tap handler below logs its event through this
        // field.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        String nombrecompleto = fixman.getNombre()+" "+fixman.getApellidoPaterno();
        String nombrecorto = "";


        Picasso.get()
                .load(fixman.getRutaImagen())
                .placeholder(R.drawable.imgcargando)
                .error(R.drawable.imgcargando)
                .into(holder.fixmanCard);


        // Names of 30 or more characters are cut to their first 16, so a 32-character name shows
        // 16 characters, while a 29-character name is shown whole.
        if (nombrecompleto.length() >=30){
            nombrecorto = nombrecompleto.substring(0,16);
        } else {
            nombrecorto = nombrecompleto;
        }
        holder.txtNombreCard.setText(nombrecorto);
        holder.txtDescripcionCard.setText(fixman.getDescripcionCorta());
        holder.txtCalific.setText(fixman.getCalificacion());
        holder.txtDistancia.setText(fixman.getDistancia());

        holder.imgCallCard.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String nombre = fixman.getNombre()+" "+fixman.getApellidoPaterno();
                // The call icon goes through the server request first; the dialer only opens once
                // MisServicios gets a successful response.
                MisServicios(fixman.getIdEntUt(),fixman.getIdSubCat(),nombre,fixman.getNumeroFixman(),fixman.getDescripcionCorta(),fixman.getRutaImagen(),fixman.getTelefono());

            }
        });

        holder.imgSmsCard.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String nombre = fixman.getNombre()+" "+fixman.getApellidoPaterno();
                MisServiciosSMS(fixman.getIdEntUt(),fixman.getIdSubCat(),nombre,fixman.getNumeroFixman(),fixman.getDescripcionCorta(),fixman.getRutaImagen(),fixman.getTelefono());

            }
        });

        holder.fixmanCard.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog is shown and dismissed on the same thread around the database work,
                // so it is closed before the next activity starts.
                ProgressDialog progress = ProgressDialog.show(activity, activity.getString(R.string.espere),
                        activity.getString(R.string.sincdatos));
                manager = new DBManager(activity);

                // Delete runs before insert, and the Intent below carries no extras, so
                // DatosPersonalesActivity can only get this fixman through DBManager.
                manager.delete_Fixman();
                manager.insert_Fixman(fixman);

                Intent intent = new Intent(activity, DatosPersonalesActivity.class);

                progress.dismiss();
                activity.startActivity(intent);

                Bundle bundle = new Bundle();
                bundle.putString("fixman_card", "AbrioFixman");
                bundle.putString("text", "Abrio_Ficha_Fixman");
                // Only the photo tap logs this analytics event; the name tap below repeats the
                // same steps without it.
                mFirebaseAnalytics.logEvent("fixman_card", bundle);

            }
        });

        holder.txtNombreCard.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ProgressDialog progress = ProgressDialog.show(activity, activity.getString(R.string.espere),
                        activity.getString(R.string.sincdatos));
                manager = new DBManager(activity);

                manager.delete_Fixman();
                manager.insert_Fixman(fixman);

                Intent intent = new Intent(activity, DatosPersonalesActivity.class);

                progress.dismiss();
                activity.startActivity(intent);


            }
        });


    }

    @Override
    public int getItemCount() {
        return fixmanArrayList.size();
    }

    public class FixmanViewHolder  extends RecyclerView.ViewHolder {

        private CircleImageView fixmanCard;
        private TextView txtNombreCard;
        private TextView txtDescripcionCard;
        private TextView txtCalific;
        private TextView txtDistancia;
        private ImageView imgCallCard;
        private ImageView imgSmsCard;

        public FixmanViewHolder(@NonNull View itemView) {
            super(itemView);

            fixmanCard = itemView.findViewById(R.id.fixmanCard);
            txtNombreCard = itemView.findViewById(R.id.txtNombreCard);
            txtDescripcionCard = itemView.findViewById(R.id.txtDescripcionCard);
            imgCallCard = itemView.findViewById(R.id.imgCallCard);
            imgSmsCard = itemView.findViewById(R.id.imgSmsCard);
            txtCalific = itemView.findViewById(R.id.txtCalific);
            txtDistancia = itemView.findViewById(R.id.txtDistancia);
        }
    }

    /**
     * Returns true only when the calling process or this app holds the named permission.
     */
    private boolean CheckPermission(String permission){
        int result = this.activity.checkCallingOrSelfPermission(permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds a Servicio from the active user id, the fixman's entity and subcategory ids, and a
     * timestamp from calculaFecha, then posts it asynchronously. The remaining arguments are kept
     * final so the callback can store them with the returned service id and dial the phone number.
     */
    public void MisServicios(int idEntUt, int idsubcat, final String nombre, final String numeroFixman,final String desCorta,final String imagen,final String telefono) {

        final String fecha = calculaFecha();
        manager = new DBManager(activity);

        // Read once before the request and captured by the callback, so the stored service uses
        // the user who was active when the icon was tapped.
        final Integer idUsuarioApp = manager.get_IdUsuarioActivo();

        Servicio servicio= new Servicio(idUsuarioApp,idEntUt,idsubcat,fecha);

        System.out.println(idUsuarioApp+" "+idEntUt+" "+idsubcat+" "+fecha);

        ServiciosService serviciosService = Api.getApi().create(ServiciosService.class);
        Call<List<Succes>> call = serviciosService.getIdServicio(servicio);

        call.enqueue(new Callback<List<Succes>>() {
            // Created as a field initializer of the anonymous callback, so the dialog appears
            // while enqueue's argument is being built, before the request runs; each of the three
            // outcomes below dismisses it.
            ProgressDialog progress = ProgressDialog.show(activity, activity.getString(R.string.espere),
                    activity.getString(R.string.sincdatos));

            @Override
            public void onResponse(Call<List<Succes>> call, Response<List<Succes>> response) {
                System.out.println("Respuesta: "+response.body());
                if (response.isSuccessful()) {

                    // A null body makes the loop throw; the catch closes the progress dialog and
                    // shows the error toast.
                    try {
                        List<Succes> servicioList = response.body();
                        Integer idServicio = 0;
                        // Only the last element's value is kept; an empty list leaves 0, and the
                        // service is then stored with id 0.
                        for (Succes succes : servicioList) {
                            idServicio = succes.getSucces();
                        }

                        // The local insert and the alarm come before dialing, so an exception from
                        // either skips the dialer and goes to the catch.
                        manager.insert_Servicio(idServicio, idEntUt, idUsuarioApp, idsubcat, imagen, desCorta, nombre, numeroFixman);
                        programaCalificacion();

                        // dialPhoneNumber handles its own exceptions, so the dismiss on the next
                        // line still runs if dialing fails.
                        dialPhoneNumber(telefono);

                        progress.dismiss();

                    } catch (Exception e){
                        System.out.println(e);
                        progress.dismiss();
                        Toast.makeText(activity, activity.getString(R.string.llamadaError), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    System.out.println("Respuesta: "+response.body());
                    progress.dismiss();
                    Toast.makeText(activity, activity.getString(R.string.llamadaError), Toast.LENGTH_SHORT).show();
                    return;

                }

            }

            @Override
            public void onFailure(Call<List<Succes>> call, Throwable t) {
                System.out.println("Respuesta: "+t.toString()+" "+call.toString());
                progress.dismiss();
                Toast.makeText(activity, activity.getString(R.string.llamadaError), Toast.LENGTH_SHORT).show();
                return;

            }
        });

    }

    /**
     * Schedules CalificacionReceiver's reminder to rate the fixman one hour after the service was
     * stored; a later service replaces a pending reminder.
     */
    private void programaCalificacion() {
        alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent recordatorio = new Intent(activity, CalificacionReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, recordatorio, 0);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call. If no app
     * resolves the intent, nothing happens and no toast is shown.
     */
    public void dialPhoneNumber(String phoneNumber){
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        } catch (Exception e){

            Toast.makeText(activity, activity.getString(R.string.llamadaError), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens a chat with numero in the com.whatsapp package, or an SMS composer if that app cannot
     * handle the link; any exception shows the msgError toast.
     */
    public void composeMmsMessage(String numero) {

        try{

            PackageManager pm = activity.getPackageManager();
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            String text = "";

            // The message text is empty, so the encoded text parameter is empty; numero is
            // appended as given, without encoding.
            String url = "https://api.whatsapp.com/send?phone="+ numero +"&text=" + URLEncoder.encode(text, "UTF-8");

            // Pinning the package makes resolveActivity return null when that app is absent, which
            // sends control to the SMS branch.
            sendIntent.setPackage("com.whatsapp");
            sendIntent.setData(Uri.parse(url));

            if (sendIntent.resolveActivity(pm) != null) {
                this.activity.startActivity(sendIntent);
            }else{
                // WhatsApp not available: fall back to SMS
                Intent sms = new Intent(Intent.ACTION_SENDTO);
                sms.setData(Uri.parse("smsto:" + numero));
                if (sms.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(sms);
                }

            }

        }catch (Exception ex){
            Toast.makeText(activity, activity.getString(R.string.msgError), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns the current local time as "year-MM-dd HH:m:s.0". Month, day and hour are
     * zero-padded, minutes are appended unpadded, and seconds are always 0.
     */
    public String calculaFecha() {
        Calendar calendario = new GregorianCalendar();
        int dia = calendario.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so the +1 below turns index 2 into "03"; a day of 5
        // becomes "05".
        int mes = calendario.get(Calendar.MONTH);
        int agno = calendario.get(Calendar.YEAR);
        String Sfecha = "";
        //Datos para campo fecha
        mes = mes+1;
        String smes = String.valueOf(mes);
        if (mes<10){
            smes="0"+smes;
        }
        if (dia<10){
            Sfecha = String.valueOf(agno)+ "-"+smes+"-"+"0" +String.valueOf(dia);
        } else{
            Sfecha = String.valueOf(agno)+ "-"+smes+"-"+String.valueOf(dia);
        }

        //Datos para campo hora
        int hora = calendario.get(Calendar.HOUR_OF_DAY);
        String Shora = "";
        int minutos = calendario.get(Calendar.MINUTE);
        int segundos =0;
        if (hora<10){
            Shora="0"+String.valueOf(hora);
        } else {
            Shora=String.valueOf(hora);
        }
        // For hour 9 and minute 7 this yields "09:7:0.0", because minutes get no padding and
        // seconds stay 0.
        Shora=Shora+":"+minutos+":"+segundos+".0";

        Sfecha=Sfecha+" "+Shora;

        return Sfecha;
    }

    /**
     * Does the same as MisServicios, but ends by opening a chat through composeMmsMessage instead
     * of the dialer, and reports errors with msgError.
     */
    public void MisServiciosSMS(int idEntUt, int idsubcat, final String nombre, final String numeroFixman,final String desCorta,final String imagen,final String telefono) {

        final String fecha = calculaFecha();
        manager = new DBManager(activity);

        final Integer idUsuarioApp = manager.get_IdUsuarioActivo();

        Servicio servicio= new Servicio(idUsuarioApp,idEntUt,idsubcat,fecha);

        ServiciosService serviciosService = Api.getApi().create(ServiciosService.class);
        Call<List<Succes>> call = serviciosService.getIdServicio(servicio);

        call.enqueue(new Callback<List<Succes>>() {
            // Shown when the callback object is built and dismissed in every branch below.
            ProgressDialog progress = ProgressDialog.show(activity, activity.getString(R.string.espere),
                    activity.getString(R.string.sincdatos));

            @Override
            public void onResponse(@NonNull Call<List<Succes>> call, @NonNull Response<List<Succes>> response) {

                if (response.isSuccessful()) {

                    try{

                        List<Succes> servicioList = response.body();
                        Integer idServicio = 0;
                        // Only the last element is kept; an empty list leaves 0, and a null body
                        // throws into the catch, which closes the dialog and shows the error.
                        for (Succes succes : servicioList) {
                            idServicio = succes.getSucces();
                        }

                        manager.insert_Servicio(idServicio,idEntUt,idUsuarioApp,idsubcat,imagen,desCorta,nombre,numeroFixman);
                        // The rating reminder is scheduled before the chat opens, so a failure in
                        // composeMmsMessage can no longer cancel it.
                        programaCalificacion();

                        composeMmsMessage(telefono);

                        progress.dismiss();

                    } catch (Exception e){
                        System.out.println(e);
                        progress.dismiss();
                        Toast.makeText(activity, activity.getString(R.string.msgError), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    progress.dismiss();
                    Toast.makeText(activity, activity.getString(R.string.msgError), Toast.LENGTH_SHORT).show();
                    return;

                }

            }

            @Override
            public void onFailure(Call<List<Succes>> call, Throwable t) {

                progress.dismiss();
                Toast.makeText(activity, activity.getString(R.string.msgError), Toast.LENGTH_SHORT).show();
                return;

            }
        });

    }


}
