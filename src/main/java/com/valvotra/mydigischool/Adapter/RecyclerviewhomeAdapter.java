/*
 * Fills home-page rows with labelled image tiles. The text of each row comes from its map's
 * "txttrains" entry. The image comes from the int array at the same position. The list and the
 * array are both supplied by the caller through the constructor.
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

public class RecyclerviewhomeAdapter extends RecyclerView.Adapter<RecyclerviewhomeAdapter.ViewHolder> {

    LayoutInflater inflater;
    Context context;
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
    int[] imgf;
    FragmentManager fm;

    public RecyclerviewhomeAdapter(Context context, ArrayList<HashMap<String, String>> mList, FragmentManager fm, int[] img1) {

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.imgf = img1;
        // The caller's list replaces the empty list made by the field initializer, and the item
        // count follows this list, not the image array.
        arrlist = mList;
    }

    @Override
    public RecyclerviewhomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.row_homepage2, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final RecyclerviewhomeAdapter.ViewHolder holder, final int position) {
        HashMap<String, String> cnmap = arrlist.get(position);
        holder.txteducation.setText(cnmap.get("txttrains"));
        // imgf is indexed by position, so it must hold at least as many resource ids as arrlist
        // has entries; for example, five rows need five ids, or this line throws
        // ArrayIndexOutOfBoundsException.
        holder.imgeducategory.setBackgroundResource(imgf[position]);

        holder.rleducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count comes only from the map list.
        return arrlist.size();
    }

    /**
     * Keeps the tile's container, label and image views for reuse across binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txteducation;
        RelativeLayout rleducation;
        ImageView imgeducategory;

        public ViewHolder(View itemView) {
            super(itemView);
            rleducation=(RelativeLayout) itemView.findViewById(R.id.rleducation);
            txteducation=(TextView) itemView.findViewById(R.id.txteducation);
            imgeducategory=(ImageView) itemView.findViewById(R.id.imgeducategory);
        }
    }
}
