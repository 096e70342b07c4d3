/*
 * Builds one horizontal side-menu row in code: a square icon followed by a white 18sp title,
 * centred vertically.
 */
package com.valvotra.mydigischool.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One side-menu row: an icon and a white title.
 */
public class ResideMenuItem extends LinearLayout {
    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes scale with screen density; at density 2.0, pad is 24 px, which gives 48 px of
        // padding left and right, 24 px top and bottom, and a 48 px icon.
        int pad = (int) (12 * density);
        setPadding(pad * 2, pad, pad * 2, pad);
        ImageView iv_icon = new ImageView(context);
        iv_icon.setImageResource(icon);
        int size = (int) (24 * density);
        addView(iv_icon, new LayoutParams(size, size));
        TextView tv_title = new TextView(context);
        tv_title.setText(title);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(18);
        tv_title.setPadding(pad, 0, 0, 0);
        addView(tv_title);
    }
}
