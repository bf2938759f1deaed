/*
 * Calls OnBootReceiver directly with a boot-completed intent and checks that the RUN preference
 * decides the outcome: true starts OnCallNoteHook, false starts no service.
 */
package com.dallafen.alarmnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootTest {
	
	static void boot() {
		new OnBootReceiver().onReceive(Fixtures.app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
	}
	
	@Test
	public void bootStartsTheCallServiceWhenRunIsOn() {
		Fixtures.prefs().edit().putBoolean("RUN", true).commit();
		boot();
		assertEquals(OnCallNoteHook.class.getName(), shadowOf(Fixtures.app()).getNextStartedService().getComponent().getClassName());
	}
	
	@Test
	public void bootWithRunOffStartsNoService() {
		Fixtures.prefs().edit().putBoolean("RUN", false).commit();
		boot();
		// getNextStartedService() returns null when no service was started.
		assertNull(shadowOf(Fixtures.app()).getNextStartedService());
	}
}
