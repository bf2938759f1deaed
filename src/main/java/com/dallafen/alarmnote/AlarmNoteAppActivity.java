package com.dallafen.alarmnote;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

/**
 * Main screen: a pager with the Info and On-Call notes pages. The "Page" extra picks the page
 * shown first.
 */
public class AlarmNoteAppActivity extends FragmentActivity {
	
	ViewPager pager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_note_pager);
		
		// The first start stores the default settings once.
		if (NoteUtils.getFirstStart(this)) {
			
			NoteUtils.setFirstStart(this);
		}
		
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new AppFragmentPagerAdapter(getSupportFragmentManager(), this));
		pager.setCurrentItem(getIntent().getIntExtra("Page", 0));
	}
}
