/*
 * Shows a test's questions after grading, one row per map in the supplied list: the numbered
 * question, its four options, the right option, a remark, and the student's answer marked right or
 * wrong. Text fields are parsed as HTML with the call that fits the device's Android version. The
 * student's answer decides the label, its colour and which of four checkboxes is ticked, and every
 * box is made unclickable so the row is read-only. Values are read by literal keys, so these must
 * match the keys the list's maps were filled with.
 */
package com.valvotra.mydigischool.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotra.mydigischool.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerviewAdapterReusltlistquestion extends RecyclerView.Adapter<RecyclerviewAdapterReusltlistquestion.ViewHolder>
{

    int isdelete=0;
    float cost=0,sp=0,counts=0;
    int countshiv=0;
    LayoutInflater inflater;
    Context context;
    String  category_id, oId;
    ArrayList<HashMap<String, String>> mList;
    ListView lstfavcart;
    /**
     * Keeps the caller's list itself, not a copy, so later edits to it show only after the adapter
     * is notified.
     */
    public RecyclerviewAdapterReusltlistquestion(Context context, ArrayList<HashMap<String, String>> mList)
    {
        inflater= LayoutInflater.from(context);
        this.context=context;
        this.mList=mList;
    }

    @Override
    public RecyclerviewAdapterReusltlistquestion.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // All rows share one layout, so viewType is not used.
        View view = inflater.inflate(R.layout.rowsresultquestion, parent,false);
        return new RecyclerviewAdapterReusltlistquestion.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerviewAdapterReusltlistquestion.ViewHolder holder, int position)
    {


        // From Android N the flag form of fromHtml is used, because the one-argument form is
        // deprecated there. Legacy mode renders like the older call, so both branches show the
        // same text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // Numbers come from the adapter position, not from the data. Position 0 shows Q.No. 1
            // - and position 4 shows Q.No. 5 -, so the numbering follows list order.
            holder.txtquestionsno.setText(Html.fromHtml("Q.No. "+(position + 1)+" - ", Html.FROM_HTML_MODE_LEGACY));
            holder.txtquestion.setText(Html.fromHtml(mList.get(position).get("question"), Html.FROM_HTML_MODE_LEGACY));
            holder.txt_opt_a.setText(Html.fromHtml(mList.get(position).get("option_a"), Html.FROM_HTML_MODE_LEGACY));
            holder.txt_opt_b.setText(Html.fromHtml(mList.get(position).get("option_b"), Html.FROM_HTML_MODE_LEGACY));
            holder.txt_opt_c.setText(Html.fromHtml(mList.get(position).get("option_c"), Html.FROM_HTML_MODE_LEGACY));
            holder.txt_opt_d.setText(Html.fromHtml(mList.get(position).get("option_d"), Html.FROM_HTML_MODE_LEGACY));

            // The label is joined before parsing, so markup in the right option still renders.
            // With right_option B the line reads Right Ans. : B.
            holder.txtrightanswer.setText(Html.fromHtml("Right Ans. : "+mList.get(position).get("right_option"), Html.FROM_HTML_MODE_LEGACY));
            holder.txtdiscription.setText(Html.fromHtml(mList.get(position).get("ans_remark"), Html.FROM_HTML_MODE_LEGACY));

        } else {

            holder.txtquestionsno.setText(Html.fromHtml("Q.No. "+(position + 1)+" - "));
            holder.txtquestion.setText(Html.fromHtml(mList.get(position).get("question")));
            holder.txt_opt_a.setText(Html.fromHtml(mList.get(position).get("option_a")));
            holder.txt_opt_b.setText(Html.fromHtml(mList.get(position).get("option_b")));
            holder.txt_opt_c.setText(Html.fromHtml(mList.get(position).get("option_c")));
            holder.txt_opt_d.setText(Html.fromHtml(mList.get(position).get("option_d")));
            holder.txtrightanswer.setText(Html.fromHtml("Right Ans. : "+mList.get(position).get("right_option")));
            holder.txtdiscription.setText(Html.fromHtml(mList.get(position).get("ans_remark")));
        }

        // All three branches call equals on the stored answer, so each map needs a student_answer
        // key; a missing key throws a NullPointerException here.
        if(mList.get(position).get("student_answer").equals("")){
            // An empty answer means the question was not attempted. It is reported as wrong in red
            // and no box is ticked.
            holder.txtstudentanswer.setText("Student Ans. : Not Attend (Wrong)");
            holder.txtstudentanswer.setTextColor(Color.parseColor("#870202"));

            holder.chk_opt_A.setChecked(false);
            holder.chk_opt_B.setChecked(false);
            holder.chk_opt_C.setChecked(false);
            holder.chk_opt_D.setChecked(false);
            holder.chk_opt_A.setClickable(false);
            holder.chk_opt_B.setClickable(false);
            holder.chk_opt_C.setClickable(false);
            holder.chk_opt_D.setClickable(false);

        }
        else if(mList.get(position).get("student_answer").equals(mList.get(position).get("right_option"))){
            // The match with right_option is exact and case-sensitive. Answer B against right
            // option B is labelled (Right) in green, while b against B falls to the wrong branch.
            holder.txtstudentanswer.setText("Student Ans. : "+mList.get(position).get("student_answer")+" (Right)");
            holder.txtstudentanswer.setTextColor(Color.parseColor("#037019"));

            // Each letter check sets all four boxes rather than only the chosen one, because
            // holders are recycled and a tick left from another question would otherwise stay
            // visible. The four checks are separate ifs on exact uppercase letters, so at most one
            // matches a given answer.
            if(mList.get(position).get("student_answer").equals("A")){
                holder.chk_opt_A.setChecked(true);
                holder.chk_opt_B.setChecked(false);
                holder.chk_opt_C.setChecked(false);
                holder.chk_opt_D.setChecked(false);

                // setClickable(false) keeps the user from toggling a box by tapping it, so the
                // ticks stay as bound from the data.
                holder.chk_opt_A.setClickable(false);
                holder.chk_opt_B.setClickable(false);
                holder.chk_opt_C.setClickable(false);
                holder.chk_opt_D.setClickable(false);
            }
            if(mList.get(position).get("student_answer").equals("B")){
                holder.chk_opt_A.setChecked(false);
                holder.chk_opt_B.setChecked(true);
                holder.chk_opt_C.setChecked(false);
                holder.chk_opt_D.setChecked(false);

                holder.chk_opt_A.setClickable(false);
                holder.chk_opt_B.setClickable(false);
                holder.chk_opt_C.setClickable(false);
                holder.chk_opt_D.setClickable(false);
            }
            if(mList.get(position).get("student_answer").equals("C")){
                holder.chk_opt_A.setChecked(false);
                holder.chk_opt_B.setChecked(false);
                holder.chk_opt_C.setChecked(true);
                holder.chk_opt_D.setChecked(false);

                holder.chk_opt_A.setClickable(false);
                holder.chk_opt_B.setClickable(false);
                holder.chk_opt_C.setClickable(false);
                holder.chk_opt_D.setClickable(false);
            }
            if(mList.get(position).get("student_answer").equals("D")){
                holder.chk_opt_A.setChecked(false);
                holder.chk_opt_B.setChecked(false);
                holder.chk_opt_C.setChecked(false);
                holder.chk_opt_D.setChecked(true);

                holder.chk_opt_A.setClickable(false);
                holder.chk_opt_B.setClickable(false);
                holder.chk_opt_C.setClickable(false);
                holder.chk_opt_D.setClickable(false);
            }

        }else{
            // Any non-empty answer that differs from right_option lands here. Answer C against
            // right option A reads Student Ans. : C (Wrong) in red, the same colour used for an
            // unattempted question.
            holder.txtstudentanswer.setText("Student Ans. : "+mList.get(position).get("student_answer")+" (Wrong)");
            holder.txtstudentanswer.setTextColor(Color.parseColor("#870202"));

            // As in the right branch, the ticked box is the student's choice, so here it marks the
            // wrong option. The right option appears only in the Right Ans. text.
            if(mList.get(position).get("student_answer").equals("A")){
                holder.chk_opt_A.setChecked(true);
                holder.chk_opt_B.setChecked(false);
                holder.chk_opt_C.setChecked(false);
                holder.chk_opt_D.setChecked(false);

                holder.chk_opt_A.setClickable(false);
                holder.chk_opt_B.setClickable(false);
                holder.chk_opt_C.setClickable(false);
                holder.chk_opt_D.setClickable(false);

            }
            if(mList.get(position).get("student_answer").equals("B")){
                holder.chk_opt_A.setChecked(false);
                holder.chk_opt_B.setChecked(true);
                holder.chk_opt_C.setChecked(false);
                holder.chk_opt_D.setChecked(false);

                holder.chk_opt_A.setClickable(false);
                holder.chk_opt_B.setClickable(false);
                holder.chk_opt_C.setClickable(false);
                holder.chk_opt_D.setClickable(false);
            }
            if(mList.get(position).get("student_answer").equals("C")){
                holder.chk_opt_A.setChecked(false);
                holder.chk_opt_B.setChecked(false);
                holder.chk_opt_C.setChecked(true);
                holder.chk_opt_D.setChecked(false);

                holder.chk_opt_A.setClickable(false);
                holder.chk_opt_B.setClickable(false);
                holder.chk_opt_C.setClickable(false);
                holder.chk_opt_D.setClickable(false);

            }
            if(mList.get(position).get("student_answer").equals("D")){
                holder.chk_opt_A.setChecked(false);
                holder.chk_opt_B.setChecked(false);
                holder.chk_opt_C.setChecked(false);
                holder.chk_opt_D.setChecked(true);

                holder.chk_opt_A.setClickable(false);
                holder.chk_opt_B.setClickable(false);
                holder.chk_opt_C.setClickable(false);
                holder.chk_opt_D.setClickable(false);

            }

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
        TextView txtquestionsno, txtquestion, txt_opt_a,txt_opt_b,txt_opt_c,txt_opt_d,txtstudentanswer,txtrightanswer,txtdiscription;
        CheckBox chk_opt_A,chk_opt_B,chk_opt_C,chk_opt_D;
        /**
         * Finds the nine text views and four checkboxes once per inflated row, so each bind only
         * sets their contents and states.
         */
        public ViewHolder(View itemView)
        {
            super(itemView);
            vi=itemView;
            txtquestionsno=(TextView)itemView.findViewById(R.id.txtquestionsno);
            txtquestion=(TextView)itemView.findViewById(R.id.txtquestion);
            txt_opt_a=(TextView) itemView.findViewById(R.id.txt_opt_a);
            txt_opt_b=(TextView)itemView.findViewById(R.id.txt_opt_b);
            txt_opt_c=(TextView)itemView.findViewById(R.id.txt_opt_c);
            txt_opt_d=(TextView)itemView.findViewById(R.id.txt_opt_d);
            txtstudentanswer=(TextView)itemView.findViewById(R.id.txtstudentanswer);
            txtrightanswer=(TextView)itemView.findViewById(R.id.txtrightanswer);
            txtdiscription=(TextView)itemView.findViewById(R.id.txtdiscription);

            chk_opt_A=(CheckBox)itemView. findViewById(R.id.chk_opt_A);
            chk_opt_B=(CheckBox)itemView.findViewById(R.id.chk_opt_B);
            chk_opt_C=(CheckBox)itemView.findViewById(R.id.chk_opt_C);
            chk_opt_D=(CheckBox)itemView.findViewById(R.id.chk_opt_D);

        }
    }
}
