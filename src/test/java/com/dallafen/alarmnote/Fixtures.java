package com.dallafen.alarmnote;

import android.app.Application;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.dallafen.alarmnote.contacts.ContactsStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What several tests set up: the app, its preferences, a purchase made the app's way, contacts. */
class Fixtures {
	
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}
	
	static SharedPreferences prefs() {
		return app().getSharedPreferences(NoteUtils.NOTE_PREFS, 0);
	}
	
	/** The device has an Android id, and the pro upgrade is stored for it as the app stores it. */
	static void purchase() {
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		NoteUtils.setPurchasedInt(app());
	}
	
	static void registerContacts() {
		Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
	}
	
	/** Inserts a contact into the contacts stand-in and returns its id. */
	static String contact(String name, String number) {
		ContentValues cv = new ContentValues();
		cv.put("display_name", name);
		cv.put("number", number);
		Uri uri = app().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, cv);
		return uri.getLastPathSegment();
	}
}
