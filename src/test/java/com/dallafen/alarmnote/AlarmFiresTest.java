/*
 * Robolectric tests of what happens when a widget's alarm fires. Each note lives in preferences
 * under keys ending in the widget id, such as AN_TXT_3, AN_TYP_3 and AN_SOUND_3. AN_TYP decides
 * the kind of alarm: the receiver either posts a status bar notification or starts
 * AlarmNoteProNotificate and vibrates. Further tests run that note screen itself: its ringtone,
 * its Close and Dismiss buttons against a scheduled repeating alarm, and the keyguard lock it
 * turns off while it is in the foreground.
 */
package com.dallafen.alarmnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmFiresTest {
	
	/**
	 * Content URI used as the chosen sound. It is compared with the notification's sound and
	 * registered with the shadow media player so the ringtone can play.
	 */
	static final String SOUND = "content://media/internal/audio/media/12";
	
	/** Fires the alarm of a widget with the intent that AlarmNoteProAct schedules. */
	static void fire(int widgetId) {
		// Calls onReceive directly with the receiver intent and an "ID" extra, so no AlarmManager
		// delivery is involved.
		new AlarmNoteProReceiver().onReceive(Fixtures.app(), new Intent(Fixtures.app(), AlarmNoteProReceiver.class).putExtra("ID", widgetId));
	}
	
	static Notification posted(int id) {
		// Returns null when nothing was posted under that id; these tests expect the notification
		// id to equal the widget id.
		return shadowOf((NotificationManager) Fixtures.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}
	
	@Test
	public void statusBarAlarmPostsANotificationWithTheNoteAndItsSound() {
		// Widget 3 is a status bar alarm with its own sound. Widget 4 has only text and no
		// AN_TYP_4 key, yet it still gets a notification, so a missing type acts as the status bar
		// kind.
		Fixtures.prefs().edit().putString("AN_TXT_3", "Buy milk").putBoolean("AN_TYP_3", true).putString("AN_SOUND_3", SOUND)
				.putString("AN_TXT_4", "Gym").commit();
		fire(3);
		Notification n = posted(3);
		assertEquals("Buy milk", n.tickerText.toString());
		assertEquals(Uri.parse(SOUND), n.sound);
		// Masking with DEFAULT_SOUND isolates that one bit. It must be clear when a sound was
		// chosen and set when none was, whatever other defaults are on.
		assertEquals(0, n.defaults & Notification.DEFAULT_SOUND);
		// The saved intent behind the content intent shows that tapping opens the note screen for
		// the same widget.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(AlarmNoteProNotificate.class.getName(), open.getComponent().getClassName());
		assertEquals(3, open.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		
		// No sound chosen: the default sound.
		fire(4);
		assertEquals("Gym", posted(4).tickerText.toString());
		assertEquals(Notification.DEFAULT_SOUND, posted(4).defaults & Notification.DEFAULT_SOUND);
	}
	
	@Test
	public void screenAlarmOpensTheNoteScreenAndVibrates() {
		// With AN_TYP_3 false nothing is posted; the note screen is started with SOUND_PLAY true
		// and the phone vibrates for 500 ms.
		Fixtures.prefs().edit().putString("AN_TXT_3", "Buy milk").putBoolean("AN_TYP_3", false).commit();
		fire(3);
		assertNull(posted(3));
		Intent screen = shadowOf(Fixtures.app()).getNextStartedActivity();
		assertEquals(AlarmNoteProNotificate.class.getName(), screen.getComponent().getClassName());
		assertEquals(3, screen.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(screen.getBooleanExtra("SOUND_PLAY", false));
		assertEquals(500, shadowOf((Vibrator) Fixtures.app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
	
	@Test
	public void noteScreenShowsTheNoteAndOnlyDismissCancelsTheRepeats() {
		Context app = Fixtures.app();
		Fixtures.prefs().edit().putString("AN_TXT_3", "Buy milk").putString("AN_SOUND_3", SOUND).commit();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Request code 3 and the same receiver intent with ID 3 make this the alarm that Dismiss
		// must find and cancel; it repeats every 60000 ms.
		am.setRepeating(AlarmManager.RTC_WAKEUP, 1000, 60000, PendingIntent.getBroadcast(app, 3,
				new Intent(app, AlarmNoteProReceiver.class).putExtra("ID", 3), 0));
		Intent screen = new Intent(app, AlarmNoteProNotificate.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 3).putExtra("SOUND_PLAY", true);
		
		// The phone has that sound, a 2-second one that Robolectric's media player can play, and its
		// ringer is not silent.
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		// MediaInfo(2000, 0) gives the sound a 2000 ms duration and no preparation delay, so
		// isPlaying() turns true right away.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(SOUND)), new ShadowMediaPlayer.MediaInfo(2000, 0));
		AlarmNoteProNotificate note = Robolectric.buildActivity(AlarmNoteProNotificate.class, screen).setup().get();
		assertEquals("Buy milk", ((TextView) note.findViewById(R.id.tv_note_msg)).getText().toString());
		assertTrue(note.ringtone.isPlaying());
		// Close stops the ringtone and finishes the screen but leaves the repeating alarm
		// scheduled, which is why one alarm remains.
		note.findViewById(R.id.btn_close_msg).performClick();
		assertTrue(note.isFinishing());
		assertFalse(note.ringtone.isPlaying());
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		
		AlarmNoteProNotificate again = Robolectric.buildActivity(AlarmNoteProNotificate.class, screen).setup().get();
		// Dismiss on a fresh screen for the same widget also cancels the alarm, which empties the
		// scheduled list.
		again.findViewById(R.id.btn_dismiss_msg).performClick();
		assertTrue(again.isFinishing());
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
	}
	
	@Test
	public void leavingTheNoteScreenTurnsTheLockScreenBackOn() {
		Fixtures.prefs().edit().putString("AN_TXT_3", "Buy milk").commit();
		Intent screen = new Intent(Fixtures.app(), AlarmNoteProNotificate.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 3);
		ActivityController<AlarmNoteProNotificate> note = Robolectric.buildActivity(AlarmNoteProNotificate.class, screen).setup();
		// An enabled lock means the lock screen is on. Stopping the screen re-enables it, resuming
		// disables it again, and destroy leaves it enabled.
		ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(note.get().lock);
		assertFalse(lock.isEnabled());
		// The home key, then back to the note, then the system ends it.
		note.pause().stop();
		assertTrue(lock.isEnabled());
		note.restart().start().resume();
		assertFalse(lock.isEnabled());
		note.pause().stop().destroy();
		assertTrue(lock.isEnabled());
	}
}
