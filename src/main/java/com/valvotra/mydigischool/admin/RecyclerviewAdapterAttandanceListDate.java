/*
 * Binds a list of attendance records to rows that show a date and a section name. Both values are
 * read from each row's map by Helper keys and rendered through Html.fromHtml, using the mode-flag
 * overload on Android N and later and the one-argument form before that. The adapter keeps a
 * reference to the caller's list and does not copy it, and getItemCount reports that list's size.
 */
package com.valvotra.mydigischool.admin;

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

public class RecyclerviewAdapterAttandanceListDate extends RecyclerView.Adapter<RecyclerviewAdapterAttandanceListDate.ViewHolder>{
    ArrayList<HashMap<String, String>> mList;

    String oId;
    int isdelete=0;
    float cost=0,sp=0,counts=0;
    int countshiv=0;
    LayoutInflater inflater;
    Context context;
    ListView lstfavcart;
    String category_id;

    public RecyclerviewAdapterAttandanceListDate(Context context, ArrayList<HashMap<String, String>> mList ) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // The list is stored by reference, so later changes to it appear only after the caller
        // notifies the adapter.
        this.mList = mList;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.rowsattandancelist, parent, false);
        return new ViewHolder(row);
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both branches below set txtdate again from Key_attandancedate, so that is the text the
        // row ends up showing.
        holder.txtdate.setText(mList.get(position).get(Helper.Key_notice_date));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.txtdate.setText(Html
                    .fromHtml(mList.get(position).get(Helper.Key_attandancedate), Html.FROM_HTML_MODE_LEGACY));

            // Joining "Section : " with the Spanned result turns it into a plain String, so any
            // styling parsed from the HTML is dropped and only its text remains.
            holder.txtsection_name.setText("Section : "+Html
                    .fromHtml(mList.get(position).get(Helper.Key_section_name), Html.FROM_HTML_MODE_LEGACY));

        } else {
            // For below Android Nougat version
            holder.txtdate.setText(Html.fromHtml(mList.get(position).get(Helper.Key_attandancedate)));
            holder.txtsection_name.setText("Section : "+Html
                    .fromHtml(mList.get(position).get(Helper.Key_section_name)));



        }



    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the two text views once per inflated row so that binding does not have to look them
     * up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView  txtdate;
        TextView  txtsection_name;
        View vi;

        public ViewHolder(View itemView) {
            super(itemView);
            vi = itemView;
            txtsection_name = (TextView) itemView.findViewById(R.id.txtsection_name);
            txtdate= (TextView) itemView.findViewById(R.id.txtdate);
        }
    }
}
