/*
 * Binds a list of event maps to a RecyclerView, one row_events row per map, showing only the value
 * stored under Helper.Key_event_title.
 */
package com.valvotra.mydigischool.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

public class Adapter_Events extends RecyclerView.Adapter<Adapter_Events.ViewHolder>{
    LayoutInflater inflater;
    Context context;
    ArrayList<HashMap<String,String>> arrlist=new ArrayList<HashMap<String, String>>();
    public Adapter_Events(Context context , ArrayList<HashMap<String,String>> mList){
        inflater=LayoutInflater.from(context);
        this.context=context;
        // The caller's list is kept by reference, replacing the initial empty list. Changes to it
        // appear only after a notify call on this adapter.
        this.arrlist=mList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row=inflater.inflate(R.layout.row_events,parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions are bounded by getItemCount, which reports the size of this same list, so
        // get(position) stays in range while the list is unchanged.
        HashMap<String,String> cnmap=arrlist.get(position);
        holder.txttitle.setText(cnmap.get(Helper.Key_event_title));
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    class ViewHolder extends  RecyclerView.ViewHolder{
        TextView txttitle;

        public ViewHolder(View itemView) {
            super(itemView);

            txttitle=(TextView)itemView.findViewById(R.id.txttitle);

        }
    }
}
