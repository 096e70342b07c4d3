/*
 * Persists app session and profile values on the device through Android SharedPreferences and
 * reports whether a network connection is up. The public constants supply key names. String values
 * go through GetSharedPreferences and SetSharedPreferences, and whole string maps go through
 * saveMap and loadMap, which serialize each map as one JSON string under a single key. Those four
 * methods use the app's default preferences. The Google-login flag and the Facebook token and
 * expiry live in a separate private file opened in the constructor. Each instance keeps one Editor
 * for that private file and commits synchronously after every setter that uses it.
 */
package com.valvotra.mydigischool.webserrvice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Suppresses the lint warning about an editor obtained without a matching commit, because the
 * editor field is created once in the constructor and committed later by each setter that writes
 * through it.
 */
@SuppressLint("CommitPrefEdits")
public class ProfileSessionManager {
	/**
	 * Every key is a plain string constant, and no method in this class refers to any of them;
	 * they fit the key argument of the accessors below. Stored entries are looked up by the string
	 * value, not the constant name. Renaming a constant is harmless, but editing its value leaves
	 * data saved earlier unreachable under the new key.
	 */
	public final static String KEY_app_use_status = "app_use_status";
	public final static String KEY_cart_number = "cart_number";
	public final static String KEY_cart_expstatus = "cartexpstatus";
	public final static String KEY_cart_balance = "cart_balance";
	public final static String KEY_e_coupans = "e_coupans";
	public final static String KEY_paycartamt = "paycartamt";

	public final static String KEY_vendor_id = "vendor_id";
	public final static String KEY_vendor_login_status = "vendor_login_status";

	public final static String KEY_admin_manage_livevideo = "admin_manage_livevideo";
	public final static String KEY_app_permission_message = "app_permission_message";

	public final static String KEY_vendor_email = "vendor_email";
	public final static String KEY_vendor_fullname = "vendor_fullname";
	public final static String KEY_vendor_address = "vendor_address";
	public final static String KEY_vendor_gstnumber = "vendor_gstnumber";
	public final static String KEY_vendor_mobile = "vendor_mobile";
	public final static String KEY_vendor_gpslocation = "vendor_gpslocation";
	public final static String KEY_vendor_bussinessname = "vendor_bussinessname";

	public final static String KEY_vendor_status = "vendor_status";
	public final static String KEY_vendor_otp = "vendor_otp";
	public final static String KEY_vendor_password = "vendor_password";
	public final static String KEY_vendor_lat = "vendor_lat";
	public final static String KEY_vendor_long = "vendor_long";
	public final static String KEY_vendor_open = "vendor_open";

	public final static String KEY_selectedfullname = "selectedfullname";
	public final static String KEY_selectedmobileno = "selectedmobileno";
	public final static String KEY_selectedemailid = "selectedemailid";
	public final static String KEY_selectedpromocode = "selectedpromocode";
	public final static String KEY_selectedpromocodeid = "selectedpromocodeid";
	public final static String KEY_selectedpromocodestatus = "selectedpromocodestatus";

	public final static String KEY_refferedstatus = "refferedstatus";

	/**
	 * These length keys name counts, but the accessors below store only strings, so any number
	 * kept through SetSharedPreferences is held as text and must be parsed when it is read back.
	 */
	public final static String KEY_mainsectionlength = "mainsectionlength";
	public final static String KEY_submenulistlength = "submenulistlength";
	public final static String KEY_itemlistlength = "itemlistlength";

	public final static String KEY_mainsection_grocerylength = "mainsection_grocerylength";
	public final static String KEY_submenulist_grocerylength = "submenulist_grocerylength";
	public final static String KEY_itemlistgrocerylength = "itemlistgrocerylength";

	public final static String KEY_SelectedService = "SelectedService";
	public final static String KEY_selectedcartype = "selectedcartype";
	public final static String KEY_selectedduration = "selectedduration";
	public final static String KEY_selecteddate = "selecteddate";
	public final static String KEY_selectedtime = "selectedtime";
	
