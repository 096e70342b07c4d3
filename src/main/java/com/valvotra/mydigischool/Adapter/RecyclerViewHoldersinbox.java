package com.valvotra.mydigischool.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotra.mydigischool.R;

/**
 * Holder for an inbox row: the other party's picture and name, the last message and the unread
 * count.
 */
public class RecyclerViewHoldersinbox extends RecyclerView.ViewHolder {
    public TextView txtname, txtmessage, btnmessagecountuser;
    public ImageView imguserpic;
    public RecyclerViewHoldersinbox(View itemView) {
        super(itemView);
        txtname = (TextView) itemView.findViewById(R.id.txtname);
        // The last message goes in the view with id txtemail.
        txtmessage = (TextView) itemView.findViewById(R.id.txtemail);
        // Typed as TextView, so the cast holds whether the layout uses a TextView or a Button.
        btnmessagecountuser = (TextView) itemView.findViewById(R.id.btnmessagecountuser);
        imguserpic = (ImageView) itemView.findViewById(R.id.imguserpic);
    }
}
