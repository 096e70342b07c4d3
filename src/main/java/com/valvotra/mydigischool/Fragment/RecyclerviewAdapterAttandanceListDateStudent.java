/*
 * Binds the rows of a student attendance list, where each row shows a date, a student name and a
 * status letter. The caller supplies a list of string maps keyed by Helper.Key_ constants. The
 * adapter only reads that list, so the caller owns it and any changes to it. ViewHolder caches the
 * three text views, found once per inflated row.
 */
package com.valvotra.mydigischool.Fragment;

import android.content.Context;
import android.graphics.Color;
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

public class RecyclerviewAdapterAttandanceListDateStudent extends
        RecyclerView.Adapter<RecyclerviewAdapterAttandanceListDateStudent.ViewHolder> {
    Context context;
    ArrayList<HashMap<String, String>> mList;
    LayoutInflater inflater;
    public RecyclerviewAdapterAttandanceListDateStudent(Context context, ArrayList<HashMap<String, String>> mList) {
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View row = inflater.inflate(R.layout.rowsattandanceliststudent, parent, false);
        ViewHolder viewHolder = new ViewHolder(row);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Both branches below replace this text with Key_attandancedate, so the visible date never
        // comes from Key_notice_date.
        holder.txtdate.setText(mList.get(position).get(Helper.Key_notice_date));

        // Html.fromHtml with a flags argument exists from API 24 (N), and older releases use the
        // single-argument form, so HTML tags in the date and name render as styled text either
        // way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            holder.txtdate.setText(Html.fromHtml(mList.get(position).get(Helper.Key_attandancedate), Html.FROM_HTML_MODE_LEGACY));
            holder.txtsection_name.setText(Html.fromHtml(mList.get(position).get(Helper.Key_student_name), Html.FROM_HTML_MODE_LEGACY));
        }else {
            holder.txtdate.setText(Html.fromHtml(mList.get(position).get(Helper.Key_attandancedate)));
            holder.txtsection_name.setText(Html.fromHtml(mList.get(position).get(Helper.Key_student_name)));
        }
        // Maps status letters to colours: "A" is red, "L" amber and "P" dark green. Any other
        // value leaves the text and colour untouched, so a recycled row keeps what it last showed.
        if (mList.get(position).get(Helper.Key_attandancestatus).equals("A")){
           holder.txtattendancestatus.setText("A");
            holder.txtattendancestatus.setTextColor(Color.parseColor("#d90404"));
      }else if(mList.get(position).get(Helper.Key_attandancestatus).equals("L")){
           holder.txtattendancestatus.setText("L");
            holder.txtattendancestatus.setTextColor(Color.parseColor("#FFBA0F"));
      }else if (mList.get(position).get(Helper.Key_attandancestatus).equals("P")){
           holder.txtattendancestatus.setText("P");
            holder.txtattendancestatus.setTextColor(Color.parseColor("#024601"));
      }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The views are looked up once, when the row is created, so binding does no view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View vi;
        TextView txtsection_name, txtdate,txtattendancestatus;

        public ViewHolder(View itemView) {
            super(itemView);
            vi = itemView;
            txtsection_name = (TextView) itemView.findViewById(R.id.txtsection_name);
            txtdate = (TextView) itemView.findViewById(R.id.txtdate);
            txtattendancestatus = (TextView) itemView.findViewById(R.id.txtattendancestatus);
        }
    }


    int isdelete = 0;
    float cost = 0;
    float sp = 0;
    float counts = 0;
    int countshiv = 0;
    String category_id;
    String oId;
    ListView lstfavcart;

}
