/*
 * Edits one call note: the user picks a contact, types a message and sets the active box. Saving
 * returns a CallNoteData to the caller as the activity result rather than writing it to the
 * database. The note counts as new while iRecordId is -1. It takes a stored id either from a note
 * passed in the starting intent or from an existing note found for the picked contact, and that id
 * decides whether the result is marked UPDATE_RECORD or ADD_RECORD.
 */
package com.dallafen.alarmnote;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Date;

public class OnCallNoteConfigure extends Activity {

	/**
	 * Request code that onActivityResult matches for the contact picker.
	 */
	static final int PICK_CONTACT=1234;
	Button btnSelectContact, btnSaveNote, btnCancelNote;
	EditText teMessage;
	CheckBox cbActive;
	CallNoteData md;
	/**
	 * Contact id as a string from the contacts provider; it becomes null once the picker is
	 * cancelled.
	 */
	String selContactId = "";
	int iContactId = 0;
	/**
	 * -1 marks a note that is not stored yet.
	 */
	long iRecordId = -1;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.oncall_configure);
		
		iRecordId = -1;

		teMessage = (EditText)findViewById(R.id.et_message);
		btnSaveNote = (Button)findViewById(R.id.bt_save_note);
		btnSaveNote.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// selContactId is null only after a cancelled pick. In that case the activity
				// closes without setting a result, so the caller writes nothing.
				if (selContactId != null) {
					Date date = new Date();
					long new_id = -1;
					int iExtraCode = NoteUtils.ADD_RECORD;
					if (iRecordId != -1) {
						new_id = iRecordId;
						iExtraCode = NoteUtils.UPDATE_RECORD;
					}

					boolean bCB = cbActive.isChecked();
					// The timestamp is taken at save time, and the active flag is stored as 1 or
					// 0.
					CallNoteData md = new CallNoteData(new_id, date.getTime(), selContactId, teMessage.getText().toString(), bCB ? 1:0);

					// The starting intent is reused as the result, so the caller receives the note
					// under "CallNoteData" and the mode under "requestCode".
					Intent intent = getIntent();
					intent.putExtra("CallNoteData", md);
					intent.putExtra("requestCode", iExtraCode);
					setResult(Activity.RESULT_OK, intent);

				}

				finish();

			}

		});
		btnCancelNote = (Button)findViewById(R.id.bt_cancel_note);
		btnCancelNote.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}

		});
		btnSelectContact = (Button)findViewById(R.id.bt_get_contact);
		btnSelectContact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,	ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_CONTACT);
			} 
		});

		cbActive = (CheckBox)findViewById(R.id.cb_is_active);
		cbActive.setChecked(true);


		// Editing an existing note: fill in its data
		if (getIntent().hasExtra("CallNoteData")) {
			CallNoteData md = (CallNoteData)getIntent().getSerializableExtra("CallNoteData");
			iRecordId = md.getID();
			selContactId = md.getContactId();
			String sName = getContactNameById(md.getContactId());
			String sMsg  = md.getMessage();
			int iActive = md.getActive();
			btnSelectContact.setText(sName);
			// In edit mode the contact is fixed and cannot be picked again.
			btnSelectContact.setEnabled(false);
			if (iActive == 0) cbActive.setChecked(false);
			teMessage.setText(sMsg);
		}
	}

	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		switch (reqCode) {
		case (PICK_CONTACT) :
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				// managedQuery ties the cursor to the activity's lifecycle, so it is not closed
				// here.
				Cursor c =  managedQuery(contactData, null, null, null, null);
				if (c.moveToFirst()) {
					String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					selContactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
					btnSelectContact.setText(name);

					// If the picked contact already has a note, its id and message are loaded.
					// Saving then updates that note instead of adding a second one for the
					// contact. A contact without a note makes a new one.
					iRecordId = -1;
					// A separate connection is opened only for this lookup and closed right after
					// it.
					DBConnector mdb = new DBConnector(this);
					CallNoteData md = mdb.selectByContactId(selContactId);
					if (md != null) {
						Log.i("After search", md.getMessage());
						iRecordId = md.getID();
						String sMsg  = md.getMessage();
						teMessage.setText(sMsg);
					}
					mdb.close();
				}
			} else {
				selContactId = null;
				return;
			}
			break;
		}
	}

    private String getContactNameById(String contactId){

        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
        // Returned when the contacts provider has no row for the id.
        String name = "?";

        ContentResolver contentResolver = getContentResolver();
        Cursor contactLookup = contentResolver.query(uri, new String[] {
            BaseColumns._ID,
            ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);

        try {
            if (contactLookup != null && contactLookup.getCount() > 0) {
                // Only the first row's name is used.
                contactLookup.moveToNext();
                name = contactLookup.getString(contactLookup
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            }
        } finally {
            if (contactLookup != null) {
                contactLookup.close();
            }
        }
        return name;
    }

}
