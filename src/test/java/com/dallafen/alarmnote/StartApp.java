/*
 * Starts the launcher activity under Robolectric and prints each pager page title and the version
 * text, without asserting on them.
 */
package com.dallafen.alarmnote;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dallafen.alarmnote.contacts.ContactsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app's launcher under Robolectric and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	
	@Test
	public void start() {
		// Registered before the activity is built, so that queries under com.android.contacts
		// reach ContactsStandIn, whose table is empty until rows are inserted.
		Robolectric.setupContentProvider(ContactsStandIn.class, "com.android.contacts");
		AlarmNoteAppActivity app = Robolectric.buildActivity(AlarmNoteAppActivity.class).setup().get();
		ViewPager pager = (ViewPager) app.findViewById(R.id.pager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			System.out.println("Page: " + pager.getAdapter().getPageTitle(i));
		}
		System.out.println(((TextView) app.findViewById(R.id.tv_version)).getText());
	}
}
