/*
 * Lists fee entries, showing for each map its fee name, its month and its amount with a rupee
 * sign.
 */
package com.valvotra.mydigischool.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerviewAdapterFees extends RecyclerView.Adapter<RecyclerviewAdapterFees.ViewHolder> {
    LayoutInflater inflater;
    Context context;
    String category_id;
    ArrayList<HashMap<String,String>> mList;
    int isdelete=0;
    float cost= 0 , sp=0;
    float counts=0;
    int countshiv=0;
    String oId;
    ListView lstfavcart;
    public RecyclerviewAdapterFees(Context context ,ArrayList<HashMap<String,String>> mList){
        inflater=LayoutInflater.from(context);
        this.context=context;
        this.mList=mList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View row = inflater.inflate(R.layout.rowsfees, parent , false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The map is looked up by position on each call rather than cached, and the list is the
        // caller's own, kept by reference.
        holder.txtfeestype.setText(mList.get(position).get(Helper.Key_fee_name));
        holder.txtmonth.setText(mList.get(position).get(Helper.Key_month_name));
        holder.txtamount.setText("\u20b9 "+mList.get(position).get(Helper.Key_amount));
    }

    @Override
    public int getItemCount() {
        // One row per map; an empty list renders nothing.
        return mList.size();
    }

    class ViewHolder extends  RecyclerView.ViewHolder{
        /**
         * Keeps the row's root view alongside its three text views.
         */
        View vi;
        TextView txtfeestype,txtmonth,txtamount;
        public ViewHolder(View itemView) {
            super(itemView);
            vi=itemView;
            txtfeestype= (TextView)itemView.findViewById(R.id.txtfeestype);
            txtmonth= (TextView)itemView.findViewById(R.id.txtmonth);
            txtamount= (TextView)itemView.findViewById(R.id.txtamount);

        }
    }
}
