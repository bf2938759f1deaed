/*
 * Robolectric tests of the main pager activity and its two pages. They cover the page titles, the
 * defaults written on first start, the "Page" extra, the Info page's free and pro states with its
 * Upgrade and Recovery buttons, and pages rebuilt by the system after their static page contexts
 * were cleared. Preferences are read through Fixtures.prefs(), and purchases are made with
 * Fixtures.purchase().
 */
package com.dallafen.alarmnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	
	/**
	 * A null intent carries no "Page" extra, so the pager opens on page 0.
	 */
	static AlarmNoteAppActivity start(Intent intent) {
		return Robolectric.buildActivity(AlarmNoteAppActivity.class, intent).setup().get();
	}
	
	@Test
	public void launcherShowsBothPagesAndStoresTheFirstStartDefaults() {
		ViewPager pager = (ViewPager) start(null).findViewById(R.id.pager);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("Info", pager.getAdapter().getPageTitle(0));
		assertEquals("On-Call notes", pager.getAdapter().getPageTitle(1));
		// Each key is read with the opposite fallback, so the assertion only passes if the first
		// start really wrote FirstStart=false, DACT=true and RUN=true.
		assertFalse(Fixtures.prefs().getBoolean("FirstStart", true));
		assertTrue(Fixtures.prefs().getBoolean("DACT", false));
		assertTrue(Fixtures.prefs().getBoolean("RUN", false));
		
		// Later starts keep what the user changed; the "Page" extra picks the page.
		Fixtures.prefs().edit().putBoolean("RUN", false).commit();
		pager = (ViewPager) start(new Intent().putExtra("Page", 1)).findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		assertFalse(Fixtures.prefs().getBoolean("RUN", true));
	}
	
	@Test
	public void infoPageShowsTheFreeVersionAndOpensUpgradeAndRecovery() {
		AlarmNoteAppActivity app = start(null);
		assertEquals("Version 1.0 (free)", ((TextView) app.findViewById(R.id.tv_version)).getText().toString());
		assertEquals(View.VISIBLE, app.findViewById(R.id.ll_pro_ver).getVisibility());
		
		app.findViewById(R.id.btn_upgrade).performClick();
		assertEquals(AlarmNoteUpgrade.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		app.findViewById(R.id.btn_recovery).performClick();
		assertEquals(AlarmNoteRecovery.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
	
	@Test
	public void purchasedInfoPageHidesTheUpgradePanels() {
		Fixtures.purchase();
		AlarmNoteAppActivity app = start(null);
		assertEquals("Version 1.0 (pro)", ((TextView) app.findViewById(R.id.tv_version)).getText().toString());
		assertEquals(View.GONE, app.findViewById(R.id.ll_pro_ver).getVisibility());
		assertEquals(View.GONE, app.findViewById(R.id.ll_new_vers).getVisibility());
	}
	
	@Test
	public void pagesThatTheSystemRestoresAfterTheProcessEndedStillWork() {
		ActivityController<AlarmNoteAppActivity> app = Robolectric.buildActivity(AlarmNoteAppActivity.class).setup();
		// A new process holds no page context; the system rebuilds both pages without newInstance.
		InfoPage.pageContext = null;
		OnCallListPage.pageContext = null;
		// recreate() rebuilds the activity and its pages from saved state. The clicks that follow
		// prove that both restored pages can still start activities without a page context set by
		// newInstance.
		app.recreate();
		assertEquals("Version 1.0 (free)", ((TextView) app.get().findViewById(R.id.tv_version)).getText().toString());
		app.get().findViewById(R.id.btn_upgrade).performClick();
		assertEquals(AlarmNoteUpgrade.class.getName(), shadowOf(app.get()).getNextStartedActivity().getComponent().getClassName());
		app.get().findViewById(R.id.bt_list_settings).performClick();
		assertEquals(AlarmNoteSettings.class.getName(), shadowOf(app.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
