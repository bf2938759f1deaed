/*
 * Robolectric tests of the widget note editor AlarmNoteProAct and its date dialog. Notes are kept
 * in preferences under keys ending in the widget id, and alarms go through the shadow
 * AlarmManager. The TextCanvas shadow is installed so the widget's redraw can be checked as
 * strings through WidgetTest.drawn. The tests cover saving and exiting, choosing and cancelling an
 * alarm, the past-date check, repeats gated by the purchase, and the vote prompt on the ninth
 * save.
 */
package com.dallafen.alarmnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextCanvas.class)
public class NoteConfigureTest {
	
	/**
	 * The widget id travels as EXTRA_APPWIDGET_ID, the same extra the editor returns in its
	 * result.
	 */
	static AlarmNoteProAct open(int widgetId) {
		Intent intent = new Intent(Fixtures.app(), AlarmNoteProAct.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		return Robolectric.buildActivity(AlarmNoteProAct.class, intent).setup().get();
	}
	
	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) Fixtures.app().getSystemService(Context.ALARM_SERVICE));
	}
	
	/** Checks the alarm box and answers the date dialog as DateTimeDialog does. */
	static void pickAlarm(AlarmNoteProAct note, int[] dateTime) {
		// Clicking the checkbox starts DateTimeDialog for a result. The answer is an int array
		// whose first five fields are year, 0-based month, day, hour and minute, plus FMT true.
		note.findViewById(R.id.cb_setalarm).performClick();
		Intent dialog = shadowOf(note).getNextStartedActivityForResult().intent;
		assertEquals(DateTimeDialog.class.getName(), dialog.getComponent().getClassName());
		shadowOf(note).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("ALRM", dateTime).putExtra("FMT", true));
	}
	
	@Test
	public void noteIsSavedUnderItsWidgetAndRedrawn() {
		// createWidget gives a real widget id from the shadow AppWidgetManager, so Save can redraw
		// that widget.
		int id = WidgetTest.widgets().createWidget(AlarmNoteProProvider.class, R.layout.main);
		AlarmNoteProAct note = open(id);
		((EditText) note.findViewById(R.id.etNoteText)).setText("Call mum");
		Gallery stickers = (Gallery) note.findViewById(R.id.gl_stickers);
		// Gallery position 6 shows the fourth sticker (pink): three padding items come first.
		stickers.performItemClick(stickers.getAdapter().getView(6, null, stickers), 6, 6);
		note.findViewById(R.id.btn_save).performClick();
		
		assertEquals("Call mum", Fixtures.prefs().getString("AN_TXT_" + id, null));
		// Position 6 minus the three padding items gives stored colour index 3, which is drawn as
		// sticky_pink_ico.
		assertEquals(3, Fixtures.prefs().getInt("AN_CLRIDX_" + id, -1));
		assertTrue(note.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
		// The result must be RESULT_OK and carry the same widget id for the widget configuration
		// to succeed.
		assertEquals(id, shadowOf(note).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(WidgetTest.drawn(id).contains("text: Call mum"));
		assertTrue(WidgetTest.drawn(id).contains("drawable/sticky_pink_ico"));
		
		// Reopening shows the saved note; Exit saves nothing.
		AlarmNoteProAct again = open(id);
		EditText text = (EditText) again.findViewById(R.id.etNoteText);
		assertEquals("Call mum", text.getText().toString());
		text.setText("Changed");
		again.findViewById(R.id.btn_exit).performClick();
		assertTrue(again.isFinishing());
		// Exit returns RESULT_CANCELED and leaves the stored text as "Call mum" even though the
		// field was edited.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
		assertEquals("Call mum", Fixtures.prefs().getString("AN_TXT_" + id, null));
	}
	
	@Test
	public void dateDialogReturnsThePickedDateAndTime() {
		DateTimeDialog dialog = Robolectric.buildActivity(DateTimeDialog.class, new Intent().putExtra("FMT", false)).setup().get();
		((CheckBox) dialog.findViewById(R.id.cb_timeformat)).setChecked(true);
		((DatePicker) dialog.findViewById(R.id.dp_date)).updateDate(2031, 4, 17);
		TimePicker time = (TimePicker) dialog.findViewById(R.id.tp_time);
		time.setCurrentHour(8);
		time.setCurrentMinute(30);
		dialog.findViewById(R.id.btn_set).performClick();
		
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		assertArrayEquals(new int[] { 2031, 4, 17, 8, 30, 0 }, shadowOf(dialog).getResultIntent().getIntArrayExtra("ALRM"));
		assertTrue(shadowOf(dialog).getResultIntent().getBooleanExtra("FMT", false));
	}
	
	@Test
	public void aFutureAlarmIsScheduledAndUncheckingCancelsIt() {
		Fixtures.purchase();
		// Using next year keeps the alarm in the future whenever the test runs.
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		int id = WidgetTest.widgets().createWidget(AlarmNoteProProvider.class, R.layout.main);
		AlarmNoteProAct note = open(id);
		pickAlarm(note, new int[] { year, 4, 17, 8, 30, 0 });
		// The label reads day/month/year, two spaces, then hour:minute; month 4 shows as 05
		// because the label counts months from 1.
		assertEquals("17/05/" + year + "  08:30", ((CheckBox) note.findViewById(R.id.cb_setalarm)).getText().toString());
		// With the purchase, repeat every 5 minutes is kept.
		((Spinner) note.findViewById(R.id.spin_repeat)).setSelection(2);
		// Idling runs the spinner's selection listener, which without the purchase would reset the
		// choice.
		shadowOf(Looper.getMainLooper()).idle();
		note.findViewById(R.id.btn_save).performClick();
		
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// The trigger time equals that calendar time in the default time zone, with seconds at
		// zero.
		assertEquals(new GregorianCalendar(year, 4, 17, 8, 30).getTimeInMillis(), alarm.triggerAtTime);
		assertEquals(5 * 60000, alarm.interval);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmNoteProReceiver.class.getName(), fired.getComponent().getClassName());
		// The fired intent carries the widget id in "ID", the same extra AlarmFiresTest.fire
		// sends.
		assertEquals(id, fired.getIntExtra("ID", 0));
		assertEquals(year, Fixtures.prefs().getInt("AN_ALRM_Y_" + id, 0));
		assertEquals(2, Fixtures.prefs().getInt("AN_RPT_" + id, 0));
		
		AlarmNoteProAct again = open(id);
		CheckBox setAlarm = (CheckBox) again.findViewById(R.id.cb_setalarm);
		assertTrue(setAlarm.isChecked());
		// Unchecking cancels the alarm, removes the AN_ALRM_Y key and restores the default label.
		setAlarm.performClick();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertFalse(Fixtures.prefs().contains("AN_ALRM_Y_" + id));
		assertEquals(again.getString(R.string.conf_cb_datetime), setAlarm.getText().toString());
	}
	
	@Test
	public void aPastAlarmTimeShowsTheWrongDateMessageAndSavesNothing() {
		AlarmNoteProAct note = open(6);
		((EditText) note.findViewById(R.id.etNoteText)).setText("Too late");
		// 1 January 2020 at 10:00 is past, so Save shows the wrong-date toast, stores no text,
		// schedules nothing and keeps the screen open.
		pickAlarm(note, new int[] { 2020, 0, 1, 10, 0, 0 });
		note.findViewById(R.id.btn_save).performClick();
		
		assertEquals(note.getString(R.string.conf_msg_wrongdate), ShadowToast.getTextOfLatestToast());
		assertFalse(Fixtures.prefs().contains("AN_TXT_6"));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertFalse(note.isFinishing());
	}
	
	@Test
	public void aStoredAlarmThatHasPassedStillLetsTheNoteBeSaved() {
		int id = WidgetTest.widgets().createWidget(AlarmNoteProProvider.class, R.layout.main);
		// A stored alarm year of 2020 does not block Save, and the stored year is kept unchanged.
		Fixtures.prefs().edit().putString("AN_TXT_" + id, "Water plants").putInt("AN_ALRM_Y_" + id, 2020).putInt("AN_ALRM_D_" + id, 1).commit();
		AlarmNoteProAct note = open(id);
		((EditText) note.findViewById(R.id.etNoteText)).setText("Water all plants");
		note.findViewById(R.id.btn_save).performClick();
		
		assertEquals("Water all plants", Fixtures.prefs().getString("AN_TXT_" + id, null));
		assertEquals(2020, Fixtures.prefs().getInt("AN_ALRM_Y_" + id, 0));
		assertTrue(note.isFinishing());
	}
	
	@Test
	public void repeatWithoutThePurchaseOpensTheUpgradeDialog() {
		AlarmNoteProAct note = open(8);
		Spinner repeat = (Spinner) note.findViewById(R.id.spin_repeat);
		// Without the purchase, position 3 falls back to 0 once the looper runs, and the upgrade
		// dialog opens.
		repeat.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, repeat.getSelectedItemPosition());
		
		Dialog upgrade = ShadowDialog.getLatestDialog();
		assertTrue(upgrade.isShowing());
		upgrade.findViewById(R.id.btn_purch_upgrade).performClick();
		Intent opened = shadowOf(note).getNextStartedActivity();
		assertEquals(AlarmNoteAppActivity.class.getName(), opened.getComponent().getClassName());
		// The upgrade button opens the main activity on page 0 and closes the dialog.
		assertEquals(0, opened.getIntExtra("Page", -1));
		assertFalse(upgrade.isShowing());
	}
	
	@Test
	public void theNinthSaveOpensTheVoteOnce() {
		// The counter starts at 8, so this save is the ninth and opens the vote screen; the tenth
		// save opens nothing.
		Fixtures.prefs().edit().putInt("AN_VOTE_CNT", 8).commit();
		int id = WidgetTest.widgets().createWidget(AlarmNoteProProvider.class, R.layout.main);
		AlarmNoteProAct note = open(id);
		note.findViewById(R.id.btn_save).performClick();
		Intent opened = shadowOf(note).getNextStartedActivity();
		assertEquals(AlarmNoteVote.class.getName(), opened.getComponent().getClassName());
		AlarmNoteProAct tenth = open(id);
		tenth.findViewById(R.id.btn_save).performClick();
		assertNull(shadowOf(tenth).getNextStartedActivity());
		
		AlarmNoteVote vote = Robolectric.buildActivity(AlarmNoteVote.class, opened).setup().get();
		assertEquals(vote.getString(R.string.vote_mgs), ((TextView) vote.findViewById(R.id.lbl_vote_text)).getText().toString());
		vote.findViewById(R.id.btn_vote).performClick();
		Intent store = shadowOf(vote).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store URI is built from the test package's id.
		assertEquals(Uri.parse("market://details?id=com.dallafen.alarmnote"), store.getData());
		assertTrue(vote.isFinishing());
		
		AlarmNoteVote later = Robolectric.buildActivity(AlarmNoteVote.class, opened).setup().get();
		later.findViewById(R.id.btn_vote_cancel).performClick();
		assertTrue(later.isFinishing());
		// Cancel only finishes the screen and starts nothing.
		assertNull(shadowOf(later).getNextStartedActivity());
	}
}
