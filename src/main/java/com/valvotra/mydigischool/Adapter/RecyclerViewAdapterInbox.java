/*
 * Lists chat conversations. For each map it compares "from_id" with the saved "id" preference to
 * pick the other party: if the current user sent the message, the "to_" name and image are shown,
 * otherwise the "from_" ones. The message text and unread count appear either way. chatclick
 * records a position in Helper.Selectedpos and starts FragmentChatList.
 */
package com.valvotra.mydigischool.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvotra.mydigischool.Activity.CircleTransform;
import com.valvotra.mydigischool.Fragment.FragmentChatList;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class RecyclerViewAdapterInbox extends RecyclerView.Adapter<RecyclerViewHoldersinbox> {
    ProfileSessionManager profsession;
    ArrayList<HashMap<String, String>> data;
    private Context context;
    public RecyclerViewAdapterInbox(Context context, ArrayList<HashMap<String, String>> data) {
        this.context = context;
        this.data = data;
        profsession = new ProfileSessionManager(this.context);
    }

    @Override
    public RecyclerViewHoldersinbox onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so the root layout parameters from the XML are not applied
        // against the RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowsinbox, null);
        return new RecyclerViewHoldersinbox(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHoldersinbox holder, final int position) {
        final HashMap<String, String> rowmap = data.get(position);
        // When the sender is the logged-in user, the row represents the conversation by its
        // recipient; otherwise it uses the sender.
        if (rowmap.get("from_id").equals(profsession.GetSharedPreferences("id"))) {
            // Names and message bodies are parsed as HTML, so tags and entities in the text are
            // rendered rather than shown literally.
            holder.txtname.setText(Html.fromHtml(rowmap.get("to_name")));
            holder.txtmessage.setText(Html.fromHtml(rowmap.get("message")));
            holder.btnmessagecountuser.setText(rowmap.get("totalunread"));
            try {
                // CircleTransform crops the avatar to a circle, and an exception from the Picasso
                // chain here does not stop the bind.
                Picasso.with(context).load(rowmap.get("to_image")).error(R.drawable.noimage).placeholder(R.drawable.loadingimage).transform(new CircleTransform()).into(holder.imguserpic);
            } catch (Exception e) {
            }
        } else {
            holder.txtname.setText(Html.fromHtml(rowmap.get("from_name")));
            holder.txtmessage.setText(Html.fromHtml(rowmap.get("message")));
            holder.btnmessagecountuser.setText(rowmap.get("totalunread"));
            try {
                Picasso.with(context).load(rowmap.get("from_image")).error(R.drawable.noimage).placeholder(R.drawable.loadingimage).transform(new CircleTransform()).into(holder.imguserpic);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    public String getTimestamp() {
        // The pattern puts a literal T between date and time and includes no time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }
    public class chatclick implements View.OnClickListener {
        int pos;
        chatclick(int pos) {
            this.pos = pos;
        }
        @Override
        public void onClick(View v) {
            // The position is handed over through the static Helper.Selectedpos rather than as an
            // Intent extra.
            Helper.Selectedpos=pos;
            Intent i = new Intent(context, FragmentChatList.class);
            context.startActivity(i);

        }
    }
}
