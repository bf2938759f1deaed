/*
 * Builds the info page: an animated logo, a version label, and buttons that open the upgrade and
 * recovery screens. The pro check from NoteUtils runs when the view is created. It picks the
 * version text and, for purchased installs, hides the two upgrade sections. The context used for
 * intents and resources lives in a static field, set by newInstance and again by onCreateView.
 */
package com.dallafen.alarmnote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InfoPage extends Fragment {
	
	/**
	 * Shared by all instances; whichever of newInstance or onCreateView wrote last decides the
	 * value.
	 */
	static Context pageContext;
	private ImageView ivLogo;
	private Animation anim;
	LinearLayout ltNewVer;
	LinearLayout ltProVer;
	TextView tvVersion;
	Button btnUpgrade;
	Button btnRecovery;
	
	public static Fragment newInstance(Context context) {

		pageContext = context;
		InfoPage f = new InfoPage();
		
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without a parent, so layout parameters from the container are not applied to
		// the root.
		final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.alarm_info, null);
		// A page that the system restores is made without newInstance.
		pageContext = getActivity();
		
		btnUpgrade = (Button) root.findViewById(R.id.btn_upgrade);
		btnUpgrade.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent upgrade = new Intent(pageContext, AlarmNoteUpgrade.class);
				startActivity(upgrade);
			}
		});
		btnRecovery = (Button) root.findViewById(R.id.btn_recovery);
		btnRecovery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent recover = new Intent(pageContext, AlarmNoteRecovery.class);
				startActivity(recover);
			}
		});
		
		tvVersion = (TextView) root.findViewById(R.id.tv_version);
		// Reads the preferences and the device ID; the same check runs again below for the two
		// layouts.
		if (NoteUtils.checkPurchasedInt(pageContext)) {
			
			tvVersion.setText(R.string.version_pro);
		}
		else {
			
			tvVersion.setText(R.string.version);
		}
		
		ivLogo = (ImageView) root.findViewById(R.id.iv_logo);
		anim = AnimationUtils.loadAnimation(pageContext, R.anim.logo_alpha);
		ivLogo.startAnimation(anim);

		ltNewVer = (LinearLayout) root.findViewById(R.id.ll_new_vers);
		ltProVer = (LinearLayout) root.findViewById(R.id.ll_pro_ver);
		
		// Purchased installs hide both sections; otherwise they keep the visibility set in the
		// layout file.
		if (NoteUtils.checkPurchasedInt(pageContext)) {
			
			ltProVer.setVisibility(View.GONE);
			ltNewVer.setVisibility(View.GONE);
		}
		
		return root;
	}
}
