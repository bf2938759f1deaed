/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which the host here
 * does not have. It is not in the manifest: the start and the tests register it. It holds the
 * contacts that callers insert (display_name, number, optionally _id) and answers the three
 * queries the app makes: the contacts table with a selection, one contact by
 * Contacts.CONTENT_URI/<id>, and PhoneLookup.CONTENT_FILTER_URI/<number>.
 */
package com.dallafen.alarmnote.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

public class ContactsStandIn extends ContentProvider {
	
	static final String TABLE = "contacts";
	static final String NUMBER = "number";
	
	SQLiteDatabase mDb;
	
	@Override
	public boolean onCreate() {
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, " + NUMBER + " TEXT)");
		return true;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, mDb.insert(TABLE, null, values));
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = uri.getPath();
		if (path.startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.getPath() + "/")) {
			String number = uri.getLastPathSegment();
			String[] columns = projection != null ? projection : new String[] { "_id", "display_name" };
			MatrixCursor found = new MatrixCursor(columns);
			Cursor all = mDb.query(TABLE, null, null, null, null, null, "_id");
			while (all.moveToNext()) {
				if (PhoneNumberUtils.compare(number, all.getString(all.getColumnIndex(NUMBER)))) {
					Object[] row = new Object[columns.length];
					for (int i = 0; i < columns.length; i++) {
						row[i] = all.getString(all.getColumnIndexOrThrow(columns[i]));
					}
					found.addRow(row);
				}
			}
			all.close();
			return found;
		}
		if (path.startsWith(ContactsContract.Contacts.CONTENT_URI.getPath() + "/")) {
			return mDb.query(TABLE, projection, "_id = ?", new String[] { uri.getLastPathSegment() }, null, null, sortOrder);
		}
		if (path.equals(ContactsContract.Contacts.CONTENT_URI.getPath())) {
			return mDb.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
		}
		return null;
	}
	
	@Override
	public String getType(Uri uri) {
		return null;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