	public final static String KEY_Selectedorder_deliverycharege = "selectedorder_deliverycharege";
	public final static String KEY_Selectedorder_deliverycharegeorg = "selectedorder_deliverycharegeorg";
	public final static String KEY_Selectedorder_itemprice = "selectedorderitemprice";
	public final static String KEY_Selectedorder_totalpayableamount = "selectedordertotalpayableamount";
	public final static String KEY_Selectedorder_vatamt = "selectedorder_vatamt";
	public final static String KEY_Selectedorder_promodiscount = "selectedorderpromodiscount";
	public final static String KEY_Selectedorder_servicetaxamt = "selectedorder_servicetaxamt";
	public final static String KEY_Selectedorder_paypramotionalwallet = "selectedorderpaybypromotionalcash";
	public final static String KEY_Selectedorder_payonline = "selectedorderpayonline";
	public final static String KEY_Selectedorder_paybyhungryymoney = "selectedorderpaybyhungryymoney";
		public final static String KEY_Selectedorder_skipforpay = "selectedorderskipforpay";

	public final static String KEY_orgreferral_amt = "orgreferral_amt";
	public final static String KEY_referral_amt = "referral_amt";
	public final static String KEY_paidrefamt = "paidrefamt";
	public final static String KEY_isearned = "isearned";
	public final static String KEY_randamNo = "randomno";

	public final static String KEY_Selectedvatpercent = "vatpercent";
	public final static String KEY_Selectedvatpercentg = "vatpercentg";
	public final static String KEY_Selectedservicetaxpercent = "servicetaxpercent";
	public final static String KEY_Selectedservicetaxpercentg = "servicetaxpercentg";
	public final static String KEY_Selectedservicechargepercent = "servicechargepercent";
	public final static String KEY_Selectedservicechargepercentg = "servicechargepercentg";
	
	/**
	 * All address-selection values share the "selectected" prefix rather than the spelling in the
	 * constant names, so a lookup must use these constants and not a retyped key.
	 */
	public final static String KEY_selectedareapincode = "selectectedareapincode";
	public final static String KEY_selectedaddrid = "selectectedaddrid";
	public final static String KEY_selectedaddress = "selectectedaddress";
	public final static String KEY_selectedaddrlabel = "selectectedaddrlabel";
	public final static String KEY_selectedaddrname = "selectectedaddrname";
	public final static String KEY_selectedaddrflat = "selectectedaddrflat";
	public final static String KEY_selectedaddrstreet = "selectectedaddrstreet";
	public final static String KEY_selectedaddrarea = "selectectedaddrarea";
	public final static String KEY_selectedaddrcity = "selectectedaddrcity";

	
	public final static String KEY_Selectedservicechargeamt= "servicechargeamt";
	public final static String KEY_Selectedtotalpayableamt= "totalpayableamt";
	public final static String KEY_Selectedtotalpaidamt= "totalpaidamt";
	public final static String KEY_Selectedskippayableamt= "skippayableamt";
	public final static String KEY_Selectedtotalitemprice = "totalitemprice";
	public final static String KEY_CurrentPVRID="urrentPVRID";
	public final static String KEY_FAILED_URL = "FAILED_URL";
	public final static String KEY_SUCCESS_URL = "SUCCESS_URL";
	public final static String KEY_verifiedstatus="verifiedstatus";
	/**
	 * The stored key differs from the constant name here, as it also does for
	 * KEY_Selectedorder_paypramotionalwallet, KEY_notificationstatus and KEY_selectedordertype.
	 * Searching the preferences file by constant name will not find these entries.
	 */
	public final static String KEY_paymentmode="shivpaymentmode";
	public final static String KEY_messagelivestatus="messagelivestatus";

	public final static String KEY_discountfrom="discountfrom";
	public final static String KEY_discountto="discountto";
	public final static String KEY_bonanzastatus="bonanzastatus";
	public final static String KEY_bonanzaamt="bonanzaamt";
	public final static String KEY_bonanzaamtapplied="bonanzaamtapplied";
	public final static String KEY_imi_number="imi_number";
	public final static String KEY_imageorderpath="imageorderpath";
	public final static String KEY_lastorderproduct="lastorderproduct";
	public final static String KEY_lastorderid="lastorderid";
	public final static String KEY_lastupdateimage="lastupdateimage";
	public final static String KEY_calltosupport="user_calltosupport";
	public final static String KEY_bonanzaserverstatus="bonanzaserverstatus";
	public final static String KEY_notficationsound="notifcaitionsound";
	
	public final static String KEY_selectedresulttype="selectedresulttype";
	public final static String KEY_selectedtimeslot="selectectedtimeslot";
	
	public final static String KEY_selectedtypemedicinedetails="selectedtypemedicinedetails";
	public final static String KEY_selectedmedicalimg1="selectedmedicalimg1";
	public final static String KEY_selectedmedicalimg2="selectedmedicalimg2";
	public final static String KEY_selectedmedicalordertype="selectedmedicalordertype";
	
