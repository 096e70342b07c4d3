/*
 * Shows chat messages in a RecyclerView, putting each message into one of two text views depending
 * on whether its sender field equals "me". Each row is a string map keyed by Helper constants, and
 * the adapter reads the list it was given without changing it.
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

public class RecyclerviewAdapterchatmain extends RecyclerView.Adapter<RecyclerviewAdapterchatmain.ViewHolder> {

    LayoutInflater inflater;
    Context context;
    String category_id, oId;
    ArrayList<HashMap<String, String>> mList;
    ListView lstfavcart;
    int isdelete = 0;
    float cost = 0, sp = 0, counts = 0;
    int countshiv = 0;

    public RecyclerviewAdapterchatmain(Context context, ArrayList<HashMap<String, String>> mList) {

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.mList = mList;
    }

    @Override
    public RecyclerviewAdapterchatmain.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.rowschatmain, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final RecyclerviewAdapterchatmain.ViewHolder holder, final int position) {
        // own messages use the "to" bubble, others the "from" bubble
        if(mList.get(position).get(Helper.Key_chatfrom).equals("me"))
        {
            // Only the exact string "me" selects this branch; any other sender value, including a
            // different letter case, is shown as an incoming message.
            holder.txtchatto.setVisibility(View.VISIBLE);
            holder.txtchatto.setText(mList.get(position).get(Helper.Key_chatmessage));
            // Both branches set the visibility of both views, because a reused holder may still
            // show the other bubble from the message it held before.
            holder.txtchatfrom.setVisibility(View.GONE);
        }
        else
        {
            holder.txtchatfrom.setVisibility(View.VISIBLE);
            holder.txtchatfrom.setText(mList.get(position).get(Helper.Key_chatmessage));
            holder.txtchatto.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // One row per message, so the list order is the display order.
        return mList.size();
    }

    /**
     * Caches the two bubble views of a row so each bind only toggles and fills them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View vi;
        TextView txtchatfrom,txtchatto;

        public ViewHolder(View itemView) {
            super(itemView);
            vi=itemView;
            txtchatfrom=(TextView)itemView.findViewById(R.id.txtchatfrom);
            txtchatto=(TextView) itemView.findViewById(R.id.txtchatto);
        }
    }
}
