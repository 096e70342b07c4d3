/*
 * Lists the user's inbox conversations from the local DatabaseHandlershiv store and opens a chat
 * screen for the tapped row. The view, layout manager, database handler, session and activity are
 * kept in static fields, which lets the static setinbox rebuild the list and the unread count on
 * MainActivityDrawable from outside an instance. On a tap it works out the conversation partner
 * and copies that side's name, image, id, class and section into Helper statics before starting
 * FragmentChatList. Helper.inboxLive is set to "true" in onStart and onResume and to "false" in
 * onPause, onStop and onDestroy. The inbox is refreshed on resume and on stop.
 */
package com.valvotra.mydigischool.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotra.mydigischool.Activity.MainActivityDrawable;
import com.valvotra.mydigischool.Activity.RecyclerItemClickListener;
import com.valvotra.mydigischool.Adapter.RecyclerViewAdapterInbox;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.DatabaseHandlershiv;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;

import java.util.HashMap;

public class FragmentInbox extends Fragment {
    /**
     * Static and shared by all instances, so the most recent onCreateView overwrites them.
     */
    public static GridLayoutManager lLayout;
    public static RecyclerView rView;
    public static DatabaseHandlershiv dbshiv;
    TextView txtotherstudent;
    public static ProfileSessionManager profsession;
    public static Activity act;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentinbox, container, false);
        act = getActivity();
        profsession = new ProfileSessionManager(getActivity());
        dbshiv = new DatabaseHandlershiv(getActivity());
        TextView txttitle = (TextView) getActivity().findViewById(R.id.txttitle);
        txttitle.setText("INBOX");
        txtotherstudent = (TextView) view.findViewById(R.id.txtotherstudent);

        // A span count of 1 makes the grid behave as a single-column list.
        lLayout = new GridLayoutManager(getActivity(), 1);

        rView = (RecyclerView) view.findViewById(R.id.recycler_view);
        RecyclerViewAdapterInbox rcAdapter = new RecyclerViewAdapterInbox(getActivity(),dbshiv.getInbox());
        // btnmessagecount is a static view on MainActivityDrawable, so that activity must have set
        // it before this runs.
        MainActivityDrawable.btnmessagecount.setText(dbshiv.getTotalUnread());
        rView.setLayoutManager(lLayout);
        rView.setAdapter(rcAdapter);
        // Added once here; setinbox only rebinds the adapter the listener reads at tap time.
        rView.addOnItemTouchListener(
                new RecyclerItemClickListener(act, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The inbox is queried again on every tap and indexed by the tapped
                        // position, so the row matches the screen only while the database order is
                        // unchanged since the last bind.
                        HashMap<String, String> rowmap = dbshiv.getInbox().get(position);

                        // If the current user is the sender, the partner is the "to" side;
                        // otherwise the partner is the "from" side. from_id must be present or
                        // equals throws NullPointerException.
                        if (rowmap.get("from_id").equals(profsession.GetSharedPreferences("id"))) {
                            Helper.selectedchatname = rowmap.get("to_name");
                            Helper.selectedchatage = rowmap.get("to_age");
                            Helper.selectedchatclass = rowmap.get("to_age");
                            Helper.selectedchatimage = rowmap.get("to_image");
                            Helper.selectedchatid = rowmap.get("to_id");
                            Helper.selectedchatclass=rowmap.get("to_class_name");
                            Helper.selectedchatsection=rowmap.get("to_section_name");

                            // The intent carries no extras; the selection exists only in the
                            // Helper fields set above.
                            Intent i = new Intent(act, FragmentChatList.class);
                            act.startActivity(i);
                        } else {
                            Helper.selectedchatname = rowmap.get("from_name");
                            Helper.selectedchatage = rowmap.get("from_age");
                            Helper.selectedchatclass = rowmap.get("from_age");
                            Helper.selectedchatimage = rowmap.get("from_image");
                            Helper.selectedchatid = rowmap.get("from_id");
                            Helper.selectedchatclass=rowmap.get("from_class_name");
                            Helper.selectedchatsection=rowmap.get("from_section_name");

                            Intent i = new Intent(act, FragmentChatList.class);
                            act.startActivity(i);
                        }
                    }
                })
        );

        txtotherstudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the body container and adds the change to the back stack, so Back
                // returns to the inbox.
                changeFragment(new FragmentStudentlist());
            }
        });

        return view;

    }

    @Override
    public void onPause() {
        Helper.inboxLive = "false";
        super.onPause();
    }

    @Override
    public void onStop() {
        Helper.inboxLive = "false";
        // Rebuilds the list on stop so the unread count and rows are current if this fragment's
        // view is shown again.
        setinbox();
        super.onStop();
    }
    @Override
    public void onResume() {
        super.onResume();
        Helper.inboxLive = "true";
        // A new handler replaces the static one on each resume before setinbox reads it.
        dbshiv = new DatabaseHandlershiv(getActivity());
        setinbox();
    }


    @Override
    public void onDestroy() {
        Helper.inboxLive = "false";
        super.onDestroy();
    }

    @Override
    public void onStart() {
        Helper.inboxLive = "true";
        super.onStart();
    }



    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.container_body, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Static refresh that depends on act, dbshiv, rView and lLayout being set by onCreateView
     * first, or it throws NullPointerException.
     */
    public static void setinbox(){
        // A new adapter is built over a fresh query on every call, and the unread badge is updated
        // from the same handler.
        RecyclerViewAdapterInbox rcAdapter = new RecyclerViewAdapterInbox(act,dbshiv.getInbox());
        MainActivityDrawable.btnmessagecount.setText(dbshiv.getTotalUnread());
        rView.setLayoutManager(lLayout);
        rView.setAdapter(rcAdapter);
    }


}
