package com.valvotra.mydigischool.Adapter;

import android.content.Context;

import com.valvotra.mydigischool.webserrvice.DatabaseHandlershivgrocery;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Spinner adapter showing each row's section_name in the given layout's txtname.
 */
public class AdapterSpinnersection extends AdapterSpinnergroup {
    public AdapterSpinnersection(Context context, ArrayList<HashMap<String,String>> mList, int layout){
        super(context, mList, layout);
        // Set after super, which leaves the group key. getView reads key only when rows are drawn.
        key = DatabaseHandlershivgrocery.Key_section_name;
    }
}
