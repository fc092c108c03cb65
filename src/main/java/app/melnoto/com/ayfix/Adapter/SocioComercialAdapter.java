/*
 * Shows each commercial partner as an image card in a RecyclerView and opens that partner's link
 * when the card's image is tapped. The constructor fixes the list, the row layout and the
 * activity. onCreateViewHolder inflates the layout and the holder finds the image view.
 * onBindViewHolder then loads the partner's image with Picasso and sets the tap to launch a view
 * intent.
 */
package app.melnoto.com.ayfix.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.melnoto.com.ayfix.Models.SocioComercial;
import app.melnoto.com.ayfix.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SocioComercialAdapter extends RecyclerView.Adapter<SocioComercialAdapter.SocioComercialAdapterViewHolder>{
    private ArrayList<SocioComercial> socioComercialArrayList;
    /**
     * Layout resource inflated for every row; it must contain a view with id imgsocioCard, or the
     * holder's image view is null when a row is bound.
     */
    private int resource;
    private Activity activity;

    public SocioComercialAdapter(ArrayList<SocioComercial> socioComercialArrayList,int resource, Activity activity) {
        this.socioComercialArrayList = socioComercialArrayList;
        this.resource = resource;
        this.activity =activity;
    }

    @Override
    public SocioComercialAdapterViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(resource,parent,false);
        return new SocioComercialAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SocioComercialAdapterViewHolder holder, int
            position) {
        final SocioComercial socioComercial = socioComercialArrayList.get(position);
        Picasso.get().load(socioComercial.getRuta()).into(holder.imgsocioCard);
        holder.imgsocioCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link string goes to whichever app handles a view intent for it; if no app
                // does, startActivity throws ActivityNotFoundException.
                Uri link = Uri.parse(socioComercial.getLink());
                Intent intent = new Intent(Intent.ACTION_VIEW, link);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return socioComercialArrayList.size();
    }

    public class SocioComercialAdapterViewHolder extends RecyclerView.ViewHolder{
        private ImageView imgsocioCard;

        public SocioComercialAdapterViewHolder(View itemView){
            super(itemView);
            imgsocioCard =  itemView.findViewById(R.id.imgsocioCard);
        }
    }
}