	public final static String KEY_selectedbookingid="bookingidselected";
	public final static String KEY_selectedbookingurl="selectedbookingurl";
	public final static String KEY_selectedservicetypeid="selectedservicetypeid";
	public final static String KEY_selectedservicetype="selectedservicetype";
	public final static String KEY_selectedpapertype="selectedpapertype";

	public final static String KEY_selectedarea = "selectectedarea";
	public final static String KEY_SelectedCategory = "selectedcategory";
	public final static String KEY_searchtype = "searchtype";
	public final static String KEY_homeresult = "homeresult";
	public final static String KEY_selectedcityid = "selectectedcityid";
	public final static String KEY_selectedareaid = "selectectedareaid";

	public final static String KEY_selectedlabel = "selectectedlabel";
	public final static String KEY_selectedname = "selectectedname";
	public final static String KEY_selectedflat = "selectectedflat";
	public final static String KEY_selectedcity = "selectectedcity";

	public final static String KEY_newversionname = "newversionname";


	public final static String KEY_selectedlat = "selectectedlat";
	public final static String KEY_selectedlong = "selectectedlong";

	public final static String KEY_pre_product_id = "preproduct_id";
	public final static String KEY_pre_product_totalprice = "preproduct_totalprice";
	public final static String KEY_pre_product_totalqty = "preproduct_totalqty";
	public final static String KEY_pre_grandtotal = "pregrandtotal";
	public final static String KEY_pre_delivery_date = "predelivery_date";

	public final static String KEY_pre_cat_id ="precatid";

	public final static String KEY_otherreferalcode = "otherreferalcode";
	public final static String KEY_parentreferralcode = "parentreferralcode";
	public final static String KEY_ownrefrellcode = "ownrefrellcode";


	
	public final static String Key_selectedrestmap = "selectedrestmap";
	
	public final static String KEY_selectedpromo_offinorder_rs = "selectedpromooffinorderrs";
	public final static String KEY_selectedpromo_offinorder_rs_server = "selectedpromooffinorderrs_server";
	public final static String KEY_selectedpromo_offinorder_in = "selectedpromooffinorderin";
	public final static String KEY_selectedpromo_addtowallate_rs = "selectedpromoaddtowalleters";
	public final static String KEY_selectedpromo_addtowallate_in = "selectedpromoaddtowalletein";

	public final static String KEY_merchant_key = "merchant_key";
	public final static String KEY_other_refstatus="other_refstatus";
	public final static String KEY_dailyofferstatus="dailyofferstatus";
	public final static String KEY_admin_manage_fees="admin_manage_fees";
	public final static String KEY_selectedordertype="shivselectedordertype";


	public final static String KEY_user_status="user_status";



	public static final String KEY_father_name="father_name";
	public static final String KEY_father_mobile="father_mobile";
	public static final String KEY_firstname = "firstname";
	public static final String KEY_lastname = "lastname";
	public static final String KEY_user_image = "user_image";
	public static final String KEY_user_pic = "user_pic";
	public static final String KEY_user_create_date = "create_date";
	public static final String KEY_adharcard = "adharcard";
	public static final String KEY_pancard = "pancard";
	public static final String KEY_number_of_pin = "number_of_pin";
	public static final String KEY_admission_date = "admission_date";
	public static final String KEY_totalfees = "totalfees";
	public static final String KEY_totalpaidfees = "totalpaidfees";
	public static final String KEY_totalskipfees = "totalskipfees";
	public static final String KEY_direct_id = "direct_id";
	/**
	 * Has the same value as KEY_joiningdate further down, so both constants address one shared
	 * entry, and a value set through either one is returned through the other.
	 */
	public static final String KEY_joining_date = "joining_date";





