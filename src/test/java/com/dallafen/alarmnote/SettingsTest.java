/*
 * Covers the settings screen: loading stored values into its controls, saving them when the
 * activity pauses and stops, and starting and stopping the call service from a toggle. It also
 * covers the sound button, which behaves differently with and without the pro purchase.
 * Preferences are seeded through Fixtures before the activity is built, because the controls read
 * them during setup. Saved values are read back only after pause and stop.
 */
package com.dallafen.alarmnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	
	@Test
	public void settingsLoadAndSaveAndTheServiceToggleStartsAndStopsTheCallService() {
		// Spinner positions equal the stored ints (FNT 2, KGL 3, WINPOS 2). DACT true checks the
		// deactivate toggle, and RUN false makes the service toggle start unchecked.
		Fixtures.prefs().edit().putInt("FNT", 2).putInt("KGL", 3).putInt("WINPOS", 2).putBoolean("FMT", true)
				.putBoolean("DACT", true).putBoolean("RUN", false).commit();
		ActivityController<AlarmNoteSettings> controller = Robolectric.buildActivity(AlarmNoteSettings.class).setup();
		AlarmNoteSettings settings = controller.get();
		Spinner font = (Spinner) settings.findViewById(R.id.sp_choose_font);
		assertEquals(2, font.getSelectedItemPosition());
		assertEquals(3, ((Spinner) settings.findViewById(R.id.sp_font_size)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) settings.findViewById(R.id.sp_msg_pos)).getSelectedItemPosition());
		CheckBox format = (CheckBox) settings.findViewById(R.id.cb_set_timeformat);
		assertTrue(format.isChecked());
		ToggleButton deactivate = (ToggleButton) settings.findViewById(R.id.tb_deactivate);
		assertTrue(deactivate.isChecked());
		ToggleButton service = (ToggleButton) settings.findViewById(R.id.tb_service);
		assertFalse(service.isChecked());
		// With no SOUND key stored, the sound button shows the silent label.
		assertEquals(NoteUtils.SOUND_SILENT, ((Button) settings.findViewById(R.id.sp_sound)).getText().toString());
		
		// Three clicks: the first starts OnCallNoteHook, the second stops it, and the third turns
		// it on again so RUN is saved as true for the check below.
		service.performClick();
		assertEquals(OnCallNoteHook.class.getName(), shadowOf(settings.getApplication()).getNextStartedService().getComponent().getClassName());
		service.performClick();
		assertEquals(OnCallNoteHook.class.getName(), shadowOf(settings.getApplication()).getNextStoppedService().getComponent().getClassName());
		service.performClick();
		
		font.setSelection(1);
		// The spinner's selection listener runs from a message posted to the main looper, so the
		// looper is drained before the new font position can be picked up.
		shadowOf(Looper.getMainLooper()).idle();
		format.setChecked(false);
		deactivate.performClick();
		// Saving happens on pause and stop. KGL and WINPOS were untouched and keep 3 and 2, while
		// clicking the deactivate toggle flips DACT from true to false.
		controller.pause().stop();
		assertEquals(1, Fixtures.prefs().getInt("FNT", -1));
		assertEquals(3, Fixtures.prefs().getInt("KGL", -1));
		assertEquals(2, Fixtures.prefs().getInt("WINPOS", -1));
		assertFalse(Fixtures.prefs().getBoolean("FMT", true));
		assertFalse(Fixtures.prefs().getBoolean("DACT", true));
		assertTrue(Fixtures.prefs().getBoolean("RUN", false));
	}
	
	@Test
	public void soundWithoutThePurchaseOpensTheUpgradeDialog() {
		AlarmNoteSettings settings = Robolectric.buildActivity(AlarmNoteSettings.class).setup().get();
		// Without the purchase, the click shows an upgrade dialog instead of a ringtone picker.
		// The dialog's purchase button then opens AlarmNoteAppActivity.
		settings.findViewById(R.id.sp_sound).performClick();
		Dialog upgrade = ShadowDialog.getLatestDialog();
		assertTrue(upgrade.isShowing());
		assertNull(shadowOf(settings).getNextStartedActivityForResult());
		upgrade.findViewById(R.id.btn_purch_upgrade).performClick();
		assertEquals(AlarmNoteAppActivity.class.getName(), shadowOf(settings.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
	
	@Test
	public void soundWithThePurchaseUsesTheRingtonePickerAndIsSaved() {
		// Fixtures.purchase marks the pro version as bought, so the click goes straight to the
		// system ringtone picker.
		Fixtures.purchase();
		ActivityController<AlarmNoteSettings> controller = Robolectric.buildActivity(AlarmNoteSettings.class).setup();
		AlarmNoteSettings settings = controller.get();
		settings.findViewById(R.id.sp_sound).performClick();
		Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		// Returning the default ringtone URI as the picked result makes the button show the
		// default label. The URI string is stored under SOUND once the activity stops.
		shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Settings.System.DEFAULT_RINGTONE_URI));
		assertEquals(NoteUtils.SOUND_DEFAULT, ((Button) settings.findViewById(R.id.sp_sound)).getText().toString());
		controller.pause().stop();
		assertEquals(Settings.System.DEFAULT_RINGTONE_URI.toString(), Fixtures.prefs().getString("SOUND", null));
	}
}
