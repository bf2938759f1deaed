/*
 * Supplies the pages of a fragment pager: position 0 is InfoPage and position 1 is OnCallListPage,
 * both built with the stored context. The page count comes from NoteUtils.strPageHeaders, and
 * titles are read from the string resources in NoteUtils.iPageHeaders, so both arrays must match
 * the pages handled here.
 */
package com.dallafen.alarmnote;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class AppFragmentPagerAdapter extends FragmentPagerAdapter {
	Context context;
	
    public AppFragmentPagerAdapter(FragmentManager pagerActivity, Context ctx) {
        super(pagerActivity);
        context = ctx;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 returns this plain empty Fragment.
        Fragment f = new Fragment();
        switch(position){
        case 0: f = InfoPage.newInstance(context);
        break;
        case 1: f = OnCallListPage.newInstance(context);
        break;
        }
        return f;
    }

    @Override
    public int getCount() {
        return NoteUtils.strPageHeaders.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
    	return context.getResources().getString(NoteUtils.iPageHeaders[position]);
    }
}
