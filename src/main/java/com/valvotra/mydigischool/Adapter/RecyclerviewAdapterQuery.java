/*
 * Lists a student's queries and their replies in a RecyclerView, one row per map in the supplied
 * list, showing the query, the reply and a date, each with a label. Each value is run through the
 * HTML parser suited to the device's Android version and then joined to its label. The list is
 * held by reference and is owned by the caller.
 */
package com.valvotra.mydigischool.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerviewAdapterQuery extends RecyclerView.Adapter<RecyclerviewAdapterQuery.ViewHolder>
{

    int isdelete=0;
    float cost=0,sp=0,counts=0;
    int countshiv=0;
    LayoutInflater inflater;
    Context context;
    String  category_id, oId;
    ArrayList<HashMap<String, String>> mList;
    ListView lstfavcart;
    public RecyclerviewAdapterQuery(Context context, ArrayList<HashMap<String, String>> mList)
    {
        inflater= LayoutInflater.from(context);
        this.context=context;
        this.mList=mList;
    }

    @Override
    public RecyclerviewAdapterQuery.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every row uses the same layout, so viewType is ignored.
        View view = inflater.inflate(R.layout.rowsquery, parent,false);
        return new RecyclerviewAdapterQuery.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerviewAdapterQuery.ViewHolder holder, int position)
    {
        // The text set here is replaced further down by the labelled query date, so only that date
        // ends up on screen.
        holder.txtdate.setText(mList.get(position).get(Helper.Key_notice_date));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Do something for N and above versions
            holder.txtquery.setText("Query : "+ Html.fromHtml(mList.get(position).get(Helper.Key_queryremarks), Html.FROM_HTML_MODE_LEGACY));
            holder.txtreply.setText("Reply : " + android.text.Html.fromHtml(mList.get(position).get(Helper.Key_reply), Html.FROM_HTML_MODE_LEGACY));
            holder.txtdate.setText("Date : " + Html.fromHtml(mList.get(position).get(Helper.Key_querydate), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.txtquery.setText("Query : "+ Html.fromHtml(mList.get(position).get(Helper.Key_queryremarks)));
            holder.txtreply.setText("Reply : " + Html.fromHtml(mList.get(position).get(Helper.Key_reply)));
            holder.txtdate.setText("Date : " + Html.fromHtml(mList.get(position).get(Helper.Key_querydate)));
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

        TextView txtdate,txtreply,txtquery;
        /**
         * Finds the three text views once per inflated row, so binding only sets their text.
         */
        public ViewHolder(View itemView)
        {
            super(itemView);
            vi=itemView;
            txtreply=(TextView)itemView.findViewById(R.id.txtreply);
            txtquery=(TextView)itemView.findViewById(R.id.txtquery);

            txtdate=(TextView)itemView.findViewById(R.id.txtdate);
        }
    }
}
