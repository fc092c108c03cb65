/*
 * ViewPager adapter. Each page is an ImageView built in code, filled by Picasso from the banner's
 * ruta, added to the container and returned as its own key. That is why isViewFromObject compares
 * by identity and destroyItem removes that same object.
 */
package app.melnoto.com.ayfix.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.melnoto.com.ayfix.Models.BannersRotativos;
import app.melnoto.com.ayfix.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pages of a banner carousel: one image per banner; tapping it opens the banner's link in whatever
 * app handles ACTION_VIEW.
 */
public class BannersRotativosAdapter extends PagerAdapter {

    private ArrayList<BannersRotativos> bannersRotativos;
    private Context context;
    private Activity activity;

    /**
     * The list is kept by reference. The pager must be notified if the caller changes it.
     */
    public BannersRotativosAdapter(ArrayList<BannersRotativos> bannersRotativos, Context context, Activity activity) {
        this.bannersRotativos = bannersRotativos;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return bannersRotativos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BannersRotativos banner = bannersRotativos.get(position);
        ImageView imagen = new ImageView(context);
        imagen.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // imgcargando shows while the image loads and stays on screen if the load fails.
        Picasso.get()
                .load(banner.getRuta())
                .placeholder(R.drawable.imgcargando)
                .error(R.drawable.imgcargando)
                .into(imagen);
        imagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is parsed as given and handed to whatever app resolves ACTION_VIEW for
                // it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getLink())));
            }
        });
        container.addView(imagen);
        return imagen;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
