/*
 * Displays test papers, one rowpaper card per map, copying each stored string into its text view.
 * The question count is derived by parsing the stored question list as JSON, falling back to "N/A"
 * when that fails.
 */
package com.valvotra.mydigischool.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class Adapter_Paper extends RecyclerView.Adapter <Adapter_Paper.ViewHolder> {
    LayoutInflater inflater;
    Context context;
    FragmentManager fm;
    ArrayList<HashMap<String,String>> arrlist=new ArrayList<HashMap<String, String>>();
    public Adapter_Paper(Context context , ArrayList<HashMap<String,String>> mList  , FragmentManager fm){
        inflater=LayoutInflater.from(context);
        this.context=context;
        this.fm=fm;
        this.arrlist=mList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row=inflater.inflate(R.layout.rowpaper,parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HashMap<String,String> cnmap=arrlist.get(position);
        holder.txtpapername.setText(cnmap.get(Helper.Key_test_name));
        holder.txttotalmark.setText(cnmap.get(Helper.Key_totalmarks));
        // The percent sign is appended to the raw string, so a missing key shows "null%".
        holder.txtpassingpercent.setText(cnmap.get(Helper.Key_passing_markpercent)+"%");
        holder.txtclass.setText(cnmap.get(Helper.Key_class_name));
        holder.txtsection.setText(cnmap.get(Helper.Key_section_name));
        holder.txtenddate.setText(cnmap.get(Helper.Key_test_enddate));
        // Shows the minus mark and the minus-marking question value joined by a slash; values
        // "0.25" and "4" display "0.25 / 4", and a missing value appears as "null".
        holder.txtminusmarking.setText(cnmap.get(Helper.Key_minus_mark)+" / "+cnmap.get(Helper.Key_minus_marking_question));
        holder.txtpreparedby.setText(cnmap.get(Helper.Key_admin_name));
        holder.txtgroupname.setText(cnmap.get(Helper.Key_group_name));
        try {
           // The question list is stored as a JSON array string, and its element count is the
           // total: "[{...},{...}]" shows 2.
           JSONArray questionlist=new JSONArray(cnmap.get(Helper.Key_questionlist));
            holder.txttotalquestion.setText(""+questionlist.length());
        }catch (Exception e){
            holder.txttotalquestion.setText("N/A");
        }

        // The time limit is shown as stored, with no unit appended.
        holder.txttotaltimeinminutes.setText(cnmap.get(Helper.Key_time_in_minutes));
        holder.txtattemptbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The card count follows the list size, so an empty list shows no cards.
        return arrlist.size();
    }

    class ViewHolder extends  RecyclerView.ViewHolder{
        /**
         * Every field is bound in onBindViewHolder, so an id missing from rowpaper leaves a null
         * reference, and binding then throws NullPointerException.
         */
        TextView txttotalmark,txtpassingpercent,txtclass,txttotalquestion,txttotaltimeinminutes,txtsection,txtenddate,txtpreparedby,txtminusmarking,txtgroupname,txtpapername,txtattemptbtn;
        public ViewHolder(View itemView) {
            super(itemView);
            txtpapername=(TextView)itemView.findViewById(R.id.txtpapername);
            txttotalmark=(TextView)itemView.findViewById(R.id.txttotalmark);
            txtpassingpercent=(TextView)itemView.findViewById(R.id.txtpassingpercent);
            txtclass=(TextView)itemView.findViewById(R.id.txtclass);
            txtgroupname=(TextView)itemView.findViewById(R.id.txtgroupname);
            txttotalquestion=(TextView)itemView.findViewById(R.id.txttotalquestion);
            txttotaltimeinminutes=(TextView)itemView.findViewById(R.id.txttotaltimeinminutes);
            txtsection=(TextView)itemView.findViewById(R.id.txtsection);
            txtenddate=(TextView)itemView.findViewById(R.id.txtenddate);
            txtminusmarking=(TextView)itemView.findViewById(R.id.txtminusmarking);
            txtpreparedby=(TextView)itemView.findViewById(R.id.txtpreparedby);
            txtattemptbtn=(TextView)itemView.findViewById(R.id.txtattemptbtn);
        }
    }


}
