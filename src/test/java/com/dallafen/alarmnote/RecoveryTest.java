/*
 * Exercises the recovery screen, which reads notes from the old preferences file
 * (NoteUtils.NOTE_PREFS_OLD), lists them, and copies them into the current preferences when the
 * automatic button is clicked. Each test seeds the old file before building the activity through
 * Robolectric. It then checks the list rows, the copied keys, the widget update broadcast and the
 * alert dialog the screen shows.
 */
package com.dallafen.alarmnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RecoveryTest {
	
	/**
	 * Text of the most recent AlertDialog, which both tests use to read what the recovery screen
	 * reported.
	 */
	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
	
	@Test
	public void oldNotesAreListedAndCopiedIntoTheCurrentFile() {
		// Note 5 has text plus a full alarm date, and note 6 has text only. Month 0 is January, so
		// the row is expected to read 02/01/2013 with the day first.
		Fixtures.app().getSharedPreferences(NoteUtils.NOTE_PREFS_OLD, 0).edit().putString("AN_TXT_5", "Old note")
				.putInt("AN_ALRM_Y_5", 2013).putInt("AN_ALRM_M_5", 0).putInt("AN_ALRM_D_5", 2)
				.putInt("AN_ALRM_H_5", 9).putInt("AN_ALRM_MI_5", 15).putString("AN_TXT_6", "No alarm").commit();
		AlarmNoteRecovery recovery = Robolectric.buildActivity(AlarmNoteRecovery.class).setup().get();
		ListView list = (ListView) recovery.findViewById(R.id.lv_oldnotes);
		assertEquals(2, list.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			String row = ((EditText) list.getAdapter().getView(i, null, list).findViewById(R.id.et_text_old)).getText().toString();
			// Row order is not asserted, so each row may match either note. A note without alarm
			// keys gets no date line.
			assertTrue(row, row.equals("Date: 02/01/2013  09:15\nOld note") || row.equals("No alarm"));
		}
		
		recovery.findViewById(R.id.bt_automatic).performClick();
		assertEquals("Old note", Fixtures.prefs().getString("AN_TXT_5", null));
		assertEquals(2013, Fixtures.prefs().getInt("AN_ALRM_Y_5", 0));
		assertEquals("No alarm", Fixtures.prefs().getString("AN_TXT_6", null));
		// Copying is expected to send a widget update broadcast, which is the first broadcast in
		// this test.
		Intent update = shadowOf(Fixtures.app()).getBroadcastIntents().get(0);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
		assertFalse(recovery.findViewById(R.id.bt_automatic).isEnabled());
		assertEquals(recovery.getString(R.string.recovery_reboot), message());
	}
	
	@Test
	public void withNoOldNotesRecoverySaysSoAndDisablesTheButton() {
		AlarmNoteRecovery recovery = Robolectric.buildActivity(AlarmNoteRecovery.class).setup().get();
		// With an empty old file the screen shows this message, and there is nothing to copy.
		assertEquals("No data for recovery!", message());
		assertFalse(recovery.findViewById(R.id.bt_automatic).isEnabled());
	}
}
