/*
 * Stand-in for the in-app billing service (not the real billing client). Billing is not rebuilt
 * here: setup succeeds, every purchase flow fails, and the inventory holds no purchase. Only a
 * test's own call to setOwnedForTest makes the store report an item owned.
 */
package com.dallafen.alarmnote.butil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {
	
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	
	static final Set<String> sOwnedSkus = new HashSet<String>();
	
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}
	
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}
	
	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}
	
	public IabHelper(Context ctx, String base64PublicKey) {
	}
	
	/** For tests only: the store reports this item owned from now on. */
	public static void setOwnedForTest(String sku) {
		sOwnedSkus.add(sku);
	}
	
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}
	
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
				"Billing is not available here."), null);
	}
	
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		Inventory inv = new Inventory();
		for (String sku : sOwnedSkus) {
			inv.addPurchase(new Purchase(sku));
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
	}
	
	/** No purchase flow is ever left waiting for a store screen, so no result is ours. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
	
	public void flagEndAsync() {
	}
	
	public void dispose() {
	}
}
