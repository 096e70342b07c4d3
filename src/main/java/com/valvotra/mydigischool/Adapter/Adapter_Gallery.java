/*
 * Shows photos whose URLs are stored under Helper.Key_photo_names, loading each with Picasso.
 * Tapping a photo stores its map in the static Helper.cmap. It then opens a title-less dialog with
 * a zoomable TouchImageView of the same URL and a close icon that dismisses it.
 */
package com.valvotra.mydigischool.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.valvotra.mydigischool.Activity.TouchImageView;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class Adapter_Gallery  extends RecyclerView.Adapter <Adapter_Gallery.ViewHolder> {
    LayoutInflater inflater;
    Context context;
    ArrayList<HashMap<String,String>> arrlist=new ArrayList<HashMap<String, String>>();
    public Adapter_Gallery(Context context , ArrayList<HashMap<String,String>> mList){
        inflater=LayoutInflater.from(context);
        this.context=context;
        this.arrlist=mList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row=inflater.inflate(R.layout.row_gallery,parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HashMap<String,String> cnmap=arrlist.get(position);
        // Picasso shows loadingimage while fetching and noimage if the load fails.
        Picasso.with(context).load(cnmap.get(Helper.Key_photo_names)).error(R.drawable.noimage).placeholder(R.drawable.loadingimage).into(holder.imagegallery);
        // A new listener per bind captures the position at bind time, so the dialog opens
        // whichever photo was at this index when the row was last bound.
        holder.imagegallery.setOnClickListener(new btnimagezoom(position,holder.itemView));
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    class ViewHolder extends  RecyclerView.ViewHolder{
        ImageView imagegallery;

        public ViewHolder(View itemView) {
            super(itemView);

            imagegallery=(ImageView)itemView.findViewById(R.id.imagegallery);

        }
    }

    /**
     * Click handler carrying a row position; cview holds the row view, but onClick reads only pos.
     */
    public class btnimagezoom implements View.OnClickListener {
        int pos;
        View cview;
        public btnimagezoom(int pos,View cview){
            this.pos=pos;
            this.cview=cview;
        }
        @Override
        public void onClick(View v) {
            Helper.cmap = arrlist.get(pos);
            // The adapter's context is cast to Activity, so the adapter must be created with an
            // Activity context or this click throws ClassCastException.
            customalertzoom((Activity)context,Helper.cmap.get(Helper.Key_photo_names));
        }
    }

    public void customalertzoom(Activity act,String url ) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertzoom);
        final TouchImageView image=(TouchImageView)dialog.findViewById(R.id.img);
        ImageView ic_close=(ImageView)dialog.findViewById(R.id.ic_close);
        try {
            // The zoom view uses ic_error rather than noimage as its failure image, and any
            // exception from building the request is swallowed so the dialog still opens.
            Picasso.with(act).load(url).error(R.drawable.ic_error).placeholder(R.drawable.loadingimage).into(image);
        } catch (Exception e) { }

        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        image.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                image.getScrollPosition();
                image.getZoomedRect();
                image.getCurrentZoom();
                image.isZoomed();
            }
        });
        dialog.show();
    }
}
