/*
 * Checks that the upgrade screen grants the pro version only after the store's inventory reports
 * PRO_SKU as owned. The billing helper fails every purchase flow, and setOwnedForTest is the only
 * way an item becomes owned.
 */
package com.dallafen.alarmnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.Button;

import com.dallafen.alarmnote.butil.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	
	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
	
	@Test
	public void upgradeStaysUnpaidUntilTheStoreReportsThePurchase() {
		Settings.Secure.putString(Fixtures.app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		AlarmNoteUpgrade shop = Robolectric.buildActivity(AlarmNoteUpgrade.class).setup().get();
		Button purchase = (Button) shop.findViewById(R.id.btn_purch_upgrade);
		Button activate = (Button) shop.findViewById(R.id.btn_act_upgrade);
		assertTrue(purchase.isEnabled());
		assertTrue(activate.isEnabled());
		
		// The failed purchase shows a failure message and disables the purchase button. Activation
		// then finds an empty inventory, so checkPurchasedInt stays false.
		purchase.performClick();
		assertTrue(message().startsWith("Purchase failed. "));
		assertFalse(purchase.isEnabled());
		activate.performClick();
		assertTrue(message().startsWith("The pro version was not purchased."));
		assertFalse(NoteUtils.checkPurchasedInt(shop));
		
		// Once PRO_SKU is owned, the next activation query finds it and the purchase is recorded.
		IabHelper.setOwnedForTest(AlarmNoteUpgrade.PRO_SKU);
		activate.performClick();
		assertEquals("The pro version is activated.", message());
		assertTrue(NoteUtils.checkPurchasedInt(shop));
	}
}