	public static final String KEY_admin_create_dategroup = "admin_create_dategroup";
	public static final String KEY_group_name= "group_name";
	public static final String KEY_admin_group_name= "admin_group_name";
	public static final String KEY_class_id= "class_id";
	/**
	 * Same stored key as KEY_joining_date above; writing through this constant overwrites that
	 * entry.
	 */
	public static final String KEY_joiningdate="joining_date";
	public static final String KEY_section_id = "section_id";
	public static final String KEY_section_name = "section_name";
	public static final String KEY_class_name = "class_name";
	public static final String KEY_plan_id = "plan_id";
	public static final String KEY_plan_org_price = "plan_org_price";
	public static final String KEY_plan_price = "plan_price";
	public static final String KEY_plan_status = "plan_status";
	public static final String KEY_activate_status="activate_status";
	public static final String KEY_admin_group_mobile = "admin_group_mobile";
	public static final String KEY_admin_group_id = "admin_group_id";
	public static final String KEY_admin_group_status = "admin_group_status";
	public static final String KEY_admin_manage_createdby = "admin_createdby";
	public static final String KEY_admin_groupicon = "admin_groupicon";
	public static final String KEY_admin_manage_group = "admin_manage_group";
	public static final String KEY_admin_manage_class = "admin_manage_class";
	public static final String KEY_admin_manage_section = "admin_manage_section";
	public static final String KEY_admin_manage_student = "admin_manage_student";
	public static final String KEY_admin_manage_query = "admin_manage_query";
	public static final String KEY_admin_manage_notification = "admin_manage_notification";
	public static final String KEY_admin_manage_transportcity = "admin_manage_transportcity";
	public static final String KEY_admin_manage_banner = "admin_manage_banner";

	public static final String KEY_admin_managetest = "admin_managetest";
	public static final String KEY_admin_manage_feestag = "admin_manage_feestag";
	public static final String KEY_admin_manage_syllabus= "admin_manage_syllabus";
	public static final String KEY_admin_manage_gallary = "admin_manage_gallary";
	public static final String KEY_admin_manage_report = "admin_manage_report";

	public static final String KEY_admin_manage_notice= "admin_manage_manage_notice";


	public static final String KEY_userMobile= "user_mobile";
	public static final String KEY_app_version= "app_version";
	public static final String KEY_app_updatestatus= "app_updatestatus";
	public static final String KEY_app_updatemadantory= "app_updatemadantory";
	public static final String KEY_gpslocation = "gpslocation";
	public static final String KEY_updatetime = "updatetime";
	public static final String KEY_currentversion = "currentversion";
	public static final String KEY_LoginStatus = "loginstatus";
	public static final String KEY_LoginStatusadmin = "loginstatusadmin";
	public static final String KEY_AddStatus = "addstatus";
	public static final String KEY_developbystatus = "developbystatus";
	public static final String KEY_updatemessage = "updatemessage";
	public static final String KEY_upgrademessage = "upgrademessage";

	public static final String KEY_is_updatemadantory= "is_updatemadantory";
	public static final String KEY_is_updatestatus= "is_updatestatus";
	public static final String KEY_verificationcode= "verificationcode";
	public static final String KEY_userEmail= "user_email";




	public static final String KEY_ID = "id";
	public static final String KEY_user_varified_status="varified_status";
	public static final String KEY_USERNAME = "username";
	public static final String KEY_salt="salt";

	public static final String KEY_message_orderdetails= "messageorderdetails";

	public static final String KEY_parent_id= "parent_id";
	public static final String KEY_remark= "remark";
	public static final String KEY_gender = "gender";

	public static final String KEY_login = "login";





	public static final String KEY_userlat = "userlat";
	public static final String KEY_userlong = "userlong";

	public static final String KEY_distance = "distance";
	public static final String KEY_offerstatus = "offerstatus";

	public static final String KEY_devicetoken = "devicetoken";

	public final static String KEY_walletstatusmsg="walletstatusmsg";
	public final static String KEY_referral_amtstatus="referral_amtstatus";
	public final static String KEY_earnfromorder="earnfromorder";
	public final static String KEY_earninwallet="earninwallet";
	public final static String KEY_sharemsgstatus="sharesmssatus";
	public final static String KEY_sharmsg= "sharemsg";
	public final static String KEY_sharmsg2= "sharemsg2";
	public final static String KEY_paytm_mid = "paytmmid";
	public final static String KEY_paytm_industrytype = "paytmindustrytype";
	public final static String KEY_paytm_chanelid = "paytmchanelid";
	public final static String KEY_paytm_website = "paytmwebsite";
	public final static String KEY_paytm_generateChecksum = "paytmgenerateChecksum";
	public final static String KEY_paytm_verifyChecksum = "paytmverifyChecksum";

	public final static String KEY_card_name = "card_name";
	public final static String KEY_card_mobile = "card_mobile";
	public final static String KEY_card_expdate = "card_expdate";

	public static final String KEY_admin_user_name = "admin_user_name";
	public static final String KEY_admin_user_type = "admin_user_type";
	public static final String KEY_admin_id = "admin_id";
	public static final String KEY_admin_password         = "admin_password";

