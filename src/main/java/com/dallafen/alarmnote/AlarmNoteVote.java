package com.dallafen.alarmnote;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Asks the user to rate the app; opened once, on the ninth save of a note.
 */
public class AlarmNoteVote extends Activity {
	
	Button btnVote;
	Button btnCancel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_vote);
		
		btnVote = (Button) findViewById(R.id.btn_vote);
		btnVote.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The package id comes from getPackageName(), so the listing always matches the
				// installed package.
				Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
				startActivity(market);
				finish();
			}
		});
		btnCancel = (Button) findViewById(R.id.btn_vote_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
	}
}
