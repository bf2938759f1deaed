/*
 * Starts the OnCallNoteHook service after the device finishes booting, unless the RUN preference
 * has been switched off.
 */
package com.dallafen.alarmnote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class OnBootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action delivered to this receiver is ignored.
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			
			SharedPreferences setting = context.getSharedPreferences(NoteUtils.NOTE_PREFS, Context.MODE_PRIVATE);
			
			// RUN defaults to true, so the service also starts when the preference was never
			// written.
			if (setting.getBoolean("RUN", true)) {
                
                Intent serviceLauncher = new Intent(context, OnCallNoteHook.class);
                context.startService(serviceLauncher);
                Log.i(getClass().getName(), "Service loaded while device boot.");
			} 
			else {
				
                Log.i(getClass().getName(), "Service not loaded while device boot.");
			}
		}
	}

}
