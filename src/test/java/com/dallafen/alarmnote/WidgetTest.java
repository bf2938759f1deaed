/*
 * Tests the note widget provider. Each widget id reads its own AN_*_<id> preference keys, draws a
 * sticker, the alarm date and the note text into a bitmap, and opens the configuration activity
 * when tapped. Deleting a widget clears its keys and cancels its alarm. TextCanvas is installed as
 * the Canvas shadow, so drawn strings appear in the bitmap description that drawn() reads.
 */
package com.dallafen.alarmnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextCanvas.class)
public class WidgetTest {
	
	/**
	 * Shadow of the app's AppWidgetManager, used to create widgets and to fetch the views the
	 * provider set for them.
	 */
	static ShadowAppWidgetManager widgets() {
		return shadowOf(AppWidgetManager.getInstance(Fixtures.app()));
	}
	
	/** What the widget's note image shows, as Robolectric describes its bitmap. */
	static String drawn(int widgetId) {
		// The provider is expected to put a BitmapDrawable in note_img; otherwise this cast fails.
		ImageView img = (ImageView) widgets().getViewFor(widgetId).findViewById(R.id.note_img);
		return shadowOf(((BitmapDrawable) img.getDrawable()).getBitmap()).getDescription();
	}
	
	@Test
	public void eachWidgetDrawsItsNoteAndOpensItsConfiguration() {
		// Widget 1: green sticker, 24-hour alarm time, second font. Widget 2: a sticker stored as a
		// colour (pink), 12-hour time, first font in the largest size.
		Fixtures.prefs().edit().putString("AN_TXT_1", "Buy milk").putInt("AN_CLRIDX_1", 2).putInt("AN_FNT_1", 2)
				.putInt("AN_ALRM_Y_1", 2030).putInt("AN_ALRM_M_1", 4).putInt("AN_ALRM_D_1", 17)
				.putInt("AN_ALRM_H_1", 20).putInt("AN_ALRM_MI_1", 5).putBoolean("FMT", true).commit();
		// Month 4 is stored zero-based, so with the 24-hour format (FMT true) the date is drawn as
		// 17/05/2030 20:05.
		int first = widgets().createWidget(AlarmNoteProProvider.class, R.layout.main);
		assertTrue(drawn(first).contains("drawable/sticky_green_ico"));
		assertTrue(drawn(first).contains("text: 17/05/2030  20:05"));
		assertTrue(drawn(first).contains("text: Buy milk"));
		
		Fixtures.prefs().edit().putString("AN_TXT_2", "Gym").putInt("AN_CLR_2", 0xFFFCC3C9).putInt("AN_FNT_2", 1).putInt("AN_KGL_2", 3)
				.putInt("AN_ALRM_Y_2", 2030).putInt("AN_ALRM_M_2", 4).putInt("AN_ALRM_D_2", 17)
				.putInt("AN_ALRM_H_2", 20).putInt("AN_ALRM_MI_2", 5).putBoolean("FMT", false).commit();
		// With FMT false the same alarm is expected in long form with a weekday and a 12-hour
		// clock, so 20:05 becomes 8:05 PM. The colour stored under AN_CLR_2, rather than a colour
		// index, is expected to select the pink sticker.
		int second = widgets().createWidget(AlarmNoteProProvider.class, R.layout.main);
		assertTrue(drawn(second).contains("drawable/sticky_pink_ico"));
		assertTrue(drawn(second).contains("text: Fri 17 May 2030  8:05 PM"));
		assertTrue(drawn(second).contains("text: Gym"));
		
		// Tapping the image starts AlarmNoteProAct, carrying the widget's own id as
		// EXTRA_APPWIDGET_ID.
		widgets().getViewFor(second).findViewById(R.id.note_img).performClick();
		Intent opened = shadowOf(Fixtures.app()).getNextStartedActivity();
		assertEquals(AlarmNoteProAct.class.getName(), opened.getComponent().getClassName());
		assertEquals(second, opened.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}
	
	@Test
	public void aWidgetWithoutANoteShowsTheDefaultText() {
		// With no keys stored, the widget shows the blue sticker and the default text. It draws no
		// date line beginning 01/01, so a missing alarm is not drawn as a default date.
		int id = widgets().createWidget(AlarmNoteProProvider.class, R.layout.main);
		assertTrue(drawn(id).contains("drawable/sticky_blue_ico"));
		assertTrue(drawn(id).contains("text: Default Note for alarm settings"));
		assertFalse(drawn(id).contains("text: 01/01"));
	}
	
	@Test
	public void removingAWidgetDeletesOnlyItsSettingsAndCancelsItsAlarm() {
		Context app = Fixtures.app();
		// Widget 4 has text, year, colour-index and sound keys to remove, while widget 5's keys
		// must survive. This shows that deletion matches the id suffix rather than the key prefix.
		Fixtures.prefs().edit().putString("AN_TXT_4", "Old").putInt("AN_ALRM_Y_4", 2030).putInt("AN_CLRIDX_4", 1)
				.putString("AN_SOUND_4", "content://media/1").putString("AN_TXT_5", "Keep").putInt("AN_CLRIDX_5", 2).commit();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Schedules a repeating alarm for widget 4 with request code 4 and extra ID 4. The empty
		// alarm list at the end shows the provider cancelled it.
		am.setRepeating(AlarmManager.RTC_WAKEUP, 1000, 60000, PendingIntent.getBroadcast(app, 4,
				new Intent(app, AlarmNoteProReceiver.class).putExtra("ID", 4), 0));
		
		Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 4);
		// Calls onReceive directly with the DELETED action and widget id 4, rather than going
		// through the widget manager.
		new AlarmNoteProProvider().onReceive(app, deleted);
		
		// Every remaining key is checked, so a leftover key for id 4 with any prefix fails the
		// test.
		for (String key : Fixtures.prefs().getAll().keySet()) {
			assertFalse(key, key.endsWith("_4"));
		}
		assertEquals("Keep", Fixtures.prefs().getString("AN_TXT_5", null));
		assertEquals(2, Fixtures.prefs().getInt("AN_CLRIDX_5", 0));
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
	}
}
