/*
 * Lists the stored call notes from DBConnector and lets the user add, edit or delete them, open
 * settings, and start the OnCallNoteHook service if it isn't already running. Adding and editing
 * go through OnCallNoteConfigure with startActivityForResult. The result comes back in
 * onActivityResult, which inserts or updates the record and then calls updateList. updateList
 * reloads every row into the adapter and toggles the empty label. Without a purchase, the add
 * button shows an upgrade dialog instead, and only when more than one row is listed.
 */
package com.dallafen.alarmnote;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class OnCallNoteList extends Activity {
//	********************************************************************************
//	*                              CLASS VARIABLES                                 *
//	********************************************************************************
	Button btnAddNote,btnConf;
    ListView lvRecords;
	DBListAdapter dbAdapter;
	TextView tvEmpty;
	/**
	 * Shared by every read and write in this activity, so it must be created before the adapter is
	 * built from selectAll.
	 */
	DBConnector mdb;
//	********************************************************************************
//	*                                INITIALISATION                                *
//	********************************************************************************	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oncall_list);

		// if the hook service is not running then start it
		if (!isServiceRunning()){
			// isServiceRunning scans the running services first, so startService is called here
			// only when no instance of the hook is found.
			startService(new Intent(getBaseContext(),OnCallNoteHook.class));
		}
		
		mdb = new DBConnector(this);

		// Add note
		btnAddNote = (Button) findViewById(R.id.bt_add_note);
		btnAddNote.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//if Paid version create new record 
				if(NoteUtils.checkPurchasedInt(OnCallNoteList.this)){
					Intent iConf = new Intent();
					iConf.setClass(getBaseContext(), OnCallNoteConfigure.class);
					// The same code goes in as an extra; onActivityResult reads the returned
					// "requestCode" extra, not the request code, to choose between insert and
					// update.
					iConf.putExtra("requestCode", NoteUtils.ADD_RECORD);
					startActivityForResult(iConf, NoteUtils.ADD_RECORD);
					// Runs at once, before the configure screen returns; the new row appears
					// through the updateList call in onActivityResult.
					updateList();	
				// else display dialog for upgrade to PRO when more than one record exists
				}else if (lvRecords.getCount()>1){
					final Dialog dialog = new Dialog(OnCallNoteList.this);
					dialog.setContentView(R.layout.alarm_paid_dlg);
					dialog.setTitle(getString(R.string.app_name));
					/*button to purchase*/
					Button ok = (Button) dialog.findViewById(R.id.btn_purch_upgrade);
					ok.setOnClickListener(new View.OnClickListener() {
				 		public void onClick(View v) {
				 			//show purchase screen
				 			Intent buy = new Intent(getBaseContext(), AlarmNoteAppActivity.class);
				 					buy.putExtra("Page", 2);
				 			startActivity(buy);
								// The dialog is dismissed after the purchase screen is started, so
								// it is not left behind when the user returns.
								dialog.dismiss();
						 	}
					});
					/*button that close dialog when user not interested in purchase*/
					Button notok = (Button) dialog.findViewById(R.id.btn_purch_repeat);
					notok.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();	
						}
					});   			 			 	
					dialog.show();
				}		
			}
		});
		
		// Open configuration screen
		btnConf = (Button) findViewById(R.id.bt_list_settings);
		btnConf.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// call configurator
				Intent iConf = new Intent();
				iConf.setClass(getBaseContext(), AlarmNoteSettings.class);
				startActivity(iConf);
			}
		});
		

		lvRecords = (ListView) findViewById(R.id.lv_records);
        // The adapter starts with a selectAll snapshot; updateList later swaps in fresh data
        // rather than building a new adapter.
        dbAdapter = new DBListAdapter(this,mdb.selectAll());
        lvRecords.setAdapter(dbAdapter);
        
        tvEmpty = (TextView)findViewById(R.id.tv_empty);
        // The empty label shows only when the list has no rows.
        if (lvRecords.getCount()>0) {
        	//do not show label
        	tvEmpty.setVisibility(View.GONE);
        }else{
        	//show label
        	tvEmpty.setVisibility(View.VISIBLE);
        }

        // A long press opens mnu_note_list, and the pressed row's adapter id becomes the database
        // id in onContextItemSelected.
        registerForContextMenu(lvRecords);
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // Only the empty label is re-checked here; the rows themselves are not reloaded from the
        // database.
        if (lvRecords.getCount()>0) {
        	//do not show label	
        	tvEmpty.setVisibility(View.GONE);
        }else{
        	//show label
        	tvEmpty.setVisibility(View.VISIBLE);
        }
    }

	
//	********************************************************************************
//	*                              CALLBACK FUNCTIONS                              *
//	********************************************************************************

	/** Result handler for add or edit of list record */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if (resultCode == Activity.RESULT_OK) {
			// When the result is RESULT_OK, the returned intent is expected to carry extras with a
			// serialized CallNoteData.
			CallNoteData md = (CallNoteData) data.getExtras().getSerializable("CallNoteData");
			// A missing extra falls back to 0, which is then compared with UPDATE_RECORD; any
			// non-matching value inserts md as a new record.
			int iExtraCode = data.getIntExtra("requestCode", 0);
			if (iExtraCode == NoteUtils.UPDATE_RECORD){
				mdb.update(md);
			}else{
				mdb.insert(md);
			}
			updateList();
		}
	}

    //********************************************************************************
    //*                              CONTEXT MENU                                    *
    //********************************************************************************
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		//open context menu
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mnu_note_list, menu);
	}
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The adapter's item id for the pressed row; edit passes it to selectById and delete
        // passes it to delete.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        boolean iReturn = true;
        
    	switch (item.getItemId()) {
            case R.id.mnu_notelist_edit:
					Intent iConf = new Intent(this, OnCallNoteConfigure.class);
					// The editor receives the stored record, not the row's view data, so it edits
					// what is in the database.
					CallNoteData md = mdb.selectById(info.id);
					
					iConf.putExtra("CallNoteData", md);
					startActivityForResult(iConf, NoteUtils.UPDATE_RECORD);
					
					updateList();
	               break;
            case R.id.mnu_notelist_delete:
                // Removes the row by id, then updateList reloads all rows, and the label shows if
                // none are left.
                mdb.delete(info.id);
                updateList();
				break;
            default:
            	// Menu items not handled here go to the default handling, and its return value is
            	// passed on.
            	iReturn = super.onContextItemSelected(item);
        }
        return iReturn;
    }
//	********************************************************************************
//	*                                PRIVATE FUNCTIONS                             *
//	********************************************************************************
	private void updateList(){
		// Replaces the adapter's whole data set, and notifyDataSetChanged refreshes the list
		// before getCount is checked below.
		dbAdapter.setArrayMyData(mdb.selectAll());
		dbAdapter.notifyDataSetChanged();
        if (lvRecords.getCount()>0) {
        	//do not show label	
        	tvEmpty.setVisibility(View.GONE);
        }else{
        	//show label
        	tvEmpty.setVisibility(View.VISIBLE);
        }		
	}


	/**
	 * Matches on OnCallNoteHook's fully qualified class name.
	 */
	private boolean isServiceRunning() {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    // Integer.MAX_VALUE asks for every running service, so the hook can't be missed through a
	    // cut-off list; the match is on the exact class name.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (OnCallNoteHook.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
}
