/*
 * Shows a date picker and a time picker and returns the chosen moment to the calling activity as a
 * result. The caller's FMT extra sets the initial 24-hour mode, and the checkbox can switch it.
 * The final mode travels back with the result next to the date and time fields.
 */
package com.dallafen.alarmnote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

public class DateTimeDialog extends Activity implements View.OnClickListener {
	
	DatePicker dp;
	TimePicker tp;
	CheckBox cb;
	/**
	 * Stays true when the intent carries no extras; with extras but no FMT key, getBoolean yields
	 * false.
	 */
	Boolean bTimeFormat = true;

	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setalarm);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			
			bTimeFormat = extras.getBoolean("FMT");
		}
		
		setTitle(getString(R.string.aldlg_title));
		
		dp = (DatePicker) findViewById(R.id.dp_date);
		tp = (TimePicker) findViewById(R.id.tp_time);
		
		tp.setIs24HourView(bTimeFormat);
		// Presets the hour to the current hour of the day, 0 to 23.
		tp.setCurrentHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
		
		cb = (CheckBox) findViewById(R.id.cb_timeformat);
		
		cb.setChecked(bTimeFormat);
		
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				bTimeFormat = isChecked; 
				tp.setIs24HourView(bTimeFormat);
				// Sets the same hour again right after the mode change, so the chosen hour is kept
				// while the picker switches display mode.
				tp.setCurrentHour(tp.getCurrentHour());
			}
		});

		Button btnSet = (Button) findViewById(R.id.btn_set);
		btnSet.setOnClickListener(this);
		
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);
	}
    
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
			case R.id.btn_set:
				
				// Index 5 is never filled and stays 0. The month is zero-based as DatePicker
				// returns it, so March arrives as 2.
				int[] dateTime = new int[6];
				dateTime[0] = dp.getYear();
				dateTime[1] = dp.getMonth();
				dateTime[2] = dp.getDayOfMonth();
				dateTime[3] = tp.getCurrentHour();
				dateTime[4] = tp.getCurrentMinute();
				
				Intent intent = new Intent();
				intent.putExtra("ALRM", dateTime);
				intent.putExtra("FMT", bTimeFormat);
		    	setResult(RESULT_OK, intent);
				finish();
				
				break;
				
			case R.id.btn_cancel:
				// Finishing without setResult hands RESULT_CANCELED back to the caller.
				finish();
				
				break;
				
			default:
				break;
		}		
	}
}
