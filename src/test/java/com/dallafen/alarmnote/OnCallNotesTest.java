/*
 * Robolectric tests of the on-call notes list page and of the OnCallNoteConfigure editor. Notes
 * are written to and read from the database directly through DBConnector. The list page is found
 * by its pager fragment tag, and context-menu choices are faked with a menu item whose menu info
 * holds a row id. The editor is driven by answering its contact picker with a contact URI and
 * reading the CallNoteData it returns with a requestCode of ADD_RECORD or UPDATE_RECORD.
 */
package com.dallafen.alarmnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OnCallNotesTest {
	
	String alice;
	
	@Before
	public void setUp() {
		Fixtures.registerContacts();
		alice = Fixtures.contact("Alice", "555-1234");
	}
	
	/**
	 * Id -1 marks a new row; the timestamp is fixed so that the date column can be compared.
	 * Returns the row id that the database assigned.
	 */
	static long note(String contactId, String message, int active) {
		DBConnector db = new DBConnector(Fixtures.app());
		long id = db.insert(new CallNoteData(-1, 1368000000000L, contactId, message, active));
		db.close();
		return id;
	}
	
	/**
	 * Each call opens and closes its own connection, so it reads what the activity has written so
	 * far.
	 */
	static ArrayList<CallNoteData> stored() {
		DBConnector db = new DBConnector(Fixtures.app());
		ArrayList<CallNoteData> all = db.selectAll();
		db.close();
		return all;
	}
	
	static AlarmNoteAppActivity listPage() {
		return Robolectric.buildActivity(AlarmNoteAppActivity.class, new Intent().putExtra("Page", 1)).setup().get();
	}
	
	static OnCallListPage page(AlarmNoteAppActivity app) {
		// Page position 1 is the On-Call list, found by the tag form "android:switcher:<pager
		// id>:<position>".
		return (OnCallListPage) app.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
	}
	
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
	
	/**
	 * Only the info's id is meaningful here: it carries the note's row id that
	 * onContextItemSelected acts on.
	 */
	static RoboMenuItem menuItem(int itemId, final long rowId) {
		return new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, rowId);
			}
		};
	}
	
	@Test
	public void listShowsTheNotesAndAddsEditsAndDeletesThem() {
		String bob = Fixtures.contact("Bob", "555-9999");
		long first = note(alice, "Return the book", 1);
		note(bob, "Ask about the car", 0);
		// The purchase comes before opening the list, so adding a note while notes already exist
		// is not blocked by the upgrade dialog.
		Fixtures.purchase();
		AlarmNoteAppActivity app = listPage();
		ListView list = (ListView) app.findViewById(R.id.lv_records);
		assertEquals(View.GONE, app.findViewById(R.id.tv_empty).getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Alice", text(row, R.id.tv_contact));
		// An active note (1) shows its contact in green and an inactive one (0) in red.
		assertEquals(Color.GREEN, ((TextView) row.findViewById(R.id.tv_contact)).getCurrentTextColor());
		// The date is formatted with NoteUtils.formatter12d, the same formatter the row uses.
		assertEquals(NoteUtils.formatter12d.format(1368000000000L), text(row, R.id.tv_date));
		assertEquals("Return the book", text(row, R.id.tv_message));
		assertEquals(Color.RED, ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_contact)).getCurrentTextColor());
		
		// Add: the editor's result is stored.
		app.findViewById(R.id.bt_add_note).performClick();
		ShadowActivity.IntentForResult editor = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(OnCallNoteConfigure.class.getName(), editor.intent.getComponent().getClassName());
		String carol = Fixtures.contact("Carol", "555-0000");
		// The result carries a new note and ADD_RECORD, which the page inserts, taking both the
		// database and the list from 2 to 3.
		Intent added = new Intent().putExtra("CallNoteData", new CallNoteData(-1, 1368000000000L, carol, "Birthday", 1))
				.putExtra("requestCode", NoteUtils.ADD_RECORD);
		shadowOf(app).receiveResult(editor.intent, Activity.RESULT_OK, added);
		assertEquals(3, stored().size());
		assertEquals(3, list.getAdapter().getCount());
		
		// The context menu edits and deletes.
		OnCallListPage page = page(app);
		// Edit starts the editor for a result with the stored note. Delete removes that row,
		// leaving 2 in the database and in the list.
		page.onContextItemSelected(menuItem(R.id.mnu_notelist_edit, first));
		Intent edit = shadowOf(app).getNextStartedActivityForResult().intent;
		assertEquals("Return the book", ((CallNoteData) edit.getSerializableExtra("CallNoteData")).getMessage());
		page.onContextItemSelected(menuItem(R.id.mnu_notelist_delete, first));
		assertEquals(2, stored().size());
		assertEquals(2, list.getAdapter().getCount());
		
		app.findViewById(R.id.bt_list_settings).performClick();
		assertEquals(AlarmNoteSettings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
	
	@Test
	public void aFreeUsersSecondNoteOpensTheUpgradeDialog() {
		note(alice, "Return the book", 1);
		AlarmNoteAppActivity app = listPage();
		app.findViewById(R.id.bt_add_note).performClick();
		// A free user who already has one note gets no editor, only the upgrade dialog.
		assertNull(shadowOf(app).getNextStartedActivityForResult());
		Dialog upgrade = ShadowDialog.getLatestDialog();
		assertTrue(upgrade.isShowing());
		upgrade.findViewById(R.id.btn_purch_upgrade).performClick();
		assertEquals(AlarmNoteAppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
	
	static OnCallNoteConfigure editor(Intent intent) {
		return Robolectric.buildActivity(OnCallNoteConfigure.class, intent).setup().get();
	}
	
	/** Picks a contact the way the system's contact picker answers. */
	static void pick(OnCallNoteConfigure editor, String contactId) {
		// The editor starts an ACTION_PICK picker, which is answered with Contacts.CONTENT_URI
		// followed by the contact id.
		editor.findViewById(R.id.bt_get_contact).performClick();
		Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		shadowOf(editor).receiveResult(picker, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId)));
	}
	
	@Test
	public void editorReturnsANewNoteOrUpdatesTheContactsNoteAndCancelReturnsNothing() {
		Intent start = new Intent().putExtra("requestCode", NoteUtils.ADD_RECORD);
		OnCallNoteConfigure editor = editor(start);
		pick(editor, alice);
		assertEquals("Alice", ((Button) editor.findViewById(R.id.bt_get_contact)).getText().toString());
		((EditText) editor.findViewById(R.id.et_message)).setText("Return the book");
		editor.findViewById(R.id.bt_save_note).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		Intent result = shadowOf(editor).getResultIntent();
		CallNoteData saved = (CallNoteData) result.getSerializableExtra("CallNoteData");
		assertEquals(NoteUtils.ADD_RECORD, result.getIntExtra("requestCode", -1));
		// A new note comes back with id -1 and active 1.
		assertEquals(-1, saved.getID());
		assertEquals(alice, saved.getContactId());
		assertEquals("Return the book", saved.getMessage());
		assertEquals(1, saved.getActive());
		
		// Alice already has a note: picking her loads it and Save updates it.
		long existing = note(alice, "Call back", 1);
		OnCallNoteConfigure again = editor(start);
		pick(again, alice);
		assertEquals("Call back", ((EditText) again.findViewById(R.id.et_message)).getText().toString());
		again.findViewById(R.id.bt_save_note).performClick();
		result = shadowOf(again).getResultIntent();
		assertEquals(NoteUtils.UPDATE_RECORD, result.getIntExtra("requestCode", -1));
		assertEquals(existing, ((CallNoteData) result.getSerializableExtra("CallNoteData")).getID());
		
		// Picking Alice and then Bob, who has no note, adds Bob's note and leaves Alice's alone.
		OnCallNoteConfigure changed = editor(start);
		pick(changed, alice);
		pick(changed, Fixtures.contact("Bob", "555-9999"));
		changed.findViewById(R.id.bt_save_note).performClick();
		result = shadowOf(changed).getResultIntent();
		// The second pick replaces the first, so Bob, who has no note, gets ADD_RECORD with id -1.
		assertEquals(NoteUtils.ADD_RECORD, result.getIntExtra("requestCode", -1));
		assertEquals(-1, ((CallNoteData) result.getSerializableExtra("CallNoteData")).getID());
		
		OnCallNoteConfigure cancelled = editor(start);
		cancelled.findViewById(R.id.bt_cancel_note).performClick();
		assertTrue(cancelled.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		// Cancel finishes with RESULT_CANCELED and sets no result intent.
		assertNull(shadowOf(cancelled).getResultIntent());
	}
	
	@Test
	public void editorOpenedOnANoteShowsItsContactAndMessage() {
		// Opened on a stored inactive note, the editor disables the contact button. Save returns
		// UPDATE_RECORD and keeps active at 0.
		CallNoteData stored = new CallNoteData(4, 1368000000000L, alice, "Return the book", 0);
		OnCallNoteConfigure editor = editor(new Intent().putExtra("CallNoteData", stored));
		Button contact = (Button) editor.findViewById(R.id.bt_get_contact);
		assertEquals("Alice", contact.getText().toString());
		assertFalse(contact.isEnabled());
		assertEquals("Return the book", ((EditText) editor.findViewById(R.id.et_message)).getText().toString());
		editor.findViewById(R.id.bt_save_note).performClick();
		Intent result = shadowOf(editor).getResultIntent();
		assertEquals(NoteUtils.UPDATE_RECORD, result.getIntExtra("requestCode", -1));
		assertEquals(0, ((CallNoteData) result.getSerializableExtra("CallNoteData")).getActive());
	}
}
