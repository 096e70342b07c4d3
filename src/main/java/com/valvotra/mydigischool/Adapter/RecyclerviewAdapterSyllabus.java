/*
 * Lists syllabus entries by name and opens an entry's file when its download label is tapped. The
 * tap first checks network availability through ProfileSessionManager. It then passes the stored
 * filename string as the URI of an ACTION_VIEW intent, so the system chooses an app to open it.
 * Without a connection it shows an error toast instead.
 */
package com.valvotra.mydigischool.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.customview.CustomToast;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerviewAdapterSyllabus extends RecyclerView.Adapter<RecyclerviewAdapterSyllabus.ViewHolder> {

    LayoutInflater inflater;
    Context context;
    String category_id, oId;
    ArrayList<HashMap<String, String>> mList;
    ListView lstfavcart;
    int isdelete = 0;
    float cost = 0, sp = 0, counts = 0;
    int countshiv = 0;

    public RecyclerviewAdapterSyllabus(Context context, ArrayList<HashMap<String, String>> mList) {

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.mList = mList;
    }

    @Override
    public RecyclerviewAdapterSyllabus.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.rowsyllabus, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final RecyclerviewAdapterSyllabus.ViewHolder holder, final int position) {
        holder.txtsyllabusname.setText(mList.get(position).get(Helper.Key_syllabus_name));

        // A new listener is attached on every bind, replacing the one from the holder's previous
        // row; it captures the bind-time position and reads mList at that index only when tapped.
        holder.txtdownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Created on each tap, so the network check reflects the state at the moment of
                // the click rather than at bind time.
                ProfileSessionManager profsession=new ProfileSessionManager(context);

                if(profsession.isNetworkAvailable()) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The stored filename is parsed directly as the URI to view, with nothing
                    // added to it, so it must already be a complete address.
                    i.setData(Uri.parse(mList.get(position).get(Helper.Key_syllabus_filename)));
                    context.startActivity(i);
                }
                else
                {
                    new CustomToast(context).showToastError("Check your internet connection");
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // One row per syllabus entry; the list passed to the constructor is used as is.
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View vi;
        TextView txtsyllabusname,txtdownload;

        public ViewHolder(View itemView) {
            super(itemView);
            vi=itemView;
            txtsyllabusname=(TextView) itemView.findViewById(R.id.txtsyllabusname);
            txtdownload=(TextView) itemView.findViewById(R.id.txtdownload);
        }
    }
}
