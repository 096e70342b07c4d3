/*
 * Lists notices in a RecyclerView, binding each map in the supplied list to a row that shows its
 * date, title and description. The title and description are parsed as HTML through the call that
 * matches the device's Android version, while the date is shown as given. The list is kept by
 * reference, so changes to it appear only after the caller notifies the adapter.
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

public class RecyclerviewAdapterNotice extends RecyclerView.Adapter<RecyclerviewAdapterNotice.ViewHolder>
{

    int isdelete=0;
    float cost=0,sp=0,counts=0;
    int countshiv=0;
    LayoutInflater inflater;
    Context context;
    String  category_id, oId;
    ArrayList<HashMap<String, String>> mList;
    ListView lstfavcart;
    public RecyclerviewAdapterNotice(Context context, ArrayList<HashMap<String, String>> mList)
    {
        inflater= LayoutInflater.from(context);
        this.context=context;
        this.mList=mList;
    }

    @Override
    public RecyclerviewAdapterNotice.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row to the parent itself, and
        // passing the parent still lets the layout's size parameters apply.
        View view = inflater.inflate(R.layout.rowsnotice, parent,false);
        return new RecyclerviewAdapterNotice.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerviewAdapterNotice.ViewHolder holder, int position)
    {
        // The date is set as plain text with no HTML parsing, so any markup in it shows literally.
        holder.txtdate.setText(mList.get(position).get(Helper.Key_notice_date));
        // From Android N the one-argument fromHtml is deprecated, so the flag form is used there.
        // Legacy mode gives the same output as the older call used on earlier devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Do something for N and above versions
            holder.txtnoticetitle.setText(Html.fromHtml(mList.get(position).get(Helper.Key_notice_title), Html.FROM_HTML_MODE_LEGACY));
            holder.txtdescription.setText(Html.fromHtml(mList.get(position).get(Helper.Key_notice_description), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.txtnoticetitle.setText(Html.fromHtml(mList.get(position).get(Helper.Key_notice_title)));
            holder.txtdescription.setText(Html.fromHtml(mList.get(position).get(Helper.Key_notice_description)));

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

        TextView txtdate,txtnoticetitle,txtdescription;
        /**
         * Finds the three text views once per inflated row.
         */
        public ViewHolder(View itemView)
        {
            super(itemView);
            vi=itemView;
            txtdescription=(TextView)itemView.findViewById(R.id.txtdescription);
            txtnoticetitle=(TextView)itemView.findViewById(R.id.txtnoticetitle);


           txtdate=(TextView)itemView.findViewById(R.id.txtdate);
        }
    }
}
