/*
 * Builds the home screen: an auto-playing image slider on top and a two-column grid of twelve menu
 * tiles below. Tile titles come from getArraylist and icons from the img array, both in the same
 * order. The tap listener maps each grid position to one of three actions: a fragment swapped into
 * the activity's container_body, the Play Store page, or the share activity. Fragment swaps go
 * through changeFragment, which records each one on the back stack. The slider takes its pictures
 * from Hash_file_maps, which must be filled before loadingslider runs.
 */
package com.valvotra.mydigischool.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.valvotra.mydigischool.Activity.RecyclerItemClickListener;
import com.valvotra.mydigischool.Adapter.Adapter_Home_Page;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class Fragment_Home_Page extends Fragment {

    /**
     * One icon per tile, indexed by grid position. The twelve entries line up with the twelve
     * titles in getArraylist and with the positions handled in onItemClick, so reordering one
     * means reordering all three.
     */
    int[] img = {R.drawable.ic_paper, R.drawable.ic_fees,
            R.drawable.ic_sylabus, R.drawable.ic_notice, R.drawable.ic_results,
            R.drawable.ic_query, R.drawable.ic_about,

            R.drawable.ic_chats, R.drawable.ic_contacts, R.drawable.tmc, R.drawable.hic_rateus,
            R.drawable.ic_sharing
    };
    private GridLayoutManager lLayout;
    SliderLayout sliderimage;
    /**
     * Maps each slide caption to its drawable id. A HashMap keeps no insertion order, so slides
     * appear in the map's iteration order, not in the order the puts are written.
     */
    HashMap<String, Integer> Hash_file_maps;
    RecyclerView rv_home;
    ProfileSessionManager profsession;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View vi = inflater.inflate(R.layout.fragment_fragment__home__page,
                container, false);
        // Resets the shared Helper.currentpage marker to "0" whenever the home screen is built;
        // Fragment_Paper sets the same value.
        Helper.currentpage = "0";
        profsession=new ProfileSessionManager(getActivity());
        sliderimage = (SliderLayout) vi.findViewById(R.id.sliderimage);

        Hash_file_maps = new HashMap<String, Integer>();
        Hash_file_maps.put("paper", R.drawable.ic_paper);
        Hash_file_maps.put("fees", R.drawable.ic_fees);
        Hash_file_maps.put("syllabus", R.drawable.ic_sylabus);
        Hash_file_maps.put("notice", R.drawable.ic_notice);


        // Must come after the puts above: loadingslider creates one slide per key present at call
        // time, so keys added later would not be shown.
        loadingslider();

        rv_home = (RecyclerView) vi.findViewById(R.id.rv_home);
        lLayout = new GridLayoutManager(getActivity(), 2);

        Adapter_Home_Page rcAdapter = new Adapter_Home_Page(getActivity(),
                getArraylist(), getActivity().getSupportFragmentManager(), img);
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(rcAdapter);

        rv_home.addOnItemTouchListener(new RecyclerItemClickListener(
                getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions 0 to 9 open fragments in the container, 10 opens the store page and 11
                // the share activity. Only a position outside 0 to 11 reaches the coming-soon
                // dialog.
                if (position == 0) {

                    changeFragment(new Fragment_Paper());

                } else if (position == 1) {
                    changeFragment(new FragmentFees());
                } else if (position == 2) {
                    changeFragment(new FragmentSyllabus());
                } else if (position == 3) {
                    changeFragment(new FragmentNotice());
                } else if (position == 4) {
                    changeFragment(new FragmentResult());
                } else if (position == 5) {
                    changeFragment(new FragmentQuery());
                } else if (position == 6) {
                    changeFragment(new FragmentAboutus());
                } else if (position == 7) {
                    changeFragment(new FragmentStudentlist());
                } else if (position == 8) {
                    changeFragment(new ContactUs());
                }

                else if (position == 9) {
                    changeFragment(new Fragmenttmc());
                }
                else if (position == 10) {
                    // Rate us leaves the app only when the session manager reports a network;
                    // otherwise an alert is shown and nothing is launched.
                    if(profsession.isNetworkAvailable()) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valvotra.mydigischool"));
                        startActivity(i);
                    }
                    else {
                        Helper.customalert("Check your internet connection", getActivity());
                    }
                }
                else if (position == 11) {
                    // FragmentShare is started through an Intent, so it runs as an activity rather
                    // than being swapped in with changeFragment.
                    Intent i = new Intent(getActivity(), FragmentShare.class);

                    startActivity(i);
                }

                else {
                    customalertcomingsoon();
                }

            }
        }));

        return vi;
    }

    /**
     * Shows a title-less dialog with the customalertcomingsoon layout. The transparent window
     * background lets the layout's own shape show. OK dismisses it, and because it is cancelable
     * the Back key closes it too.
     */
    public void customalertcomingsoon(){
        final Dialog dialog = new Dialog(getActivity());
        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.customalertcomingsoon);

        dialog.closeOptionsMenu();

        Button btnok = (Button) dialog.findViewById(R.id.btnok);

        btnok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Builds one map per tile, with the title stored under the key "txttrains"; this list is what
     * Adapter_Home_Page receives.
     */
    public ArrayList<HashMap<String, String>> getArraylist() {

        ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();

        // The trailing comma adds no element, so the array still holds twelve titles, matching
        // img's twelve drawables.
        String[] arrtitle = { "Paper", "Fees", "Syllabus",
                "Notice", "Result","Query", "About us", "Chat", "Contact us", "TMC", "Rate us",
                "Share & Earn" ,};

        for (int i = 0; i < arrtitle.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("txttrains", arrtitle[i]);
            arrlist.add(map);
        }
        return arrlist;
    }

    /**
     * Adds one TextSliderView per map entry, captioned with the key and fitted to the slider. It
     * then sets the Accordion transition, a centre-bottom indicator and a 3000 ms auto-advance.
     */
    public void loadingslider() {


        for (String name : Hash_file_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(getActivity());
            textSliderView.description(name).image(Hash_file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);


            //add your extra information
            textSliderView.bundle(new Bundle());
            // The key is also stored as "extra" in the slide's bundle, so the click listener can
            // read back which slide was tapped and show it in a toast.
            textSliderView.getBundle()
                    .putString("extra", name);
            sliderimage.addSlider(textSliderView);
            textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView baseSliderView) {
                    Toast.makeText(getActivity(), baseSliderView.getBundle().get("extra") + "", Toast.LENGTH_SHORT).show();
                }
            });
        }


        sliderimage.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);

        sliderimage.setCustomAnimation(new DescriptionAnimation());
        sliderimage.setDuration(3000);
        sliderimage.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                Log.d("Slider Demo", "Page Changed: " + i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Replaces whatever is in container_body and records the swap on the back stack, so Back
     * returns to the home grid instead of leaving the activity.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getActivity()
                .getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
