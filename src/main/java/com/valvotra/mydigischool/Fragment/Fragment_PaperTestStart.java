/*
 * Runs a timed multiple-choice test screen. onCreate reads the test details and the question JSON
 * from the shared Helper.cmap, turns the questions into a list of string maps with
 * InsertQuestionlist, and keeps the question area hidden until the student taps Start Test.
 * getStartPaper tells the server the test has begun, sets startstatus to 1, shows the questions,
 * starts a countdown and turns the button into Final Submit. Each confirm sends the ticked option
 * through getConfirmQuestion, stores it as student_answer in the current question map, updates the
 * attempt and skip counters and moves forward. getCompletedtest ends the test and closes the
 * screen; it is reached through final submit, through back after the start, or when the timer runs
 * out.
 */
package com.valvotra.mydigischool.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.valvotra.mydigischool.CustomProgressDialog;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.Url;
import com.valvotra.mydigischool.app.MyApplication;
import com.valvotra.mydigischool.customview.CustomToast;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;
import com.valvotra.mydigischool.webserrvice.ServiceList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_PaperTestStart extends Activity{
    SliderLayout sliderLayout;
    ProfileSessionManager profsession;
    Button btnconfirm,btnfinalsubmit;
    CheckBox chk_opt_A,chk_opt_B,chk_opt_c,chk_opt_d;
    TextView txtquestion,txtname,txttitle,txtmin,txttotalmarks,txttotaltime,txt_opt_a,txt_opt_b,txt_opt_c,txt_opt_d,
            txtquestionsno,txtlastquestion,txtattempt,txtskip;
    ImageView ic_next,ic_previous,img_back;
    /**
     * Test length in milliseconds, worked out from the minutes string when the server confirms the
     * start.
     */
    long timeinmillis;
    LinearLayout lnquestion;
    /**
     * Test record shared through Helper.cmap; its id, name, marks, minutes and question JSON drive
     * the whole screen.
     */
    HashMap<String,String> cmap;
    String time;
    double timeindbl;
    /**
     * One map per question, built by InsertQuestionlist, in server order; its student_answer
     * values are the only place answers are kept on this screen.
     */
    ArrayList<HashMap<String, String>> arrquestionlist = new ArrayList<>();
    /**
     * Zero-based index into arrquestionlist of the question on screen; navigation, setQuestion and
     * the confirm response all read or move it.
     */
    int currentpos =0;
    /**
     * Banner entries taken from Helper.bannermap; uploadbanner uses each value as a slide image.
     */
    HashMap<String, String> Hash_file_maps = new HashMap<String, String>();
    /**
     * Letter A to D the student has ticked for the shown question, or "" when none is ticked;
     * confirm sends this value.
     */
    String selectedanswer = "";
    /**
     * The map last passed to setQuestion; confirm reads the question and test ids from it.
     */
    HashMap<String, String>currentmap = new HashMap<>();
    /**
     * 0 until the server accepts the start request, then 1; back handling and the bottom button
     * behave differently in each state.
     */
    int startstatus = 0;
    /**
     * Countdown created only after a successful start; it stays null when the test has no time
     * limit set.
     */
    CountDownTimer timer;

    @Override
    protected void onDestroy() {
        // Stops the countdown so its onFinish cannot post the end-test request after the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_papert_test_start);
        Helper.currentpage ="0";
        profsession = new ProfileSessionManager(Fragment_PaperTestStart.this);
        txtmin = (TextView) findViewById(R.id.txtmin);
        txtname = (TextView) findViewById(R.id.txtname);
        txttitle= (TextView) findViewById(R.id.txttitle);
        img_back = (ImageView) findViewById(R.id.img_back);
        txtattempt = (TextView) findViewById(R.id.txtattempt);
        txtlastquestion = (TextView) findViewById(R.id.txtlastquestion);
        txtskip = (TextView) findViewById(R.id.txtskip);
        txttotalmarks= (TextView) findViewById(R.id.txttotalmarks);
        lnquestion= (LinearLayout) findViewById(R.id.lnquestion);
        txttotaltime = (TextView) findViewById(R.id.txttotaltime);
        txtquestion= (TextView) findViewById(R.id.txtquestion);
        txtquestionsno= (TextView) findViewById(R.id.txtquestionsno);
        txt_opt_a = (TextView) findViewById(R.id.txt_opt_a);
        txt_opt_b = (TextView) findViewById(R.id.txt_opt_b);
        txt_opt_c = (TextView) findViewById(R.id.txt_opt_c);
        txt_opt_d = (TextView) findViewById(R.id.txt_opt_d);
        btnconfirm = (Button) findViewById(R.id.btnconfirm);
        btnfinalsubmit = (Button) findViewById(R.id.btnfinalsubmit);
        ic_previous= (ImageView) findViewById(R.id.ic_previous);
        ic_next = (ImageView) findViewById(R.id.ic_next);
        chk_opt_A= (CheckBox) findViewById(R.id.chk_opt_A);
        chk_opt_B = (CheckBox) findViewById(R.id.chk_opt_B);
        chk_opt_c = (CheckBox) findViewById(R.id.chk_opt_c);
        chk_opt_d= (CheckBox) findViewById(R.id.chk_opt_d);
        sliderLayout = (SliderLayout)findViewById(R.id.sliderimage);
        // The same map is read both through this field and directly through Helper.cmap below.
        cmap = Helper.cmap;
        txtmin.setText(Helper.cmap.get(Helper.Key_time_in_minutes) +" Min");
        // If the question JSON is missing or malformed, the exception is swallowed and
        // arrquestionlist stays as the empty list from its initializer, so no question is shown.
        try{
            arrquestionlist=InsertQuestionlist(new JSONArray(Helper.cmap.get(Helper.Key_questionlist)));
        }catch(Exception ex){
            ex.printStackTrace();
        }
        txtname.setText(Helper.cmap.get(Helper.Key_test_name));
        txttotalmarks.setText("Total Marks : "+Helper.cmap.get(Helper.Key_totalmarks));
        txttotaltime.setText("Total Time : "+Helper.cmap.get(Helper.Key_time_in_minutes) +" Min");

        // With at least one question, the first one is shown at once, although lnquestion is
        // hidden further down until the start succeeds.
        if(arrquestionlist.size()>0){
            if(arrquestionlist.size()==0) {
                ic_next.setVisibility(View.GONE);
                ic_previous.setVisibility(View.GONE);
                btnconfirm.setVisibility(View.GONE);
                txtlastquestion.setText("No Question With this test");
                txtlastquestion.setVisibility(View.VISIBLE);
            }else if(arrquestionlist.size()==1) {
                Helper.cqmap = arrquestionlist.get(currentpos);
                setQuestion(Helper.cqmap);
                ic_next.setVisibility(View.GONE);
                ic_previous.setVisibility(View.GONE);
                btnconfirm.setVisibility(View.VISIBLE);
                txtlastquestion.setText("Only 1 Question in this Test");
                txtlastquestion.setVisibility(View.VISIBLE);
            }else{
                Helper.cqmap = arrquestionlist.get(currentpos);
                setQuestion(Helper.cqmap);
                txtlastquestion.setVisibility(View.GONE);
            }
        }
        // The four checkbox listeners make the boxes act like a radio group: a tap ticks that box,
        // clears the other three and records its letter in selectedanswer.
        chk_opt_A.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_opt_A.setChecked(true);
                chk_opt_B.setChecked(false);
                chk_opt_c.setChecked(false);
                chk_opt_d.setChecked(false);
                selectedanswer = "A";
            }
        });
        chk_opt_B.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_opt_A.setChecked(false);
                chk_opt_B.setChecked(true);
                chk_opt_c.setChecked(false);
                chk_opt_d.setChecked(false);
                selectedanswer = "B";
            }
        });
        chk_opt_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_opt_A.setChecked(false);
                chk_opt_B.setChecked(false);
                chk_opt_c.setChecked(true);
                chk_opt_d.setChecked(false);
                selectedanswer = "C";
            }
        });
        chk_opt_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_opt_A.setChecked(false);
                chk_opt_B.setChecked(false);
                chk_opt_c.setChecked(false);
                chk_opt_d.setChecked(true);
                selectedanswer = "D";
            }
        });
        // Moves forward only while another question exists. With 3 questions and currentpos 1, it
        // becomes 2, and since 2+1 >= 3 the next arrow is hidden and the last-question note is
        // shown.
        ic_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(arrquestionlist.size()>currentpos+1){
                    currentpos = currentpos+1;
                    Helper.cqmap = arrquestionlist.get(currentpos);
                    setQuestion(Helper.cqmap);
                    if(currentpos+1>=arrquestionlist.size()){
                        if(arrquestionlist.size()>1){
                            ic_next.setVisibility(View.GONE);
                            ic_previous.setVisibility(View.VISIBLE);
                            txtlastquestion.setText("This is Last Question");
                            txtlastquestion.setVisibility(View.VISIBLE);
                        }else{
                            ic_next.setVisibility(View.GONE);
                            ic_previous.setVisibility(View.GONE);
                            txtlastquestion.setText("No Question with this test");
                            txtlastquestion.setVisibility(View.VISIBLE);
                        }
                    } else if (arrquestionlist.size()>1) {
                        ic_next.setVisibility(View.VISIBLE);
                        ic_previous.setVisibility(View.VISIBLE);
                        txtlastquestion.setVisibility(View.GONE);
                    }else{
                        ic_next.setVisibility(View.GONE);
                        ic_previous.setVisibility(View.GONE);
                        txtlastquestion.setText("No Question with this test");
                        txtlastquestion.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(arrquestionlist.size()>1) {
                        ic_next.setVisibility(View.GONE);
                        ic_previous.setVisibility(View.VISIBLE);
                        txtlastquestion.setText("This is Last Question");
                        txtlastquestion.setVisibility(View.VISIBLE);
                    }else{
                        ic_next.setVisibility(View.GONE);
                        ic_previous.setVisibility(View.GONE);
                        txtlastquestion.setText("No Question with this test");
                        txtlastquestion.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Mirror of next: steps back while currentpos is above 0, and hides the previous arrow
        // once index 0 is reached.
        ic_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(arrquestionlist.size()>0) {
                    if (currentpos != 0) {
                        currentpos = currentpos - 1;
                        Helper.cqmap = arrquestionlist.get(currentpos);
                        setQuestion(Helper.cqmap);
                        if (currentpos <= 0) {
                            if (arrquestionlist.size() > 1) {
                                ic_next.setVisibility(View.VISIBLE);
                                ic_previous.setVisibility(View.GONE);
                                txtlastquestion.setVisibility(View.GONE);
                            } else {
                                ic_next.setVisibility(View.GONE);
                                ic_previous.setVisibility(View.GONE);
                                txtlastquestion.setText("No Question with this test");
                                txtlastquestion.setVisibility(View.VISIBLE);
                            }
                        } else if (arrquestionlist.size() > 1) {
                            ic_next.setVisibility(View.VISIBLE);
                            ic_previous.setVisibility(View.VISIBLE);
                            txtlastquestion.setVisibility(View.GONE);
                        } else {
                            ic_next.setVisibility(View.GONE);
                            ic_previous.setVisibility(View.GONE);
                            txtlastquestion.setText("No Question in this test");
                            txtlastquestion.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (arrquestionlist.size() > 1) {
                            ic_next.setVisibility(View.VISIBLE);
                            ic_previous.setVisibility(View.GONE);
                            txtlastquestion.setVisibility(View.GONE);
                        } else {
                            ic_next.setVisibility(View.GONE);
                            ic_previous.setVisibility(View.GONE);
                            txtlastquestion.setText("No Question with this test");
                            txtlastquestion.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    if(arrquestionlist.size()>1) {
                        ic_next.setVisibility(View.VISIBLE);
                        ic_previous.setVisibility(View.GONE);
                        txtlastquestion.setVisibility(View.GONE);
                    }else{
                        ic_next.setVisibility(View.GONE);
                        ic_previous.setVisibility(View.GONE);
                        txtlastquestion.setText("No Question with this test");
                        txtlastquestion.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Sends the answer for the question held in currentmap. selectedanswer comes from the last
        // checkbox tap or from the stored answer restored by setQuestion, and it is "" if nothing
        // is ticked.
        btnconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profsession.isNetworkAvailable()) {
                    getConfirmQuestion(currentmap.get("question"),currentmap.get("question_id"),currentmap.get("option_a"),
                            currentmap.get("option_b"),currentmap.get("option_c"),currentmap.get("option_d"),currentmap.get("right_option"),
                            selectedanswer,currentmap.get("answer"),currentmap.get("ans_remark"),currentmap.get("marks"),currentmap.get("test_id"),profsession.GetSharedPreferences("id"));
                }else{
                    Helper.customalert("Please check your internet connection", Fragment_PaperTestStart.this);
                }
            }
        });
        // The banner slider is filled before the start state is set up.
        uploadbanner();
            // startstatus is always 0 at this point, so the questions stay hidden and the bottom
            // button starts the test. getStartPaper later replaces this click listener.
            if(startstatus==0) {
                lnquestion.setVisibility(View.GONE);
                btnfinalsubmit.setText("Start Test");
                btnfinalsubmit.setBackgroundResource(R.drawable.btnred);
                btnfinalsubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (profsession.isNetworkAvailable()) {
                            getStartPaper(cmap.get(Helper.Key_id),profsession.GetSharedPreferences("id"));
                        }else{
                            Helper.customalert("Please check your internet connection", Fragment_PaperTestStart.this);
                        }
                    }
                });
            }
        txttitle.setText("Attempt Test");
        // The on-screen back arrow follows the same rule as the hardware back key in onKeyDown.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startstatus==1) {
                    if (profsession.isNetworkAvailable()) {
                        getCompletedtest(cmap.get(Helper.Key_id),profsession.GetSharedPreferences("id"));
                    }else{
                        Helper.customalert("Please check your internet connection", Fragment_PaperTestStart.this);
                    }
                }else{
                    finish();
                }
            }
        });
        // Before any confirm, every question has an empty answer, so attempts read 0 and skips
        // equal the question count.
        txtattempt.setText("Total Attempt : "+getTotalAttempt());
        txtskip.setText("Total Skip : "+getTotalSkip());
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if(startstatus==1) {
            if (profsession.isNetworkAvailable()) {
                getCompletedtest(cmap.get(Helper.Key_id),profsession.GetSharedPreferences("id"));
            }else{
                Helper.customalert("Please check your internet connection", Fragment_PaperTestStart.this);
            }
        }else{
           finish();
        }
        return true;
    }

    /**
     * Shows one question map and brings every control on screen in line with it. It also sets
     * currentmap and selectedanswer, so confirm always acts on the question last shown. A null
     * student_answer or the text "null" is treated as no answer.
     */
    public void setQuestion(HashMap<String,String> cqmap){
        currentmap = cqmap;
        selectedanswer = (cqmap.get("student_answer") == null || cqmap.get("student_answer").equals("null")) ? "" : cqmap.get("student_answer");
        System.out.println(" student ans "+ cqmap.get("student_answer"));
        // The flags overload of Html.fromHtml exists only from API 24; older devices use the
        // one-argument form. Question and option texts can therefore carry HTML markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtquestion.setText(Html.fromHtml(cqmap.get("question"), Html.FROM_HTML_MODE_LEGACY));
            txt_opt_a.setText(Html.fromHtml(cqmap.get("option_a"), Html.FROM_HTML_MODE_LEGACY));
            txt_opt_b.setText(Html.fromHtml(cqmap.get("option_b"), Html.FROM_HTML_MODE_LEGACY));
            txt_opt_c.setText(Html.fromHtml(cqmap.get("option_c"), Html.FROM_HTML_MODE_LEGACY));
            txt_opt_d.setText(Html.fromHtml(cqmap.get("option_d"), Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtquestion.setText(Html.fromHtml(cqmap.get("question")));
            txt_opt_a.setText(Html.fromHtml(cqmap.get("option_a")));
            txt_opt_b.setText(Html.fromHtml(cqmap.get("option_b")));
            txt_opt_c.setText(Html.fromHtml(cqmap.get("option_c")));
            txt_opt_d.setText(Html.fromHtml(cqmap.get("option_d")));
        }
        txtquestionsno.setText("Q.No. "+cqmap.get("questionsno")+" - ");
        // Arrow visibility depends on list size and currentpos. With 5 questions and currentpos 4,
        // 4+1 is not below 5, so next hides and the last-question note shows; previous shows
        // because 4 > 0.
        if(arrquestionlist.size()<=0){
            ic_previous.setVisibility(View.GONE);
            ic_next.setVisibility(View.GONE);
            btnconfirm.setVisibility(View.GONE);
            txtlastquestion.setText("No Question in this test");
            txtlastquestion.setVisibility(View.VISIBLE);
        }else if(arrquestionlist.size()==1){
            ic_previous.setVisibility(View.GONE);
            ic_next.setVisibility(View.GONE);
            btnconfirm.setVisibility(View.VISIBLE);
            txtlastquestion.setText("Only 1 Question in this test");
            txtlastquestion.setVisibility(View.VISIBLE);
        }else{
            if(currentpos+1<arrquestionlist.size()){
                ic_next.setVisibility(View.VISIBLE);
                txtlastquestion.setVisibility(View.GONE);
            }else{
                ic_next.setVisibility(View.GONE);
                txtlastquestion.setText("This is Last Question");
                txtlastquestion.setVisibility(View.VISIBLE);
            }
            if(currentpos<=0){
                ic_previous.setVisibility(View.GONE);
            }else{
                ic_previous.setVisibility(View.VISIBLE);
            }
        }

        // Re-ticks the box that matches the stored answer. Any other non-empty value, and any
        // missing answer, leaves all four boxes clear.
        if((cqmap.get("student_answer")!=null)&&(!cqmap.get("student_answer").equals("null"))&&(!cqmap.get("student_answer").equals(""))) {
            if (cqmap.get("student_answer").equals("A")) {
                chk_opt_A.setChecked(true);
                chk_opt_B.setChecked(false);
                chk_opt_c.setChecked(false);
                chk_opt_d.setChecked(false);
            } else if (cqmap.get("student_answer").equals("B")) {
                chk_opt_A.setChecked(false);
                chk_opt_B.setChecked(true);
                chk_opt_c.setChecked(false);
                chk_opt_d.setChecked(false);
            } else if (cqmap.get("student_answer").equals("C")) {
                chk_opt_A.setChecked(false);
                chk_opt_B.setChecked(false);
                chk_opt_c.setChecked(true);
                chk_opt_d.setChecked(false);
            } else if (cqmap.get("student_answer").equals("D")) {
                chk_opt_A.setChecked(false);
                chk_opt_B.setChecked(false);
                chk_opt_c.setChecked(false);
                chk_opt_d.setChecked(true);
            }else{
                chk_opt_A.setChecked(false);
                chk_opt_B.setChecked(false);
                chk_opt_c.setChecked(false);
                chk_opt_d.setChecked(false);
            }
        }else{
            chk_opt_A.setChecked(false);
            chk_opt_B.setChecked(false);
            chk_opt_c.setChecked(false);
            chk_opt_d.setChecked(false);
        }
    }
    /**
     * Formats the current device-local time with no zone offset. It is added as timestampcurrent
     * to each server request below.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());

    }

    /**
     * Adds one slide per entry of Helper.bannermap, using the value as the image and leaving the
     * description empty. Slides follow HashMap iteration order, not insertion order. The slider
     * switches every 2000 ms with an accordion transition.
     */
    public void uploadbanner(){
        sliderLayout = (SliderLayout)findViewById(R.id.sliderimage);
        Hash_file_maps = Helper.bannermap;

        for(String name : Hash_file_maps.keySet()){

            TextSliderView textSliderView = new TextSliderView(Fragment_PaperTestStart.this);

            textSliderView
                    .description("")
                    .image(Hash_file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra",  "");

            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        sliderLayout.setDuration(2000);
    }

    private void getConfirmQuestion(String question,String question_id,String option_a,String option_b,String option_c,String option_d,String right_option,
                                    String student_option,String answer,String ans_remark,String marks,String test_id,String student_id){
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();
        String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.attendquestion + "access_token=" + Helper.access_token+"&student_id="+profsession.GetSharedPreferences("id")+
                "&question_id="+question_id+"&student_option="+student_option+"&test_id="+test_id+"&timestampcurrent="+getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, urlweb, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("Userchoice", response.toString());
                pd.dismiss();
                try {
                    if (response != null) {
                        // The server wraps its result in a "response" object; status "1" means
                        // accepted, and any other status shows the message in an alert. A missing
                        // key throws, and the catch below only dismisses the dialog.
                        JSONObject jobresponse = response.getJSONObject("response");
                        String status = jobresponse.getString("status");
                        String message = jobresponse.getString("message");
                        if (status.equals("1")) {
                            CustomToast ct = new CustomToast(Fragment_PaperTestStart.this);
                            ct.showToastSuccess(message);
                            pd.dismiss();
                            // Writes the answer into whichever question currentpos points at when
                            // the reply arrives, then recounts attempts and skips from the whole
                            // list.
                            arrquestionlist.get(currentpos).put("student_answer",selectedanswer);
                            txtattempt.setText("Total Attempt : "+getTotalAttempt());
                            txtskip.setText("Total Skip : "+getTotalSkip());
                            // Moves to the next question the same way the next arrow does, so
                            // answering advances on its own. On the last question the position
                            // stays put.
                            if(arrquestionlist.size()>currentpos+1){
                                currentpos = currentpos+1;
                                Helper.cqmap = arrquestionlist.get(currentpos);
                                setQuestion(Helper.cqmap);
                                if(currentpos+1>=arrquestionlist.size()){
                                    if(arrquestionlist.size()>1){
                                        ic_next.setVisibility(View.GONE);
                                        ic_previous.setVisibility(View.VISIBLE);
                                    }else{
                                        ic_next.setVisibility(View.GONE);
                                        ic_previous.setVisibility(View.GONE);
                                    }
                                } else if (arrquestionlist.size()>1) {
                                    ic_next.setVisibility(View.VISIBLE);
                                    ic_previous.setVisibility(View.VISIBLE);
                                }else{
                                    ic_next.setVisibility(View.GONE);
                                    ic_previous.setVisibility(View.GONE);
                                }
                            }else{
                                if(arrquestionlist.size()>1) {
                                    ic_next.setVisibility(View.GONE);
                                    ic_previous.setVisibility(View.VISIBLE);
                                }else{
                                    ic_next.setVisibility(View.GONE);
                                    ic_previous.setVisibility(View.GONE);
                                }
                            }
                        }else{
                            Helper.customalert(message, Fragment_PaperTestStart.this);
                            pd.dismiss();
                        }
                    }else{
                        pd.dismiss();
                    }
                }catch(Exception ex){
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        String tag_json_obj = "jobj_req";
        // Clears any cached entry stored under this exact URL before queueing, so the request is
        // not answered from the cache.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
    /**
     * Asks the server to open the test for this student. On success it changes the screen into the
     * running state and starts the countdown.
     */
    private void getStartPaper(String test_id,String student_id){
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();
        String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.attendtestbystudent + "access_token=" + Helper.access_token+"&student_id="+profsession.GetSharedPreferences("id")
                +"&test_id="+test_id+"&timestampcurrent="+getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, urlweb, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("Userchoice", response.toString());
                pd.dismiss();
                try {
                    if (response != null) {
                        JSONObject jobresponse = response.getJSONObject("response");
                        String status = jobresponse.getString("status");
                        String message = jobresponse.getString("message");
                        if (status.equals("1")) {
                            CustomToast ct = new CustomToast(Fragment_PaperTestStart.this);
                            ct.showToastSuccess(message);
                            pd.dismiss();
                            // From here on, back and the bottom button end the test through
                            // getCompletedtest rather than simply closing.
                            startstatus=1;
                            lnquestion.setVisibility(View.VISIBLE);
                            btnfinalsubmit.setBackgroundResource(R.drawable.btngreen);
                            btnfinalsubmit.setText("Final Submit");
                            time = cmap.get(Helper.Key_time_in_minutes);
                            // A null or empty minutes value means no countdown is started. A
                            // non-numeric value makes parseDouble throw, which lands in the catch
                            // below before the button is changed to final submit.
                            if ((time != null) && (!time.equals(""))) {
                                timeindbl = Double.parseDouble(time);
                                // Fractional minutes are allowed: "30" gives 30*60*1000 =
                                // 1,800,000 ms and "1.5" gives 90,000 ms. The cast to long drops
                                // any fraction of a millisecond.
                                timeinmillis = (long) (timeindbl * 60 * 1000);
                                timer = new CountDownTimer(timeinmillis, 1000) {

                                    // Shows whole minutes plus the leftover seconds. For 125,400
                                    // ms, toMinutes gives 2 and toSeconds gives 125, and 125 - 120
                                    // = 5, so the text reads "2 min, 5 sec". Ticks come about once
                                    // per second.
                                    public void onTick(long millisUntilFinished) {
                                        txtmin.setText(String.format("%d min, %d sec",
                                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                                        // Vibrates for 500 ms on a tick whose remaining time reads
                                        // exactly 4 min 55 sec, as a warning near the end.
                                        if (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)==4 && TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)) == 55){
                                            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                            v.vibrate(500);
                                        }
                                    }

                                    // When time runs out, the test is ended on the server. If the
                                    // device is offline, the screen closes without sending the end
                                    // request.
                                    public void onFinish() {
                                        txtmin.setText("Completed!");
                                        if (profsession.isNetworkAvailable()) {
                                            getCompletedtest(cmap.get(Helper.Key_id),profsession.GetSharedPreferences("id"));
                                        }else{
                                            Helper.customalert("Please check your internet connection", Fragment_PaperTestStart.this);
                                            finish();
                                        }
                                    }

                                }.start();
                            }
                            // Replaces the Start Test listener set in onCreate, so a second tap
                            // submits the test instead of starting it again.
                            btnfinalsubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (profsession.isNetworkAvailable()) {
                                        getCompletedtest(cmap.get(Helper.Key_id),profsession.GetSharedPreferences("id"));
                                    }else{
                                        Helper.customalert("Please check your internet connection", Fragment_PaperTestStart.this);
                                    }
                                }
                            });
                        }else{
                            Helper.customalert(message, Fragment_PaperTestStart.this);
                            pd.dismiss();
                        }
                    }else{
                        pd.dismiss();
                    }
                }catch(Exception ex){
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Tells the server the student has finished the test. The screen closes only when the server
     * answers status "1". A failure status shows its message, and a network error only dismisses
     * the dialog, leaving the test open.
     */
    private void getCompletedtest(String test_id,String student_id){
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();
        String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.endtest + "access_token=" + Helper.access_token+"&student_id="+profsession.GetSharedPreferences("id")+
                "&test_id="+test_id+"&timestampcurrent="+getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, urlweb, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("Userchoice", response.toString());
                pd.dismiss();
                try {
                    if (response != null) {
                        JSONObject jobresponse = response.getJSONObject("response");
                        String status = jobresponse.getString("status");
                        String message = jobresponse.getString("message");
                        if (status.equals("1")) {
                            CustomToast ct = new CustomToast(Fragment_PaperTestStart.this);
                            ct.showToastSuccess(message);
                            pd.dismiss();
                            finish();
                        }else{
                            Helper.customalert(message, Fragment_PaperTestStart.this);
                            pd.dismiss();
                        }
                    }else{
                        pd.dismiss();
                    }
                }catch(Exception ex){
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Converts the server question array into string maps. student_answer starts as "" for every
     * question, questionsno is 1-based, and question_fl marks position. With 3 questions the marks
     * are "f", "1", "l"; a single question gets "f" because the first-index check wins. A missing
     * key makes getString throw, which ends the loop, so only the questions before the bad one are
     * returned.
     */
    public ArrayList<HashMap<String, String>> InsertQuestionlist(JSONArray jarrquestion) {
        // This local list hides the field of the same name; the caller assigns the result to the
        // field.
        ArrayList<HashMap<String, String>> arrquestionlist = new ArrayList<>();
        try {
            for(int i = 0; i < jarrquestion.length(); i++){
                JSONObject jobdata = jarrquestion.getJSONObject(i);
                HashMap<String, String> values = new HashMap<>();
                values.put("question_id",jobdata.getString("question_id"));
                values.put("question",jobdata.getString("question"));
                values.put("option_a",jobdata.getString("option_a"));
                values.put("option_b",jobdata.getString("option_b"));
                values.put("option_c",jobdata.getString("option_c"));
                values.put("option_d",jobdata.getString("option_d"));
                values.put("right_option",jobdata.getString("right_option"));
                values.put("answer",jobdata.getString("answer"));
                values.put("student_answer","");
                values.put("ans_remark",jobdata.getString("ans_remark"));
                values.put("marks",jobdata.getString("marks"));
                values.put("test_id",jobdata.getString("test_id"));
                values.put("question_date",jobdata.getString("question_date"));
                values.put("question_status",jobdata.getString("question_status"));
                values.put("questionsno",""+(i+1));
                if(i==0){
                    values.put("question_fl","f");
                }else if(i==(jarrquestion.length()-1)){
                    values.put("question_fl","l");
                }else {
                    values.put("question_fl", "" + i);
                }
                arrquestionlist.add(values);
            }
        }catch(Exception ex){
        }
        return arrquestionlist;
    }
    /**
     * Counts questions whose stored answer is not empty. Only a confirm that the server accepts
     * changes this number.
     */
    public int getTotalAttempt(){
        int count=0;
        for(int i=0;i<arrquestionlist.size();i++) {
            if(!arrquestionlist.get(i).get("student_answer").equals("")){
                count++;
            }
        }
        return count;
    }
    /**
     * Counts questions still holding the empty answer set by InsertQuestionlist. It is the
     * complement of getTotalAttempt, so the two counts add up to the question count.
     */
    public int getTotalSkip(){
        int count=0;
        for(int i=0;i<arrquestionlist.size();i++) {
            if(arrquestionlist.get(i).get("student_answer").equals("")){
                count++;
            }
        }
        return count;
    }
}
