package com.valvotra.mydigischool.Adapter;

import android.content.Context;

import com.valvotra.mydigischool.webserrvice.DatabaseHandlershivgrocery;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Spinner adapter showing each row's class_name in the given layout's txtname.
 */
public class AdapterSpinnerclass extends AdapterSpinnergroup {
    public AdapterSpinnerclass(Context context, ArrayList<HashMap<String,String>> mList, int layout){
        super(context, mList, layout);
        // Set after super, which leaves the group key. getView reads key only when rows are drawn.
        key = DatabaseHandlershivgrocery.Key_class_name;
    }
}
