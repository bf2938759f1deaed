/*
 * Runs as a started service that, when a call rings, shows the messages of active notes for the
 * caller's contacts in a floating window, and removes the window when the state leaves ringing.
 * onCreate builds the overlay views, registers a receiver for phone state broadcasts and opens the
 * database. Each broadcast fetches the TelephonyManager, obtains the ITelephony object by
 * reflection and registers callStateListener. The listener matches the incoming number to contact
 * ids, reads each contact's note and, when the DACT preference is set, marks shown notes inactive,
 * while WINPOS picks where the window sits.
 */
package com.dallafen.alarmnote;

import android.app.AlarmManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.IBinder;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class OnCallNoteHook extends Service {

	TelephonyManager   telephonyManager;
	/**
	 * Set by reflection on each phone state broadcast; nothing in this class calls it.
	 */
	ITelephony         telephonyService;
	AlarmManager       alarmManager;
	LinearLayout	   ly;
	TextView	       contactText;
	TextView           msgText;
	DBConnector mDBConnector;

	WindowManager.LayoutParams params;
	WindowManager wm;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate(){
		super.onCreate();
		createMessageLayout();
		startService();
		mDBConnector = new DBConnector(this);
	}

	@Override
	public void onDestroy() {
		// Undoes the receiver and listener registrations from startService, so neither keeps
		// calling into a destroyed service.
		unregisterReceiver(CallHook);
		if (telephonyManager != null)
			telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		mDBConnector.close();
	}

	private void startService() {

		CallHook = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				telephonyManager = (TelephonyManager)
						context.getSystemService(Context.TELEPHONY_SERVICE);

				// Get the hidden ITelephony interface through reflection
				Class<?> c = null;
				try {
					// The lookup starts from the runtime class of the manager, not from
					// TelephonyManager itself.
					c = Class.forName(telephonyManager.getClass().getName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				Method m = null;
				try {
					// getDeclaredMethod sees only methods declared on that class itself. Any
					// failure leaves m null, and telephonyService keeps its earlier value.
					m = c.getDeclaredMethod("getITelephony");
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				if (m != null)
					m.setAccessible(true);
				try {
					try {
						if (m != null)
							telephonyService = (ITelephony) m.invoke(telephonyManager);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} 
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}

				// The listener is registered from inside the receiver, so call states are tracked
				// only after the first phone state broadcast arrives.
				telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

			}

		};

		IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		registerReceiver(CallHook, filter); 
	}

	private PhoneStateListener callStateListener = new PhoneStateListener() {
		public void onCallStateChanged(int incomingCallState, String incomingNumber) {
			if(incomingCallState == TelephonyManager.CALL_STATE_RINGING){
				ArrayList<ContactFromPhoneBook> contacts = getContactDataByNumber(incomingNumber);
				// Example: if the number matches contacts A and B whose active notes say "x" and
				// "y", name becomes "\nA\nB" and msg becomes "\nx\ny". A contact with no note, or
				// an inactive one, adds nothing.
				if (contacts.size() != 0) {
					String name = "";
					CallNoteData crd = null;
					String msg = "";
					for (int i = 0; i < contacts.size(); i++) {
						crd = mDBConnector.selectByContactId(contacts.get(i).ContactId);
						if (crd != null && crd.getActive() != 0) {
							msg += "\n" + crd.getMessage();
							name += "\n" + contacts.get(i).ContactName;
							SharedPreferences sharedPreferences = getSharedPreferences(NoteUtils.NOTE_PREFS, Context.MODE_PRIVATE);
							// DACT defaults to false, so notes stay active unless that setting has
							// been saved.
							Boolean deact = sharedPreferences.getBoolean("DACT",false);
							// Deactivate the note once shown if the setting asks for it
							if (deact) {
								crd.setActive(0);
								mDBConnector.update(crd);
							}

						}

					}

					// No window is shown when no matched contact has an active note.
					if (msg.length() != 0)
						showReminderMessage(name, msg);
				}
			} else {
				// Every other state, idle or off-hook, hides the window, and removeMessage
				// tolerates a window that is not shown.
				removeMessage();
			}
		}
	};

	void createMessageLayout() {
		wm = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		ly          = new LinearLayout(getApplicationContext());
		contactText = new TextView(getBaseContext());
		msgText     = new TextView(getBaseContext());

		// A system overlay that takes no focus and passes touches outside it to the windows
		// behind.
		params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT
		);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The width is then widened to the full screen; the gravity set here is replaced on each
		// show.
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.CENTER;

		ly.setBackgroundResource(android.R.drawable.dialog_frame);
		ly.setOrientation(LinearLayout.VERTICAL);
		ly.setId(4444);	

		contactText.setTextColor(0xFFF73B6C);
		contactText.setGravity(Gravity.CENTER_HORIZONTAL);
		contactText.setTextSize(20);
		contactText.setPadding(5, 5, 5, 5);

		msgText.setTextColor(0xFFFFFFFF);
		msgText.setGravity(Gravity.CENTER_HORIZONTAL);
		msgText.setTextSize(20);
		msgText.setPadding(5, 5, 5, 5);

		ly.addView(contactText);
		ly.addView(msgText);


	}

	void removeMessage() {
		try {
			// ly is one shared view added at most once. removeViewImmediate throws when it is not
			// attached, and that is ignored.
			wm.removeViewImmediate(ly);
		} catch (Exception ex) {
			// Window already had been removed from screen
		}
	}

	void showReminderMessage(String title, String message) {

		SharedPreferences sharedPreferences = getSharedPreferences(NoteUtils.NOTE_PREFS, Context.MODE_PRIVATE);
		int iWindowPos = sharedPreferences.getInt("WINPOS",0);

		// Values other than 0, 1 or 2 keep whatever gravity the previous show or
		// createMessageLayout left, which is CENTER at first.
		switch (iWindowPos) {
		case 0: 
			params.gravity = Gravity.TOP;
			break;
		case 1:
			params.gravity = Gravity.CENTER;
			break;
		case 2:
			params.gravity = Gravity.BOTTOM; 
		}

		contactText.setText(title);
		msgText.setText(message);

		try {
			// If the window is already attached, addView throws; the window stays in place and
			// shows the new texts.
			wm.addView(ly, params);
		} catch (Exception ex) {
			// Window is already on screen
		}
	}

	public ArrayList<ContactFromPhoneBook> getContactDataByNumber(String number) {

		ArrayList<ContactFromPhoneBook> contData = new ArrayList<ContactFromPhoneBook>();

		// The number is URL-encoded so characters such as + or # stay inside one path segment.
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));

		ContentResolver contentResolver = getContentResolver();

		Cursor contactLookup = contentResolver.query(uri, new String[] {
				BaseColumns._ID,
				ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null,null); 	

		try {
			if (contactLookup != null && contactLookup.getCount() > 0) {
				contactLookup.moveToNext();
				// Walks every row. contains relies on equals below, so a row with the same name
				// and id as an earlier one is added only once.
				for (int i = 0; i < contactLookup.getCount(); i++) {
					String name = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
					String contactId = contactLookup.getString(contactLookup.getColumnIndex(BaseColumns._ID));
					ContactFromPhoneBook object = new ContactFromPhoneBook(name, contactId);
					if (!contData.contains(object)) {
						contData.add(object);
					}
					contactLookup.moveToNext();
				}
			}

		}
		finally {
			if (contactLookup != null) {
				contactLookup.close();
			}
		}
		return contData;
	}
	
	private class ContactFromPhoneBook {
		public String ContactName;
		public String ContactId;
		ContactFromPhoneBook(String name, String id) {
			this.ContactName = name;
			this.ContactId = id;
		}
		@Override
		public boolean equals(Object contact) {
			// Entries match when both name and id are equal; the argument is only ever another
			// ContactFromPhoneBook from getContactDataByNumber.
			return contact == this ||
					ContactName.equals(((ContactFromPhoneBook)contact).ContactName) &&
					ContactId.equals(((ContactFromPhoneBook)contact).ContactId);
		}
	}

	/**
	 * Created in startService and unregistered in onDestroy.
	 */
	BroadcastReceiver CallHook;

}
