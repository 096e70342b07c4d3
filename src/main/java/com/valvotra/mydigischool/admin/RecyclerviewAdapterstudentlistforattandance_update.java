/*
 * Binds student maps to rows of the same attendance layout: the name, class and section, roll
 * number and circular photo, with three check boxes used as one choice among "P", "A" and "L". The
 * status code comes from Key_attandancestatus when a row is bound, and a click replaces it. Each
 * change is stored twice at the same index: in the adapter's list and in the static arrstudentlist
 * of FragmentStudentlistforattandance_update. That list must line up with the adapter's list and
 * be at least as long, or the second write fails with an index error.
 */
package com.valvotra.mydigischool.admin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mydigischool.Activity.CircleTransform;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerviewAdapterstudentlistforattandance_update extends RecyclerView.Adapter<RecyclerviewAdapterstudentlistforattandance_update.ViewHolder> {
    int isdelete = 0;
    float cost = 0;
    float sp = 0;
    float counts = 0;
    int countshiv = 0;
    ListView lstfavcart;
    ArrayList<HashMap<String, String>> mList;
    int[] arrimage = {R.drawable.ic_st1, R.drawable.ic_st2, R.drawable.ic_st3, R.drawable.ic_st4, R.drawable.ic_st1, R.drawable.ic_st2, R.drawable.ic_st3, R.drawable.ic_st4};
    LayoutInflater inflater;
    Context context;
    String category_id;
    String oId;


    /**
     * Holds the caller's list by reference, so the maps edited on clicks are the very maps the
     * caller passed in.
     */
    public RecyclerviewAdapterstudentlistforattandance_update(Context context, ArrayList<HashMap<String, String>> mList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.mList = mList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached to the parent here, because RecyclerView does that itself when
        // it lays the row out.
        View row = inflater.inflate(R.layout.rowsstudentattendance, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A missing first or last name appears as the text "null", since Java string joining
        // prints null values that way.
        holder.txtstudentname.setText(mList.get(position).get(Helper.Key_f_name) + " " + mList.get(position).get(Helper.Key_l_name));
        holder.txtclass.setText(mList.get(position).get(Helper.Key_class_name) + " || " + mList.get(position).get(Helper.Key_section_name));

        holder.txtstudentrollno.setText("Roll No. : " + mList.get(position).get(Helper.Key_roll_no));

        // If starting the image load throws, the row shows the default photo; load failures
        // later show the error drawable too.
        try {
            Picasso.with(context)
                    .load(mList.get(position).get(Helper.Key_user_pic))

                    .error(R.drawable.profile_default_drawer)
                    .placeholder(R.drawable.loadingimage)
                    .transform(new CircleTransform())
                    .into(holder.imgstudent);
        } catch (Exception e) {
            holder.imgstudent.setImageResource(R.drawable.profile_default_drawer);
        }


        // The three boxes are set in full for each code, because a reused holder keeps whatever
        // ticks its previous row had. Putting the same code back into this list changes nothing,
        // but the matching put into the fragment's list brings it in line with this row. A status
        // other than the three codes sets no boxes.
        if (mList.get(position).get(Helper.Key_attandancestatus).equals("P")) {
            mList.get(position).put(Helper.Key_attandancestatus, "P");
            FragmentStudentlistforattandance_update.arrstudentlist.get(position).put(Helper.Key_attandancestatus, "P");
            holder.chkP.setChecked(true);
            holder.chkL.setChecked(false);
            holder.chkA.setChecked(false);
        } else if (mList.get(position).get(Helper.Key_attandancestatus).equals("A")) {
            mList.get(position).put(Helper.Key_attandancestatus, "A");
            FragmentStudentlistforattandance_update.arrstudentlist.get(position).put(Helper.Key_attandancestatus, "A");
            holder.chkP.setChecked(false);
            holder.chkL.setChecked(false);
            holder.chkA.setChecked(true);
        } else if (mList.get(position).get(Helper.Key_attandancestatus).equals("L")) {
            mList.get(position).put(Helper.Key_attandancestatus, "L");
            FragmentStudentlistforattandance_update.arrstudentlist.get(position).put(Helper.Key_attandancestatus, "L");
            holder.chkP.setChecked(false);
            holder.chkL.setChecked(true);
            holder.chkA.setChecked(false);
        }

        // Tapping an already ticked box would clear it, but this handler ticks it again right
        // after, so the three boxes keep exactly one tick. For example, tapping P while L is
        // ticked gives P true, L false and A false, and both lists then hold "P".
        holder.chkP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mList.get(position).put(Helper.Key_attandancestatus, "P");
                FragmentStudentlistforattandance_update.arrstudentlist.get(position).put(Helper.Key_attandancestatus, "P");
                holder.chkP.setChecked(true);
                holder.chkL.setChecked(false);
                holder.chkA.setChecked(false);

            }
        });

        // Uses the position captured at bind time, writing "A" to both lists at that index.
        holder.chkA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mList.get(position).put(Helper.Key_attandancestatus, "A");
                FragmentStudentlistforattandance_update.arrstudentlist.get(position).put(Helper.Key_attandancestatus, "A");
                holder.chkP.setChecked(false);
                holder.chkL.setChecked(false);
                holder.chkA.setChecked(true);

            }
        });

        // Same pattern for "L": both lists get the code, then only the L box stays ticked.
        holder.chkL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mList.get(position).put(Helper.Key_attandancestatus, "L");
                FragmentStudentlistforattandance_update.arrstudentlist.get(position).put(Helper.Key_attandancestatus, "L");
                holder.chkP.setChecked(false);
                holder.chkL.setChecked(true);
                holder.chkA.setChecked(false);

            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list's current size, so the row count tracks the list that was passed in; an
        // empty list gives zero rows.
        return mList.size();
    }

    /**
     * Holds the row's text views, photo and three boxes, each found by id once when the row is
     * inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtstudentname, txtclass, txtstudentrollno;
        ImageView imgstudent;
        CheckBox chkP, chkA, chkL;
        View vi;

        public ViewHolder(View itemView) {
            super(itemView);
            vi = itemView;
            txtstudentname = (TextView) itemView.findViewById(R.id.txtstudentname);
            txtclass = (TextView) itemView.findViewById(R.id.txtclass);
            txtstudentrollno = (TextView) itemView.findViewById(R.id.txtstudentrollno);
            imgstudent = (ImageView) itemView.findViewById(R.id.imgstudent);
            chkP = (CheckBox) itemView.findViewById(R.id.chkP);
            chkA = (CheckBox) itemView.findViewById(R.id.chkA);
            chkL = (CheckBox) itemView.findViewById(R.id.chkL);

        }
    }
}
