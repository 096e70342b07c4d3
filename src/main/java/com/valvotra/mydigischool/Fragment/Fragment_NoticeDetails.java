/*
 * Shows the title and description of the notice held in the shared Helper.selectednotice map, then
 * sets the activity's title bar text. That map must be filled before this fragment creates its
 * view.
 */
package com.valvotra.mydigischool.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.Helper;

public class Fragment_NoticeDetails extends Fragment {
    TextView txttitle, txtdescription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View vi = inflater.inflate(R.layout.fragment_fragment__notice_details,
                container, false);

        txttitle = (TextView) vi.findViewById(R.id.txttitle);
        txtdescription = (TextView) vi.findViewById(R.id.txtdescription);

        txttitle.setText(Helper.selectednotice.get(Helper.Key_notice_title));
        txtdescription.setText(Helper.selectednotice.get(Helper.Key_notice_description));

        // This local shadows the field: it is the activity's title view, not the fragment's own
        // title view that was filled just above.
        TextView txttitle= (TextView) getActivity().findViewById(R.id.txttitle);
        txttitle.setText("Notice Details");
        return vi;
    }
}
