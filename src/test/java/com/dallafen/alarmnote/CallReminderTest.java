/*
 * Robolectric tests of OnCallNoteHook, which shows an overlay window when a contact with an active
 * on-call note rings. setUp registers the contacts provider, adds Alice, creates the service and
 * broadcasts a phone state change so the service starts listening. Each test then drives the
 * shadow TelephonyManager's call state and reads the overlays from the shadow WindowManager. Notes
 * are written to the database through OnCallNotesTest.note.
 */
package com.dallafen.alarmnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallReminderTest {
	
	String alice;
	ServiceController<OnCallNoteHook> service;
	OnCallNoteHook hook;
	
	@Before
	public void setUp() {
		Fixtures.registerContacts();
		alice = Fixtures.contact("Alice", "+1 555 123 4567");
		service = Robolectric.buildService(OnCallNoteHook.class).create();
		hook = service.get();
		// The phone announces a state change; the service then listens to the call state.
		Fixtures.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		// Idling the main looper delivers the broadcast before any test changes the call state;
		// without it the listener would not yet be registered.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	static void call(int state) {
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) Fixtures.app().getSystemService(Context.TELEPHONY_SERVICE));
		// The incoming number carries only digits while Alice is stored as "+1 555 123 4567"; the
		// tests show the two still match.
		phone.setCallState(state, "5551234567");
	}
	
	static List<View> overlays() {
		ShadowWindowManagerImpl windows = Shadow.extract(Fixtures.app().getSystemService(Context.WINDOW_SERVICE));
		return windows.getViews();
	}
	
	@Test
	public void ringingContactWithAnActiveNoteShowsTheOverlayUntilIdle() {
		OnCallNotesTest.note(alice, "Return the book", 1);
		// WINPOS 2 places the overlay at the bottom, as the gravity assertion below checks.
		Fixtures.prefs().edit().putInt("WINPOS", 2).commit();
		call(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(1, overlays().size());
		assertSame(hook.ly, overlays().get(0));
		// The contact and message texts both start with a newline.
		assertEquals("\nAlice", hook.contactText.getText().toString());
		assertEquals("\nReturn the book", hook.msgText.getText().toString());
		assertEquals(Gravity.BOTTOM, ((WindowManager.LayoutParams) hook.ly.getLayoutParams()).gravity);
		// Without DACT, showing the note leaves it active (1).
		assertEquals(1, OnCallNotesTest.stored().get(0).getActive());
		
		call(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(overlays().isEmpty());
	}
	
	@Test
	public void deactivateTurnsTheShownNoteInactiveAndAnInactiveNoteShowsNothing() {
		OnCallNotesTest.note(alice, "Return the book", 1);
		// With DACT on, showing the note sets it inactive (0), so the second ring finds no active
		// note and shows nothing.
		Fixtures.prefs().edit().putBoolean("DACT", true).commit();
		call(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(1, overlays().size());
		assertEquals(0, OnCallNotesTest.stored().get(0).getActive());
		
		call(TelephonyManager.CALL_STATE_IDLE);
		call(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(overlays().isEmpty());
	}
	
	@Test
	public void aPhoneWithoutTheHiddenTelephonyMethodStillShowsTheReminder() {
		OnCallNotesTest.note(alice, "Return the book", 1);
		// A maker's own TelephonyManager subclass declares no getITelephony.
		final TelephonyManager makers = new TelephonyManager(Fixtures.app()) {};
		hook.CallHook.onReceive(new ContextWrapper(Fixtures.app()) {
			@Override
			public Object getSystemService(String name) {
				return makers;
			}
		}, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(makers).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234567");
		assertEquals(1, overlays().size());
	}
	
	@Test
	public void aStoppedServiceShowsNoMoreReminders() {
		OnCallNotesTest.note(alice, "Return the book", 1);
		// Destroying the service stops the listening, so a later ring adds no overlay.
		service.destroy();
		call(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(overlays().isEmpty());
	}
}
