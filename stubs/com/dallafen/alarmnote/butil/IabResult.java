/*
 * Stand-in for the in-app billing service (not the real billing client): the outcome of one
 * billing call.
 */
package com.dallafen.alarmnote.butil;

public class IabResult {
	
	int mResponse;
	String mMessage;
	
	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}
	
	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}
	
	public boolean isFailure() {
		return !isSuccess();
	}
	
	public String getMessage() {
		return mMessage;
	}
	
	public String toString() {
		return "IabResult: " + mMessage + " (response " + mResponse + ")";
	}
}
