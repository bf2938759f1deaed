/*
 * Shows the stored call notes in a list and lets the user add, edit and delete them. Adding or
 * editing starts OnCallNoteConfigure for a result. onActivityResult then writes the returned
 * CallNoteData through the DBConnector, and updateList reloads the adapter from selectAll and
 * shows or hides the empty-list label. Building the view also starts the OnCallNoteHook service
 * when it is not among the running services. The database connection is opened in onCreateView and
 * closed in onDestroy.
 */
package com.dallafen.alarmnote;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class OnCallListPage extends Fragment {
	
	int iPageNumber = 0;
	
	Button btnAddNote;
	Button btnConf;
	ListView lvRecords;
	TextView tvEmpty;
	DBConnector mdb;
	DBListAdapter dbAdapter;
	/**
	 * Static, so every instance shares the context from the most recent newInstance or
	 * onCreateView call. All database, dialog and intent calls here use it.
	 */
	static Context pageContext = null;
	
    public static Fragment newInstance(Context context) {        
    	OnCallListPage f = new OnCallListPage();
    	pageContext = context;
        return f;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {                
		ViewGroup root = (ViewGroup)inflater.inflate(R.layout.oncall_list, null);
		// A page that the system restores is made without newInstance.
		pageContext = getActivity();
		
		// If onCreateView runs again on the same instance, the earlier connection is closed here
		// before a new one replaces it.
		if (mdb != null)
			mdb.close();
		mdb = new DBConnector(pageContext);

		btnAddNote = (Button)root.findViewById(R.id.bt_add_note);
		btnAddNote.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Without the purchase only one note is allowed
				if (lvRecords.getCount() >= 1 && !NoteUtils.checkPurchasedInt(pageContext)) {
					final Dialog dialog = new Dialog(pageContext);
					dialog.setContentView(R.layout.alarm_paid_dlg);

					dialog.setTitle(getString(R.string.app_name));

					Button ok = (Button) dialog.findViewById(R.id.btn_purch_upgrade);
					ok.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							// Opens the main activity with extra Page 0, then closes the dialog.
							Intent buy = new Intent(pageContext,AlarmNoteAppActivity.class);
							buy.putExtra("Page", 0);
							startActivity(buy);
							dialog.dismiss();
						}
					});

					Button notok = (Button) dialog.findViewById(R.id.btn_purch_repeat);
					notok.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.show();
				} else {
					Intent iConf = new Intent();
					iConf.setClass(pageContext, OnCallNoteConfigure.class);
					// The editor reuses this intent as its result, so this extra comes back,
					// overwritten with the editor's own ADD_RECORD or UPDATE_RECORD choice.
					iConf.putExtra("requestCode", NoteUtils.ADD_RECORD);
					startActivityForResult(iConf,NoteUtils.ADD_RECORD);
					updateList();
				}
			}
		});
		btnConf = (Button)root.findViewById(R.id.bt_list_settings);
		btnConf.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent iConf = new Intent();
				iConf.setClass(pageContext, AlarmNoteSettings.class);
				startActivity(iConf);
				
				
			}
		});


		lvRecords = (ListView)root.findViewById(R.id.lv_records);
		// The adapter is made once here; later changes replace its data through updateList rather
		// than building a new adapter.
		dbAdapter = new DBListAdapter(pageContext, mdb.selectAll());
		lvRecords.setAdapter(dbAdapter);

		tvEmpty = (TextView) root.findViewById(R.id.tv_empty);
		if (lvRecords.getCount() > 0)
			tvEmpty.setVisibility(View.GONE);
		else 
			tvEmpty.setVisibility(View.VISIBLE);
		
		// A long press on a row then shows the menu built in onCreateContextMenu.
		registerForContextMenu(lvRecords);

		// isServiceRunning compares class names of running services, and the start is skipped when
		// the hook is already listed.
		if (!isServiceRunning())
			pageContext.startService(new Intent(pageContext,OnCallNoteHook.class));

		return root;
	}
	
	
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.mnu_note_list, menu);
	}

	public boolean onContextItemSelected(MenuItem item) {
		boolean itemResult = true;
		// info.id is the row id the adapter reports for the long-pressed item, and it is used
		// directly as the database key.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.mnu_notelist_edit:
			Intent iConf = new Intent(pageContext, OnCallNoteConfigure.class);
			CallNoteData md =  mdb.selectById(info.id);
			// Passing the whole record puts the editor in edit mode, where it keeps the record's
			// id and reports UPDATE_RECORD.
			iConf.putExtra("CallNoteData", md);
			startActivityForResult(iConf,NoteUtils.UPDATE_RECORD);
			updateList();
			break;
		case R.id.mnu_notelist_delete:
			// The row is removed at once, without confirmation, and the list is reloaded.
			mdb.delete(info.id);
			updateList();
			break;
		default:
			itemResult = super.onContextItemSelected(item);
		}
		return itemResult;
	}
	
	public void onResume() {
		super.onResume();
		if (iPageNumber == 1) {
			if (lvRecords.getCount() > 0)
				tvEmpty.setVisibility(View.GONE);
			else 
				tvEmpty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mdb != null)
			mdb.close();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled editor returns no OK result, so nothing is written.
		if (resultCode == Activity.RESULT_OK) {
			CallNoteData md = (CallNoteData)data.getExtras().getSerializable("CallNoteData");
			// The choice comes from the extra the editor set, not from requestCode. An add whose
			// picked contact already had a note comes back as UPDATE_RECORD and updates that row
			// instead of inserting a second one.
			int iExtraCode = data.getIntExtra("requestCode", 0);
			if (iExtraCode == NoteUtils.UPDATE_RECORD)
				mdb.update(md);
			else
				mdb.insert(md);
			updateList();
		}
	}

	private void updateList() {
		dbAdapter.setArrayMyData(mdb.selectAll());
		dbAdapter.notifyDataSetChanged();
		if (lvRecords.getCount() > 0)
			tvEmpty.setVisibility(View.GONE);
		else 
			tvEmpty.setVisibility(View.VISIBLE);
	}

	private boolean isServiceRunning() {
		ActivityManager manager = (ActivityManager) pageContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, so the hook is found wherever it is in
		// the list.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (OnCallNoteHook.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}


}