	public static final String KEY_user_imagename = "user_imagename";
	public static final String KEY_admin_address = "admin_address";

	public static final String KEY_address = "address";
	public static final String KEY_base_url = "base_url";
	public static final String KEY_bonanzamsg = "bonanzamsg";
	public static final String KEY_cardoffpercent = "cardoffpercent";
	public static final String KEY_complimentorylavel1 = "complimentorylavel1";
	public static final String KEY_complimentorylavel2 = "complimentorylavel2";
	public static final String KEY_complimentorylavel3 = "complimentorylavel3";
	public static final String KEY_complimentorylavel4 = "complimentorylavel4";
	public static final String KEY_createby = "createby";
	public static final String KEY_currentaddressstatus = "currentaddressstatus";
	public static final String KEY_dob = "dob";
	public static final String KEY_group_id = "group_id";
	public static final String KEY_islastpicuploaded = "islastpicupload";
	public static final String KEY_lastupdatedatetime = "lastupdatedatetime";
	public static final String KEY_login_id = "login_id";
	public static final String KEY_newdatetime = "newdatetime";
	public static final String KEY_notificationstatus = "notification";
	public static final String KEY_notificationurl = "notificationurl";
	public static final String KEY_paybywallateamt = "paybywallateamt";
	public static final String KEY_poweredbynamehome = "poweredbynamehome";
	public static final String KEY_poweredbynameinner = "poweredbynameinner";
	public static final String KEY_poweredbyurlhome = "poweredbyurlhome";
	public static final String KEY_poweredbyurlinner = "poweredbyurlinner";
	public static final String KEY_pramotionalbalance = "pramotionalbalance";
	public static final String KEY_registerdate = "register_date";
	public static final String KEY_remember = "rememberstatus";
	public static final String KEY_result_passingpercent = "passingpercent";
	public static final String KEY_result_status = "result_status";
	public static final String KEY_result_totalmarks = "totalmarks";
	public static final String KEY_selectedzipcode = "selectedzipcode";
	public static final String KEY_userpassword = "userpassword";
	public static final String KEY_walletbalace = "walletbalace";
	public static final String KEY_walletstatus = "walletstatus";
	public static final String KEY_website = "website";


	// Shared Preferences reference
	SharedPreferences pref;

	// Editor reference for Shared preferences
	SharedPreferences.Editor editor;

	// Context
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	// FB Token
	private String FACEBOOKTOKEN = "facebookToken";

	// FB Expire
	private String FACEBOOKEXPIRE = "facebookExpire";

	// google login
	private String IS_GOOGLELOGIN = "IS_GOOGLELOGIN";
	// Shared preferences file name
	private static final String PREF_NAME = "Boosterprefrence";

