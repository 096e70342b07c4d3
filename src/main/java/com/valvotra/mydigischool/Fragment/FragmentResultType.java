/*
 * Lets the user choose which result list to open. The stored group name is shown as one choice and
 * a fixed "other" entry as the second. Each tap first saves "group" or "other" under
 * selectedresulttype in the profile preferences, then replaces the container with FragmentResult
 * or FragmentResultOther and pushes the change onto the back stack.
 */
package com.valvotra.mydigischool.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;

public class FragmentResultType extends Fragment {
 TextView txtgname,txtother;
ProfileSessionManager profsession;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View vi = inflater.inflate(R.layout.fragment_fragmentresult_type, container, false);
        this.txtgname = (TextView) vi.findViewById(R.id.txtgname);
        this.txtother = (TextView) vi.findViewById(R.id.txtother);
        ((TextView) getActivity().findViewById(R.id.txttitle)).setText("Result Group");
        profsession = new ProfileSessionManager(getActivity());
        // Shows whatever group name is stored in the profile preferences as the label of the first
        // choice.
        txtgname.setText(this.profsession.GetSharedPreferences("group_name"));
        txtgname.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Saved before the transaction so the next screen and later code can tell
                        // which list was chosen.
                        profsession.SetSharedPreferences("selectedresulttype","group");
                        FragmentResultType.this.changeFragment(new FragmentResult());
                    }
                });
                txtother.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                profsession.SetSharedPreferences("selectedresulttype","other");
                FragmentResultType.this.changeFragment(new FragmentResultOther());
            }
        });

        return vi;
    }
    /**
     * Replaces container_body and adds the transaction to the back stack, so Back returns to this
     * choice screen.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
