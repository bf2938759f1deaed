/*
 * Runs the note-display settings screen: spinners for font, font size and message position, a
 * time-format checkbox, a deactivate toggle, a toggle that starts or stops the call-watching
 * service, and a sound button that only purchased users can use. Selection listeners copy each
 * choice into a field. onCreate ends with LoadPrefs, which reads the shared preferences into those
 * fields and pushes them back into the widgets. onStop calls SavePrefs, which writes the fields
 * and toggle states back under the same keys. A picked sound returns through onActivityResult into
 * uriSound. The three inner adapters draw closed spinner rows in white and drop-down rows in
 * black.
 */
package com.dallafen.alarmnote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

public class AlarmNoteSettings extends Activity
{
	/**
	 * Request code given to the ringtone picker and matched again in onActivityResult.
	 */
	static final int PICK_SOUND = 1235;
    public static final int ADDED_EXTRA = 6;
    ToggleButton tbService;
    ToggleButton tbDeactivate;
    Spinner spFonts;   
    Spinner spFontSize;   
    Spinner spMsgPos;   
    TextView tvFontSize;
    TextView tvFontLabel;
    Button btGetSounds;
    CheckBox cbFormat;
    /**
     * Starts true, but LoadPrefs replaces it with the stored "FMT" value, which defaults to false.
     */
    Boolean bTimeFormat=true;
    /**
     * Spinner position into NoteUtils.mFonts, saved under "FNT"; position 0 means the label's
     * default typeface.
     */
    int iFontNum;
    int iFontPos;
    /**
     * A spinner position into the font size arrays, saved under "KGL", not a point size.
     */
    int iFontSize;
    Typeface tf;
    Typeface tfDefault;
    /**
     * Spinner position into NoteUtils.mMsgPosition, saved under "WINPOS".
     */
    int iWindowPos; 
    /**
     * Null means no sound. SavePrefs writes null as an empty string, and LoadPrefs shows an empty
     * string as the silent label.
     */
    Uri uriSound=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.note_settings);
        
        spFonts = (Spinner) findViewById(R.id.sp_choose_font); 
        tvFontLabel = (TextView) findViewById(R.id.lbl_font);
        // Taken before any adapter restyles views, so the font spinner can show position 0 in this
        // unchanged face.
        tfDefault = tvFontLabel.getTypeface();
        CustomFontAdapter adapter = new CustomFontAdapter(AlarmNoteSettings.this, NoteUtils.mFonts);
        spFonts.setAdapter(adapter);   
        
        spFonts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            	// Only the field changes here; the choice reaches storage when SavePrefs runs in
            	// onStop.
            	iFontNum = pos;
            }
            
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}  
        }); 
        
        btGetSounds = (Button)findViewById(R.id.sp_sound);
        btGetSounds.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
		        // Purchased users get the system ringtone picker; everyone else gets a dialog that
		        // offers the upgrade screen.
		        if(NoteUtils.checkPurchasedInt(getBaseContext())){
		        	Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		        	intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
		        	intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,  getString(R.string.conf_select_sound));
		        	// A null existing URI opens the picker with nothing preselected.
		        	intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable)null);
		        	startActivityForResult(intent, PICK_SOUND); 
		        }
		        else{
		        	// Sound selection is a paid feature: offer the upgrade page
		        	final Dialog dialog = new Dialog(AlarmNoteSettings.this);
		            dialog.setContentView(R.layout.alarm_paid_dlg);
		            dialog.setTitle(getString(R.string.app_name));
		            Button ok = (Button) dialog.findViewById(R.id.btn_purch_upgrade);
		            ok.setOnClickListener(new View.OnClickListener() {
		                @Override
		                public void onClick(View v) {
		                	Intent intent = new Intent(getBaseContext(), AlarmNoteAppActivity.class);
		        			// The launched activity receives page index 0 through the "Page"
		        			// extra.
		        			intent.putExtra("Page", 0);
		        			startActivity(intent);
		        			dialog.dismiss();
		                }
		            });
		            Button notok = (Button) dialog.findViewById(R.id.btn_purch_repeat);
		            notok.setOnClickListener(new View.OnClickListener() {
		                @Override
		                public void onClick(View v) {
		                    dialog.dismiss();
		                }
		            });
		            dialog.show();		        	
		        }
			}
		});
        
        cbFormat = (CheckBox)findViewById(R.id.cb_set_timeformat);
        cbFormat.setChecked(bTimeFormat);
        cbFormat.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				bTimeFormat=isChecked;
			}        	
        });
        
        tbDeactivate = (ToggleButton)findViewById(R.id.tb_deactivate);
        
        tbService = (ToggleButton)findViewById(R.id.tb_service);
        // Toggling starts or stops OnCallNoteHook at once, and the toggle state is also saved as
        // "RUN". LoadPrefs sets this toggle after the listener is attached, so restoring a stored
        // true starts the service when the screen opens.
        tbService.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					Intent serviceLauncher = new Intent(getBaseContext(), OnCallNoteHook.class);
					getBaseContext().startService(serviceLauncher);					
				}
				else{
					Intent serviceLauncher = new Intent(getBaseContext(), OnCallNoteHook.class);
					getBaseContext().stopService(serviceLauncher);
				}
			}        	
        });
        
        spFontSize = (Spinner) findViewById(R.id.sp_font_size); 
        
        // Rows come from mDummyFontSize, but the adapter replaces each row's text and size from
        // mFontSize and iFontSize at the same index, so those arrays need at least as many
        // entries.
        CustomFontSizeAdapter adapterSize = new CustomFontSizeAdapter(AlarmNoteSettings.this, NoteUtils.mDummyFontSize);
        spFontSize.setAdapter(adapterSize);   
        
        spFontSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            	iFontSize = pos;
            }
            
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}  
        });
        
        spMsgPos = (Spinner) findViewById(R.id.sp_msg_pos); 
        PositionAdapter posadapter = new PositionAdapter(AlarmNoteSettings.this, NoteUtils.mMsgPosition);
        spMsgPos.setAdapter(posadapter);
        
        spMsgPos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            	iWindowPos = pos;
            }
            
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}  
        });
        
        
        
        // Must run last: every widget it updates has to be looked up first. Selections it makes
        // may fire the listeners above, which store the same values again.
        LoadPrefs();
    }
    
    

    @Override
    public void onResume() {
    	super.onResume();		
    }

    @Override
    public void onPause() {
    	super.onPause();	
    }
    
    @Override
    protected void onStop(){
    	super.onStop();
    	// Settings are saved only here, so whatever the fields hold when the screen stops is
    	// persisted; there is no separate save action.
    	SavePrefs();
    }  
    
    /**
     * Shows each font name in its own typeface, with white text in the closed view and black text
     * in the drop-down.
     */
    public class CustomFontAdapter<T> extends ArrayAdapter<T> {
        public CustomFontAdapter(Context ctx, T[] objects) {
            super(ctx, 
                  android.R.layout.simple_spinner_item, 
                  objects);
        }

        @Override
        public View getView(int position, 
                            View convertView, 
                            ViewGroup parent) {

            View view = super.getView(position, convertView, parent);
            TextView tv = (TextView)view.findViewById(android.R.id.text1);
            tv.setTextColor(android.graphics.Color.WHITE);
            Typeface eFont;
            // Position 0 uses the captured default face; any other position loads "fonts/" plus
            // NoteUtils.mFontsFiles at that index, so that array must line up with mFonts. For
            // example, position 2 loads "fonts/" + mFontsFiles[2], and the asset is loaded again
            // on every call.
            if(position==0) eFont = tfDefault;
            else eFont =
                    Typeface.createFromAsset(getAssets(),"fonts/"+NoteUtils.mFontsFiles[position]);
            ((TextView) view).setTypeface(eFont);
            ((TextView)view).setGravity(Gravity.LEFT);
            ((TextView)view).setTextSize(20);
            return view;
        }

        @Override
        public View getDropDownView(int position, 
                                    View convertView,
                                    ViewGroup parent) {
        	View view = super.getDropDownView(position, convertView, parent);
        	TextView tv = (TextView)view.findViewById(android.R.id.text1);
            tv.setTextColor(android.graphics.Color.BLACK);
            Typeface eFont;
            if(position==0) eFont = tfDefault;
            else eFont =
                    Typeface.createFromAsset(getAssets(),"fonts/"+NoteUtils.mFontsFiles[position]);
            ((TextView) view).setTypeface(eFont);
            ((TextView)view).setPadding(25, 10, 10, 10);
            ((TextView)view).setTextSize(20);
            return view;
        }
    }
    
    /**
     * Each row shows mFontSize[position] as its text, drawn at iFontSize[position] minus 8. An
     * entry of 28 renders at 20, so the sizes keep their relative scale while fitting in a row.
     */
    public class CustomFontSizeAdapter<T> extends ArrayAdapter<T> {
        public CustomFontSizeAdapter(Context ctx, T[] objects) {
            super(ctx, 
                  android.R.layout.simple_spinner_item, 
                  objects);
        }

        @Override
        public View getView(int position, 
                            View convertView, 
                            ViewGroup parent) {

            View view = super.getView(position, convertView, parent);
            TextView tv = (TextView)view.findViewById(android.R.id.text1);
            tv.setTextColor(android.graphics.Color.WHITE);
            ((TextView) view).setText(NoteUtils.mFontSize[position]);            
            ((TextView)view).setPadding(25, 10, 10, 10);
            ((TextView)view).setTextSize(NoteUtils.iFontSize[position]-8);
            return view;
        }

        @Override
        public View getDropDownView(int position, 
        		View convertView, 
                ViewGroup parent) {
        	View view = super.getView(position, convertView, parent);
        	TextView tv = (TextView)view.findViewById(android.R.id.text1);
            tv.setTextColor(android.graphics.Color.BLACK);
            ((TextView) view).setText(NoteUtils.mFontSize[position]);            
            ((TextView)view).setPadding(25, 10, 10, 10);
            ((TextView)view).setTextSize(NoteUtils.iFontSize[position]-8);
            return view;
        }
    }
    
    
    /**
     * Replaces each row's text with the entry of NoteUtils.iMsgPosition at the same position; only
     * the drop-down rows get extra padding.
     */
    public class PositionAdapter<T> extends ArrayAdapter<T> {
        public PositionAdapter(Context ctx, T[] objects) {
            super(ctx, 
                  android.R.layout.simple_spinner_item, 
                  objects);
        }

        @Override
        public View getView(int position, 
                            View convertView, 
                            ViewGroup parent) {

            View view = super.getView(position, convertView, parent);
            TextView tv = (TextView)view.findViewById(android.R.id.text1);
            tv.setTextColor(android.graphics.Color.WHITE);
            ((TextView) view).setText(NoteUtils.iMsgPosition[position]);   
            return view;
        }

        @Override
        public View getDropDownView(int position, 
        		View convertView, 
                ViewGroup parent) {
        	View view = super.getView(position, convertView, parent);
        	TextView tv = (TextView)view.findViewById(android.R.id.text1);
            tv.setTextColor(android.graphics.Color.BLACK);
            ((TextView) view).setText(NoteUtils.iMsgPosition[position]);            
            ((TextView)view).setPadding(25, 10, 10, 10);
            return view;
        }
    }
    
    
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // A cancelled picker leaves both uriSound and the button label unchanged.
        if (resultCode == Activity.RESULT_OK) {
                	switch(reqCode){
                case PICK_SOUND:
                	// A null picked URI, which the picker returns for silence, keeps the silent
                	// label and sets uriSound to null.
                	Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                	Uri defuri = Settings.System.DEFAULT_RINGTONE_URI;
                	String name = NoteUtils.SOUND_SILENT;
                	if (uri != null) {
                		Ringtone ringtone =
                				RingtoneManager.getRingtone(getBaseContext(), uri);
                		// URIs are compared as strings. The system default ringtone is labelled
                		// SOUND_DEFAULT without a title lookup; any other URI shows the ringtone's
                		// own title.
                		if (!uri.toString().equals(defuri.toString())){
                			name = ringtone.getTitle(getBaseContext());
                		} 
                		else name = NoteUtils.SOUND_DEFAULT;
                	}
                	uriSound=uri;
                	// The button doubles as the display of the current sound choice.
                	btGetSounds.setText(name);
                	break;
            }
        }
    }
   
    public void LoadPrefs(){
    	SharedPreferences prefs = getSharedPreferences(NoteUtils.NOTE_PREFS, Context.MODE_PRIVATE);
    	
    	// Each key pairs with the write in SavePrefs; the defaults apply on a first run, when
    	// nothing has been saved yet.
    	bTimeFormat = prefs.getBoolean("FMT", false);
        cbFormat.setChecked(bTimeFormat);
    	
    	iFontNum = prefs.getInt("FNT", 0);
    	spFonts.setSelection(iFontNum, true);
    	
    	iFontSize = prefs.getInt("KGL", 0);
    	spFontSize.setSelection(iFontSize, true);
    	
    	iWindowPos = prefs.getInt("WINPOS", 0);
    	// Unlike the two spinners above, this selection is made without animation.
    	spMsgPos.setSelection(iWindowPos);
    	
    	tbDeactivate.setChecked(prefs.getBoolean("DACT", false));
    	
    	// Restoring true here starts the service through the toggle's listener.
    	tbService.setChecked(prefs.getBoolean("RUN", false));
    	
    	// An empty string is the saved form of a null uriSound, and in that case uriSound is left
    	// as it is.
    	String sSoundStr = prefs.getString("SOUND", "");
    	if (sSoundStr.equals("")){
    		btGetSounds.setText(NoteUtils.SOUND_SILENT);
    	}
    	else{
    		uriSound  = Uri.parse(sSoundStr);
    		Uri defuri = Settings.System.DEFAULT_RINGTONE_URI;
    		// Uses the same labelling rule as onActivityResult, so a restored sound reads the same
    		// as a freshly picked one.
    		if (!uriSound.toString().equals(defuri.toString())) {
    			Ringtone ringtone =
    					RingtoneManager.getRingtone(getBaseContext(), uriSound);
    			btGetSounds.setText(ringtone.getTitle(getBaseContext()));
    		}
    		else btGetSounds.setText(NoteUtils.SOUND_DEFAULT);
    	}
    }
    
    /**
     * Writes all seven keys in one editor; commit writes synchronously and its success result is
     * not checked.
     */
    public void SavePrefs() {
	  	SharedPreferences prefs =
	  			getSharedPreferences(NoteUtils.NOTE_PREFS, Context.MODE_PRIVATE);
	    SharedPreferences.Editor prefsEditor;
	    prefsEditor = prefs.edit();
	    
	    String sSoundStr = "";
	    if(uriSound!=null)
	    	sSoundStr = uriSound.toString();
	    prefsEditor.putString("SOUND", sSoundStr);
	  	prefsEditor.putBoolean("FMT", bTimeFormat);
	  	prefsEditor.putInt("FNT", iFontNum);
	  	prefsEditor.putInt("KGL", iFontSize);
	  	prefsEditor.putBoolean("DACT", tbDeactivate.isChecked());
	  	prefsEditor.putBoolean("RUN", tbService.isChecked());
	  	prefsEditor.putInt("WINPOS", iWindowPos);
	  	prefsEditor.commit();  
    }
    
    
}
