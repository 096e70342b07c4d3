/*
 * Spinner adapter that shows one value per row. Each row of the list is a map, and getView writes
 * the value under key into the layout's txtname. The subclasses only swap key in their
 * constructors, so all three spinners share this code.
 */
package com.valvotra.mydigischool.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.DatabaseHandlershivgrocery;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Spinner adapter showing each row's group_name in the given layout's txtname; the class and
 * section adapters show another key the same way.
 */
public class AdapterSpinnergroup extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<HashMap<String,String>> arrlist=new ArrayList<HashMap<String, String>>();
    int layout;
    /**
     * The subclasses replace this key after the super constructor has run, so getView always reads
     * the subclass's key.
     */
    String key = DatabaseHandlershivgrocery.Key_group_name;
    public AdapterSpinnergroup(Context context, ArrayList<HashMap<String,String>> mList, int layout){
        inflater=LayoutInflater.from(context);
        this.context=context;
        // Only a reference to the caller's list is kept, so later changes to it show after
        // notifyDataSetChanged.
        this.arrlist=mList;
        this.layout=layout;
    }

    @Override
    public int getCount() {
        return arrlist.size();
    }

    @Override
    public Object getItem(int position) {
        return arrlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is passed in. BaseAdapter's getDropDownView also calls
        // this method, so the dropdown uses the same layout.
        View row=convertView;
        if (row==null) {
            row=inflater.inflate(layout,parent, false);
        }
        TextView txtname=(TextView)row.findViewById(R.id.txtname);
        txtname.setText(arrlist.get(position).get(key));
        return row;
    }
}
