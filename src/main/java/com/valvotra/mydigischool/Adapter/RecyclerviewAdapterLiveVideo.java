/*
 * Shows a list of videos in a RecyclerView, one row per map in the supplied list, each row holding
 * an HTML-parsed name and a picture loaded by Picasso. The constructor keeps the caller's list
 * itself, so the caller owns it and must notify the adapter after changing it. A row is inflated
 * once per holder and is then rebound by position as it scrolls into view.
 */
package com.valvotra.mydigischool.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerviewAdapterLiveVideo extends RecyclerView.Adapter<RecyclerviewAdapterLiveVideo.ViewHolder>
{

    int isdelete=0;
    float cost=0,sp=0,counts=0;
    int countshiv=0;
    LayoutInflater inflater;
    Context context;
    String  category_id, oId;
    ArrayList<HashMap<String, String>> mList;
    ListView lstfavcart;
    /**
     * Builds the inflater from the given context once, so every new row reuses it.
     */
    public RecyclerviewAdapterLiveVideo(Context context, ArrayList<HashMap<String, String>> mList)
    {
        inflater= LayoutInflater.from(context);
        this.context=context;
        this.mList=mList;
    }

    @Override
    public RecyclerviewAdapterLiveVideo.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.rowslivevideo, parent,false);
        return new RecyclerviewAdapterLiveVideo.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerviewAdapterLiveVideo.ViewHolder holder, int position)
    {
        // The name is parsed as HTML, so tags and entities in the stored text are rendered rather
        // than shown literally.
        holder.txtvideoname.setText(Html.fromHtml(mList.get(position).get(Helper.Key_video_name)));
        // Picasso shows the loading drawable until the URL loads and the fallback drawable if the
        // load fails, so a recycled row never keeps the previous video's picture while it waits.
        Picasso.with(context).load(mList.get(position).get(Helper.Key_video_image)).error(R.drawable.noimage).placeholder(R.drawable.loadingimage).into(holder.imgvideo);
    }

    @Override
    public int getItemCount()
    {

        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        View vi;

        public TextView txtvideoname;
        ImageView imgvideo;
        /**
         * Looks up the two child views once per inflated row so that binding does not repeat the
         * search.
         */
        public ViewHolder(View itemView)
        {
            super(itemView);
            vi=itemView;
            txtvideoname=(TextView)itemView.findViewById(R.id.txtjobtype);
            imgvideo=(ImageView)itemView.findViewById(R.id.catimage);
        }
    }
}