	/**
	 * Reads from the app's default preferences, not from the private file held in pref. Values
	 * written here are therefore invisible to isGoogleLogin and getFacebookToken, and the reverse
	 * also holds. A missing key yields an empty string rather than null, so an unset key cannot be
	 * told apart from one stored as empty. getString throws ClassCastException if the key was
	 * stored with a non-string type.
	 */
	public String GetSharedPreferences(String key) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		return prefs.getString(key, "");
	}

	/**
	 * Writes one string into the default preferences, the same store GetSharedPreferences reads.
	 * Passing null as the value removes the entry, after which GetSharedPreferences returns an
	 * empty string.
	 */
	public void SetSharedPreferences(String key, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		SharedPreferences.Editor spe = prefs.edit();
		spe.putString(key, value);
		// commit writes synchronously and blocks the calling thread until the write finishes,
		// unlike apply, which writes in the background.
		spe.commit();
	}

	/**
	 * Turns the whole map into one JSON object string and stores it under key in the default
	 * preferences. For example, a map holding city -> Pune is stored as {"city":"Pune"}. The new
	 * map replaces any map saved earlier under that key rather than merging with it.
	 */
	public void saveMap(String key, Map<String, String> inputMap) {
		SharedPreferences pSharedPref = PreferenceManager.getDefaultSharedPreferences(_context);
		if (pSharedPref != null) {
			JSONObject jsonObject = new JSONObject(inputMap);
			String jsonString = jsonObject.toString();
			SharedPreferences.Editor editor = pSharedPref.edit();
			// The remove is committed on its own before the put is committed, so each save makes
			// two writes, and between them the key is briefly absent for any reader.
			editor.remove(key).commit();
			editor.putString(key, jsonString);
			editor.commit();
		}
	}

	/**
	 * Rebuilds a map saved by saveMap. A key that was never written falls back to the text of an
	 * empty JSON object, so the result is an empty map rather than an error.
	 */
	public HashMap<String, String> loadMap(String key) {
		HashMap<String, String> outputMap = new HashMap<String, String>();
		SharedPreferences pSharedPref = PreferenceManager.getDefaultSharedPreferences(_context);
		try {
			if (pSharedPref != null) {
				String jsonString = pSharedPref.getString(key, (new JSONObject()).toString());
				JSONObject jsonObject = new JSONObject(jsonString);
				Iterator<String> keysItr = jsonObject.keys();
				while (keysItr.hasNext()) {
					String k = keysItr.next();
					// Each value is cast to String. A value of another JSON type, such as a number
					// or a nested object, throws ClassCastException, which the catch below
					// absorbs, leaving only the entries copied before it.
					String v = (String) jsonObject.get(k);
					outputMap.put(k, v);
				}
			}
		} catch (Exception e) {
			// Any failure is only printed. An example is the key holding a plain non-JSON string
			// written by SetSharedPreferences. The method still returns the map, which may be
			// empty or partial.
			e.printStackTrace();
		}
		// The result is always a non-null map, and because it is a HashMap the order of its
		// entries is not defined.
		return outputMap;
	}

	/**
	 * The result is exactly that of isNetworkAvailable: true when any of its three checks finds a
	 * connected network.
	 */
	public boolean CheckInternet(Context con) {
		boolean isConnected;
		if (isNetworkAvailable()) {
			isConnected = true;
		} else {
			isConnected = false;
		}
		return isConnected;
	}

	/**
	 * Starts as true and turns false only when all three probes fail, checked in order: Wi-Fi,
	 * then mobile data, then the active network. For example, Wi-Fi disconnected but mobile
	 * connected gives true without querying the active network. Wi-Fi and mobile both null or
	 * disconnected, with no connected active network, gives false. A connected state shows a link
	 * exists, not that any server is reachable. These ConnectivityManager queries need the
	 * ACCESS_NETWORK_STATE permission.
	 */
	public boolean isNetworkAvailable() {
		boolean isAvailable = true;

		// Wi-Fi first, then mobile data, then whatever network is active
		ConnectivityManager cm = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null NetworkInfo means the device reports no network of that type, which is treated
		// the same as disconnected, so the next probe runs.
		if (wifiNetwork == null || !wifiNetwork.isConnected()) {
			NetworkInfo mobileNetwork = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileNetwork == null || !mobileNetwork.isConnected()) {
				// The active-network check covers transports other than Wi-Fi and mobile data,
				// such as Ethernet, which the two type-specific probes miss.
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork == null || !activeNetwork.isConnected()) {
					isAvailable = false;
				}
			}
		}
		return isAvailable;
	}


	// setting google login
	public void isGoogleLogin(boolean isGoogle) {
		// Stores the flag in the private preferences file through the shared editor. The commit
		// also writes any other edits still pending on that editor.
		editor.putBoolean(IS_GOOGLELOGIN, isGoogle);
		editor.commit();
	}


	// getting google status
	public boolean isGoogleLogin() {
		// Defaults to false when the flag was never set, so a fresh install reads as not logged in
		// with Google.
		return pref.getBoolean(IS_GOOGLELOGIN, false);
	}


	// Constructor

	public ProfileSessionManager(Context context) {
		// The context is kept for the default-preferences methods and the connectivity check,
		// which resolve their services from it on each call.
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		// One editor is created here and reused by every setter of this instance. Editors from
		// separate instances commit independently to the same file, with the later commit deciding
		// each key.
		editor = pref.edit();

	}

	// Get Fb token
	public String getFacebookToken() {
		// Returns null when no token has been saved, unlike GetSharedPreferences, which returns an
		// empty string for a missing key.
		return pref.getString(FACEBOOKTOKEN, null);
	}

	// Get Fb token expiry
	public long getFacebookExpire() {
		// Returns zero when no expiry is stored, the same value a caller sees for a token saved
		// with a zero expiry.
		return pref.getLong(FACEBOOKEXPIRE, 0);
	}

	// Set fb token and Expire
	public void setFacebookToken(String accessToken, long accessExpire) {
		// The token and expiry are put on the editor together and committed once, so both land in
		// the same write rather than one being saved without the other.
		editor.putString(FACEBOOKTOKEN, accessToken);
		editor.putLong(FACEBOOKEXPIRE, accessExpire);
		editor.commit();
	}
}
