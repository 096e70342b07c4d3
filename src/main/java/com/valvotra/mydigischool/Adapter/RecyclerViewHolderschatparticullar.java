/*
 * ViewHolder for a chat message row, holding the txtme and txtfrom text views that the chat
 * adapter switches between.
 */
package com.valvotra.mydigischool.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotra.mydigischool.R;

public class RecyclerViewHolderschatparticullar extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView txtme, txtfrom;
    public RecyclerViewHolderschatparticullar(View itemView) {
        super(itemView);
        txtfrom = (TextView) itemView.findViewById(R.id.txtfrom);
        txtme = (TextView) itemView.findViewById(R.id.txtme);
    }

    /**
     * Shows the position as a toast. The constructor does not register this holder as a click
     * listener, so this runs only if other code does.
     */
    @Override
    public void onClick(View view) {
        Toast.makeText(view.getContext(), "Clicked Country Position = " + getPosition(), Toast.LENGTH_SHORT).show();

    }
    /**
     * Replaces the fragment in container_body with a fade and adds the transaction to the back
     * stack, so Back restores the previous fragment.
     */
    private void changeFragment(Fragment targetFragment, FragmentActivity cont) {
        cont.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_body, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
    }
}
