/*
 * Holds process-wide state shared between screens as public static fields, plus two helpers that
 * each show a one-button message dialog. Callers store a selection here, such as a class, section,
 * chat, test or address, and later code reads it back from the same field. Nothing in this class
 * resets these values, so each one keeps whatever was last written until the process ends. The
 * Key_ fields hold field-name strings for the HashMap<String, String> rows kept in the static
 * lists, and several of them share the same text. The dialog methods need a live Activity and must
 * run on the UI thread, as Android dialogs require.
 */
package com.valvotra.mydigischool.webserrvice;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valvotra.mydigischool.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every member is static, so there is one copy per process. After Android recreates the process,
 * each field reads as its initializer again, not as the value last stored.
 */
public class Helper {

	/**
	 * Starts as "normal". Any other value comes from callers, since this class never changes it.
	 */
	public  static String selectedsearchtype = "normal";

	/**
	 * These ints default to 0 until a caller assigns them.
	 */
	public static int selectedcityimage;
	public static int selectedrestimage;
	public static String selectedrestimagestr;

	/**
	 * These are string flags rather than booleans. A check such as "true".equals(inboxLive) treats
	 * any other text, null included, as false.
	 */
	public static String  inboxLive = "false";
	public static String  isapplypromo = "false";

	/**
	 * Starts null, so readers must handle null until a caller stores a fragment.
	 */
	public static Fragment selectedfrag = null;
	public static String selectedurllink = "";
	/**
	 * Defaults to 0. The extra semicolon is an empty declaration and has no effect.
	 */
	public static int frommenu = 0;;

	/**
	 * 0.0 is also a real coordinate, so an unset position cannot be told apart from one at 0,0 by
	 * its value alone.
	 */
	public static double latitude = 0.0;
	public static double longitude = 0.0;

	public static int isverification = 0;
	/**
	 * 0 is both the default and the first list index, so an unset value reads as the first row.
	 */
	public static int Selectedpos = 0;

	public static String currentaddress = "";

	/**
	 * These are the test-result selection fields. An empty string means nothing has been chosen
	 * yet.
	 */
	public static String selectedtestid = "";
	public static String selectedstudentfortestresult = "";
	public static String selectedstudentnamefortestresult = "";
	/**
	 * This string-based chat selection is separate from selected_chatname, selected_chatclass and
	 * the int selected_chatimage further down. A writer and its reader must use the same set of
	 * fields.
	 */
	public static String selectedchatname = "";
	public static String selectedchatgroup = "";
	public static String selectedchatclass = "";
	public static String selectedchatsection = "";
	public static String selectedchatimage = "";
	public static String selectedchatage = "";
	public static String selectedchatid = "";
	/**
	 * Starts as "home", so a reader sees "home" until some caller records another origin.
	 */
	public static String loginfrom = "home";

	/**
	 * One shared, unsynchronised ArrayList whose elements are rows, each a field-name to value
	 * map. Reads and writes should stay on one thread, or be guarded by the callers.
	 */
	public static ArrayList<HashMap<String, String>> ArrNotificationlist = new ArrayList<HashMap<String, String>>();

	/**
	 * Builds a title-less Dialog from customalertnewmsg, writes Msg into txtmessage and closes the
	 * dialog from btnno. The method returns straight after show(), so a caller cannot wait for the
	 * user to close it. A finishing or destroyed Activity makes show() fail, because its window
	 * token is gone.
	 */
	public static void customalerterror(String Msg, final Activity act) {
		final Dialog dialog = new Dialog(act);
		// This must come before setContentView, because Android rejects requestWindowFeature once
		// content has been set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customalertnewmsg);
		// The lookup searches only the layout just set. If that layout has no txtmessage view,
		// this returns null and setText throws.
		TextView text = (TextView) dialog.findViewById(R.id.txtmessage);
		text.setText(Msg);
		Button dialogButton = (Button) dialog.findViewById(R.id.btnno);		
		// dialog is final so the anonymous listener can capture it. Closing the dialog is the
		// button's only action.
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Shows the dialog asynchronously; control returns to the caller while the dialog is still
		// on screen.
		dialog.show();
	}

