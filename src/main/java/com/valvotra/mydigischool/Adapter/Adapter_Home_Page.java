/*
 * Renders home-page tiles. Each map supplies the caption under the key "txttrains", and a parallel
 * int array supplies the background drawable for the same position.
 */
package com.valvotra.mydigischool.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotra.mydigischool.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Adapter_Home_Page extends RecyclerView.Adapter<Adapter_Home_Page.ViewHolder> {

    LayoutInflater inflater;
    FragmentManager fm;
    /**
     * Drawable resource ids indexed by row position. The array needs at least as many entries as
     * the list, or binding a later row throws ArrayIndexOutOfBoundsException.
     */
    int imgf[];
    Context context;
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();

    public Adapter_Home_Page(Context context, ArrayList<HashMap<String, String>> mList, FragmentManager fm, int img[]) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        imgf=img;
        this.arrlist = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.row_homepage, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HashMap<String, String> cnmap = arrlist.get(position);
        holder.txteducation.setText(cnmap.get("txttrains"));
        // With three maps and img = {a, b, c}, row 2 gets drawable c; the list and the array are
        // matched purely by index.
        holder.imgeducategory.setBackgroundResource(imgf[position]);
        holder.rleducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from the list alone, so imgf's length never limits it.
        return arrlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rleducation;
        TextView txteducation;
        ImageView imgeducategory;

        public ViewHolder(View itemView) {
            super(itemView);

            rleducation = (RelativeLayout) itemView.findViewById(R.id.rleducation);
            txteducation = (TextView) itemView.findViewById(R.id.txteducation);
            imgeducategory = (ImageView) itemView.findViewById(R.id.imgeducategory);

        }
    }
}
