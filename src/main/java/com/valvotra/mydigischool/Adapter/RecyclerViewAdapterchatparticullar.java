/*
 * Renders one conversation's messages. Each row holds two text views, and the one shown depends on
 * whether "from_id" matches the saved "id" preference: txtme for the current user's messages,
 * txtfrom for the other party's.
 */
package com.valvotra.mydigischool.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewAdapterchatparticullar extends RecyclerView.Adapter<RecyclerViewHolderschatparticullar> {
    ProfileSessionManager profsession;
    ArrayList<HashMap<String, String>> data;
    private Context context;
    public RecyclerViewAdapterchatparticullar(Context context, ArrayList<HashMap<String, String>> data) {
        this.context = context;
        this.data = data;
        profsession = new ProfileSessionManager(this.context);
    }

    @Override
    public RecyclerViewHolderschatparticullar onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout parameters from the XML are ignored.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowschatparticular, null);
        return new RecyclerViewHolderschatparticullar(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderschatparticullar holder, final int position) {
        final HashMap<String, String> rowmap = data.get(position);
        // Both branches set visibility explicitly because rows are recycled. A holder last used
        // for the other side would otherwise keep showing its stale view.
        if (rowmap.get("from_id").equals(profsession.GetSharedPreferences("id"))) {
            // Message text is rendered from HTML.
            holder.txtme.setText(Html.fromHtml(rowmap.get("message")));
            holder.txtfrom.setVisibility(View.GONE);
            holder.txtme.setVisibility(View.VISIBLE);
        } else {
            holder.txtfrom.setText(Html.fromHtml(rowmap.get("message")));
            holder.txtme.setVisibility(View.GONE);
            holder.txtfrom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
