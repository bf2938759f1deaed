/*
 * Feeds a list of call notes to a list view, turning each note into a row that shows the contact's
 * display name, the note's date and its message. getView reads the date-format flag from the
 * shared preferences on every call. It also looks up the contact name through the contacts
 * provider each time, so changes to either show the next time a row is drawn. The list is held by
 * reference and replaced with setArrayMyData.
 */
package com.dallafen.alarmnote;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class DBListAdapter extends BaseAdapter {
	
	private Context con;
	private LayoutInflater ltInflater;
	private ArrayList<CallNoteData> arrayNoteData;
	
	public DBListAdapter(Context c, ArrayList<CallNoteData> arr) {
		
		ltInflater = LayoutInflater.from(c);
		arrayNoteData = arr;
		con = c;
	}
	
	/**
	 * Only swaps the reference; the view shows the new list once notifyDataSetChanged is called.
	 */
	public void setArrayMyData(ArrayList<CallNoteData> selectAll) {
		
		arrayNoteData = selectAll; 
	}
	
	@Override
	public int getCount() {
		
		return arrayNoteData.size();
	}

	@Override
	public Object getItem(int pos) {

		return pos;
	}

	@Override
	public long getItemId(int pos) {

		CallNoteData item = arrayNoteData.get(pos);
		return item != null ? item.getID() : 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		
		// Reuses a recycled row view when the list offers one and inflates a new one only
		// otherwise.
		if (convertView == null) {
			
			convertView = ltInflater.inflate(R.layout.record_item, null);
		}
		
		TextView vContact = (TextView) convertView.findViewById(R.id.tv_contact);
		TextView vDate = (TextView) convertView.findViewById(R.id.tv_date);
		TextView vMessage = (TextView) convertView.findViewById(R.id.tv_message);
		
		Boolean bTimeFormat;
		SharedPreferences pref = con.getSharedPreferences(NoteUtils.NOTE_PREFS, Context.MODE_PRIVATE);
		bTimeFormat = pref.getBoolean("FMT", false);
		
		CallNoteData md = arrayNoteData.get(pos); 

		Log.i("MD CONTACT_ID",md.getContactId());
		
		// FMT true picks the dd/MM/yyyy pattern; false picks the pattern with weekday and month
		// names. Both show the date only.
		if (bTimeFormat) {
		
			vDate.setText(NoteUtils.formatter24d.format(md.getDate()));
		}
		else {
		
			vDate.setText(NoteUtils.formatter12d.format(md.getDate()));
		}

		vContact.setText(getContactNameById(md.getContactId()));
		vMessage.setText(md.getMessage());
		
		// An active flag of 1 colours the name green; any other value, including 0, colours it
		// red.
		if (md.getActive() == 1) {
		
			vContact.setTextColor(Color.GREEN);
		}
			else {
			
				vContact.setTextColor(Color.RED);
			}
			
			
		return convertView;
	}
	
	/**
	 * Queries Contacts by _ID and returns the first match's display name, or "?" when no contact
	 * has that ID.
	 */
	private String  getContactNameById(String contactId) {
		
		Uri contactUri = Uri.withAppendedPath(
				ContactsContract.RawContacts.CONTENT_URI, contactId);
		String name  = "?";
		ContentResolver contentResolver = con.getContentResolver();
		Cursor result = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts._ID + " = ?",
				new String[] { contactId }, null);
		if (result.moveToFirst()) {
		    
		    name = result.getString(result.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

		}
		result.close();
		return name;
	} 
}
