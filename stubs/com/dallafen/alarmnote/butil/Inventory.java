/*
 * Stand-in for the in-app billing service (not the real billing client): the items the store
 * reports owned.
 */
package com.dallafen.alarmnote.butil;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();
	
	public boolean hasPurchase(String sku) {
		return mPurchaseMap.containsKey(sku);
	}
	
	void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}
