/*
 * Lists test results in a RecyclerView, one row per map in the supplied list, showing the test
 * name, its id in brackets, the start date, the attempt count and whether the result is out.
 * Values are shown as plain text with no HTML parsing. The status text and its colour both come
 * from one field and are rewritten on every bind.
 */
package com.valvotra.mydigischool.Adapter;

import android.content.Context;
import android.graphics.Color;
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

public class RecyclerviewAdapterReusltlist extends RecyclerView.Adapter<RecyclerviewAdapterReusltlist.ViewHolder>
{

    int isdelete=0;
    float cost=0,sp=0,counts=0;
    int countshiv=0;
    LayoutInflater inflater;
    Context context;
    String  category_id, oId;
    ArrayList<HashMap<String, String>> mList;
    ListView lstfavcart;
    public RecyclerviewAdapterReusltlist(Context context, ArrayList<HashMap<String, String>> mList)
    {
        inflater= LayoutInflater.from(context);
        this.context=context;
        this.mList=mList;
    }

    @Override
    public RecyclerviewAdapterReusltlist.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.rowsresult, parent,false);
        return new RecyclerviewAdapterReusltlist.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerviewAdapterReusltlist.ViewHolder holder, int position)  {



        holder.txttestname.setText(mList.get(position).get(Helper.Key_test_name));
        // An id of 42 is shown as (#42). A missing key gives (#null), because string joining
        // prints null.
        holder.txtid.setText("(#"+mList.get(position).get(Helper.Key_id)+")");
        holder.txtdate.setText(mList.get(position).get(Helper.Key_test_startdate));
        holder.txtattempt.setText("Attempt : "+mList.get(position).get(Helper.Key_attendcount));

        // Only the exact string 1 counts as published; 0, an empty string or any other value falls
        // to the not-declared branch. equals is called on the stored value, so each row must carry
        // this key or binding throws a NullPointerException.
        if (mList.get(position).get(Helper.Key_result_status).equals("1")){
            holder.txtresultstatus.setText("Result Published");
            // Both branches set a colour. This matters because holders are recycled, and a colour
            // left over from a published row would otherwise stay.
            holder.txtresultstatus.setTextColor(Color.parseColor("#135F04"));

        }else{
            holder.txtresultstatus.setText("Result Not Declared");
            holder.txtresultstatus.setTextColor(Color.parseColor("#892e1b"));
        }

    }

    @Override
    public int getItemCount()
    {

        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        View vi;
        TextView txttestname,txtid,txtdate,txtattempt,txtresultstatus;
        public ViewHolder(View itemView)
        {
            super(itemView);
            vi=itemView;
            txttestname=(TextView)itemView.findViewById(R.id.txttestname);
            txtid=(TextView)itemView.findViewById(R.id.txtid);
            txtdate=(TextView)itemView.findViewById(R.id.txtdate);
            txtattempt=(TextView)itemView.findViewById(R.id.txtattempt);
            txtresultstatus=(TextView)itemView.findViewById(R.id.txtresultstatus);
        }
    }
}
