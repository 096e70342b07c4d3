/*
 * Keeps an on-device SQLite copy of group, class and section lookup lists and of one batch of test
 * questions. The data comes in as JSON arrays and is read back as maps of strings. Each Insert
 * method first empties its table and then inserts every JSON object. It updates instead of
 * inserting when an earlier object in the same array carried the same id, and it reports "1" or
 * "0". Readers return HashMaps keyed by the column-name constants, and the spinner variants put a
 * placeholder entry at index 0. Questions are walked by colid with getnextquestion and
 * getpreviousquestion, answers are stored with updateanswer, and getTotalAttempt and getTotalSkip
 * count non-empty and empty answers for a test.
 */
package com.valvotra.mydigischool.webserrvice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.StrictMode;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate the first time the file is opened and
 * calls onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
public class
DatabaseHandlershivgrocery extends SQLiteOpenHelper
{
	/**
	 * The helper stores this value in the database file; raising it makes the next open call
	 * onUpgrade, which drops all four tables together with their rows.
	 */
	public static final int DATABASE_VERSION = 2;

	/**
	 * File name passed to SQLiteOpenHelper; all four tables below live in this one database.
	 */
	public static final String DATABASE_NAME = "mycollagedigi";

	/**
	 * Group rows hold group_id, group_name and group_status; InsertGroup replaces them wholesale,
	 * and getAllGroup and getAllGroupsp read them back.
	 */
	public static final String Tablegroup = "grouptable";

	/**
	 * Autoincrement primary key in all four tables; the question navigation methods use it, not
	 * question_id, as their position marker.
	 */
	public static final String Key_colid = "colid";
	/**
	 * Declared INTEGER in grouptable but TEXT in classtable and sectiontable, so lookups against
	 * the class and section tables match the stored string exactly.
	 */
	public static final String Key_group_id = "group_id";
	public static final String Key_group_name = "group_name";
	public static final String Key_group_status = "group_status";

	/**
	 * Each class row carries the group_id it belongs to, and getclassbasedongroup filters on that
	 * value.
	 */
	public static final String Tableclass = "classtable";

	/**
	 * INTEGER in classtable but TEXT in sectiontable, so section lookups by class compare strings
	 * exactly.
	 */
	public static final String Key_class_id = "class_id";
	public static final String Key_class_name = "class_name";
	public static final String Key_class_status = "class_status";

	/**
	 * Each section row carries both group_id and class_id, but the lookups filter on class_id
	 * alone.
	 */
	public static final String Tablesection = "sectiontable";

	public static final String Key_section_id = "section_id";
	public static final String Key_section_name = "section_name";
	public static final String Key_section_status = "section_status";

	// for test questions
	public static final String Tabletestquestion = "testquestion";

	/**
	 * Server id of the question; InsertQuestionlist and updateanswer key on it, while navigation
	 * uses colid.
	 */
	public static final String Key_question_id = "question_id";
	public static final String Key_question = "question";
	public static final String Key_option_a = "option_a";
	public static final String Key_option_b = "option_b";
	public static final String Key_option_c = "option_c";
	public static final String Key_option_d = "option_d";
	public static final String Key_right_option = "right_option";
	/**
	 * InsertQuestionlist sets it to "f" for the first question, to "l" for the last question, and
	 * to the zero-based index as text for the others.
	 */
	public static final String Key_question_fl = "question_fl";
	/**
	 * One-based position of the question within the array passed to InsertQuestionlist.
	 */
	public static final String Key_questionsno = "questionsno";
	/**
	 * Starts as the empty string on load. getTotalSkip counts rows still holding "" and
	 * getTotalAttempt counts the rest, while a NULL here falls into neither count.
	 */
	public static final String Key_student_answer = "student_answer";
	public static final String Key_answer = "answer";
	public static final String Key_ans_remark = "ans_remark";
	public static final String Key_marks = "marks";
	public static final String Key_test_id = "test_id";
	public static final String Key_question_date = "question_date";
	public static final String Key_question_status = "question_status";
	/**
	 * InsertQuestionlist does not set it, so loaded rows hold NULL and the question readers put
	 * null under this key.
	 */
	public static final String Key_attendtime = "attendtime";

	/**
	 * Passes only the name and version, with a null cursor factory. SQLiteOpenHelper opens or
	 * creates the file lazily on the first getWritableDatabase or getReadableDatabase call, and
	 * that is when onCreate or onUpgrade runs.
	 */
	public DatabaseHandlershivgrocery(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		final StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
		StrictMode.ThreadPolicy newPolicy = new StrictMode.ThreadPolicy.Builder(oldPolicy).permitDiskWrites().build();
		StrictMode.setThreadPolicy(newPolicy);
		StrictMode.setThreadPolicy(oldPolicy);
		} // End of the constructor DatabaseHandlershivgrocery ()

	@Override
	public void onCreate(final SQLiteDatabase database) {
		// All four CREATE TABLE statements share one try block, so a failure in one of them skips
		// the tables that follow it.
		try {

			// For Group Table
			final String CREATETABLEGROUP = "CREATE TABLE " +
					Tablegroup + "(" +
					Key_colid + " INTEGER PRIMARY KEY   AUTOINCREMENT, " +
					Key_group_id + " INTEGER,"+
					Key_group_name + " TEXT," +
					Key_group_status + " TEXT)";

			// For Class Table
			final String CREATE_TABLECLASS = "CREATE TABLE " +
					Tableclass + "(" +
					Key_colid + " INTEGER PRIMARY KEY   AUTOINCREMENT, " +
					Key_class_id + " INTEGER, " +
					Key_class_name + " TEXT, " +
					Key_class_status + " TEXT, " +
					Key_group_id + " TEXT)";

			// For Section Table
			final String CREATETABLESECTION = "CREATE TABLE " +
					Tablesection + "(" +
					Key_colid + " INTEGER PRIMARY KEY   AUTOINCREMENT, " +
					Key_section_id + " INTEGER, " +
					Key_section_name + " TEXT," +
					Key_group_id + " TEXT," +
					Key_section_status + " TEXT," +
					Key_class_id + " TEXT)";
			// For Test question Table
			final String CREATETABLEQuestion = "CREATE TABLE " +
					Tabletestquestion + "(" +
					Key_colid + " INTEGER PRIMARY KEY   AUTOINCREMENT, " +
					Key_question_id + " INTEGER, " +
					Key_question + " TEXT," +
					Key_option_a + " TEXT," +
					Key_option_b + " TEXT," +
					Key_option_c + " TEXT," +
					Key_option_d + " TEXT," +
					Key_right_option + " TEXT," +
					Key_question_fl + " TEXT," +
					Key_questionsno + " TEXT," +
					Key_student_answer + " TEXT," +
					Key_answer + " TEXT," +
					Key_ans_remark + " TEXT," +
					Key_marks + " TEXT," +
					Key_test_id + " TEXT," +
					Key_question_date + " TEXT," +
					Key_question_status + " TEXT," +
					Key_attendtime + " TEXT)";
			System.out.println("shiv " + CREATETABLEQuestion);
			// The question table is created first, then the group, class and section tables; this
			// order decides which tables exist if a later statement throws.
			database.execSQL(CREATETABLEQuestion);
			database.execSQL(CREATETABLEGROUP);
			database.execSQL(CREATE_TABLECLASS);
			database.execSQL(CREATETABLESECTION);

			} catch (final Exception e) {
			// The exception is only printed, so onCreate returns normally. The helper therefore
			// still records DATABASE_VERSION and does not call onCreate again for this file.
			e.printStackTrace();
			} // End of the try catch block
		} // End of the method onCreate

	@Override
	public void onUpgrade(final SQLiteDatabase db , final int oldVersion , final int newVersion) {
		// Every table is dropped without copying its rows, so an upgrade clears all stored groups,
		// classes, sections and question answers.
		db.execSQL("DROP TABLE IF EXISTS " + Tablegroup);
		db.execSQL("DROP TABLE IF EXISTS " + Tableclass);
		db.execSQL("DROP TABLE IF EXISTS " + Tablesection);
		db.execSQL("DROP TABLE IF EXISTS " + Tabletestquestion);
		// Rebuilds all four tables empty, using the same statements as a first install.
		onCreate(db);
		} // End of the method onUpgrade

	/**
	 * Replaces the whole group table with the array's contents and returns "1", or returns "0" if
	 * reading any element or field throws.
	 */
	public String InsertGroup(final JSONArray jarrgroup) {
		final SQLiteDatabase db = this.getWritableDatabase();
		// The table is emptied first, so CheckExistGroup below can only find a group_id that an
		// earlier element of this same array already inserted. For two elements both with group_id
		// 5, the second one updates the first row, and the second element's name and status win.
		this.DeleteAllRowsOfTable("grouptable");
		try {

			for (int i = 0; i < jarrgroup.length(); i++) {
				final JSONObject jobdata = jarrgroup.getJSONObject(i);
				final ContentValues values = new ContentValues();
				// getString turns numeric JSON values into text and throws JSONException when a
				// key is missing, which jumps to the catch. Rows inserted before that element stay
				// in the table, because no transaction wraps the loop.
				values.put(Key_group_id, jobdata.getString("group_id"));
				values.put(Key_group_name, jobdata.getString("group_name"));
				values.put(Key_group_status, jobdata.getString("group_status"));
				if (this.CheckExistGroup(jobdata.getString("group_id")) == 0) {
					// Inserting Row in group Table
					db.insert(Tablegroup, null, values);
					}
				else {
					// Matches on group_id, so every row with that id receives the new name and
					// status.
					db.update(Tablegroup , values , Key_group_id + "=?" , new String[]{jobdata.getString("group_id")});
					}
				} // End of for loop

			} catch (final Exception e) {
			// The loop stops at the failing element, and this result code is the only sign of the
			// failure to the caller.
			return "0";
			} // End of the try catch block
		// Closes the helper's shared database; a later getWritableDatabase or getReadableDatabase
		// call reopens it.
		db.close();
		return "1";
		} // End of the method InsertGroup


	/**
	 * Loads one question batch: it empties testquestion, inserts each element together with its
	 * position data, and returns "1" or "0" as InsertGroup does.
	 */
	public String InsertQuestionlist(final JSONArray jarrquestion) {
		final SQLiteDatabase db = this.getWritableDatabase();
		// TruncateTable is a plain DELETE, so new colids continue above the previous maximum
		// instead of restarting at 1. Insertion in array order still gives each new row a higher
		// colid than the one before it, and that is what colid navigation relies on.
		this.TruncateTable("testquestion");
		try {

			for (int i = 0; i < jarrquestion.length(); i++) {
				final JSONObject jobdata = jarrquestion.getJSONObject(i);
				final ContentValues values = new ContentValues();
				values.put(Key_question_id, jobdata.getString("question_id"));
				values.put(Key_question, jobdata.getString("question"));
				values.put(Key_option_a, jobdata.getString("option_a"));
				values.put(Key_option_b, jobdata.getString("option_b"));
				values.put(Key_option_c, jobdata.getString("option_c"));
				values.put(Key_option_d, jobdata.getString("option_d"));
				values.put(Key_right_option, jobdata.getString("right_option"));
				values.put(Key_answer, jobdata.getString("answer"));
				// Every loaded question starts unanswered, which getTotalSkip counts as skipped
				// until updateanswer writes a value.
				values.put(Key_student_answer,"");
				values.put(Key_ans_remark, jobdata.getString("ans_remark"));
				values.put(Key_marks, jobdata.getString("marks"));
				values.put(Key_test_id, jobdata.getString("test_id"));
				values.put(Key_question_date, jobdata.getString("question_date"));
				values.put(Key_question_status, jobdata.getString("question_status"));
				// For an array of four questions, questionsno becomes 1, 2, 3 and 4, and
				// question_fl becomes "f", "1", "2" and "l".
				values.put(Key_questionsno, String.valueOf(i+1));
				// "f" marks the first question, "l" the last one
				if (i==0){
					values.put(Key_question_fl, "f");
				}else if (i==jarrquestion.length()-1){
					values.put(Key_question_fl, "l");
				}else{
					values.put(Key_question_fl, String.valueOf(i));
				}

				// As in InsertGroup, a match can only come from an earlier element of this array.
				// The update then overwrites that row's questionsno and question_fl with the later
				// position while keeping its colid.
				if (this.CheckExistQuestion(jobdata.getString("question_id")) == 0) {
					// Inserting Row in test question Table
					db.insert(Tabletestquestion, null, values);
				}
				else {
					db.update(Tabletestquestion , values , Key_question_id + "=?" , new String[]{jobdata.getString("question_id")});
				}
			} // End of for loop

		} catch (final Exception e) {
			return "0";
		} // End of the try catch block
		db.close();
		return "1";
	} // End of the method InsertQuestionlist

	/**
	 * Same replace-then-insert flow as InsertGroup, keyed by class_id; group_id is stored as text,
	 * which is the value getclassbasedongroup compares against.
	 */
	public String InsertClass(final JSONArray jarrclass) {
		final SQLiteDatabase db = this.getWritableDatabase();
		this.DeleteAllRowsOfTable("classtable");
		try {

			for (int i = 0; i < jarrclass.length(); i++) {
				final JSONObject jobdata = jarrclass.getJSONObject(i);
				final ContentValues values = new ContentValues();
				values.put(Key_class_id, jobdata.getString("class_id"));
				values.put(Key_class_name, jobdata.getString("class_name"));
				values.put(Key_group_id, jobdata.getString("group_id"));
				values.put(Key_class_status, jobdata.getString("class_status"));
				if (this.CheckExistClass(jobdata.getString("class_id")) == 0) {
					db.insert(Tableclass, null, values);
					}
				else {
					db.update(Tableclass , values , Key_class_id + "=?" , new String[]{jobdata.getString("class_id")});
					}
				} // End of for loop

			} catch (final Exception e) {
			return "0";
			} // End of the try catch block
		db.close();
		return "1";
		} // End of the method InsertClass

	/**
	 * Same flow keyed by section_id; group_id and class_id are stored as text, and
	 * getsectionbasedonclass compares against class_id.
	 */
	public String InsertSections(final JSONArray jarrsection) {
		final SQLiteDatabase db = this.getWritableDatabase();
		this.DeleteAllRowsOfTable("sectiontable");
		try {

			for (int i = 0; i < jarrsection.length(); i++) {
				final JSONObject jobdata = jarrsection.getJSONObject(i);
				final ContentValues values = new ContentValues();
				values.put(Key_section_id , jobdata.getString("section_id"));
				values.put(Key_section_name , jobdata.getString("section_name"));
				values.put(Key_group_id , jobdata.getString("group_id"));
				values.put(Key_class_id , jobdata.getString("class_id"));
				values.put(Key_section_status , jobdata.getString("section_status"));
				if (this.CheckExistSections(jobdata.getString("section_id")) == 0) {
					db.insert(Tablesection, null, values);
					}
				else {
					db.update(Tablesection , values , Key_section_id + "=?" , new String[]{jobdata.getString("section_id")});
					}
				} // End of for loop

			} catch (final Exception e) {
			return "0";
			} // End of the try catch block
		db.close();
		return "1";
		} // End of the method InsertSections


	/**
	 * Writes the student's answer into every row that matches both test_id and question_id; if
	 * nothing matches, nothing changes and nothing is reported. Writing "" puts the question back
	 * among those getTotalSkip counts.
	 */
	public void updateanswer(String testid,String question_id,String answer){
		final SQLiteDatabase db = this.getWritableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(Key_student_answer, answer);
		// test_id is a TEXT column, so testid must equal the stored string. question_id is
		// INTEGER, so a numeric string such as "42" still matches a stored 42.
		db.update(Tabletestquestion , cv, Key_test_id + "=? And " + Key_question_id + "=?", new String[]{String.valueOf(testid), String.valueOf(question_id)});
		db.close();
	} // End of the method updateanswer

	// add a new group Checking
	public int CheckExistGroup(final String group_id) {
		final String Query = "Select * from " + Tablegroup + " where " + Key_group_id + " = ?";
		final SQLiteDatabase db = this.getReadableDatabase();
		// The id is bound as a string, and SQLite applies the INTEGER column's numeric affinity to
		// it, so "5" matches a stored 5.
		final Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(group_id)});
		if (cursor.getCount() <= 0) {
			cursor.close();
			return 0;
			} // End of if condition
		cursor.close();
		return 1;
		} // End of the method CheckExistGroup

	//Get total attempt in question
	public String getTotalAttempt(String testid) {
		String student_answer="";
		// Rows whose student_answer is NULL compare as unknown in SQL, so they are left out of
		// this count and out of getTotalSkip's count as well.
		final String countQuery = "Select * from " + Tabletestquestion + " where " + Key_test_id + " = ? and " + Key_student_answer + " != ?";
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(testid), student_answer});
		// All matching rows are fetched only so that getCount can be read.
		int cnt = cursor.getCount();
		cursor.close();
		return String.valueOf(cnt);
	}//End of the method get total attemt

	//Get total skipped questions
	public String getTotalSkip(String testid) {
		String student_answer="";
		final String countQuery = "Select * from " + Tabletestquestion + " where " + Key_test_id + "=? and " + Key_student_answer + "=?";
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(testid), student_answer});
		int cnt = cursor.getCount();
		cursor.close();
		return String.valueOf(cnt);
	}//End of the method get total skip

	// add new question  Checking
	public int CheckExistQuestion(final String question_id) {
		final String Query = "Select * from " + Tabletestquestion + " where " + Key_question_id + " = ?";
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(question_id)});
		if (cursor.getCount() <= 0) {
			cursor.close();
			return 0;
			} // End of if condition
		cursor.close();
		return 1;
		} // End of the method CheckExistQuestion

	// add a new class Checking
	public int CheckExistClass(final String class_id) {
		final String Query = "Select * from " + Tableclass + " where " + Key_class_id + " = ?";
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(class_id)});
		if (cursor.getCount() <= 0) {
			cursor.close();
			return 0;
			} // End of if condition
		cursor.close();
		return 1;
		} // End of the method CheckExistClass

	// add a new section Checking
	public int CheckExistSections(final String section_id) {
		final String Query = "Select * from " + Tablesection + " where " + Key_section_id + " = ?";
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(section_id)});
		if (cursor.getCount() <= 0) {
			cursor.close();
			return 0;
			} // End of if condition
		cursor.close();
		return 1;
		} // End of the method CheckExistSections

	//Get All Groups
	public ArrayList<HashMap<String , String>> getAllGroupsp() {
		final ArrayList<HashMap<String , String>> grouplist = new ArrayList<HashMap<String , String>>();
		HashMap<String , String> map;
		map = new HashMap<String , String>();
		map.put(Key_colid, "0");
		map.put(Key_group_id , "0");
		map.put(Key_group_name , "Select Institute");
		map.put(Key_group_status , "");
		grouplist.add(map);
		// There is no ORDER BY, so the rows come in whatever order SQLite returns them.
		final String selectQuery = "Select * from " + Tablegroup ;
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor cursor = db.rawQuery(selectQuery , null);
		if (cursor.moveToFirst()) {
			// looping through all rows and adding to list
			do {
				// looping through all rows and adding to list
				map = new HashMap<String , String>();
				// Values come back as strings even for INTEGER columns, so a colid of 3 becomes
				// "3".
				map.put(Key_colid, cursor.getString(cursor.getColumnIndexOrThrow(Key_colid)));
				map.put(Key_group_id , cursor.getString(cursor.getColumnIndexOrThrow(Key_group_id)));
				map.put(Key_group_name , cursor.getString(cursor.getColumnIndexOrThrow(Key_group_name)));
				map.put(Key_group_status , cursor.getString(cursor.getColumnIndexOrThrow(Key_group_status)));
				grouplist.add(map);
				}while (cursor.moveToNext());
			}
		System.out.println("getArraylist " + grouplist.toString());
		cursor.close();
		return grouplist;
		} // End of the method getAllGroupsp

	//Get All Groups
	public ArrayList<HashMap<String , String>> getAllGroup() {
		final ArrayList<HashMap<String , String>> grouplist = new ArrayList<HashMap<String , String>>();
		HashMap<String , String> map;

		final String selectQuery = "Select * from " + Tablegroup ;
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor cursor = db.rawQuery(selectQuery , null);
		if (cursor.moveToFirst()) {
			// looping through all rows and adding to list
			do {
				// looping through all rows and adding to list
				map = new HashMap<String , String>();
				map.put(Key_colid, cursor.getString(cursor.getColumnIndexOrThrow(Key_colid)));
				map.put(Key_group_id , cursor.getString(cursor.getColumnIndexOrThrow(Key_group_id)));
				map.put(Key_group_name , cursor.getString(cursor.getColumnIndexOrThrow(Key_group_name)));
				map.put(Key_group_status , cursor.getString(cursor.getColumnIndexOrThrow(Key_group_status)));
				grouplist.add(map);
				}while (cursor.moveToNext());
			}
		System.out.println("getArraylist " + grouplist.toString());
		cursor.close();
		return grouplist;
		} // End of the method getAllGroup


	//get next question
	public HashMap<String , String> getnextquestion(String colid,String test_id) {

		// Returns the question of test_id with the smallest colid above the given one, or an empty
		// map when there is none. With colids 7, 8 and 9 in test "12", ("7","12") gives row 8 and
		// ("9","12") gives an empty map.
		HashMap<String , String> questionmap = new HashMap<String , String>();
		HashMap<String , String> map;

		// Because of LIMIT 1, the do-while below runs at most once. colid compares numerically
		// with the bound string because the column is an INTEGER primary key.
		final String selectQuery = "Select * from " + Tabletestquestion + " where " + Key_colid + " > ? and " + Key_test_id + " = ? order by " + Key_colid + " ASC LIMIT 1" ;
		System.out.println("Query get question, " + selectQuery);
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor cursor = db.rawQuery(selectQuery , new String[]{String.valueOf(colid), String.valueOf(test_id)});
		if (cursor.moveToFirst()) {
			// looping through all rows and adding to list
			do {
				map = new HashMap<String , String>();
				map.put(Key_colid , cursor.getString(cursor.getColumnIndexOrThrow(Key_colid)));
				map.put(Key_question_id , cursor.getString(cursor.getColumnIndexOrThrow(Key_question_id)));
				map.put(Key_question , cursor.getString(cursor.getColumnIndexOrThrow(Key_question)));
				map.put(Key_option_a , cursor.getString(cursor.getColumnIndexOrThrow(Key_option_a)));
				map.put(Key_option_b , cursor.getString(cursor.getColumnIndexOrThrow(Key_option_b)));
				map.put(Key_option_c , cursor.getString(cursor.getColumnIndexOrThrow(Key_option_c)));
				map.put(Key_option_d , cursor.getString(cursor.getColumnIndexOrThrow(Key_option_d)));
				map.put(Key_right_option , cursor.getString(cursor.getColumnIndexOrThrow(Key_right_option)));
				map.put(Key_answer , cursor.getString(cursor.getColumnIndexOrThrow(Key_answer)));
				map.put(Key_ans_remark , cursor.getString(cursor.getColumnIndexOrThrow(Key_ans_remark)));
				map.put(Key_marks , cursor.getString(cursor.getColumnIndexOrThrow(Key_marks)));
				map.put(Key_test_id , cursor.getString(cursor.getColumnIndexOrThrow(Key_test_id)));
				map.put(Key_question_date , cursor.getString(cursor.getColumnIndexOrThrow(Key_question_date)));
				map.put(Key_question_status , cursor.getString(cursor.getColumnIndexOrThrow(Key_question_status)));
				map.put(Key_student_answer , cursor.getString(cursor.getColumnIndexOrThrow(Key_student_answer)));
				map.put(Key_attendtime , cursor.getString(cursor.getColumnIndexOrThrow(Key_attendtime)));
				map.put(Key_question_fl , cursor.getString(cursor.getColumnIndexOrThrow(Key_question_fl)));
				map.put(Key_questionsno , cursor.getString(cursor.getColumnIndexOrThrow(Key_questionsno)));
				// Only the last row read is kept; with LIMIT 1, that is the single match.
				questionmap=(map);
				System.out.println("fetched map list" +map.toString());
				}while (cursor.moveToNext());
			}
		System.out.println("getArraylist " + questionmap.toString());
		cursor.close();
		return questionmap;
		} // End of the method getnextquestion

	/**
	 * Returns the first row that SQLite yields from testquestion, or an empty map for an empty
	 * table; there is no test_id filter and no ORDER BY.
	 */
	public HashMap<String , String> getFirstQuestion() {

		HashMap<String , String> questionmap = new HashMap<String , String>();
		HashMap<String , String> map;

		final String selectQuery = "select * from " + Tabletestquestion + " LIMIT 1" ;
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor cursor = db.rawQuery(selectQuery , null);
		if (cursor.moveToFirst()) {
			// looping through all rows and adding to list
			do {
				map = new HashMap<String , String>();
				// Uses the same eighteen keys as getnextquestion, so the returned colid can be
				// passed straight into getnextquestion or getpreviousquestion.
				map.put(Key_colid , cursor.getString(cursor.getColumnIndexOrThrow(Key_colid)));
				map.put(Key_question_id , cursor.getString(cursor.getColumnIndexOrThrow(Key_question_id)));
				map.put(Key_question , cursor.getString(cursor.getColumnIndexOrThrow(Key_question)));
				map.put(Key_option_a , cursor.getString(cursor.getColumnIndexOrThrow(Key_option_a)));
				map.put(Key_option_b , cursor.getString(cursor.getColumnIndexOrThrow(Key_option_b)));
				map.put(Key_option_c , cursor.getString(cursor.getColumnIndexOrThrow(Key_option_c)));
				map.put(Key_option_d , cursor.getString(cursor.getColumnIndexOrThrow(Key_option_d)));
				map.put(Key_right_option , cursor.getString(cursor.getColumnIndexOrThrow(Key_right_option)));
				map.put(Key_answer , cursor.getString(cursor.getColumnIndexOrThrow(Key_answer)));
				map.put(Key_ans_remark , cursor.getString(cursor.getColumnIndexOrThrow(Key_ans_remark)));
				map.put(Key_marks , cursor.getString(cursor.getColumnIndexOrThrow(Key_marks)));
				map.put(Key_test_id , cursor.getString(cursor.getColumnIndexOrThrow(Key_test_id)));
				map.put(Key_question_date , cursor.getString(cursor.getColumnIndexOrThrow(Key_question_date)));
				map.put(Key_question_status , cursor.getString(cursor.getColumnIndexOrThrow(Key_question_status)));
				map.put(Key_student_answer , cursor.getString(cursor.getColumnIndexOrThrow(Key_student_answer)));
				map.put(Key_attendtime , cursor.getString(cursor.getColumnIndexOrThrow(Key_attendtime)));
				map.put(Key_question_fl , cursor.getString(cursor.getColumnIndexOrThrow(Key_question_fl)));
				map.put(Key_questionsno , cursor.getString(cursor.getColumnIndexOrThrow(Key_questionsno)));
				questionmap=(map);
				}while (cursor.moveToNext());
			}
		System.out.println("getArraylist " + questionmap.toString());
		cursor.close();
		return questionmap;
		} // End of the method getFirstQuestion

	//Get previous question
	public HashMap<String , String> getpreviousquestion(String colid,String test_id) {

		// Mirror of getnextquestion: returns the row with the largest colid below the given one
		// within test_id, or an empty map. With colids 7, 8 and 9, ("7","12") gives an empty map
		// and ("9","12") gives row 8.
		HashMap<String , String> questionmap = new HashMap<String , String>();
		HashMap<String , String> map;
		// DESC ordering together with LIMIT 1 is what picks the nearest lower colid rather than
		// the test's first question.
		final String selectQuery = "Select * from " + Tabletestquestion + " where " + Key_colid + " < ? and " + Key_test_id + " = ? order by " + Key_colid + " DESC LIMIT 1" ;
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor cursor = db.rawQuery(selectQuery , new String[]{String.valueOf(colid), String.valueOf(test_id)});
		if (cursor.moveToFirst()) {
			// looping through all rows and adding to list
			do {
				// looping through all rows and adding to list
				map = new HashMap<String , String>();
				map.put(Key_colid , cursor.getString(cursor.getColumnIndexOrThrow(Key_colid)));
				map.put(Key_question_id , cursor.getString(cursor.getColumnIndexOrThrow(Key_question_id)));
				map.put(Key_question , cursor.getString(cursor.getColumnIndexOrThrow(Key_question)));
				map.put(Key_option_a , cursor.getString(cursor.getColumnIndexOrThrow(Key_option_a)));
				map.put(Key_option_b , cursor.getString(cursor.getColumnIndexOrThrow(Key_option_b)));
				map.put(Key_option_c , cursor.getString(cursor.getColumnIndexOrThrow(Key_option_c)));
				map.put(Key_option_d , cursor.getString(cursor.getColumnIndexOrThrow(Key_option_d)));
				map.put(Key_right_option , cursor.getString(cursor.getColumnIndexOrThrow(Key_right_option)));
				map.put(Key_answer , cursor.getString(cursor.getColumnIndexOrThrow(Key_answer)));
				map.put(Key_ans_remark , cursor.getString(cursor.getColumnIndexOrThrow(Key_ans_remark)));
				map.put(Key_marks , cursor.getString(cursor.getColumnIndexOrThrow(Key_marks)));
				map.put(Key_test_id , cursor.getString(cursor.getColumnIndexOrThrow(Key_test_id)));
				map.put(Key_question_date , cursor.getString(cursor.getColumnIndexOrThrow(Key_question_date)));
				map.put(Key_question_status , cursor.getString(cursor.getColumnIndexOrThrow(Key_question_status)));
				map.put(Key_student_answer , cursor.getString(cursor.getColumnIndexOrThrow(Key_student_answer)));
				map.put(Key_attendtime , cursor.getString(cursor.getColumnIndexOrThrow(Key_attendtime)));
				map.put(Key_question_fl , cursor.getString(cursor.getColumnIndexOrThrow(Key_question_fl)));
				map.put(Key_questionsno , cursor.getString(cursor.getColumnIndexOrThrow(Key_questionsno)));
				questionmap=(map);
				}while (cursor.moveToNext());
			}
		System.out.println("getArraylist " + questionmap.toString());
		cursor.close();
		return questionmap;
		} // End of the method getpreviousquestion

	//Get o class based on Group
	public ArrayList<HashMap<String , String>> getclassbasedongroup(String groupid) {
		// Lists classes whose group_id text equals groupid. Each map holds colid, class_id,
		// class_name and group_id but not class_status.
		final ArrayList<HashMap<String , String>> classlist = new ArrayList<HashMap<String , String>>();
		HashMap<String , String> map;
		// class_status is not filtered, so every stored class of the group appears in the list.
		final String selectQuery = "Select * from " + Tableclass + " where " + Key_group_id + " = ?" ;
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor cursor = db.rawQuery(selectQuery , new String[]{String.valueOf(groupid)});
		if (cursor.moveToFirst()) {
			do {
				// looping through all rows and adding to list
				map = new HashMap<String , String>();
				map.put(Key_colid , cursor.getString(cursor.getColumnIndexOrThrow(Key_colid)));
				map.put(Key_class_id , cursor.getString(cursor.getColumnIndexOrThrow(Key_class_id)));
				map.put(Key_class_name , cursor.getString(cursor.getColumnIndexOrThrow(Key_class_name)));
				map.put(Key_group_id , cursor.getString(cursor.getColumnIndexOrThrow(Key_group_id)));
				classlist.add(map);
				}while (cursor.moveToNext());
			}
		System.out.println("getArraylist " + classlist.toString());
		return classlist;
		} //End of the method getclassbasedongroup

	//Get o class based on Group(Spinner)
	public ArrayList<HashMap<String , String>> getclassbasedongroupsp(String groupid) {
		// Same as getclassbasedongroup, but with a "Select Class" entry at index 0 whose ids are
		// "0"; an unknown group yields only that entry.
		final ArrayList<HashMap<String , String>> classlist = new ArrayList<HashMap<String , String>>();
		HashMap<String , String> map;
		map = new HashMap<String , String>();
		map.put(Key_colid , "0");
		map.put(Key_class_id , "0");
		map.put(Key_class_name , "Select Class");
		map.put(Key_group_id , "0");
		classlist.add(map);
		final String selectQuery = "Select * from " + Tableclass + " where " + Key_group_id + " = ?" ;
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor cursor = db.rawQuery(selectQuery , new String[]{String.valueOf(groupid)});
		if (cursor.moveToFirst()) {
			do {
				// looping through all rows and adding to list
				map = new HashMap<String , String>();
				map.put(Key_colid , cursor.getString(cursor.getColumnIndexOrThrow(Key_colid)));
				map.put(Key_class_id , cursor.getString(cursor.getColumnIndexOrThrow(Key_class_id)));
				map.put(Key_class_name , cursor.getString(cursor.getColumnIndexOrThrow(Key_class_name)));
				map.put(Key_group_id , cursor.getString(cursor.getColumnIndexOrThrow(Key_group_id)));
				classlist.add(map);
				}while (cursor.moveToNext());
			}
		System.out.println("getArraylist " + classlist.toString());
		return classlist;
		} //End of the method getclassbasedongroupsp

	//Get section based On class
	public ArrayList<HashMap<String , String>> getsectionbasedonclass(String classid) {
		// Lists sections whose class_id text equals classid, with colid, section_id, section_name,
		// class_id and group_id in each map; section_status is neither filtered nor returned.
		final ArrayList<HashMap<String , String>> sectionlist = new ArrayList<HashMap<String , String>>();
		HashMap<String , String> map;
		// Only class_id is matched, so sections that share a class_id under different group_id
		// values are all returned together.
		final String selectQuery = "Select * from " + Tablesection + " where " + Key_class_id + " = ?" ;
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor cursor = db.rawQuery(selectQuery , new String[]{String.valueOf(classid)});
		if (cursor.moveToFirst()) {
			do {
				// looping through all rows and adding to list
				map = new HashMap<String , String>();
				map.put(Key_colid , cursor.getString(cursor.getColumnIndexOrThrow(Key_colid)));
				map.put(Key_section_id , cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id)));
				map.put(Key_section_name , cursor.getString(cursor.getColumnIndexOrThrow(Key_section_name)));
				map.put(Key_class_id , cursor.getString(cursor.getColumnIndexOrThrow(Key_class_id)));
				map.put(Key_group_id , cursor.getString(cursor.getColumnIndexOrThrow(Key_group_id)));
				sectionlist.add(map);
				}while (cursor.moveToNext());
			}
		System.out.println("getArraylist " + sectionlist.toString());
		return sectionlist;
		} // End of the method getsectionbasedonclass


	//Get section based On class (Spinner)
	public ArrayList<HashMap<String , String>> getsectionbasedonclasssp(String classid) {
		// Same as getsectionbasedonclass, but with a "Select Section" placeholder at index 0 whose
		// ids are "0".
		final ArrayList<HashMap<String , String>> sectionlist = new ArrayList<HashMap<String , String>>();
		HashMap<String , String> map;
		map = new HashMap<String , String>();
		map.put(Key_colid , "0");
		map.put(Key_section_id , "0");
		map.put(Key_section_name , "Select Section");
		map.put(Key_class_id , "0");
		map.put(Key_group_id , "0");
		sectionlist.add(map);
		final String selectQuery = "Select * from " + Tablesection + " where " + Key_class_id + " = ?" ;
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor cursor = db.rawQuery(selectQuery , new String[]{String.valueOf(classid)});
		if (cursor.moveToFirst()) {
			do {
				// looping through all rows and adding to list
				map = new HashMap<String , String>();
				map.put(Key_colid , cursor.getString(cursor.getColumnIndexOrThrow(Key_colid)));
				map.put(Key_section_id , cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id)));
				map.put(Key_section_name , cursor.getString(cursor.getColumnIndexOrThrow(Key_section_name)));
				map.put(Key_class_id , cursor.getString(cursor.getColumnIndexOrThrow(Key_class_id)));
				map.put(Key_group_id , cursor.getString(cursor.getColumnIndexOrThrow(Key_group_id)));
				sectionlist.add(map);
				}while (cursor.moveToNext());
			}
		System.out.println("getArraylist " + sectionlist.toString());
		return sectionlist;
		} // End of the method getsectionbasedonclasssp

	/**
	 * Removes every row of the named table. The name is concatenated into the SQL because SQLite
	 * cannot bind identifiers; the callers here pass literal names equal to Tablegroup, Tableclass
	 * and Tablesection.
	 */
	public void DeleteAllRowsOfTable(final String tablename) {
		final SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + tablename);
		} // End of the method DeleteAllRowsOfTable

	/**
	 * Does the same delete as DeleteAllRowsOfTable. SQLite's DELETE without WHERE
	 * removes every row, and later AUTOINCREMENT colids continue past the old maximum.
	 */
	public void TruncateTable(final String tablename) {
		// InsertQuestionlist is the only caller here, and it passes the name of the question
		// table.
		final SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("Delete from " + tablename);
	} // End of the method TruncateTable


	} // End of the class DatabaseHandlershivgrocery
