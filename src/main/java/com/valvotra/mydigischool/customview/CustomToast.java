/*
 * Builds each toast from a padded TextView created in code; success and error differ only in the
 * background colour passed to show.
 */
package com.valvotra.mydigischool.customview;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toasts whose view is a single TextView: white text on green for success, on red for an
 * error.
 */
public class CustomToast {
    Context context;
    public CustomToast(Context context) {
        this.context = context;
    }

    public void showToastSuccess(String msg) {
        show(msg, Color.parseColor("#2E7D32"));
    }

    public void showToastError(String msg) {
        show(msg, Color.parseColor("#C62828"));
    }

    private void show(String msg, int color) {
        TextView txtmessage = new TextView(context);
        txtmessage.setText(msg);
        txtmessage.setTextColor(Color.WHITE);
        txtmessage.setBackgroundColor(color);
        // 12dp of padding on every side; at density 3.0 that is 36 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        txtmessage.setPadding(pad, pad, pad, pad);
        Toast toast = new Toast(context);
        // A Toast made with its constructor needs a view set before show, or show throws.
        toast.setView(txtmessage);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
