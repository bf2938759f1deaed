/*
 * Configures one home-screen note widget: its note text, a sticker color, an optional alarm with a
 * repeat interval, and whether the alarm shows in the status bar or on screen. onCreate wires the
 * views and, when launched with a widget id, reloads that widget's values from the shared
 * preferences file under keys suffixed with the id. The date picker runs as a separate activity;
 * its result arrives in onActivityResult and fills the static intDateTime, which setAlarmDateTime
 * turns into dAlarmDT and the checkbox label. Save writes everything in one commit, schedules the
 * alarm through setAlarmMngr, redraws the widget and returns RESULT_OK.
 */
package com.dallafen.alarmnote;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public class AlarmNoteProAct extends Activity {
	/**
	 * Stays INVALID_APPWIDGET_ID unless the launching intent carries a widget id; every per-widget
	 * preference key and the alarm's PendingIntent request code are built from it.
	 */
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	/**
	 * Static so that the static setAlarmDateTime can relabel it; it holds the checkbox of the most
	 * recently created instance.
	 */
	static CheckBox setAlarm;
	EditText editNote;
	Button saveBtn;
	Button exitBtn;
	Button settingsBtn;
	int iNoteColorIdx = 0;
	Gallery gColors;
	RadioGroup rgNotType;
	RadioButton rbStatusBar;
	RadioButton rbScreen;
	LinearLayout mainLT;
	LinearLayout ltRepeat;
	Spinner spSetRepeat;
	/**
	 * Set true while onCreate restores stored values, so the checkbox listener ignores that
	 * setChecked and does not open the date dialog.
	 */
	boolean bIsCheckUpdate = false;
	/**
	 * Set only by a date chosen in this session; a reloaded stored alarm leaves it false, so the
	 * past-date check on save skips it.
	 */
	boolean bAlarmPicked = false;
	/**
	 * Spinner position, also used as the index into NoteUtils.iRepeat when the alarm is scheduled.
	 */
	int iRepeat = 0; 
	int iFontNum = 0;
	int iFontSize = 0;
	/* Placeholders; note data is kept in shared preferences. */
	static void saveNoteString(Context ctx, int wID, String note) {
	}
	static String getNoteString() {
		return "";
	}
	static void saveNoteAlarm(Context ctx, int wID, String alarm) {
	}
	static String getNoteAlarm() {
		return "";
	}
	
	static Date dAlarmDT = null;
	static String alarmString = "";
	static PendingIntent alarmPendingIntent;
	
	static int intVoteIdx = 0;
	
	private static boolean bTimeFormat; //false - 12 Hr, true - 24 Hr.
	
	//Alarm settings pack.
	static int[] intDateTime = new int[6];
	public static final int ADDED_EXTRA = Menu.FIRST + 5;
	

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        //Return Earlier in case the user press back button.
        setResult(RESULT_CANCELED);
        
        setContentView(R.layout.alarm_conf);
        
        // Keeps the keyboard hidden when the screen opens, even though the note field is editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mainLT = (LinearLayout)findViewById(R.id.lt_main);
        ltRepeat = (LinearLayout)findViewById(R.id.lt_alarm_ex);
        editNote = (EditText)findViewById(R.id.etNoteText);
        saveBtn = (Button)findViewById(R.id.btn_save);
        exitBtn = (Button)findViewById(R.id.btn_exit);
        settingsBtn = (Button)findViewById(R.id.btn_about);
        rbStatusBar = (RadioButton)findViewById(R.id.rb_top);
        // Enable after user chooses date and time.
        rbStatusBar.setEnabled(false);
        rbScreen = (RadioButton)findViewById(R.id.rb_center);
        rbScreen.setEnabled(false);
        
        spSetRepeat = (Spinner)findViewById(R.id.spin_repeat);
        RepeatTimeAdapter<?> aRepeat = new RepeatTimeAdapter<Object>(this, NoteUtils.mRepeat);
        spSetRepeat.setAdapter(aRepeat);
        spSetRepeat.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Any non-zero interval is checked with checkRepeatEnabled; when it returns true
				// (not purchased, upgrade dialog shown) the choice falls back to position 0.
				iRepeat = position;
				// Repeat is only available in the purchased version.
				if (iRepeat > 0)
					if (checkRepeatEnabled()) {
						iRepeat = 0;
						spSetRepeat.setSelection(iRepeat);
					}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
        	
        });
        
        saveBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				Context ctx = AlarmNoteProAct.this;
				// prefs, prefsG and wPref all use the same preferences file; the reads below see
				// only values committed earlier, not the puts pending in wPref.
				SharedPreferences prefs = ctx.getSharedPreferences(NoteUtils.NOTE_PREFS, Context.MODE_PRIVATE);
				SharedPreferences prefsG = ctx.getSharedPreferences(NoteUtils.NOTE_PREFS, Context.MODE_PRIVATE);
				Editor wPref = ctx.getSharedPreferences(NoteUtils.NOTE_PREFS, Context.MODE_PRIVATE).edit();
				String noteStr = editNote.getText().toString();
				wPref.putString("AN_TXT_" + mAppWidgetId, noteStr);
				//Check Alarm
				if(setAlarm.isChecked() == true){
					Date pDate = new Date(System.currentTimeMillis());
					// A past date picked here returns before the commit, so nothing from this save
					// is written, not even the note text. A stored alarm that has passed is saved
					// as it is and not scheduled again.
					if(bAlarmPicked && pDate.after(dAlarmDT)) {
						Toast.makeText(ctx, AlarmNoteProAct.this.getString(R.string.conf_msg_wrongdate), Toast.LENGTH_LONG).show();
						return;
					}
					// Alarm fields are stored per widget; onCreate reads them back and treats a
					// year above 0 as an alarm being present.
					wPref.putInt("AN_ALRM_Y_" + mAppWidgetId, intDateTime[0]);
					wPref.putInt("AN_ALRM_M_" + mAppWidgetId, intDateTime[1]);
					wPref.putInt("AN_ALRM_D_" + mAppWidgetId, intDateTime[2]);
					wPref.putInt("AN_ALRM_H_" + mAppWidgetId, intDateTime[3]);
					wPref.putInt("AN_ALRM_MI_" + mAppWidgetId, intDateTime[4]);
					// Only an alarm still in the future is scheduled; a stored alarm that has
					// passed has its fields rewritten but AlarmManager is not called.
					if(!pDate.after(dAlarmDT))
						setAlarmMngr(mAppWidgetId, true);
				}
				
				wPref.putInt("AN_CLRIDX_" + mAppWidgetId, iNoteColorIdx);
				
				// true selects status-bar delivery; only rb_center switches it to false, so a
				// group with nothing checked (id -1) also gives true.
				boolean bnotType = true;
				switch(rgNotType.getCheckedRadioButtonId()) {
					case R.id.rb_center:
						bnotType = false;
					break;
				}
				wPref.putBoolean("AN_TYP_" + mAppWidgetId, bnotType);
				// FMT is one global key, shared by all notes rather than stored per widget.
				wPref.putBoolean("FMT", bTimeFormat);
				wPref.putInt("AN_RPT_" + mAppWidgetId, iRepeat);
				
				// Font number and size are copied from the global FNT and KGL settings into this
				// widget's own keys at save time.
				iFontNum = prefsG.getInt("FNT", 0);
				iFontSize = prefsG.getInt("KGL", 0);
				wPref.putInt("AN_FNT_" + mAppWidgetId, iFontNum);
				wPref.putInt("AN_KGL_" + mAppWidgetId, iFontSize);
				
				String sndUri = prefsG.getString("SOUND", "");
				wPref.putString("AN_SOUND_" + mAppWidgetId, sndUri);
				
				// Counts saves up to 9: counts 0 to 7 just increment, the save that finds 8 stores
				// 9 and opens AlarmNoteVote, and once the count is 9 neither branch runs.
				intVoteIdx = prefs.getInt("AN_VOTE_CNT", 0);
				if(intVoteIdx == 8) {
					intVoteIdx++;
					wPref.putInt("AN_VOTE_CNT", intVoteIdx);

					Intent vView = new Intent(getApplicationContext(), AlarmNoteVote.class);
					startActivity(vView);
				} else if(intVoteIdx < 9) {
					intVoteIdx++;
					wPref.putInt("AN_VOTE_CNT", intVoteIdx);
				}
				wPref.commit();
				
				// A widget configuration activity must return RESULT_OK with EXTRA_APPWIDGET_ID
				// for the launcher to keep the widget, and must draw it once itself, hence
				// updateAppWidget.
				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				setResult(RESULT_OK, resultValue);

				AlarmNoteProProvider.updateAppWidget(ctx, AppWidgetManager.getInstance(ctx), mAppWidgetId);
			    finish();			    
			}
        });
        exitBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
        settingsBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent iAbout = new Intent(getApplicationContext(), AlarmNoteSettings.class);
				startActivity(iAbout);
		    }
		});
        gColors = (Gallery) findViewById(R.id.gl_stickers);
        gColors.setAdapter(new StickAdapter(this, true));
        // Position 3 is the first real sticker in the looped adapter, whose first three slots
        // mirror the last three stickers.
        gColors.setSelection(3);
        gColors.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
        		// The view id is the real sticker index set in getView, so it indexes sStickColors
        		// directly whatever the looped position.
        		iNoteColorIdx = v.getId();
        		mainLT.setBackgroundColor(NoteUtils.sStickColors[iNoteColorIdx]);
            }
        });
        
        gColors.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Keeps the selection off the mirror slots: with n stickers, landing on positions
				// 0 to 2 jumps to n + 2, which shows the last sticker, and landing on n + 4 or n +
				// 5 jumps to 4, which shows sticker 1; false means no animation.
				if (position < 3) {
					gColors.setSelection(NoteUtils.iStickers.length + 2,false);
				}
				if (position > NoteUtils.iStickers.length + 3) {
					gColors.setSelection(4,false);
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				gColors.setSelection(3,false);
			}
        	
        });
        	
        setAlarm = (CheckBox)findViewById(R.id.cb_setalarm);
        setAlarm.setText(getString(R.string.conf_cb_datetime));
        setAlarm.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton checkView, boolean isChecked) {
				// Checking opens DateTimeDialog with the current 12/24-hour flag; unchecking drops
				// the alarm in memory, cancels it in AlarmManager, removes its stored keys and
				// hides the repeat row.
				if(bIsCheckUpdate != true) { 
					if(isChecked == true){
						Intent dtView = new Intent(getApplicationContext(), DateTimeDialog.class);
						dtView.putExtra("FMT", bTimeFormat);
						// REQUEST_ALARM is matched in onActivityResult.
						startActivityForResult(dtView, NoteUtils.REQUEST_ALARM);
					} else {
						setAlarm.setText(getBaseContext().getString(R.string.conf_cb_datetime));
						intDateTime = null;
						alarmString = "";
						setAlarmMngr(mAppWidgetId, false);
						rbStatusBar.setEnabled(false);
						rbScreen.setEnabled(false);
						ltRepeat.setVisibility(LinearLayout.GONE);
					}
				}
			}
		});
        
        rgNotType = (RadioGroup)findViewById(R.id.rg_message_pos);
        
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				Log.i("EXTRAS", "LOAD");
				bIsCheckUpdate = true;
				SharedPreferences prefs = getSharedPreferences(NoteUtils.NOTE_PREFS, Context.MODE_PRIVATE);
				String noteTxt = prefs.getString("AN_TXT_" + mAppWidgetId, "");
				intDateTime = new int[6];
				intDateTime[0] = prefs.getInt("AN_ALRM_Y_" + mAppWidgetId, 0);
				intDateTime[1] = prefs.getInt("AN_ALRM_M_" + mAppWidgetId, 0);
				intDateTime[2] = prefs.getInt("AN_ALRM_D_" + mAppWidgetId, 0);
				intDateTime[3] = prefs.getInt("AN_ALRM_H_" + mAppWidgetId, 0);
				intDateTime[4] = prefs.getInt("AN_ALRM_MI_" + mAppWidgetId, 0);
				iNoteColorIdx = prefs.getInt("AN_CLRIDX_" + mAppWidgetId, 0);
				boolean bType = prefs.getBoolean("AN_TYP_" + mAppWidgetId, false);
				bTimeFormat = prefs.getBoolean("FMT", false);
				// Per-widget font and size fall back to the global FNT and KGL, and KGL itself to
				// 20.
				iFontNum = prefs.getInt("AN_FNT_" + mAppWidgetId, prefs.getInt("FNT", 0));
				iFontSize = prefs.getInt("AN_KGL_" + mAppWidgetId, prefs.getInt("KGL", 20));
				
				// rb_center is the default; a stored true switches to rb_top, matching how save
				// maps the group.
				rgNotType.check(R.id.rb_center);
				
				if( bType == true) {
					rgNotType.check(R.id.rb_top);
				}
				mainLT.setBackgroundColor(NoteUtils.sStickColors[iNoteColorIdx]);
				editNote.setText(noteTxt);

				iRepeat = prefs.getInt("AN_RPT_" + mAppWidgetId, 0);
		        spSetRepeat.setSelection(iRepeat);
		        ltRepeat.setVisibility(LinearLayout.GONE);
		        
				// setChecked here does not reopen the date dialog because bIsCheckUpdate is still
				// true.
				if(intDateTime[0] > 0){
					setAlarmDateTime();
					setAlarm.setChecked(true);
					rbStatusBar.setEnabled(true);
					rbScreen.setEnabled(true);
			        ltRepeat.setVisibility(LinearLayout.VISIBLE);
				}
				bIsCheckUpdate = false;
			}
		}
	}
	
	/**
	 * Supplies sticker thumbnails to the gallery; with loop set it adds three mirror slots on each
	 * side so scrolling appears to wrap. With 8 stickers the count is 14: position 1 shows sticker
	 * 6, position 5 shows sticker 2 and position 12 shows sticker 1.
	 */
	public class StickAdapter extends BaseAdapter {
		int adapterType;
         Context context;
         int mGalleryItemBackground;
         private boolean isLoop;
         
         public StickAdapter(Context c, boolean loop)
         {
              context = c;
              isLoop = loop;
              // Reads the item background from the Gallery1 styleable, with 1 as the fallback when
              // the attribute is absent.
              TypedArray a = c.obtainStyledAttributes(R.styleable.Gallery1);
              mGalleryItemBackground = a.getResourceId(0, 1);
              a.recycle();
         }
         public int getCount()
         {
              if(isLoop)
                   return NoteUtils.iStickers.length + 6;
              return NoteUtils.iStickers.length;
         }
         public Object getItem(int position)
         {
              return position;
         }
         public long getItemId(int position)
         {
              return position;
         }
         public View getView(int position, View convertView, ViewGroup parent)
         {
              ImageView imageView;
              if(isLoop)
              {
                   if(position < 3)
                   {
                        position = NoteUtils.iStickers.length - (3 - position);
                   }
                   else if(position >= NoteUtils.iStickers.length + 3)
                   {
                        position = position - (NoteUtils.iStickers.length + 3);
                   }
                   else
                   {
                        position = position - 3;
                   }
              }
              if (convertView == null) {
                   imageView = new ImageView(context);
              } else {
              imageView = (ImageView) convertView;
              }

              // Each tile is a square a quarter of the display width.
              Display display = getWindowManager().getDefaultDisplay();
              int width = display.getWidth() / 4; 
              imageView.setImageResource(NoteUtils.iStickers[position]);
              imageView.setLayoutParams(new Gallery.LayoutParams(width, width));
              imageView.setBackgroundResource(mGalleryItemBackground);
              imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
              // Stores the real sticker index for the click listener.
              imageView.setId(position);
              return imageView;
         }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
			case NoteUtils.REQUEST_ALARM:
				// On OK the dialog returns its time format under FMT and the picked fields under
				// ALRM.
				if(resultCode == RESULT_OK) {
					Bundle bnd = data.getExtras();
					bTimeFormat = bnd.getBoolean("FMT");
					intDateTime = bnd.getIntArray("ALRM");
					bAlarmPicked = true;
					setAlarmDateTime();
					rbStatusBar.setEnabled(true);
					rbScreen.setEnabled(true);
			        ltRepeat.setVisibility(LinearLayout.VISIBLE);
				} else {
					// A cancelled dialog unchecks the box; since bIsCheckUpdate is false the
					// listener then also cancels and deletes any alarm for this widget.
					setAlarm.setChecked(false);
					rbStatusBar.setEnabled(false);
					rbScreen.setEnabled(false);
			        ltRepeat.setVisibility(LinearLayout.GONE);
				}
			break;
		}
	}
	
	@SuppressWarnings("deprecation")
	public static void setAlarmDateTime() {
		// java.util.Date counts years from 1900 and months from 0, so slot 0 is offset by 1900 and
		// slot 1 is passed as it stands; the fields are read in the default time zone.
		dAlarmDT = new Date(intDateTime[0] - 1900, intDateTime[1], intDateTime[2], intDateTime[3], intDateTime[4]);
		if(bTimeFormat)
			alarmString = NoteUtils.formatter24.format(dAlarmDT);
		else
			alarmString = NoteUtils.formatter12.format(dAlarmDT);
		setAlarm.setText(alarmString);
	}
	
	/**
	 * Returns false when the purchase check passes, meaning repeat is allowed; otherwise shows the
	 * upgrade dialog, whose upgrade button opens AlarmNoteAppActivity at page 0, and returns true
	 * so the caller resets the spinner.
	 */
	public boolean checkRepeatEnabled() {
		if(NoteUtils.checkPurchasedInt(getBaseContext())){
			return false;
		} else {
			final Dialog dialog = new Dialog(AlarmNoteProAct.this);
			dialog.setContentView(R.layout.alarm_paid_dlg);
			dialog.setTitle(getString(R.string.app_name));
			Button ok = (Button) dialog.findViewById(R.id.btn_purch_upgrade);
			ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent buy = new Intent(AlarmNoteProAct.this.getBaseContext(), AlarmNoteAppActivity.class);
					buy.putExtra("Page", 0);
					startActivity(buy);
					dialog.dismiss();		
				}
			});
			Button notok = (Button) dialog.findViewById(R.id.btn_purch_repeat);
			notok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();		
				}
			});
			dialog.show();			
		}
		return true;
	}
	
	/**
	 * Spinner adapter that relabels each row from NoteUtils.mRepeat by position and styles it:
	 * white text with wider left padding in the closed spinner, black text in the drop-down.
	 */
	public class RepeatTimeAdapter<T> extends ArrayAdapter<T> {
		public RepeatTimeAdapter(Context context, T[] objects) {
			super(context, android.R.layout.simple_spinner_item, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			TextView text = (TextView)view.findViewById(android.R.id.text1);
			((TextView) view).setText(NoteUtils.mRepeat[position]);
			text.setTextColor(Color.WHITE);
			((TextView) view).setPadding(55,10,10,10);
			((TextView) view).setTextSize(20);
			return view;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View view = super.getDropDownView(position, convertView, parent);
			TextView text = (TextView)view.findViewById(android.R.id.text1);
			((TextView) view).setText(NoteUtils.mRepeat[position]);
			text.setTextColor(Color.BLACK);
			((TextView) view).setPadding(25,10,10,10);
			((TextView) view).setTextSize(20);
			return view;
		}
	}
	
	public void setAlarmMngr(int wID, boolean bSet) {
		  // Using wID as the request code gives each widget its own PendingIntent, so one widget's
		  // alarm can be cancelled or replaced without touching the others.
		  Intent alrmIntent = new Intent(AlarmNoteProAct.this, AlarmNoteProReceiver.class);
		  alrmIntent.putExtra("ID", wID);
		  alarmPendingIntent = PendingIntent.getBroadcast(AlarmNoteProAct.this, wID, alrmIntent, 0);
		  AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		  
		  // Cancelling also deletes the stored alarm fields and repeat, so a later reload reads
		  // year 0 and shows no alarm.
		  if(!bSet) {
			  alarmManager.cancel(alarmPendingIntent);
			  SharedPreferences.Editor prefs = getSharedPreferences(NoteUtils.NOTE_PREFS, Context.MODE_PRIVATE).edit();
			  prefs.remove("AN_ALRM_Y_" + wID);
			  prefs.remove("AN_ALRM_M_" + wID);
			  prefs.remove("AN_ALRM_D_" + wID);
			  prefs.remove("AN_ALRM_H_" + wID);
			  prefs.remove("AN_ALRM_MI_" + wID);
			  prefs.remove("AN_RPT_" + wID);
			  prefs.commit();
		  }
		  else {
			  Calendar calendar = Calendar.getInstance();
			  calendar.setTime(dAlarmDT);
			  // NoteUtils.iRepeat gives the interval for the spinner position, scaled by 60000
			  // milliseconds per minute.
			  long lRepeat = NoteUtils.iRepeat[iRepeat] * 60000;
	          alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmPendingIntent);
	          alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), lRepeat, alarmPendingIntent);
		  }
	  }
	
	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
	  super.onRestoreInstanceState(savedState);
	}
	  
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
