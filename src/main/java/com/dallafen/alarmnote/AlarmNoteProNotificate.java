/*
 * Full-screen alert for a fired note alarm: it wakes the screen, shows over the lock screen,
 * displays the widget's stored note text and can play the widget's chosen sound. The widget id and
 * a SOUND_PLAY flag arrive as intent extras, and the text and sound URI are read from shared
 * preferences under keys suffixed with that id. Close only ends the alert, while dismiss also
 * cancels the widget's repeating alarm; both restore the keyguard and stop the sound.
 */
package com.dallafen.alarmnote;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class AlarmNoteProNotificate extends Activity{
	TextView txtNote;
	Button btClose;
	Button btDismiss;
	int wID = AppWidgetManager.INVALID_APPWIDGET_ID;
	KeyguardLock lock;
	Ringtone ringtone = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The flags are added before setContentView so the window can appear over the lock screen
		// and turn the screen on from its first display.
		Window win = getWindow();
		win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
	                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		KeyguardManager manager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		lock = manager.newKeyguardLock(AlarmNoteSettings.class.getSimpleName());
		// The keyguard stays disabled until reenableKeyguard, so close, dismiss, back and onStop
		// each call it. onRestart disables it again.
		lock.disableKeyguard();
		
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.alarm_note_notif);
		txtNote = (TextView)findViewById(R.id.tv_note_msg);
		
		btClose = (Button)findViewById(R.id.btn_close_msg);
		btClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the lock-screen flags are cleared; the screen-on flags are added again, not
				// removed.
				Window win = getWindow();
				win.clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
						
				win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				         	| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

				lock.reenableKeyguard();

				if (ringtone != null)
					ringtone.stop();

				finish();				
			}
		});

		btDismiss = (Button)findViewById(R.id.btn_dismiss_msg);
		btDismiss.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Window win = getWindow();
				win.clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
				win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				lock.reenableKeyguard();
				
				//Stop alarm
				Intent alrmIntent = new Intent(AlarmNoteProNotificate.this.getBaseContext(), AlarmNoteProReceiver.class);
				alrmIntent.putExtra("ID", wID);
				PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(AlarmNoteProNotificate.this.getBaseContext(), wID, alrmIntent, 0);
				AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				alarmManager.cancel(alarmPendingIntent);
				
				if (ringtone != null)
					ringtone.stop();
				
				finish();				
			}
		});

		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			wID = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			SharedPreferences prefs = this.getSharedPreferences(NoteUtils.NOTE_PREFS, Context.MODE_PRIVATE);
			// A missing note shows this fallback message instead of an empty screen.
			String noteTxt = prefs.getString("AN_TXT_" + wID, "Error reading note text");
			txtNote.setText(noteTxt);
			
			/* Notification Sound */
			if(extras.getBoolean("SOUND_PLAY", false))
			{
				String sSound = prefs.getString("AN_SOUND_" + wID, "");
				// An empty URI means no sound was chosen; getRingtone may still return null, which
				// is checked before playing.
				if(!sSound.equals("")) {
					ringtone = RingtoneManager.getRingtone(this, Uri.parse(sSound));
					if (ringtone != null)
						ringtone.play();
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		switch (keyCode) {
			// Leaving with back must also re-enable the keyguard and stop the sound.
			case KeyEvent.KEYCODE_BACK: { 
				lock.reenableKeyguard();
				if (ringtone != null)
					ringtone.stop();
			}
		}
		return false;
	}

	@Override
	protected void onStop() {
		// Leaving by any route that stops the activity restores the lock screen too.
		lock.reenableKeyguard();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		lock.disableKeyguard();
	}

}