	/**
	 * These address and delivery strings start empty and are filled by callers.
	 */
	public static String currentaddressgps = "";
	public static String loadaddres = "";
	public static String selecteddeliverytype = "";
	
	/**
	 * Same flow as customalerterror, but it uses the custom_alertmsg1 layout with AlertMsgtextview
	 * for the text and AlertMsgOk to close. The two methods differ only in layout and view ids.
	 */
	public static void customalert(String Msg, final Activity act) {
		final Dialog dialog = new Dialog(act);
		// As above, this must run before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alertmsg1);
		// This is null if custom_alertmsg1 has no AlertMsgtextview, and setText would then throw.
		TextView text = (TextView) dialog.findViewById(R.id.AlertMsgtextview);
		text.setText(Msg);
		Button dialogButton = (Button) dialog.findViewById(R.id.AlertMsgOk);		
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	public static String selectedaddressid = "";
	/**
	 * A shared single-row map. Callers replace or mutate it in place, and any reference held
	 * elsewhere sees the change.
	 */
	public static HashMap<String, String> cqmap = new HashMap<String, String>();
	/**
	 * Both start empty. Nothing in this class clears them after use.
	 */
	public static String resetpass_mobile = "";
	public static String resetpass_password = "";
	public static ArrayList<HashMap<String, String>> arrcategorylist = new ArrayList<HashMap<String,String>>();

	public static HashMap<String, String> sectionmapcurrent = new HashMap<String, String>();

	public static ArrayList<HashMap<String, String>> arrfabcatlist = new ArrayList<HashMap<String,String>>();

	/**
	 * A string flag initialised to "false", so compare it by text, not by identity.
	 */
	public static String isupdatedevicetoken = "false";
	/**
	 * The id and name of the selected class and section are separate fields. A reader gets a
	 * matching pair only if the writer updates both before the next read.
	 */
	public static String selected_class_id = "";
	public static String selected_class_name = "";
	public static String selected_section_id = "";
	public static String selected_section_name = "";
	public static String selected_attendance_date = "";
	public static String selected_section_image = "";
	
	/**
	 * The city id and name are set independently, like the class and section pair above.
	 */
	public static String selectedcityname = "";
	public static String selectedcityid = "";

	public static String access_token = "YOUR_ACCESS_TOKEN";
	public static String selectedareaname = "";
	public static String selectedareaid = "";

	/**
	 * The fields of one selected restaurant are stored as separate strings. selectedrestmap,
	 * further down, can hold the same data as a single row.
	 */
	public static String selectedrestname = "";
	public static String selectedrestminorder = "";
	public static String selectedrestisopen = "";
	public static String selectedrestcusin = "";
	public static String selectedresttime = "";
	public static String selectedrestreting = "";
	public static String selectedrestrs = "";
	public static String selectedrestdeliverycharge="";
	public static String selectedrestid = "";


	/**
	 * The selected address is split into one field per part, and each part starts empty.
	 */
	public static String selected_addr_locality = "";
	public static String selected_addr_buildingno = "";
	public static String selected_addr_landmark = "";
	public static String selected_addr_label = "";
	public static String selected_addr_areaid = "";
	public static String selected_addr_areaname = "";
	public static String selected_addr_cityname = "";
	public static String selected_addr_cityid = "";
	public static String selected_locforlat = "";

	/**
	 * These underscore-named chat fields differ from the selectedchat* strings above.
	 */
	public static String selected_chatname = "";
	public static String selected_chatclass = "";
	
	/**
	 * Defaults to the ic_st1 drawable id, so a reader gets an image id even before any chat is
	 * chosen.
	 */
	public static int selected_chatimage =R.drawable.ic_st1;


	/**
	 * Starts as "Login"; callers overwrite it to record where a screen was opened from.
	 */
	public static String from = "Login";

	/**
	 * Starts as "home". h_favcartid and the fields after it start empty.
	 */
	public static String currentpage = "home";
	public static String h_favcartid = "";
	public static String h_favcarname = "";
	public static String h_addr_id = "";

	/**
	 * The office address set. Its label is preset to "Office" while the other parts start empty.
	 */
	public static String of_addr_stretstreatlocality = "";
	public static String of_addr_strbuildingno = "";
	public static String of_addr_strlandmark = "";
	public static String of_addr_strlabel = "Office";
	public static String of_addr_id = "";

	/**
	 * A third address set. Unlike the home and office sets, its label starts empty.
	 */
	public static String o_addr_stretstreatlocality = "";
	public static String o_addr_strbuildingno = "";
	public static String o_addr_strlandmark = "";
	public static String o_addr_strlabel = "";
	public static String o_addr_id = "";
	
	/**
	 * The selected address defaults to "Home". The h_ address set below presets its label to
	 * "Home" to match.
	 */
	public static String selectedaddres = "Home";
	public static String h_addr_stretstreatlocality = "";
	public static String h_addr_strbuildingno = "";
	public static String h_addr_strlandmark = "";
	public static String h_addr_strlabel = "Home";

	/**
	 * A boxed Boolean. If a caller assigns null, unboxing it in a condition throws
	 * NullPointerException.
	 */
	public static Boolean isveg = false;

	/**
	 * Starts as "Manual" until a caller records another way of getting the location.
	 */
	public static String locationtype = "Manual";


	/**
	 * Lookups use the string value, not the field name, so two fields with the same text address
	 * one map entry.
	 */
	public static String Key_city_name = "city_name";
	public static String Key_area_name = "area_name";
	public static String Key_area_id = "area_id";

	/**
	 * Key_plan_id and Key_e_coupans have the same text as Key_downline_plan_id and
	 * Key_downline_e_coupans below.
	 */
	public static String Key_plan_id = "plan_id";
	public static String Key_ref_commission = "ref_commission";
	public static String Key_e_coupans = "e_coupans";
	public static String Key_plan_name = "plan_name";
	public static String Key_plan_price = "plan_price";
	public static String Key_registrationprice = "registrationprice";
	public static String Key_no_of_child = "no_of_child";


	/**
	 * Key_downline_id is "id", the same text as Key_id and Key_h_id. Key_downline_mobile_number
	 * also equals Key_mobile_number, so each of these pairs reads and writes one entry.
	 */
	public static String Key_downline_id = "id";
	public static String Key_downline_first_name = "first_name";
	public static String Key_downline_last_name = "last_name";
	public static String Key_downline_email_id = "email_id";
	public static String Key_downline_mobile_number = "mobile_number";
	public static String Key_downline_password = "password";
	public static String Key_downline_myreferralcode = "myreferralcode";
	public static String Key_downline_parentreferralcode = "parentreferralcode";
	public static String Key_downline_direct_id = "direct_id";
	public static String Key_downline_e_coupans = "e_coupans";
	public static String Key_downline_referral_amt = "referral_amt";
	public static String Key_downline_user_status = "user_status";
	public static String Key_downline_adharcard = "adharcard";
	public static String Key_downline_pancard = "pancard";
	public static String Key_downline_plan_id = "plan_id";
	public static String Key_downline_plan_price = "plan_price";
	public static String Key_downline_plan_org_price = "plan_org_price";
	public static String Key_downline_plan_status = "plan_status";
	public static String Key_downline_createby = "createby";
	public static String Key_downline_joining_date = "joining_date";
	public static String Key_downline_parent_id = "parent_id";
	public static String Key_downline_login_id = "login_id";
	public static String Key_downline_register_date = "register_date";


	/**
	 * These event keys are read from rows held in lists such as the ones declared further down.
	 */
	public static String Key_event_id = "event_id";
	public static String Key_event_title = "event_title";
	public static String Key_event_date = "event_date";
	public static String Key_event_update_date = "event_update_date";

	/**
	 * The gallery keys follow the same pattern. Key_gallery_date ends its field name and its text
	 * with "date".
	 */
	public static String Key_gallery_id = "gallery_id";
	public static String Key_photo_names = "photo_names";
	public static String Key_gallery_date= "gallery_date";

	public static String Key_location_list = "location_list";

	/**
	 * Key_banner_sno, below, belongs to this banner group.
	 */
	public static String Key_banner_id = "banner_id";
	public static String Key_banner_image = "banner_image";

	/**
	 * These shared rows and lists start empty, never null, so a reader can loop over them or check
	 * their size before anything is loaded.
	 */
	public static ArrayList<HashMap<String, String>> arrhistorylist = new ArrayList<HashMap<String,String>>();
	public static ArrayList<HashMap<String, String>> arrpromolist = new ArrayList<HashMap<String,String>>();
	public static HashMap<String, String> selectednotice = new HashMap<String, String>();
	public static HashMap<String, String> selectedevents = new HashMap<String, String>();
	public static HashMap<String, String> bannermap = new HashMap<String, String>();



	public static String Key_banner_sno = "banner_sno";


	/**
	 * Each of these lists starts empty and is shared by every reader in the process. Replacing one
	 * list object or clearing it affects every screen that holds it.
	 */
	public static ArrayList<HashMap<String, String>> ArrArealist = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> ArrproduclistR = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> ArrAreaListRest = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> Arrbanner = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> ArrRestaurentlist = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> ArrRestaurentlistorg = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> Arrofferhome = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> Arritemlist = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> Arrdiscountlist = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> Arrfavitemlist = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> ArrCitylist = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> ArrTimeSlot = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> ArrDateSlot = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> ArrAddresslist = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> ArrPlanList = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> ArrDownlinelist = new ArrayList<HashMap<String, String>>();
	/**
	 * A shared single-row map, handled the same way as cqmap.
	 */
	public static HashMap<String, String> cmap = new HashMap<String, String>();

	/**
	 * The key text is "time", not "timeslot", so any lookup by literal must use "time".
	 */
	public static String Key_timeslot = "time";
	public static String Key_dateslot = "dateslot";
	/**
	 * Starts empty until a caller stores a new password.
	 */
	public static String newpassword = "";
	
	public static ArrayList<HashMap<String, String>> arealist = new ArrayList<HashMap<String, String>>();
	
	public static ArrayList<HashMap<String, String>> ARrAllitemlist = new ArrayList<HashMap<String, String>>();

	public static HashMap<String, String> selectedrestmap = new HashMap<String, String>();
	/**
	 * An empty array, not null, so length checks and loops work before any value is set.
	 */
	public static String[] restareaArr = {};
	/**
	 * Defaults to 0, the first tab index.
	 */
	public static int Selectedgrocerytab = 0;
	public static String Selectedsectionname = "";

	
	/**
	 * These address keys have no underscores, such as "streatlocality" and "areaid". Rows built
	 * with Key_area_id ("area_id") use a different key for the same idea.
	 */
	public static String Key_address_id = "address_id";
	public static String Key_streatlocality = "streatlocality";
	public static String Key_buildingno = "buildingno";
	public static String Key_landmark = "landmark";
	public static String Key_areaid = "areaid";
	public static String Key_areaname = "areaname";
	public static String Key_cityname = "cityname";
	public static String Key_cityid = "cityid";
	public static String Key_label = "label";
	
	/**
	 * The text is "typefees", reversed from the field name, and a lookup uses that text.
	 */
	public static String Key_feestype = "typefees";
	public static String Key_syllabusname = "syllabusname";
	public static String Key_studentname = "studentname";
	public static String Key_studentclass = "studentclass";

	public static String Key_chatmessage = "chatmessage";
	public static String Key_chatfrom = "chatfrom";
	/**
	 * The notice keys come in two spellings. These have no underscore, while Key_notice_title and
	 * the others below do. A row written with one set is not readable with the other.
	 */
	public static String Key_noticetitle = "noticetitle";
	public static String Key_noticedescription = "noticedescription";
	public static String Key_noticedate = "noticedate";
	public static String Key_resulttitle = "resulttitle";
	public static String Key_resultid = "resultid";
	public static String Key_resultdate = "resultdate";
	public static String Key_resultattempt = "resultattempt";
	public static String Key_totalfees = "totalfees";
	public static String Key_paidfees = "paidfees";
	public static String Key_unpaidfees = "unpaidfees";
	public static String Key_fee_name = "fee_name";
	public static String Key_month_name = "month_name";
	public static String Key_month_sno = "month_sno";
	public static String Key_amount = "amount";
	public static String Key_live_id = "live_id";
	public static String Key_video_name = "video_name";
	public static String Key_video_id = "video_id";
	public static String Key_video_image = "video_image";
	public static String Key_added_date = "added_date";
	public static String Key_query_id = "query_id";
	public static String Key_queryremarks = "queryremarks";
	public static String Key_reply = "reply";
	public static String Key_querydate = "querydate";
	public static String Key_notice_id = "notice_id";
	public static String Key_notice_title = "notice_title";
	public static String Key_notice_description = "notice_description";
	public static String Key_notice_date = "notice_date";
	/**
	 * Key_syllabus_name is "syllabus_name", while Key_syllabusname above is "syllabusname". These
	 * are two distinct keys.
	 */
	public static String Key_syllabus_id = "syllabus_id";
	public static String Key_syllabus_name = "syllabus_name";
	public static String Key_syllabus_filename = "syllabus_filename";
	public static String Key_syllabus_date = "syllabus_date";
	public static String Key_update_date = "update_date";


	/**
	 * The test-result keys. Key_id here is "id", shared with Key_downline_id and Key_h_id.
	 */
	public static String Key_student_id = "student_id";
	public static String Key_start_date = "start_date";
	public static String Key_end_date = "end_date";
	public static String Key_student_name = "student_name";
	public static String Key_student_mobile = "student_mobile";
	public static String Key_passedfailstatus = "passedfailstatus";
	public static String Key_father_name = "father_name";
	public static String Key_recievedmarks = "recievedmarks";
	public static String Key_attendquestion = "attendquestion";
	public static String Key_wrongquestion = "wrongquestion";
	public static String Key_finalrecieved = "finalrecieved";
	public static String Key_totalminusmark = "totalminusmark";
	public static String Key_ranklabel = "ranklabel";
	public static String Key_test_id = "test_id";
	public static String Key_id = "id";
	public static String Key_test_name = "test_name";
	public static String Key_test_startdate = "test_startdate";
	public static String Key_test_enddate = "test_enddate";
	public static String Key_minus_marking_question = "minus_marking_question";
	public static String Key_passing_markpercent = "passing_markpercent";

	/**
	 * Keys are matched exactly, so the spelling of each value, for example "attandancedate", is
	 * what a lookup must use.
	 */
	public static String Key_attendancecdate = "attendancecdate";
	public static String Key_attandancedate = "attandancedate";
	public static String Key_attandancestatus = "attandancestatus";
	public static String Key_attandanceby = "attandanceby";

	public static String Key_minus_mark = "minus_mark";
	public static String Key_time_in_minutes = "time_in_minutes";
	public static String Key_group_id = "group_id";
	

	/**
	 * Key_mobile_number duplicates Key_downline_mobile_number, so both name one entry.
	 */
	public static String Key_roll_no = "roll_no";
	public static String Key_class_id = "class_id";
	public static String Key_section_id = "section_id";
	public static String Key_attendance_status = "attendance_status";
	public static String Key_result_status = "result_status";
	public static String Key_group_name = "group_name";
	public static String Key_class_name = "class_name";
	public static String Key_section_name = "section_name";
	public static String Key_f_name = "f_name";
	public static String Key_l_name = "l_name";
	public static String Key_mobile_number = "mobile_number";
	public static String Key_user_pic = "user_pic";
	public static String Key_activate_status = "activate_status";
	public static String Key_app_use_status = "app_use_status";

	public static String Key_admin_id = "admin_id";
	public static String Key_admin_name = "admin_name";
	public static String Key_questionlist = "questionlist";

	/**
	 * Key_user_id is "user_id", the same text as Key_h_user_id.
	 */
	public static String Key_attendcount = "attendcount";
	public static String Key_totalmarks = "totalmarks";
	public static String Key_test_status = "test_status";
	public static String Key_create_datetest = "create_datetest";
	public static String Key_area = "area";
	public static String Key_user_id = "user_id";
	public static String Key_promo_id = "promo_id";
	public static String Key_promo_code = "promo_code";
	public static String Key_prmo_message = "prmo_message";
	public static String Key_add_to_wallete_rs = "add_to_wallete_rs";
	public static String Key_off_in_order_rs = "off_in_order_rs";
	public static String Key_add_to_wallate_in = "add_to_wallate_in";
	public static String Key_off_in_order_in = "off_in_order_in";
	public static String Key_promo_image = "promo_image";
	public static String Key_promo_status = "promo_status";
	/**
	 * Key_promo_area_id and Key_promo_area_name have the same text as Key_area_id and
	 * Key_area_name, so promo rows and area rows share these keys.
	 */
	public static String Key_promo_area_id = "area_id";
	public static String Key_promo_area_name = "area_name";
	public static String Key_promo_type = "promo_type";
	public static String Key_promo_serial = "promo_serial";
	/**
	 * "minimumorder" differs from Key_minorder ("minorder") further down, so the two fields do not
	 * name one entry.
	 */
	public static String Key_promo_minimumorder = "minimumorder";
	public static String Key_productname = "productname";
	public static String Key_productprice = "productprice";
	/**
	 * The text is "qty", equal to Key_h_qty, so the two fields are interchangeable for lookups.
	 */
	public static String Key_productqty= "qty";
	public static String Key_productlike = "like";
	public static String Key_productdislke = "dislike";

	/**
	 * Starts empty like the other shared lists and is filled by callers.
	 */
	public static ArrayList<HashMap<String, String>> Arrpromorest = new ArrayList<HashMap<String, String>>();


	/**
	 * Key_rest_id, Key_rest_name, Key_rest_lat and Key_rest_long have the same text as their
	 * Key_h_ counterparts below.
	 */
	public static String Key_distance = "distance";
	public static String Key_discountlabel = "discountlabel";
	public static String Key_discountfrom = "discountfrom";
	public static String Key_discountto = "discountto";
	public static String Key_rest_id = "rest_id";
	public static String Key_rest_name = "rest_name";
	public static String Key_rest_cusine = "rest_cusine";
	public static String Key_rest_afforddable = "rest_afforddable";
	public static String Key_rating = "rating";
	public static String Key_minorder = "minorder";
	public static String Key_isopen = "isopen";
	public static String Key_delivery_time = "delivery_time";
	public static String Key_rest_image = "rest_image";
	public static String Key_rest_updatedate = "rest_updatedate";
	public static String Key_rest_status = "rest_status";
	public static String Key_rest_lat = "rest_lat";
	public static String Key_rest_long = "rest_long";
	public static String Key_rest_delivery_charge = "rest_delivery_charge";
	public static String Key_rest_vat = "rest_vat";
	public static String Key_paymentmodes = "paymentmodes";
	public static String Key_onlinetransactioncharge = "onlinetransactioncharge";
	public static String Key_deliveryboystatus= "deliveryboystatus";
	public static String Key_rest_servicetax = "rest_servicetax";
	public static String Key_rest_servicecharge = "rest_servicecharge";
	public static String Key_rest_descountpercent = "rest_descountpercent";
	public static String Key_rest_cityname = "rest_cityname";
	public static String Key_rest_city_id = "rest_city_id";
	public static String Key_rest_address = "rest_address";
	public static String Key_restopentime = "restopentime";
	public static String Key_restclosingtime = "restclosingtime";
	public static String Key_evening_opentime = "evening_opentime";
	public static String Key_evening_closingtime = "evening_closingtime";
	public static String Key_rest_area_range = "rest_area_range";
	public static String Key_rest_areas = "rest_areas";
	public static String Key_areaslist = "areaslist";




	/**
	 * Several Key_h_ values repeat earlier keys, such as "user_id", "rest_id", "rest_name",
	 * "rest_lat" and "rest_long". The h_ prefix exists only in the field names, not in the map
	 * keys.
	 */
	public static String Key_h_booking_id = "booking_id";
	public static String Key_h_user_id = "user_id";
	public static String Key_h_user_name = "user_name";
	public static String Key_h_user_mobile = "user_mobile";
	public static String Key_h_user_email = "user_email";
	public static String Key_h_booking_lat = "booking_lat";
	public static String Key_h_booking_long = "booking_long";
	public static String Key_h_delivery_address = "delivery_address";
	public static String Key_h_booking_time = "booking_time";
	public static String Key_h_delivery_timeslot = "delivery_timeslot";
	public static String Key_h_rest_id = "rest_id";
	public static String Key_h_rest_name = "rest_name";
	public static String Key_h_feedbackstatus = "feedbackstatus";
	public static String Key_h_rest_lat = "rest_lat";
	public static String Key_h_rest_long = "rest_long";
	public static String Key_h_totalitemprice = "totalitemprice";
	public static String Key_h_vat = "vat";
	public static String Key_h_servicetax = "servicetax";
	public static String Key_h_delivery_charge = "delivery_charge";
	public static String Key_h_total_amount = "total_amount";
	public static String Key_h_pay_by_wallet = "pay_by_wallet";
	public static String Key_h_pay_by_bindozzcash = "pay_by_bindozzcash";
	public static String Key_h_pay_by_promo = "pay_by_promo";
	public static String Key_h_pay_by_cash = "pay_by_cash";
	public static String Key_h_pay_online = "pay_online";
	public static String Key_h_skip_payableamt = "skip_payableamt";
	public static String Key_h_delvery_boy_id = "delvery_boy_id";
	public static String Key_h_delivery_boy_name = "delivery_boy_name";
	public static String Key_h_delivery_boy_mobile = "delivery_boy_mobile";
	public static String Key_h_placed_time = "placed_time";
	public static String Key_h_accept_rest_time = "accept_rest_time";
	public static String Key_h_accept_by_db_time = "accept_by_db_time";
	public static String Key_h_completeby_db_time = "completeby_db_time";
	public static String Key_h_booking_status = "booking_status";
	public static String Key_h_product_list = "product_list";
	public static String Key_h_remark = "remark";
	public static String Key_h_promoid = "promoid";


	/**
	 * Key_h_id is "id", the same text as Key_id and Key_downline_id.
	 */
	public static String Key_h_productlist1 = "productlist1";
	public static String Key_h_id = "id";

	/**
	 * The item keys use "item_id" and "item_name", which are distinct from the product keys
	 * "productname" and "productprice".
	 */
	public static String Key_h_item_id = "item_id";
	public static String Key_h_item_name = "item_name";


	public static String Key_h_item_image = "item_image";
	public static String Key_h_mrp = "mrp";
	public static String Key_h_sellingprice = "sellingprice";
	public static String Key_h_qty = "qty";
	public static String Key_h_totalamount = "totalamount";
	public static String Key_h_type_veg = "type_veg";
	public static String Key_h_category_id = "category_id";
	public static String Key_h_category_name = "category_name";
	public static String Key_h_hotel_id = "hotel_id";
	public static String Key_h_hotel_name = "hotel_name";
	public static String Key_h_isrecomended = "isrecomended";

	/**
	 * The text is "productdesc", unlike the "product_list" and "productlist1" keys above.
	 */
	public static String Key_h_productdesc = "productdesc";



}
