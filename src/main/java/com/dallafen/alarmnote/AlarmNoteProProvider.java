/*
 * Draws each home-screen widget as a tilted sticky-note bitmap and clears a widget's stored state
 * when it is removed. onUpdate passes each widget id to updateAppWidget. That method loads the
 * alarm date fields into the shared static intDateTime array, then calls convertToImg, which reads
 * that array. So the array must be filled first, and calls for different widgets must not
 * interleave. Every per-widget setting lives in one SharedPreferences file under a key ending in
 * the widget id; tapping the image opens AlarmNoteProAct with that id.
 */
package com.dallafen.alarmnote;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.RemoteViews;

import java.util.Date;

public class AlarmNoteProProvider extends AppWidgetProvider {

	public static String ACTION_WIDGET_RECEIVER = "ActionReceiverWidget";
	public static String ACTION_WIDGET_ALARM = "ActionWidgetAlarm";
	static RemoteViews wView;

	private static String NoteString = "Default Note for alarm settings";
	/**
	 * Tilt angles in degrees; convertToImg picks one at random on every redraw, so a note's tilt
	 * can change with each update.
	 */
	static int[] iRotAngle = { -7, -4, 4, 7 };

	/**
	 * Filled as year, month, day, hour, minute by updateAppWidget and read by convertToImg; one
	 * array shared by all widgets, so it only holds the widget being drawn.
	 */
	static int[] intDateTime = new int[6];


	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		// Perform this loop procedure for each App Widget that belongs to this
		// provider
		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}

	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
			int appWidgetId) {

		// Construct the RemoteViews object
		wView = new RemoteViews(context.getPackageName(), R.layout.main);
		
		// A missing year key yields 0, which convertToImg treats as no alarm set, so no time is
		// drawn.
		SharedPreferences prefs = context.getSharedPreferences(NoteUtils.NOTE_PREFS,
				Context.MODE_PRIVATE);

		// read info about alarm
		intDateTime[0] = prefs.getInt("AN_ALRM_Y_" + appWidgetId, 0);
		intDateTime[1] = prefs.getInt("AN_ALRM_M_" + appWidgetId, 0);
		intDateTime[2] = prefs.getInt("AN_ALRM_D_" + appWidgetId, 0);
		intDateTime[3] = prefs.getInt("AN_ALRM_H_" + appWidgetId, 0);
		intDateTime[4] = prefs.getInt("AN_ALRM_MI_" + appWidgetId, 0);

		// create note image
		Bitmap wdgBmp = convertToImg(appWidgetId, context);
		wView.setImageViewBitmap(R.id.note_img, wdgBmp);

		// for intent
		Intent clickIntent = new Intent(context, AlarmNoteProAct.class);
		clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		// Using the widget id as request code keeps a distinct PendingIntent per widget;
		// FLAG_UPDATE_CURRENT refreshes the extra on an existing one, so the activity receives the
		// tapped widget's id.
		PendingIntent actionPendingIntent = PendingIntent.getActivity(context,
				appWidgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		wView.setOnClickPendingIntent(R.id.note_img, actionPendingIntent);

		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(appWidgetId, wView);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);

		// When the user deletes the widget, delete the preference associated
		// with it.
		SharedPreferences prefs = context.getSharedPreferences(NoteUtils.NOTE_PREFS,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		int N = appWidgetIds.length;
		// Every key removed here must match a key written elsewhere for the same id, or stale
		// settings would survive and apply to a later widget that reuses the id.
		for (int i = 0; i < N; i++) {
			// note text
			editor.remove("AN_TXT_" + appWidgetIds[i]);

			// date/time
			editor.remove("AN_ALRM_Y_" + appWidgetIds[i]);
			editor.remove("AN_ALRM_M_" + appWidgetIds[i]);
			editor.remove("AN_ALRM_D_" + appWidgetIds[i]);
			editor.remove("AN_ALRM_H_" + appWidgetIds[i]);
			editor.remove("AN_ALRM_MI_" + appWidgetIds[i]);

			// appearance and alarm settings
			editor.remove("AN_CLR_" + appWidgetIds[i]);
			editor.remove("AN_CLRIDX_" + appWidgetIds[i]);
			editor.remove("AN_TYP_" + appWidgetIds[i]);

			editor.remove("AN_FNT_" + appWidgetIds[i]);
			editor.remove("AN_KGL_" + appWidgetIds[i]);
			editor.remove("AN_RPT_" + appWidgetIds[i]);
			editor.remove("AN_SOUND_" + appWidgetIds[i]);
			
			//Cancel alarms for this widget
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// Intent matching ignores extras, so this cancels a broadcast alarm registered with
			// the same request code and receiver component, whatever extras it carried.
			am.cancel(PendingIntent.getBroadcast(context, appWidgetIds[i], 
					new Intent(context,AlarmNoteProReceiver.class), 0));
		}
		editor.commit();

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.main);
		// Remove all child views of the note image container
		views.removeAllViews(R.id.note_img);
	}

	@Override
	public void onEnabled(Context context) {

	}

	@Override
	public void onDisabled(Context context) {
	}

	@SuppressWarnings("static-access")
	private static Bitmap convertToImg(int appWidgetId, Context context) {

		Paint pt = null;

		// Open preferences
		SharedPreferences prefs = context.getSharedPreferences(NoteUtils.NOTE_PREFS,
				Context.MODE_PRIVATE);
		String NoteText = prefs.getString("AN_TXT_" + appWidgetId,
				NoteString);
		Boolean bTimeFormat = prefs.getBoolean("FMT", false);

		int iStickColorIdx = prefs.getInt("AN_CLRIDX_" + appWidgetId,
				0);
		int iStickColor = prefs.getInt("AN_CLR_" + appWidgetId,
				0);

		// map a stored sticker color to its index
		if (iStickColor != 0)
		{	
			// Only these four colors remap the index; any other nonzero value keeps the stored
			// AN_CLRIDX. The index picks both the strip color and the sticker drawable, so it must
			// lie within both arrays.
			switch (iStickColor) {
			case STICK_BLUE:
				iStickColorIdx = 0;
				break;
			case STICK_YELLOW:
				iStickColorIdx = 1;
				break;
			case STICK_GREEN:
				iStickColorIdx = 2;
				break;
			case STICK_PINK:
				iStickColorIdx = 3;
				break;
			}
		}

		int iLipColor = NoteUtils.sStickColorsDark[iStickColorIdx];
		int iCornerId = NoteUtils.iStickers[iStickColorIdx];

		int iFontNum = prefs.getInt("AN_FNT_" + appWidgetId, 0);
		int iFontSize = prefs.getInt("AN_KGL_" + appWidgetId, 0);

		Bitmap btmText = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		Canvas cnvText = new Canvas(btmText);

		Typeface tf = Typeface.DEFAULT;
		// Index 0 keeps the default typeface; higher indices load the matching font file from
		// assets/fonts.
		if (iFontNum>0) tf = Typeface.createFromAsset(context.getAssets(), "fonts/"+NoteUtils.mFontsFiles[iFontNum]);
		Bitmap cornerBmp = BitmapFactory.decodeResource(context.getResources(),
				iCornerId);
		Rect src = new Rect(0, 0, cornerBmp.getWidth(), cornerBmp.getHeight());
		Rect dst = new Rect(0, 0, 200, 200);

		pt = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		pt.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// The CLEAR pass blanks every pixel under the 200x200 destination; the second pass draws
		// the sticker scaled to fill it.
		cnvText.drawBitmap(cornerBmp, src, dst, pt);

		pt.setXfermode(null);
		cnvText.drawBitmap(cornerBmp, src, dst, pt);

		pt.setColor(iLipColor);
		// Top strip 20 px tall in the darker sticker color; the alarm time is drawn inside it.
		cnvText.drawRect(0, 0, cnvText.getWidth(), 20, pt);

		pt.setColor(Color.BLACK);
		
		// is it alarm
		if (intDateTime[0] > 0) {		
			// Date counts years from 1900, so a stored 2013 becomes 113; the month is passed
			// unchanged and Date treats it as zero-based.
			Date d = new Date(intDateTime[0] - 1900, intDateTime[1],
					intDateTime[2], intDateTime[3], intDateTime[4]);
			if (bTimeFormat) {
				// Both formats sit on baseline 15 inside the strip; 24-hour text starts at x 80,
				// 12-hour text at x 50.
				cnvText.drawText(NoteUtils.formatter24.format(d), 80, 15, pt);
			} else {
				cnvText.drawText(NoteUtils.formatter12.format(d), 50, 15, pt);
			}
		}
		
		// text output
		pt.setTextSize(NoteUtils.iFontSize[iFontSize]);
		pt.setSubpixelText(true);
		pt.setTypeface(tf);
		TextPaint textPaint = new TextPaint(pt);

		
		
		// Wraps the text into 195 px lines; the translate below moves the origin to (10, 25), just
		// under the strip.
		StaticLayout stLT = new StaticLayout(NoteText, textPaint, 195,
				Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
		Path path = new Path();

		cnvText.translate(10, 25);
		stLT.draw(cnvText,path,pt,20);

		// rotating bitmap
		Matrix mtx = new Matrix();
		// Math.round maps random values in [0,3) to 0..3, so each outer angle comes up with
		// probability 1/6 and each inner one with 1/3.
		mtx.postRotate(iRotAngle[(int) Math.round(Math.random() * 3)]);

		int w = btmText.getWidth();
		int h = btmText.getHeight();
		// Rotation enlarges the bitmap to hold the tilted square, so the result is larger than
		// 200x200; filtering smooths the edges.
		btmText = Bitmap.createBitmap(btmText, 0, 0, w, h, mtx, true);
		// Tagging the bitmap at 120 dpi makes the system scale it relative to the screen density
		// when shown.
		btmText.setDensity(120);

		return btmText;
	}

	/**
	 * Sticker colors matched against the stored AN_CLR value in convertToImg.
	 */
	public static final int STICK_PINK = 0xFFFCC3C9;
	public static final int STICK_YELLOW = 0xFFFFFF90;
	public static final int STICK_GREEN = 0xFFCAED9D;
	public static final int STICK_BLUE = 0xFF78D2FF;
	public static final int STICK_PERGAM = 0xFFECD18D;

	public static final int STICK_PINK_DARK = 0xFFF7BAC1;
	public static final int STICK_YELLOW_DARK = 0xFFE8E86D;
	public static final int STICK_GREEN_DARK = 0xFFA4DD5A;
	public static final int STICK_BLUE_DARK = 0xFF7ECEF6;
	public static final int STICK_PERGAM_DARK = 0xFFECD18D;

}
