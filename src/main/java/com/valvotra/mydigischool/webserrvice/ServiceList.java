/*
 * Central table of server endpoints plus a few process-wide values, all held in public static
 * mutable fields. Each endpoint is a PHP script name ending in "?". It is meant to be appended to
 * RootIp and then followed by query parameters, as UpdateDevicetoken does when it builds its
 * request URL. Nothing is final or synchronized, so any code can reassign a field and every later
 * reader in the process sees the new value.
 */
package com.valvotra.mydigischool.webserrvice;

public class ServiceList {
    /**
     * The first four fields hold shared screen and order state, not script paths. In the shown
     * code they are never joined to RootIp, and their initial values last only until some caller
     * overwrites them.
     */
    public static int Selectedcategorypos = 0;
    public static String clickedfor = "home";
    public static String ordertype = "normal";
    public static String fromcreateAccount = "home";
    /**
     * RootIp ends with a slash and no path below starts with one, so plain concatenation gives a
     * well-formed address. Removing the trailing slash would fuse the host path and the script
     * name. Pointing the app at another server means changing only this field.
     */
    public static String RootIp = "https://portal.example/";
    /**
     * Each path keeps its trailing "?" so callers can add "name=value" pairs joined by "&"
     * straight after it. For example, RootIp + updaterealdevicetoken + "user_id=42" ends in
     * "updaterealdevicetoken.php?user_id=42". No encoding happens here.
     */
    public static String checkmobile = "checkmobile.php?";
    public static String get_bonanza = "get_bonanza.php?";
    public static String getrest_openstatus = "getrest_openstatus.php?";
    public static String categorytest = "categorytest.php?";
    public static String sentmessage = "sentmessage.php?";
    public static String add_attendance = "add_attendance.php?";
    public static String update_attendance = "update_attendance.php?";
    public static String get_notice = "get_notice.php?";
    public static String get_query = "get_query.php?";
    public static String fetch_event = "fetch_event.php?";
    public static String fetch_gallery = "fetch_gallery.php?";
    public static String getmessage = "getmessage.php?";
    public static String get_livevideo = "get_livevideo.php?";
    public static String get_syllabus = "get_syllabus.php?";
    public static String basicdetails = "basicdetails.php?";
    public static String getfeesdetails = "getfeesdetails.php?";
    public static String gettestlist = "gettestlist.php?";
    public static String gettestlistother = "gettestlistother.php?";
    public static String get_resultlist = "get_resultlist.php?";
    public static String get_attandancelist = "get_attandancelist.php?";
    public static String get_attendanceliststudent = "get_attendanceliststudent.php?";
    public static String get_resultlistother = "get_resultlistother.php?";
    public static String get_studentlist = "get_studentlist.php?";
    public static String get_studentlistattandance = "get_studentlistattandance.php?";
    public static String get_studentlistattendance_done = "get_studentlistattendance_done.php?";
    public static String gettestresult = "gettestresult.php?";
    public static String get_test_resultanswer = "get_test_resultanswer.php?";
    public static String attendtestbystudent = "attendtestbystudent.php?";
    public static String sendquery = "sendquery.php?";
    public static String attendquestion = "attendquestion.php?";
    public static String endtest = "endtest.php?";
    public static String getmydownline = "getmydownline.php?";
    public static String resentotpshiv2 = "resentotpshiv2.php?";
    public static String create_membership = "create_membership.php?";
    /**
     * Field names do not always match the script: this one points to e_gethomedata2.php. When
     * tracing a server call, search by the string rather than the field name.
     */
    public static String e_gethomedata = "e_gethomedata2.php?";
    public static String resentmessage = "resentmessage.php?";
    public static String resendotpshiv = "resendotpshiv.php?";
    /**
     * Sends to sendfeedback.php despite the field name.
     */
    public static String post_user_feedbacks = "sendfeedback.php?";
    public static String add_address = "add_address.php?";
    public static String sentcontactusemail = "sentcontactusemail.php?";
    public static String activate_account = "activate_account.php?";
    public static String resetpassword = "resetpassword.php?";
    public static String getArea = "getArea.php?";
    /**
     * This is separate from updaterealdevicetoken below. UpdateDevicetoken uses only the latter,
     * so changing this string does not affect device token registration there.
     */
    public static String updatedevicetoken = "updatedevicetoken.php?";
    public static String updaterealdevicetoken = "updaterealdevicetoken.php?";
    public static String category = "category.php?";
    public static String getpromocode = "getpromocode.php?";
    public static String checkpromocode = "checkpromocode.php?";
    public static String getProduct = "getProduct.php?";
    public static String getcity = "getcity.php?";
    /**
     * Resolves to sign_up.php with an underscore, while e_signup below targets e_signupcheck.php.
     */
    public static String signup = "sign_up.php?";
    public static String vendor_signup = "vendor_signup.php?";
    public static String vendor_activateaccount = "vendor_activateaccount.php?";
    public static String e_signup = "e_signupcheck.php?";
    public static String e_add_address = "e_add_address.php?";
    public static String e_cardrequest = "e_cardrequest.php?";
    public static String e_sendsuggestion = "e_sendsuggestion.php?";
    public static String e_createbookingtypemedicine = "e_createbookingtypemedicine.php?";
    public static String e_getprofile = "e_getprofile.php?";
    public static String bookatable = "bookatable.php?";
    public static String skipsignup = "skipsignup.php?";
    public static String hotelsbylatlong = "hotelsbylatlong.php?";
    public static String hotelsbylatlong2 = "hotelsbylatlong2.php?";
    public static String get_group_class_section = "get_group_class_section.php?";
    public static String getrestfulldetails = "getrestfulldetails.php?";
    public static String all_city = "all_city.php?";
    public static String login = "login.php?";
    public static String logingroup = "logingroup.php?";
    public static String vendor_login = "vendor_login.php?";
    public static String recharge_wallet = "recharge_wallet.php?";
    public static String e_getpromocode = "e_getpromocode.php?";
    public static String e_getaddress_timeslot = "e_getaddress_timeslot.php?";
    public static String e_gethistory = "e_gethistory.php?";
    public static String e_getcheckpromocode = "e_getcheckpromocode.php?";
    public static String e_getwallateamt_cartamt = "e_getwallateamt_cartamt.php?";
    public static String e_removecard = "e_removecard.php?";
    public static String e_cartlogin = "e_cartlogin.php?";
    public static String e_attachecartwithuser = "e_attachecartwithuser.php?";
    public static String e_updatedewsiscard_status_eze = "e_updatedewsiscard_status_eze.php?";
    public static String e_verifyaccount = "e_verifyaccount.php?";
    public static String e_resentmessage = "e_resentmessage.php?";
    /**
     * The script name is get_address.php, while the similar addAddress field keeps its camel-case
     * file name.
     */
    public static String getAddress = "get_address.php?";
    public static String gethistory = "gethistory.php?";
    /**
     * The field lacks the e_ prefix but the script has it, as with updateprofilepic, which
     * resolves to e_updateprofilepic.php.
     */
    public static String createorder = "e_createorder.php?";
    public static String e_createordergrocery = "e_createordergrocery.php?";
    public static String createpre_order = "createpre_order.php?";
    public static String orderbymessage_self = "orderbymessage_self.php?";
    public static String updateprofilepic = "e_updateprofilepic.php?";
    public static String e_createmedicineorderbyimage = "e_createmedicineorderbyimage.php?";
    public static String order_history = "order_history.php?";
    public static String db_getorderbyorderid = "db_getorderbyorderid.php?";
    public static String addAddress = "addAddress.php?";
    public static String updateprofile = "update_profile.php?";
    public static String deleteaddress = "deleteaddress.php?";
    public static String e_changepassword = "e_changepassword.php?";
    /**
     * Resolves to forgotpasswordshiv.php, not forgotpassword.php; the vendor variant below keeps
     * the plain name.
     */
    public static String forgotpassword = "forgotpasswordshiv.php?";
    public static String vendor_forgotpassword = "vendor_forgotpassword.php?";
    public static String db_profile_details = "db_profile_details.php?";
}
