/*
 * Shows a chat screen with a fixed sample conversation and lets the user add their own messages to
 * it on the device. onCreateView fills the header from the Helper.selected_chat* static fields. It
 * loads the sample messages from getArraylist and binds them to the RecyclerView. The send button
 * appends each non-blank message as a "me" row to the shared arrmessage list and rebinds the view.
 * No request is made from this class; messages live only in the in-memory list.
 */
package com.valvotra.mydigischool.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvotra.mydigischool.Adapter.RecyclerviewAdapterchatmain;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.customview.CustomToast;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class FragmentChatmain extends Fragment {
    RecyclerView rviewdownline;
    ProgressBar progressBar1;
    View view;
    ProfileSessionManager profsession;
    TextView txtstdname, txtstdclass;
    ImageView ic_stdimage,ic_sent;
    EditText etmessage;
    /**
     * Backing list for the chat view; starts empty, so it stays empty if the network check fails
     * and later sends build on an empty conversation.
     */
    ArrayList<HashMap<String, String>> arrmessage = new ArrayList<HashMap<String, String>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmentchatmain, null);
        profsession = new ProfileSessionManager(getActivity());
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        rviewdownline = (RecyclerView) view.findViewById(R.id.rviewdownline);
        ic_stdimage = (ImageView) view.findViewById(R.id.ic_stdimage);
        txtstdclass = (TextView) view.findViewById(R.id.txtstdclass);
        etmessage = (EditText) view.findViewById(R.id.etmessage);
        txtstdname = (TextView) view.findViewById(R.id.txtstdname);
        ic_sent = (ImageView) view.findViewById(R.id.ic_sent);
        txtstdname.setText(Helper.selected_chatname);
        txtstdclass.setText(Helper.selected_chatclass);
        ic_stdimage.setBackgroundResource(Helper.selected_chatimage);
        TextView txttitle = (TextView) getActivity().findViewById(R.id.txttitle);
        txttitle.setText("Chat");


        // Helper.currentpage is a global static, so this overwrites whatever value the previous
        // screen left there.
        Helper.currentpage = "1";

        // When offline the RecyclerView gets no adapter or layout manager here; the first
        // successful send is what binds it.
        if (profsession.isNetworkAvailable()) {
            arrmessage = getArraylist();
            RecyclerviewAdapterchatmain rcAdapter = new RecyclerviewAdapterchatmain(getActivity(), arrmessage);
            rviewdownline.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            rviewdownline.setAdapter(rcAdapter);

        } else {
            Helper.customalert("Please check your internet connection.", getActivity());
        }

        ic_sent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomToast ct = new CustomToast(getActivity());

                try {
                    // getCurrentFocus() can return null when no view has focus; the resulting
                    // NullPointerException is swallowed below so sending still goes ahead.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception ex) {

                }

                // Trimming means a message of only spaces counts as empty and is rejected with an
                // error toast.
                String strmessage = etmessage.getText().toString().trim();
                if(strmessage.equals("")){
                    ct.showToastError("Please write message");
                }else{
                    ct.showToastSuccess("Message sent successfully");
                    // Each row uses the same two keys as getArraylist, and the adapter reads the
                    // sender key to tell "me" from other rows.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(Helper.Key_chatmessage, strmessage);
                    map.put(Helper.Key_chatfrom, "me");
                    arrmessage.add(map);
                    // Builds a new adapter and layout manager over the same list on every send
                    // instead of notifying the existing adapter.
                    RecyclerviewAdapterchatmain rcAdapter = new RecyclerviewAdapterchatmain(getActivity(), arrmessage);
                    rviewdownline.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    rviewdownline.setAdapter(rcAdapter);
                    // The field is cleared only after a successful append; on the empty-text path
                    // the input is left as typed.
                    etmessage.setText("");
                }
            }
        });

        return view;
    }

    /**
     * Pairs each text with the sender at the same index, giving eight rows that alternate "me",
     * "other", "me", and so on. fromarr must be at least as long as arrchattext or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public ArrayList<HashMap<String, String>> getArraylist() {
        ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
        String[] arrchattext = {"Hi", "Hello", "What the topic for today class", "Today class topic was Indian Constitution","Ok , and how much near about student attend class",
                "Near about 30 -40 student in 2 '0' clock class","Is There Mr. Verma sir give any Home work","Yes he told for read the story of Bhagat Singh."};
        String[] fromarr = {"me", "other", "me", "other","me","other","me","other"};
        for (int i = 0; i < arrchattext.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(Helper.Key_chatmessage, arrchattext[i]);
            map.put(Helper.Key_chatfrom, fromarr[i]);
            arrlist.add(map);
        }
        return arrlist;
    }

    /**
     * Returns the current device time formatted as yyyy-MM-dd'T'HH:mm:ss.
     */
    public String getTimestamp() {
        // SimpleDateFormat uses the device's default locale and time zone, and a fresh instance is
        // built per call.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }
}
