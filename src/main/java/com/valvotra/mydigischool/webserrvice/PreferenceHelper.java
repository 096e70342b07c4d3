/*
 * Wraps one private SharedPreferences file that stores a single id string together with a flag
 * marking that it was saved. The constructor opens the file and one editor that both write methods
 * reuse.
 */
package com.valvotra.mydigischool.webserrvice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits")
public class PreferenceHelper {

	// Shared Preferences reference
	SharedPreferences pref;

	// Editor reference for Shared preferences
	SharedPreferences.Editor editor;

	// Context
	Context _context;

	// Shared preferences mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	// Sharedpref file name
	private static final String PREF_NAME = "linkconnect_gcm";

	// All Shared Preferences Keys

	private static final String IS_CREATED = "isCreateIn";
	public static final String KEY_GCMID = "gcm_id";
	// Constructor
	public PreferenceHelper(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}
	/**
	 * Writes the flag and the id in one commit, so the flag and the stored id change together.
	 */
	public void putGcm_id(String gcm_id) {
		editor.putBoolean(IS_CREATED, true);
		editor.putString(KEY_GCMID, gcm_id);
		editor.commit();
	}

	public String getGcm_id() {

		return pref.getString(KEY_GCMID, null);
	}

	public boolean isCreated() {
		return iscreated();
	}

	/**
	 * Clears every key, the flag included, so isCreated then returns false and getGcm_id returns
	 * null.
	 */
	public void destroyPreferenceHelper() {
		editor.clear();
		editor.commit();

	}

	public boolean iscreated() {

		return pref.getBoolean(IS_CREATED, false);

	}

}
