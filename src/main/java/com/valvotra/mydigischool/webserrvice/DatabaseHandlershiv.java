/*
 * Keeps a local SQLite store of chat messages and of lookup lists (countries with their states,
 * religions, castes) that arrive as JSON arrays, and reads them back as lists of string maps. Each
 * writer walks its array and, per item, asks a CheckExist* method whether the id is already
 * stored, then inserts or updates under one writable handle that it closes at the end. Writers
 * report "1" when the loop ends without an exception and "0" otherwise. Message readers filter on
 * the text flags readstatus, message_status and friendshipstatus, which the update* methods
 * change. Every read and write goes through this helper's one cached database object, so a close
 * in one method affects handles held by others.
 */
package com.valvotra.mydigischool.webserrvice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every table gets a local autoincrement colid as its primary key; server ids live in their own
 * non-unique columns, so the code, not the schema, keeps them from repeating.
 */
public class DatabaseHandlershiv extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which drops all six
     * tables, so every stored row is lost and refilled only by later writes.
     */
    public static final int DATABASE_VERSION = 6;
    public static final String DATABASE_NAME = "ezeonsoftmydigischool";
    /**
     * Built in the constructor from the same Context; no method shown here reads it.
     */
    ProfileSessionManager profsession;
    public static final String TableMessage = "message";
    /**
     * Server-side message id, stored as INTEGER. Numeric strings bound as "?" by the lookups below
     * get that column's affinity before the compare, so "12" matches 12.
     */
    public static final String Key_messageid = "messageid";
    /**
     * Local row key shared by every table. getInbox sorts on it to get newest-first by insertion
     * order.
     */
    public static final String Key_colid = "colid";
    public static final String Key_from_id = "from_id";
    public static final String Key_to_id = "to_id";
    public static final String Key_message = "message";
    public static final String Key_from_name = "from_name";
    public static final String Key_from_mobile = "from_mobile";
    public static final String Key_to_mobile = "to_mobile";
    public static final String Key_from_image = "from_image";
    public static final String Key_message_datetime = "message_datetime";
    public static final String Key_message_status = "message_status";
    public static final String Key_from_age = "from_age";
    public static final String Key_to_age = "to_age";
    public static final String Key_to_name = "to_name";
    public static final String Key_to_image = "to_image";
    /**
     * Holds the strings "true" or "false". The unread counters match the literal 'false', so any
     * other spelling is counted as read.
     */
    public static final String Key_readstatus = "readstatus";
    /**
     * Not a column. It is only a map key that getInbox fills with a per-sender unread count.
     */
    public static final String Key_totalunread = "totalunread";
    /**
     * Row visibility in getInbox: only rows whose value compares equal to 1 are listed, and
     * updateBlockUser writes "2".
     */
    public static final String Key_friendshipstatus = "friendshipstatus";
    public static final String Key_from_class_name = "from_class_name";
    public static final String Key_from_section_name = "from_section_name";
    public static final String Key_to_class_name = "to_class_name";
    public static final String Key_to_section_name = "to_section_name";

    public static final String TableReligion = "religion";
    public static final String Key_religion_image = "religion_image";
    public static final String Key_religion_status = "religion_status";
    public static final String Key_religion_id = "religion_id";
    public static final String Key_religion_name = "religion_name";
    public static final String Key_religion_subcast = "religion_subcast";


    public static final String TableState = "state";
    public static final String Key_state_id = "state_id";
    /**
     * country_id is INTEGER in the country table but TEXT in state and city, so state rows compare
     * it as text.
     */
    public static final String Key_country_id = "country_id";
    public static final String Key_state_name = "state_name";

    public static final String TableCountry = "country";
    public static final String Key_country_name = "country_name";

    public static final String TableCity = "city";
    public static final String Key_city_id = "city_id";
    public static final String Key_city_name = "city_name";

    public static final String TableCast = "casttable";
    public static final String Key_cast_cdate = "cast_cdate";
    public static final String Key_cast_id = "cast_id";
    public static final String Key_cast_name = "cast_name";
    public static final String Key_cast_status = "cast_status";
    public static final String Key_sno = "sno";

    /**
     * Column of casttable that links each caste to a religion; it is stored as TEXT, not as a
     * constraint.
     */
    public static final String Key_religion = "religion";


    public DatabaseHandlershiv(Context context)
    {
        // A null CursorFactory gives the default cursors; the name and version decide when
        // onCreate or onUpgrade runs.
        super(context, DATABASE_NAME  , null, DATABASE_VERSION);
        profsession = new ProfileSessionManager(context);
    }
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Builds the message table with colid as the key and every other field nullable. The
        // sender and recipient copies of name, image, age, class and section are stored per row,
        // so one row holds both sides of the conversation.
        String CREATE_TABLEMESSAGE = "CREATE TABLE "+TableMessage+"("
                + Key_colid
                + " INTEGER PRIMARY KEY   AUTOINCREMENT, "
                + Key_messageid
                + " INTEGER,"
                + Key_message
                + " TEXT,"
                + Key_from_id
                + " TEXT,"
                + Key_from_image
                + " TEXT,"
                + Key_from_mobile
                + " TEXT,"
                + Key_from_name
                + " TEXT,"
                + Key_message_datetime
                + " TEXT,"
                + Key_message_status
                + " TEXT,"
                + Key_readstatus
                + " TEXT,"
                + Key_from_age
                + " TEXT,"
                + Key_friendshipstatus
                + " TEXT,"
                + Key_to_name
                + " TEXT,"
                + Key_to_mobile
                + " TEXT,"
                + Key_to_image
                + " TEXT,"
                + Key_from_class_name
                + " TEXT,"
                + Key_from_section_name
                + " TEXT,"
                + Key_to_class_name
                + " TEXT,"
                + Key_to_section_name
                + " TEXT,"
                + Key_to_age
                + " TEXT,"+ Key_to_id + " TEXT)";

        String Create_Religion_table = "CREATE TABLE "+TableReligion+"("
                + Key_colid
                + " INTEGER PRIMARY KEY   AUTOINCREMENT, "
                + Key_religion_id
                + " INTEGER,"
                + Key_religion_name
                + " TEXT,"
                + Key_religion_image
                + " TEXT,"
                + Key_religion_status
                + " TEXT,"+ Key_religion_subcast + " TEXT)";

        String CREATE_Country = "CREATE TABLE "+TableCountry+"("
                + Key_colid
                + " INTEGER PRIMARY KEY   AUTOINCREMENT, "
                + Key_country_id
                + " INTEGER,"
                + Key_country_name + " TEXT)";


        // A state row carries its country_id so that states can be grouped by country. No foreign
        // key exists, so a state may refer to a country that was never stored.
        String CREATE_state = "CREATE TABLE "+TableState+"("
                + Key_colid
                + " INTEGER PRIMARY KEY   AUTOINCREMENT, "
                + Key_state_id
                + " INTEGER,"
                + Key_country_id
                +" TEXT,"
                +Key_state_name + " TEXT)";

        // City rows repeat state_name next to state_id and country_id, so a city can be shown
        // without a join.
        String CREATE_city = "CREATE TABLE "+TableCity+"("
                + Key_colid
                + " INTEGER PRIMARY KEY   AUTOINCREMENT, "
                + Key_city_id
                + " INTEGER,"
                + Key_city_name
                +" TEXT,"
                + Key_state_name
                + " TEXT,"
                + Key_state_id
                + " TEXT,"
                + Key_country_id + " TEXT)";

        String CREATE_TABLECast = "CREATE TABLE "+TableCast+"("
                + Key_colid
                + " INTEGER PRIMARY KEY   AUTOINCREMENT, "
                + Key_cast_id
                + " INTEGER,"
                + Key_cast_name
                + " TEXT,"
                + Key_cast_status
                + " TEXT,"
                + Key_cast_cdate
                + " TEXT,"
                + Key_sno
                + " TEXT,"+ Key_religion + " TEXT)";


        // The tables do not reference each other, so the creation order matters only in that a
        // failure leaves the earlier tables already created.
        db.execSQL(CREATE_state);
        db.execSQL(CREATE_Country);
        db.execSQL(CREATE_city);
        db.execSQL(Create_Religion_table);
        db.execSQL(CREATE_TABLECast);
        db.execSQL(CREATE_TABLEMESSAGE);

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // All six tables are dropped whatever oldVersion and newVersion are. IF EXISTS keeps this
        // from failing on a table an older schema lacked, and onCreate then rebuilds them empty.
        db.execSQL("DROP TABLE IF EXISTS " + TableMessage);
        db.execSQL("DROP TABLE IF EXISTS " + TableCast);
        db.execSQL("DROP TABLE IF EXISTS " + TableCountry);
        db.execSQL("DROP TABLE IF EXISTS " + TableState);
        db.execSQL("DROP TABLE IF EXISTS " + TableCity);
        db.execSQL("DROP TABLE IF EXISTS " + TableReligion);
        onCreate(db);
    }
    /**
     * Inserts the message, or updates every row with the same messageid if one exists. The handle
     * is closed only on the success path; on an exception "0" is returned and the handle stays
     * open.
     */
    public String InsertMessage(String messageid, String from_id,String to_id, String message,
                                String from_name, String from_mobile,
                                String from_image, String message_datetime,
                                String message_status,String fromage,
                                String readstatus, String friendshipstatus,
                                String to_name, String to_mobile,
                                String to_age,String to_image,
                                String from_class_name, String from_section_name,
                                String to_class_name, String to_section_name)
    {
        // The status stays "0" unless the code reaches the line after close.
        String statuswrite="0";
        SQLiteDatabase db = getWritableDatabase();
        try
        {
            ContentValues values = new ContentValues();
            values.put(Key_messageid, messageid);
            values.put(Key_from_id, from_id);
            values.put(Key_to_id, to_id);
            values.put(Key_message,message);
            values.put(Key_from_name, from_name);
            values.put(Key_from_mobile,from_mobile);
            values.put(Key_from_image, from_image);
            values.put(Key_message_datetime,message_datetime);
            values.put(Key_message_status,message_status);
            values.put(Key_readstatus,readstatus);
            values.put(Key_from_age,fromage);
            values.put(Key_to_name,to_name);
            values.put(Key_to_mobile,to_mobile);
            values.put(Key_to_age,to_age);
            values.put(Key_to_image,to_image);
            values.put(Key_from_class_name,from_class_name);
            values.put(Key_from_section_name,from_section_name);
            values.put(Key_to_class_name,to_class_name);
            values.put(Key_to_section_name,to_section_name);
            values.put(Key_friendshipstatus, friendshipstatus);

            // CheckExistmessage opens its own readable handle. On one helper this is the same
            // connection object, which the db.close() below then closes.
            if(CheckExistmessage(messageid)==0){
                // insert reports a failure by returning -1 rather than throwing, and the result is
                // not read here, so "1" means only that no exception was raised.
                db.insert(TableMessage, null, values);
            }else
            {
                // Matches by messageid, so when several rows share the id, all of them are
                // overwritten with these values.
                db.update(TableMessage, values, Key_messageid + "=?", new String[]{messageid});
            }
            db.close();
            statuswrite="1";

        }catch (Exception ex)
        {}

        return statuswrite;
    }
    /**
     * Replaces the whole message table with the server's list. Every stored message is deleted
     * before the first item is read, so a failure partway leaves only the items written so far.
     * Each item's fields are read with getString, which throws when a key is missing; the catch
     * then returns "0".
     */
    public String InsertServerMessage(JSONArray jarrmessagelist)
    {
        String statuswrite="0";
        // This opens and closes its own handle, so the handle for the writes is fetched after it.
        DeleteAllRowsOfTable(TableMessage);
        SQLiteDatabase db = getWritableDatabase();
        try {
            for (int is = 0; is < jarrmessagelist.length(); is++) {
                JSONObject jobmessage = jarrmessagelist.getJSONObject(is);
                ContentValues values = new ContentValues();
                values.put(Key_messageid, jobmessage.getString("messageid"));
                values.put(Key_from_id, jobmessage.getString("from_id"));
                values.put(Key_to_id, jobmessage.getString("to_id"));
                values.put(Key_message, jobmessage.getString("message"));
                values.put(Key_from_name, jobmessage.getString("from_name"));
                values.put(Key_from_mobile, jobmessage.getString("from_mobile"));
                values.put(Key_from_image, jobmessage.getString("from_image"));
                values.put(Key_message_datetime, jobmessage.getString("message_datetime"));
                values.put(Key_message_status, jobmessage.getString("message_status"));
                values.put(Key_from_age, jobmessage.getString("from_age"));
                values.put(Key_to_name, jobmessage.getString("to_name"));
                values.put(Key_to_mobile, jobmessage.getString("to_mobile"));
                values.put(Key_to_age, jobmessage.getString("to_age"));
                values.put(Key_to_image, jobmessage.getString("to_image"));
                values.put(Key_from_class_name, jobmessage.getString("from_class_name"));
                values.put(Key_to_class_name, jobmessage.getString("to_class_name"));
                values.put(Key_from_section_name, jobmessage.getString("from_section_name"));
                values.put(Key_to_section_name, jobmessage.getString("to_section_name"));
                values.put(Key_friendshipstatus, jobmessage.getString("to_image"));

                // The table was just emptied, so this finds a row only when the same messageid
                // appears earlier in this array. For the ids [5, 7, 5], 5 and 7 are inserted, and
                // the second 5 updates the first.
                if (CheckExistmessage(jobmessage.getString("messageid")) == 0) {
                    // Rows from the server start as read ("true"), so they are left out of
                    // getTotalUnread and getUnreadPersonIdwise until something sets readstatus to
                    // "false".
                    values.put(Key_readstatus, "true");
                    values.put(Key_friendshipstatus, "1");
                    db.insert(TableMessage, null, values);
                } else {
                    // This branch does not add readstatus, so a repeated id keeps the "true"
                    // written when it was first inserted.
                    db.update(TableMessage, values, Key_messageid + "=?", new String[]{jobmessage.getString("messageid")});
                }
            }
            db.close();
            statuswrite = "1";
        }catch (Exception ex){}

        return statuswrite;
    }
    /**
     * Upserts the caste list by cast_id.
     */
    public String InsertCastList(JSONArray jarrcastlist)
    {
        // Nothing runs inside a transaction, so each insert or update commits alone. A JSON error
        // at item k leaves items 0..k-1 stored and returns "0".
        String statuswrite="0";
        SQLiteDatabase db = getWritableDatabase();
        try {
            for (int is = 0; is < jarrcastlist.length(); is++) {
                JSONObject jobcast = jarrcastlist.getJSONObject(is);
                ContentValues values = new ContentValues();
                values.put(Key_cast_id,jobcast.getString("cast_id"));
                values.put(Key_cast_name,jobcast.getString("cast_name"));
                values.put(Key_cast_status,jobcast.getString("cast_status"));
                values.put(Key_cast_cdate,jobcast.getString("cast_cdate"));
                values.put(Key_sno,jobcast.getString("sno"));
                values.put(Key_religion,jobcast.getString("religion"));

                // CheckExistCast runs before every write, so an id that repeats within the array
                // is inserted once and then updated with the later item's fields.
                if(CheckExistCast(jobcast.getString("cast_id"))==0)
                {db.insert(TableCast, null, values); }
                else{  db.update(TableCast, values, Key_cast_id+"=?", new String[]{jobcast.getString("cast_id")}); }
            }
            db.close();
            statuswrite="1";
        }catch (Exception ex){}

        return statuswrite;
    }
    /**
     * Upserts religions by religion_id in array order; the last item with a given id wins. As in
     * InsertCastList, a missing key in any item stops the loop and returns "0", and earlier rows
     * stay stored.
     */
    public String InsertReligionList(JSONArray jarrreligion)
    {
        String statuswrite="0";
        SQLiteDatabase db = getWritableDatabase();
        try {
            for (int is = 0; is < jarrreligion.length(); is++) {
                JSONObject jobreligion = jarrreligion.getJSONObject(is);
                ContentValues values = new ContentValues();
                values.put(Key_religion_id,jobreligion.getString("religion_id"));
                values.put(Key_religion_name,jobreligion.getString("religion_name"));
                values.put(Key_religion_image,jobreligion.getString("religion_image"));
                values.put(Key_religion_status,jobreligion.getString("religion_status"));
                values.put(Key_religion_subcast,jobreligion.getString("religion_subcast"));
                if(CheckExistReligion(jobreligion.getString("religion_id"))==0)
                {db.insert(TableReligion, null, values); }
                else{  db.update(TableReligion, values, Key_religion_id+"=?", new String[]{jobreligion.getString("religion_id")}); }
            }
            db.close();
            statuswrite="1";
        }catch (Exception ex){}

        return statuswrite;
    }


    /**
     * Returns 1 if a religion with the given id is stored, otherwise 0.
     */
    public int CheckExistReligion(String id) {
        // Starts as "found". Only an empty cursor changes it, so any query that returns rows gives
        // 1, whatever their number.
        int status = 1;
        String Query = "Select * from " +TableReligion + " where " + Key_religion_id + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(id)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            status = 0;
        }cursor.close();
        return status;
    }

    /**
     * For each country, upserts the country by country_id and then upserts every entry of its
     * statelist by state_id, all through the same handle. A country whose object has no
     * "statelist" key makes getString throw, which returns "0"; that country's row is already
     * written, and the countries before it are kept.
     */
    public String InsertCountry(JSONArray jarrcountrylist)
    {
        String statuswrite="0";
        SQLiteDatabase db = getWritableDatabase();
        try {
            JSONObject jobcountry;
            for (int is = 0; is < jarrcountrylist.length(); is++) {
                jobcountry = jarrcountrylist.getJSONObject(is);
                ContentValues values = new ContentValues();

                values.put(Key_country_id,jobcountry.getString("country_id"));
                values.put(Key_country_name,jobcountry.getString("country_name"));
                // The country is written before its states are read, so a broken statelist still
                // leaves this country stored.
                if(CheckExistcountry(jobcountry.getString("country_id"))==0)
                {db.insert(TableCountry, null, values); }
                else{  db.update(TableCountry, values, Key_country_id+"=?", new String[]{jobcountry.getString("country_id")}); }
                if(jobcountry.has("statelist")) {

                }
                    // getString returns a nested array as its JSON text, and the constructor
                    // parses that text again, so both a real array and a string holding JSON give
                    // the same result.
                    JSONArray jarrstate = new JSONArray(jobcountry.getString("statelist"));

                for (int ic = 0; ic < jarrstate.length(); ic++) {
                    JSONObject jobstate = jarrstate.getJSONObject(ic);
                    ContentValues valuesstate = new ContentValues();

                    valuesstate.put(Key_state_id,jobstate.getString("state_id"));
                    valuesstate.put(Key_state_name,jobstate.getString("state_name"));
                    // The state's own country_id from the JSON is stored, not the id of the
                    // country being walked. A state listed under one country may therefore keep a
                    // different country_id.
                    valuesstate.put(Key_country_id,jobstate.getString("country_id"));

                    // States are keyed by state_id alone, so the same state_id seen under two
                    // countries ends as one row holding the later values.
                    if (CheckExiststate(jobstate.getString("state_id")) == 0) {
                        db.insert(TableState, null, valuesstate);
                    } else {
                        db.update(TableState, valuesstate, Key_state_id + "=?", new String[]{jobstate.getString("state_id")});
                    }
                }

            }
            db.close();
            statuswrite="1";
        }catch (Exception ex){}
        return statuswrite;
    }
    /**
     * Returns religions sorted by religion_id; the INTEGER column makes this a numeric order, so 2
     * comes before 10. Each map also carries the name under "value", the same key getallstate
     * fills, so list views can read one key. An empty table gives an empty list.
     */
    public ArrayList<HashMap<String,String>> getReligionarrlist()
    {
        ArrayList<HashMap<String, String>> ItemWiseList = new ArrayList<HashMap<String, String>>();
        String selectQuery = "Select * from "+TableReligion+" order by "+Key_religion_id+" asc";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do
            {
                HashMap<String, String> map = new HashMap<String, String>();
                String religion_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_religion_id));
                String religion_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_religion_name));
                map.put(Key_religion_id,religion_id);
                map.put(Key_religion_name,religion_name);
                map.put("value",religion_name);
                ItemWiseList.add(map);
            } while (cursor.moveToNext());
        } System.out.println("getArraylist " + ItemWiseList.toString());
        return ItemWiseList;
    }

    /**
     * Builds the inbox, newest first by local colid, with one entry per conversation. Only rows
     * whose friendshipstatus equals 1 are read, so rows blocked with "2" by updateBlockUser drop
     * out.
     */
    public ArrayList<HashMap<String,String>> getInbox()
    {
        ArrayList<HashMap<String, String>> ItemWiseList = new ArrayList<HashMap<String, String>>();
        ArrayList<String> alreadyAddedFilter = new ArrayList<String>();
        String status="1";
        // The 1 is put into the SQL unquoted. Against the TEXT column, SQLite compares it as '1',
        // so only rows storing "1" pass, and a NULL status never matches.
        String selectQuery = "Select * from "+TableMessage+" where "+ Key_friendshipstatus+"="+status+" order by "+Key_colid+" desc";
        SQLiteDatabase db = getReadableDatabase();
        String TempKeyValue="";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do
            {
                HashMap<String, String> map = new HashMap<String, String>();
                String colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String fromname = cursor.getString(cursor.getColumnIndexOrThrow(Key_from_name));
                String fromid  = cursor.getString(cursor.getColumnIndexOrThrow(Key_from_id));
                // The stored image file name is joined to ServiceList.RootIp and a fixed folder. A
                // NULL column gives the word "null" at the end of the URL, not an empty value.
                String fromimage = ServiceList.RootIp+"nishadimage/"+cursor.getString(cursor.getColumnIndexOrThrow(Key_from_image));
                String frommobile = cursor.getString(cursor.getColumnIndexOrThrow(Key_from_mobile));
                String message = cursor.getString(cursor.getColumnIndexOrThrow(Key_message));
                String messagedatetime = cursor.getString(cursor.getColumnIndexOrThrow(Key_message_datetime));
                String messagestatus = cursor.getString(cursor.getColumnIndexOrThrow(Key_message_status));
                String messageid = cursor.getString(cursor.getColumnIndexOrThrow(Key_messageid));
                String toid = cursor.getString(cursor.getColumnIndexOrThrow(Key_to_id));
                String readstatus = cursor.getString(cursor.getColumnIndexOrThrow(Key_readstatus));
                String fromage = cursor.getString(cursor.getColumnIndexOrThrow(Key_from_age));
                String to_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_to_name));
                String to_mobile = cursor.getString(cursor.getColumnIndexOrThrow(Key_to_mobile));
                String to_image = ServiceList.RootIp+"nishadimage/"+cursor.getString(cursor.getColumnIndexOrThrow(Key_to_image));
                String to_age = cursor.getString(cursor.getColumnIndexOrThrow(Key_to_age));
                String to_class_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_to_class_name));
                String to_section_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_to_section_name));
                String from_class_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_from_class_name));
                String from_section_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_from_section_name));

                map.put(Key_from_age,fromage);
                map.put(Key_colid,colid);
                map.put(Key_from_name,fromname);
                map.put(Key_from_id,fromid);
                map.put(Key_from_image,fromimage);
                map.put(Key_from_mobile,frommobile);
                map.put(Key_to_id,toid);
                map.put(Key_to_mobile,to_mobile);
                map.put(Key_to_image,to_image);
                map.put(Key_to_age,to_age);
                map.put(Key_readstatus,readstatus);
                map.put(Key_message,message);
                map.put(Key_message_datetime,messagedatetime);
                map.put(Key_message_status,messagestatus);
                map.put(Key_messageid,messageid);
                map.put(Key_to_name,to_name);
                map.put(Key_to_class_name,to_class_name);
                map.put(Key_to_section_name,to_section_name);
                map.put(Key_from_class_name,from_class_name);
                map.put(Key_from_section_name,from_section_name);
                // The conversation key joins the sender id, sender name and recipient id. Example:
                // the newest row from 3 "Ann" to 9 has the key "3-Ann-9" and adds both "3-Ann-9"
                // and "9-<its to_name>-3" to the filter. An older row from 9 "Bob" to 3 is then
                // skipped only if that to_name was "Bob", so name mismatches between rows show the
                // same pair twice.
                TempKeyValue = fromid+"-"+fromname+"-"+toid;
                String TempKeyValue2 = toid+"-"+to_name+"-"+fromid;

                // one entry per conversation, whichever side sent the message
                if (!(alreadyAddedFilter.contains(TempKeyValue)) && !(alreadyAddedFilter.contains(TempKeyValue2)))
                {
                    // Counts unread rows sent by this row's sender to any recipient, not only
                    // within this pair. It is filled only for entries that pass the filter, so
                    // skipped rows cost no query.
                    map.put(Key_totalunread,getUnreadPersonIdwise(fromid));
                    ItemWiseList.add(map);
                    alreadyAddedFilter.add(fromid+"-"+fromname+"-"+toid);
                    alreadyAddedFilter.add(toid+"-"+to_name+"-"+fromid);
                }
            } while (cursor.moveToNext());
        } System.out.println("getArraylist " + ItemWiseList.toString());
        cursor.close();
        return ItemWiseList;
    }

    public ArrayList<HashMap<String,String>> getAllMessageUserwise(String fromid)
    {
        ArrayList<HashMap<String, String>> ItemWiseList = new ArrayList<HashMap<String, String>>();
        String status="true";
        // AND binds tighter than OR, so this reads (from_id = ? AND status) OR (to_id = ? AND
        // status). It yields both directions of every conversation involving fromid, with
        // message_status 'true'. No ORDER BY is given, so the order is whatever SQLite returns.
        String selectQuery = "Select * from "+TableMessage+" where "+ Key_from_id+"=? and "+Key_message_status+" = '"+status+"' or "+ Key_to_id+"=? and "+Key_message_status+" = '"+status+"'";
        SQLiteDatabase db = getReadableDatabase();
        // The same id fills both placeholders, in the order they appear in the query.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(fromid), String.valueOf(fromid)});
        if (cursor.moveToFirst()) {
            do
            {
                HashMap<String, String> map = new HashMap<String, String>();
                String colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String fromname = cursor.getString(cursor.getColumnIndexOrThrow(Key_from_name));
                String fromids  = cursor.getString(cursor.getColumnIndexOrThrow(Key_from_id));
                String fromimage = ServiceList.RootIp+"nishadimage/"+cursor.getString(cursor.getColumnIndexOrThrow(Key_from_image));
                String frommobile = cursor.getString(cursor.getColumnIndexOrThrow(Key_from_mobile));
                String message = cursor.getString(cursor.getColumnIndexOrThrow(Key_message));
                String messagedatetime = cursor.getString(cursor.getColumnIndexOrThrow(Key_message_datetime));
                String messagestatus = cursor.getString(cursor.getColumnIndexOrThrow(Key_message_status));
                String messageid = cursor.getString(cursor.getColumnIndexOrThrow(Key_messageid));
                String toid = cursor.getString(cursor.getColumnIndexOrThrow(Key_to_id));
                String readstatus = cursor.getString(cursor.getColumnIndexOrThrow(Key_readstatus));
                String fromage = cursor.getString(cursor.getColumnIndexOrThrow(Key_from_age));
                String to_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_to_name));
                String to_mobile = cursor.getString(cursor.getColumnIndexOrThrow(Key_to_mobile));
                String to_image = ServiceList.RootIp+"nishadimage/"+cursor.getString(cursor.getColumnIndexOrThrow(Key_to_image));
                String to_age = cursor.getString(cursor.getColumnIndexOrThrow(Key_to_age));

                // Reading the thread marks each message read as the loop goes. updateReadStatus
                // closes the shared handle while this cursor is still open.
                updateReadStatus(messageid,"true");

                // Unlike getInbox, these maps have no class or section fields, and readstatus
                // holds the value read before the update above.
                map.put(Key_from_age,fromage);
                map.put(Key_colid,colid);
                map.put(Key_from_name,fromname);
                map.put(Key_from_id,fromids);
                map.put(Key_from_image,fromimage);
                map.put(Key_from_mobile,frommobile);
                map.put(Key_to_id,toid);
                map.put(Key_to_mobile,to_mobile);
                map.put(Key_to_image,to_image);
                map.put(Key_to_age,to_age);
                map.put(Key_readstatus,readstatus);
                map.put(Key_message,message);
                map.put(Key_message_datetime,messagedatetime);
                map.put(Key_message_status,messagestatus);
                map.put(Key_messageid,messageid);
                map.put(Key_to_name,to_name);
                ItemWiseList.add(map);

            } while (cursor.moveToNext());
        } System.out.println("getArraylist " + ItemWiseList.toString());
        return ItemWiseList;
    }


    public ArrayList<HashMap<String,String>> getallstate()
    {
        ArrayList<HashMap<String, String>> ItemWiseList = new ArrayList<HashMap<String, String>>();
        // States are sorted by name, not id, so the list order does not follow state_id.
        String selectQuery = "Select * from "+TableState+"  order by "+Key_state_name+" asc";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // A fixed first entry with state_id "0" comes before every stored state. The list is
        // therefore never empty, and a table of n states gives n + 1 entries, with the stored ones
        // from index 1.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(Key_state_id,"0");
        map.put("value","Out Of India");
        map.put(Key_state_name,"Out Of India");
        ItemWiseList.add(map);
        if (cursor.moveToFirst()) {
            do
            {
                map = new HashMap<String, String>();
                String state_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_state_id));
                String state_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_state_name));
                map.put(Key_state_id,state_id);
                map.put("value",state_name);
                map.put(Key_state_name,state_name);
                ItemWiseList.add(map);

            } while (cursor.moveToNext());
        } System.out.println("getArraylist " + ItemWiseList.toString());
        return ItemWiseList;
    }
    /**
     * Gives the number of stored castes, 0 when the table is empty, by loading every row and
     * reading the cursor's count.
     */
    public int getAllCastCount()
    {
        String selectQuery = "Select * from "+TableCast;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        return cursor.getCount();
    }


    /**
     * Returns every message whose message_status is 'true', across all conversations, in storage
     * order. Unlike the inbox readers, image fields are the raw stored names without the server
     * prefix, and recipient names and images are left out.
     */
    public ArrayList<HashMap<String,String>> getAllMessage()
    {
        ArrayList<HashMap<String, String>> ItemWiseList = new ArrayList<HashMap<String, String>>();
        String status="true";
        String selectQuery = "Select * from "+TableMessage+" where "+Key_message_status+" = '"+status+"'";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do
            {
                HashMap<String, String> map = new HashMap<String, String>();
                String colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String fromname = cursor.getString(cursor.getColumnIndexOrThrow(Key_from_name));
                String fromid  = cursor.getString(cursor.getColumnIndexOrThrow(Key_from_id));
                String fromimage = cursor.getString(cursor.getColumnIndexOrThrow(Key_from_image));
                String frommobile = cursor.getString(cursor.getColumnIndexOrThrow(Key_from_mobile));
                String message = cursor.getString(cursor.getColumnIndexOrThrow(Key_message));
                String messagedatetime = cursor.getString(cursor.getColumnIndexOrThrow(Key_message_datetime));
                String messagestatus = cursor.getString(cursor.getColumnIndexOrThrow(Key_message_status));
                String messageid = cursor.getString(cursor.getColumnIndexOrThrow(Key_messageid));
                String toid = cursor.getString(cursor.getColumnIndexOrThrow(Key_to_id));
                String readstatus = cursor.getString(cursor.getColumnIndexOrThrow(Key_readstatus));
                String fromage = cursor.getString(cursor.getColumnIndexOrThrow(Key_from_age));
                map.put(Key_from_age,fromage);
                map.put(Key_colid,colid);
                map.put(Key_from_name,fromname);
                map.put(Key_from_id,fromid);
                map.put(Key_from_image,fromimage);
                map.put(Key_from_mobile,frommobile);
                map.put(Key_message,message);
                map.put(Key_message_datetime,messagedatetime);
                map.put(Key_message_status,messagestatus);
                map.put(Key_messageid,messageid);
                map.put(Key_to_id,toid);
                map.put(Key_readstatus,readstatus);
                ItemWiseList.add(map);

            } while (cursor.moveToNext());
        } System.out.println("getArraylist " + ItemWiseList.toString());
        return ItemWiseList;
    }



    /**
     * The table name is joined into the SQL as is, so it must be one of this class's table
     * constants. The handle is closed afterward, so callers that need to write must open a new
     * one, as InsertServerMessage does.
     */
    public void DeleteAllRowsOfTable(String tablename)
    {

        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from "+ tablename);
        db.close();
    }
    /**
     * Returns 1 when the delete statement runs, even if no row had that messageid, and 0 only when
     * it throws. Every row sharing the id is removed.
     */
    public int  DeleteOneMessage(String id)
    {
        int status;
        SQLiteDatabase db = getWritableDatabase();
        try{
            db.execSQL("delete from "+ TableMessage+" where "+Key_messageid+" = ?", new Object[]{id});
            status=1;
            db.close();
        }catch (Exception ex){status=0;}

        return status;
    }


    /**
     * Answers 1 when at least one message row has this messageid, otherwise 0. It closes only the
     * cursor and leaves the database open, which lets the write loops that call it keep using
     * their handle.
     */
    public int CheckExistmessage(String id) {
        int status = 1;
        String Query = "Select * from " + TableMessage + " where " + Key_messageid + " = ?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(id)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            status = 0;
        }
        cursor.close();
        return status;
    }

    /**
     * Same test for casttable by cast_id; InsertCastList uses it to choose insert or update.
     */
    public int CheckExistCast(String id) {
        int status = 1;
        String Query = "Select * from " + TableCast + " where " + Key_cast_id + " = ?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(id)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            status = 0;
        }
        cursor.close();
        return status;
    }


    /**
     * Same test for the country table by country_id, used by InsertCountry before each country
     * write.
     */
    public int CheckExistcountry(String id) {
        int status = 1;
        String Query = "Select * from " +TableCountry + " where " + Key_country_id + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(id)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            status = 0;
        }
        cursor.close();
        return status;
    }

    /**
     * Same test for the state table. state.state_id is INTEGER, so "7" and 7 both match a stored
     * 7.
     */
    public int CheckExiststate(String id) {
        int status = 1;
        String Query = "Select * from " +TableState + " where " + Key_state_id + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(id)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            status = 0;
        }cursor.close();
        return status;
    }

    /**
     * Same test for the city table by city_id.
     */
    public int CheckExistcity(String id) {
        int status = 1;
        String Query = "Select * from " +TableCity+ " where " + Key_city_id + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(id)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            status = 0;
        }
        cursor.close();
        return status;
    }

    /**
     * Sets readstatus on every row with this messageid. The counters only look for the literal
     * "false", so callers must pass "true" or "false" exactly.
     */
    public void  updateReadStatus(String id, String status)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(Key_readstatus,status);
        db.update(TableMessage, cv, Key_messageid+"=?", new String[]{id});
        db.close();
    }
    /**
     * Marks as blocked, with "2", every row whose from_id is this id, which hides them from
     * getInbox. Rows this user sent to that id match on to_id, not from_id, so they keep their
     * status and can still show there.
     */
    public void  updateBlockUser(String id)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(Key_friendshipstatus,"2");
        db.update(TableMessage, cv, Key_from_id+"=?", new String[]{id});
        db.close();
    }

    /**
     * message_status decides what getAllMessage and getAllMessageUserwise return: only rows
     * holding "true" are listed, so any other value hides the message from both while keeping its
     * row.
     */
    public void  updateMessageStatus(String id, String status)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(Key_message_status,status);
        db.update(TableMessage, cv, Key_messageid+"=?", new String[]{id});
        db.close();
    }

    /**
     * Counts rows with readstatus 'false' over the whole table, across all senders and whatever
     * their friendshipstatus, and returns the count as a decimal string, "0" when none match.
     */
    public String  getTotalUnread()
    {
        String readstatus="false";
        String selectQuery = "Select * from "+TableMessage+" where "+Key_readstatus+" = '"+readstatus+"'";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor  = db.rawQuery(selectQuery, null);
        int unreadcount=cursor.getCount();
        System.out.println("ItemJsonArr "+String.valueOf(unreadcount));
        return String.valueOf(unreadcount);
    }

    /**
     * Same count limited to rows whose from_id equals the argument. getInbox calls it once for
     * each conversation it lists.
     */
    public String  getUnreadPersonIdwise(String from_id)
    {
        String readstatus="false";
        String selectQuery = "Select * from "+TableMessage+" where "+Key_from_id+"=? and "+Key_readstatus+" = '"+readstatus+"'";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor  = db.rawQuery(selectQuery, new String[]{String.valueOf(from_id)});
        int unreadcount=cursor.getCount();
        System.out.println("ItemJsonArr "+String.valueOf(unreadcount));
        return String.valueOf(unreadcount);
    }

}
