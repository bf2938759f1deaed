/*
 * Stand-in for the in-app billing service (not the real billing client): one purchased item.
 */
package com.dallafen.alarmnote.butil;

public class Purchase {
	
	String mSku;
	
	Purchase(String sku) {
		mSku = sku;
	}
	
	public String getSku() {
		return mSku;
	}
}
