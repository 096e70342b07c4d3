/*
 * Lists students with their full name, class name and a profile picture loaded through Picasso.
 * Each bind starts an asynchronous image request that shows a loading drawable while it runs. The
 * request applies CircleTransform to the image. It falls back to a default profile drawable if the
 * load fails.
 */
package com.valvotra.mydigischool.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mydigischool.Activity.CircleTransform;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerviewAdapterstudentlistchat extends RecyclerView.Adapter<RecyclerviewAdapterstudentlistchat.ViewHolder> {

    LayoutInflater inflater;
    Context context;
    String category_id, oId;
    ArrayList<HashMap<String, String>> mList;
    ListView lstfavcart;
    int isdelete = 0;
    float cost = 0, sp = 0, counts = 0;
    int countshiv = 0,arrimage[]={R.drawable.ic_st1,R.drawable.ic_st2,R.drawable.ic_st3,R.drawable.ic_st4,R.drawable.ic_st1,R.drawable.ic_st2,R.drawable.ic_st3,R.drawable.ic_st4};

    public RecyclerviewAdapterstudentlistchat(Context context, ArrayList<HashMap<String, String>> mList) {

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.mList = mList;
    }

    @Override
    public RecyclerviewAdapterstudentlistchat.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.rowsstudent, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final RecyclerviewAdapterstudentlistchat.ViewHolder holder, final int position) {
        // First and last name are joined with one space; a missing part appears as the word null
        // because of Java string concatenation.
        holder.txtstudentname.setText(mList.get(position).get(Helper.Key_f_name)+" "+mList.get(position).get(Helper.Key_l_name));
        holder.txtclass.setText(mList.get(position).get(Helper.Key_class_name));

        try
        {
            // Picasso ties each request to its target ImageView, so a request started on a reused
            // holder replaces the one begun for its previous row.
            Picasso.with(context)
                    .load(mList.get(position).get(Helper.Key_user_pic))
                    .error(R.drawable.profile_default_drawer)
                    .placeholder(R.drawable.loadingimage)
                    .transform(new CircleTransform())
                    .into(holder.imgstudent);

        }
        catch(Exception ex)
        {
            // This catch only sees errors raised while the request is built here; failures during
            // the later download are covered by the error drawable instead.
            holder.imgstudent.setImageResource(R.drawable.profile_default_drawer);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the name, class and picture views found once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View vi;
        TextView txtstudentname,txtclass;
        ImageView imgstudent;
        public ViewHolder(View itemView) {
            super(itemView);
            vi=itemView;
            txtstudentname=(TextView) itemView.findViewById(R.id.txtstudentname);
            txtclass=(TextView) itemView.findViewById(R.id.txtclass);

            imgstudent=(ImageView) itemView.findViewById(R.id.imgstudent);
        }
    }
}
