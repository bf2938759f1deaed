/*
 * Runs the purchase screen for the pro item. onCreate builds an IabHelper, starts its setup, and
 * keeps both buttons disabled until setup reports success. The buy button launches the purchase
 * flow for PRO_SKU. The activate button queries the inventory to restore an earlier purchase. A
 * successful purchase, or a restore that finds the item, marks the purchase locally with
 * NoteUtils.setPurchasedInt, and each outcome is reported in a MessageBox. onActivityResult hands
 * results to the helper first, since the purchase flow returns through it.
 */
package com.dallafen.alarmnote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dallafen.alarmnote.butil.IabHelper;
import com.dallafen.alarmnote.butil.IabResult;
import com.dallafen.alarmnote.butil.Inventory;
import com.dallafen.alarmnote.butil.Purchase;

public class AlarmNoteUpgrade extends Activity {
	
	/**
	 * Static, so each onCreate replaces the helper left by any earlier instance.
	 */
	static IabHelper mHelper = null;
    
    static final String PRO_SKU = "com.dallafen.pro";
    
    /**
     * Request code the purchase flow's result carries back into onActivityResult.
     */
    static final int RC_REQUEST = 10001;
    
    Button btnPurch;
    Button btnAct;
    
    Context context;
 	
     /** Called when the activity is first created. */
     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         
         setContentView(R.layout.alarm_shop);
         
         context = this;
         btnPurch = (Button)findViewById(R.id.btn_purch_upgrade);  
         btnPurch.setOnClickListener(new Button.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				mHelper.flagEndAsync();
 				mHelper.launchPurchaseFlow(AlarmNoteUpgrade.this, PRO_SKU, RC_REQUEST, 
 						new IabHelper.OnIabPurchaseFinishedListener() {
		            public void onIabPurchaseFinished(IabResult result, 
		                        Purchase purchase) 
		           {	  
		        	  if (result.isSuccess()) {
			        		NoteUtils.setPurchasedInt(AlarmNoteUpgrade.this);
			        		MessageBox(getResources().getString(R.string.msg_purch_thank));			 
			        	} else {
			        		MessageBox(getResources().getString(R.string.msg_purch_failed)+" "+result.getMessage().toString());
			        	}
				      }
					});
 				// Disabled right after launch so a second tap cannot start another flow; nothing
 				// later enables it again.
 				btnPurch.setEnabled(false);
 			}
         });
         
         btnAct = (Button)findViewById(R.id.btn_act_upgrade);  
         btnAct.setOnClickListener(new Button.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				activatePurchased();
 			}
         });
         
         // Both buttons wait here for the setup callback, which enables them only on success.
         btnPurch.setEnabled(false);
         btnAct.setEnabled(false);
         
         String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
         
         mHelper = new IabHelper(this, base64EncodedPublicKey);
         mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
         public void onIabSetupFinished(IabResult result) 
            {
              if (!result.isSuccess()) {
            	  MessageBox("Error init Billing.");
            	  btnPurch.setEnabled(false);
            	  btnAct.setEnabled(false);
              }
		      else {
		    	  btnPurch.setEnabled(true);
            	  btnAct.setEnabled(true);		    	  
		      }		   
            }
        });

     }
     
     private void activatePurchased() {
	     // Guards against use before onCreate has created the helper.
	     if (mHelper == null)
	     { 
	    	 MessageBox("Init Billing Error");
	    	 return;
	     } 
	 
	     mHelper.flagEndAsync();
	 
	     mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
	 
	         @Override
	         public void onQueryInventoryFinished(IabResult result,
	         Inventory inv) {
	             if (result.isFailure()) {
	            	 MessageBox(result.getMessage());
	                 return;
	             }
	 
	             // Success is decided only by the item's presence in the returned inventory.
	             if (inv.hasPurchase(PRO_SKU))
	             {
	            	 NoteUtils.setPurchasedInt(AlarmNoteUpgrade.this);
	            	 MessageBox(getResources().getString(R.string.msg_act_succ));
	             }
	             else
	            	 MessageBox(getResources().getString(R.string.msg_act_fail)+" "+result.getMessage());
	         }
	     });
	 }
     
     /**
      * Clears the stored purchase before querying, using its own helper, which it disposes of if
      * setup or the query fails. The purchase flag is set again only when the inventory holds
      * PRO_SKU.
      */
     private void activatePurchasedOld() {
    	 final IabHelper buyHelper = new IabHelper(AlarmNoteUpgrade.this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
    	 NoteUtils.clearPurchase(this);
    	 
         buyHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
        	 public void onIabSetupFinished(IabResult result) 
        	 {
        		 if (!result.isSuccess()){
        			 buyHelper.dispose();
        		 } else {
        			 NoteUtils.clearPurchase(AlarmNoteUpgrade.this);
        			 buyHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
        				 @Override
        				 public void onQueryInventoryFinished(IabResult result,
        						 Inventory inv) {
        					 Log.i("ACTIVATION", "Called." + result);
        					 if (result.isFailure()) {
        						 MessageBox("Error init Billing.");
        						 buyHelper.dispose();
        					 } else {
        						 if(inv.hasPurchase(PRO_SKU)){
        							 NoteUtils.setPurchasedInt(AlarmNoteUpgrade.this);
        							 Log.i("ACTIVATION", "Activated.");
        							 MessageBox(getResources().getString(R.string.msg_act_succ));
        						 }
        						 else
        						 { 
        							 Log.i("ACTIVATION", "Item was not purchased.");
        							 MessageBox(getResources().getString(R.string.msg_act_fail));
        						 }
        					 }
        				 }
        			 });        			 
        		}
        	} 
        });
	 }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                    Intent data) {
        // Results the helper does not consume fall through to the default handling.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * Shows the message with a single OK button that only closes the dialog.
     */
    protected void MessageBox(String message) {
		AlertDialog.Builder buyAlert = new AlertDialog.Builder(this);
		buyAlert.setMessage(message);
		buyAlert.setPositiveButton("OK", null);
		buyAlert.show();
	} 
}
