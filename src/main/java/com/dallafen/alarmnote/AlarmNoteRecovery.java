/*
 * Lists notes stored in the older preference file and lets the user copy them into the current
 * one. onCreate collects widget ids from keys containing AN_TXT_ and shows each through
 * RecoveryArrayAdapter, which reads that id's text and alarm fields from oldPrefs. The button
 * calls NoteUtils.restoreOldPrefs. When the old file is empty, a message is shown and the button
 * is disabled.
 */
package com.dallafen.alarmnote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class AlarmNoteRecovery extends Activity {

	Button btRecovery;
	ListView lvNotes;
	SharedPreferences oldPrefs; 

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_recovery);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		oldPrefs = getSharedPreferences(NoteUtils.NOTE_PREFS_OLD, MODE_WORLD_READABLE);
		btRecovery = (Button)findViewById(R.id.bt_automatic);
		lvNotes = (ListView)findViewById(R.id.lv_oldnotes);
		
		Map<String, ?> keys = oldPrefs.getAll();		
		if (!keys.isEmpty()) {
			
			ArrayList<String> list = new ArrayList<String>();
			for(Map.Entry<String, ?> entry : keys.entrySet()) {
				String sKey = entry.getKey();
				if (sKey.contains("AN_TXT_") ) {
					// Removing the prefix leaves the widget id suffix, which the adapter appends
					// to the other key names.
					String keyVal = sKey.replaceAll("AN_TXT_", "");
					list.add(keyVal);
				}
			}	    
			
			RecoveryArrayAdapter adapter = new RecoveryArrayAdapter(this, list);
			lvNotes.setAdapter(adapter);
			
			btRecovery.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					//data exist?
					Map<String, ?> keys = oldPrefs.getAll();		
					// The old file is checked again at click time; after either branch the button
					// is disabled, so a restore runs at most once per screen.
					if (keys.isEmpty()) {
				        MessageBox("No data for recovery!");
				        btRecovery.setEnabled(false);
					} else {
						NoteUtils.restoreOldPrefs(v.getContext());
				        btRecovery.setEnabled(false);
				        MessageBox(getResources().getString(R.string.recovery_reboot));
					}
				}
			});
		} else {
			MessageBox("No data for recovery!");
	        btRecovery.setEnabled(false);
		}
	}
	
	public class RecoveryArrayAdapter extends ArrayAdapter<String> {
		  private final Context context;
		  private final ArrayList<String> values;
		  /**
		   * Scratch buffer refilled for each row; only the first five slots are written.
		   */
		  final int[] intDateTime = new int[6];
		  

		  public RecoveryArrayAdapter(Context context, ArrayList<String> values) {
		    super(context, R.layout.recovery_item, values);
		    this.context = context;
		    this.values = values;
		  }

		  @Override
		  public View getView(int position, View convertView, ViewGroup parent) {
		    LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    View rowView = inflater.inflate(R.layout.recovery_item, parent, false);
		    EditText textNote = (EditText) rowView.findViewById(R.id.et_text_old);
		    
		    //Time and date string
			intDateTime[0] = oldPrefs.getInt("AN_ALRM_Y_" + values.get(position), 0);
			intDateTime[1] = oldPrefs.getInt("AN_ALRM_M_" + values.get(position), 0);
			intDateTime[2] = oldPrefs.getInt("AN_ALRM_D_" + values.get(position), 0);
			intDateTime[3] = oldPrefs.getInt("AN_ALRM_H_" + values.get(position), 0);
			intDateTime[4] = oldPrefs.getInt("AN_ALRM_MI_" + values.get(position), 0);
			
			String noteDate="";
			// A year of 0 means no alarm, so no date line is shown; dates here always use the
			// 24-hour formatter, e.g. "Date: " plus the formatted time and a newline.
			if (intDateTime[0] > 0) {			
				Date d = new Date(intDateTime[0]-1900,intDateTime[1],intDateTime[2],intDateTime[3],intDateTime[4]);
				noteDate = "Date: "+NoteUtils.formatter24.format(d)+"\n";
			}
		    // A missing text key shows ":(" in place of the note.
		    textNote.setText(noteDate+oldPrefs.getString("AN_TXT_"+values.get(position), ":("));

		    return rowView;
		  }
	}
	
    /**
     * Shows a simple dialog whose OK button only dismisses it.
     */
    protected void MessageBox(String message) {
        AlertDialog.Builder buyAlert = new AlertDialog.Builder(this);
        buyAlert.setMessage(message);
        buyAlert.setPositiveButton("OK", null);
        buyAlert.show();
     }
	
}
