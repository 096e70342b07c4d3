/*
 * Binds one exam result per row, showing marks, rank, attempted and wrong counts and a
 * right-answer count derived from them, all read from string maps keyed by Helper constants. On
 * each bind the row's student id is compared with the "id" stored in the profile session. The
 * logged-in student's card is always shown with a blue background and the detail label. Other
 * students' cards are white, lose the detail label and are hidden when their status marks a fail.
 * The list is stored by reference, so later changes to it appear once the caller notifies the
 * adapter.
 */
package com.valvotra.mydigischool.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerviewAdapterReusltlisttest extends RecyclerView.Adapter<RecyclerviewAdapterReusltlisttest.ViewHolder> {

    LayoutInflater inflater;
    Context context;
    String category_id, oId;
    ArrayList<HashMap<String, String>> mList;
    ListView lstfavcart;
    int isdelete = 0;
    float cost = 0, sp = 0, counts = 0;
    int countshiv = 0;
    ProfileSessionManager profsession;

    public RecyclerviewAdapterReusltlisttest(Context context, ArrayList<HashMap<String, String>> mList) {

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.mList = mList;
        // Built once here and read on every bind to fetch the logged-in student's id from the
        // session.
        profsession=new ProfileSessionManager(context);
    }

    @Override
    public RecyclerviewAdapterReusltlisttest.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.rowsresulttest, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final RecyclerviewAdapterReusltlisttest.ViewHolder holder, final int position) {
        // Every value comes from the map at this position; the labelled fields below concatenate
        // their value, so a missing key shows the word null after the label.
        holder.txtfathersname.setText(mList.get(position).get(Helper.Key_father_name));
        holder.totalmarks.setText("Totoal M: "+mList.get(position).get(Helper.Key_totalmarks));
        holder.minusmark.setText("Minus M: "+mList.get(position).get(Helper.Key_totalminusmark));
        holder.getmarks.setText("Get Marks: "+mList.get(position).get(Helper.Key_finalrecieved));

        holder.ranklabel.setText("Rank-"+mList.get(position).get(Helper.Key_ranklabel));
        holder.attend.setText(mList.get(position).get(Helper.Key_attendquestion));
        holder.wrong.setText(mList.get(position).get(Helper.Key_wrongquestion));
        // right answers = attended minus wrong
        int rightcount=Integer.parseInt(mList.get(position).get(Helper.Key_attendquestion))-Integer.parseInt(mList.get(position).get(Helper.Key_wrongquestion));
        // For example, attended "10" and wrong "3" give 7; both strings must be plain integers, or
        // Integer.parseInt throws before this line runs.
        holder.right.setText(rightcount+"");
        // the logged-in student's own row is highlighted
        if(mList.get(position).get(Helper.Key_student_id).equals(profsession.GetSharedPreferences("id")))
        {
            // Status "0" counts as fail and any other value as pass; the map value is the receiver
            // of equals here, so each row needs a status entry.
            if(mList.get(position).get(Helper.Key_passedfailstatus).equals("0"))
            {
                holder.txtstudentname.setText(mList.get(position).get(Helper.Key_student_name)+" (#"+mList.get(position).get(Helper.Key_student_id)+") - Fail");
            }
            else
            {
                holder.txtstudentname.setText(mList.get(position).get(Helper.Key_student_name)+" (#"+mList.get(position).get(Helper.Key_student_id)+") - Pass");
            }
            // Every path sets the detail label's visibility and the card's visibility and colour,
            // because RecyclerView reuses holders and a value left from an earlier row would
            // otherwise stay on the reused card.
            holder.txtviewdetail.setVisibility(View.VISIBLE);
            holder.cview.setVisibility(View.VISIBLE);
            holder.cview.setCardBackgroundColor(Color.parseColor("#8fc1da"));
        }
        else
        {

            holder.txtviewdetail.setVisibility(View.GONE);
            // other students who failed are hidden
            if(mList.get(position).get(Helper.Key_passedfailstatus).equals("0"))
            {
                // Only the card is hidden, so the row item itself stays in the list and
                // getItemCount still counts failed students.
                holder.cview.setVisibility(View.GONE);
                holder.txtstudentname.setText(mList.get(position).get(Helper.Key_student_name)+" (#"+mList.get(position).get(Helper.Key_student_id)+") - Fail");
            }
            else
            {
                holder.txtstudentname.setText(mList.get(position).get(Helper.Key_student_name)+" (#"+mList.get(position).get(Helper.Key_student_id)+") - Pass");
                holder.cview.setVisibility(View.VISIBLE);

            }
            // White is applied to both passing and failing rows of other students, replacing the
            // blue that a reused holder may still carry.
            holder.cview.setCardBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding can set fields without calling
     * findViewById again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View vi;
        TextView ranklabel,txtstudentname,txtfathersname,attend,txtviewdetail,wrong,right,totalmarks,minusmark,getmarks;
        CardView cview;
        public ViewHolder(View itemView) {
            super(itemView);
            vi=itemView;
            ranklabel=(TextView)itemView.findViewById(R.id.ranklabel);
            txtstudentname=(TextView)itemView.findViewById(R.id.txtstudentname);
            txtfathersname=(TextView) itemView.findViewById(R.id.txtfathersname);
            attend=(TextView) itemView.findViewById(R.id.attend);
            txtviewdetail=(TextView) itemView.findViewById(R.id.txtviewdetail);
            wrong=(TextView) itemView.findViewById(R.id.wrong);
            right=(TextView) itemView.findViewById(R.id.right);
            totalmarks=(TextView) itemView.findViewById(R.id.totalmarks);
            minusmark=(TextView) itemView.findViewById(R.id.minusmark);
            getmarks=(TextView) itemView.findViewById(R.id.getmarks);
            cview=(CardView) itemView.findViewById(R.id.cview);
        }
    }
}
