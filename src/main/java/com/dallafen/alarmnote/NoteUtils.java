/*
 * Holds app-wide constants and small preference helpers: request codes, preference file names,
 * date formats, and lookup tables for fonts, repeat intervals, message positions and sticker
 * styles. The helpers read and write the NOTE_PREFS file, covering the purchase flag, the
 * first-start flag and a copy of settings from the older NOTE_PREFS_OLD file. After that copy,
 * every AlarmNoteProProvider widget is asked to refresh. Tables meant to be read together share
 * one index order, so their lengths and orders must match.
 */
package com.dallafen.alarmnote;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

public class NoteUtils {
	
	/**
	 * Request codes for results returned to activities; they only need to differ from each other.
	 */
	static final int REQUEST_ALARM = 1000;
	static final int REQUEST_REPEAT = 10001;
	
	/**
	 * Mode values telling an editor whether it adds or updates a note; they are not final, so any
	 * class can change them.
	 */
	static int ADD_RECORD = 0;
	static int UPDATE_RECORD = 1;
	
	static String NOTE_PREFS = "AlarmNotePro";
	static String NOTE_PREFS_OLD = "AlarmNoteProvider";
	
	static String SOUND_SILENT = "No Sound";
	static String SOUND_DEFAULT = "Default sound";
	
	static String KEY_PURCHASED = "2Slona";
	
	/**
	 * Shared SimpleDateFormat instances: the 24 variants use HH for hours 0 to 23, while the 12
	 * variants use h with an AM/PM marker and the default locale's weekday and month names. The d
	 * variants drop the time.
	 */
	static SimpleDateFormat formatter24 = new SimpleDateFormat("dd/MM/yyyy  HH:mm");
	static SimpleDateFormat formatter12 = new SimpleDateFormat("E dd MMM yyyy  h:mm a");
	static SimpleDateFormat formatter24d = new SimpleDateFormat("dd/MM/yyyy");
	static SimpleDateFormat formatter12d = new SimpleDateFormat("E dd MMM yyyy");
	
	public static final int OPT_FEE_LIST = 3;
	public static final int OPT_FEE_FULLPACK = 4;
	public static final int OPT_FEE_MELODY = 1;
	public static final int OPT_FEE_REPEAT = 2;
	
	public static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
	/**
	 * Display names paired by index with mFontsFiles; the System entry sits at index 0 in both.
	 */
	public static final String[] mFonts = {
		"System",
		"Sample 1",
		"Sample 2",
	};
	
	public static final String[] mFontsFiles = {
		"",
		"font1.ttf",
		"font2.ttf"
	};
	
	/**
	 * Labels paired by index with iRepeat, which holds the interval in minutes: "Every day" maps
	 * to 1440, that is 24 times 60.
	 */
	public static final String[] mRepeat = {
		"No repeat",
		"1 min",
		"5 min",
		"10 min",
		"15 min",
		"20 min",
		"30 min",
		"60 min",
		"Every day"
	};
	
	public static final int[] iRepeat = {
        0,
        1,
        5,
        10,
        15,
        20,
        30,
        60,
        1440
	};
	
	/**
	 * String resources for four size labels, paired by index with iFontSize, so small maps to 24
	 * and extra large to 36.
	 */
	public static final int[] mFontSize = {
		R.string.font_small,
		R.string.font_medium,
		R.string.font_large,
		R.string.font_ex_large,
        };
	
    /**
     * Resource labels and plain names for the three message positions, in the same order.
     */
    public static final int[] iMsgPosition = {
        R.string.conf_msg_top,
		R.string.conf_msg_center,
        R.string.conf_msg_bottom
        };
    
    public static final String[] mMsgPosition = {
        "Top",
		"Center",
        "Bottom"
        };
    
	public static final int[] iFontSize = {
		24,
		28,
		32,
		36
    };
	
	public static final String[] mDummyFontSize = {
        "SmAll",
        "MeDiuM",
        "LaRge",
        "extra LaRgE"
    };
	
	
	/**
	 * Asset names, light colours, dark colours and drawables of seven stickers share one index
	 * order. The colours are ARGB, so a leading 0xFF means opaque and the 0x00 entries in the dark
	 * table are fully transparent.
	 */
	public static final String[] sStickers = {
		"sticky_blue_ico.png",
		"sticky_yellow_ico.png",
		"sticky_green_ico.png",
		"sticky_pink_ico.png",
		"sticky_pergament_ico.png",
		"sticky_paper_ico.png",
		"sticky_line_paper_ico.png"
	};
	
	public static final int[] sStickColors = {
		0xFF78D2FF,
		0xFFFFFF90,
		0xFFCAED9D,
		0xFFFCC3C9,
		0xFFECD18D,
		0xFFFFFFFF,
		0xFFFFFFFF
	};
	
	public static final int[] sStickColorsDark = {
		0xFF7ECEF6,
		0xFFE8E86D,
		0xFFA4DD5A,
		0xFFF7BAC1,
		0xFFECD18D,
		0x00FFFFFF,
		0x00FFFFFF
	};
	
	/**
	 * Named copies of the colour table entries; the paper and line paper stickers both use
	 * STICK_WHITE.
	 */
	public static final int STICK_BLUE = 0xFF78D2FF;
	public static final int STICK_YELLOW = 0xFFFFFF90;
	public static final int STICK_GREEN = 0xFFCAED9D;
	public static final int STICK_PINK = 0xFFFCC3C9;
	public static final int STICK_PERGAM = 0xFFECD18D;
	public static final int STICK_WHITE = 0xFFFFFFFF;
	
	public static final int STICK_BLUE_DARK = 0xFF7ECEF6;
	public static final int STICK_YELLOW_DARK = 0xFFE8E86D;
	public static final int STICK_GREEN_DARK = 0xFFA4DD5A;
	public static final int STICK_PINK_DARK = 0xFFF7BAC1;
	public static final int STICK_PERGAM_DARK = 0xFFECD18D;
	public static final int STICK_WHITE_DARK = 0x00FFFFFF;
	
	public static final int[] iStickers = {
		R.drawable.sticky_blue_ico,
		R.drawable.sticky_yellow_ico,
		R.drawable.sticky_green_ico,
		R.drawable.sticky_pink_ico,
		R.drawable.sticky_pergament_ico,
		R.drawable.sticky_paper_ico,
		R.drawable.sticky_line_paper_ico
	};
	
	/**
	 * Titles of the two pages in the same order as iPageHeaders: Info first, then the notes page.
	 */
	public static final String[] strPageHeaders = {
		"Info",
		"On-Call notes"
	};
	
	public static final int[] iPageHeaders = {
		R.string.page_info,
		R.string.page_on_call
	};

	public static final String[] strPageIcons = {
	};
	
	// Pro status is stored as the Base64-encoded Android ID of the device
	public static final boolean checkPurchasedInt(Context c) {
		
		// Decodes the stored ProUpgrade value and compares it with the current ANDROID_ID; only an
		// exact match counts as purchased, so the flag does not hold on a device with another ID.
		boolean isPurchased = false;
		String encodedNumber = new String("");
	
		String imeistring = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		SharedPreferences pref = c.getSharedPreferences(NOTE_PREFS, 0);
		
		encodedNumber = pref.getString("ProUpgrade","");
		String fe = decodeStr(encodedNumber);
		
		if (fe.equals(imeistring)) {
			isPurchased = true;
		}	
		return isPurchased;
	}
	
	/**
	 * Replaces the stored ProUpgrade value and writes it synchronously with commit.
	 */
	public static final void clearPurchase(Context c) {
		
		String encoded = "";
		SharedPreferences pref = c.getSharedPreferences(NOTE_PREFS, 0);
		SharedPreferences.Editor ed = pref.edit();
		ed.putString("ProUpgrade", encoded);
		ed.commit();
	}
	
	/**
	 * Stores the Base64 form of ANDROID_ID under ProUpgrade, the value checkPurchasedInt later
	 * decodes and compares.
	 */
	public static final void setPurchasedInt(Context c) {
		
		String imeistring =Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		String securedImei = encodeStr(imeistring);
		SharedPreferences pref = c.getSharedPreferences(NOTE_PREFS, 0);
		SharedPreferences.Editor ed = pref.edit();
		ed.putString("ProUpgrade", securedImei);
		ed.commit();
	}
	
	/**
	 * Uses the platform default charset and Base64.DEFAULT, which ends the output with a line
	 * break; decodeStr accepts that form.
	 */
	private static String encodeStr(String str) {
		
		return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
	}
	
	private static String decodeStr(String str) {
		
		return new String(Base64.decode(str, Base64.DEFAULT));
	}
	
	/**
	 * Defaults to true when the key has never been written, so a fresh install reports a first
	 * start.
	 */
	public static final boolean getFirstStart(Context c) {
		
		boolean firstStart = true;
		SharedPreferences pref = c.getSharedPreferences(NOTE_PREFS, Context.MODE_PRIVATE);
		firstStart = pref.getBoolean("FirstStart", true);
		
		return firstStart;
	}
	
	/**
	 * Besides clearing the first-start flag, turns on DACT and RUN; RUN is the flag OnBootReceiver
	 * checks at boot.
	 */
	public static final void setFirstStart(Context c) {
		
		SharedPreferences pref = c.getSharedPreferences(NOTE_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putBoolean("FirstStart", false);
		ed.putBoolean("DACT", true);
		ed.putBoolean("RUN", true);
		ed.commit();
	}
	
	/**
	 * Copies each boolean, float, int, long and string entry of the old file into NOTE_PREFS,
	 * overwriting keys with the same name; string-set entries match no branch and are not copied.
	 * The old file is left unchanged. When it is empty nothing happens, not even the widget
	 * refresh.
	 */
	public static final void restoreOldPrefs(Context c) {

    	SharedPreferences prefNew = c.getSharedPreferences(NOTE_PREFS, Context.MODE_PRIVATE);
    	SharedPreferences.Editor ed = prefNew.edit();
    	SharedPreferences prefOld = c.getSharedPreferences(NOTE_PREFS_OLD, Context.MODE_PRIVATE);
    	
    	Map<String, ?> oldPrefs = prefOld.getAll();
    	
    	if (!oldPrefs.isEmpty()){
    	
        
			ArrayList<String> prefs = new ArrayList<String>();
		    String sKey = null;
		    Object value;
		    
		    for(Map.Entry<String, ?> e : oldPrefs.entrySet()) {
		    	
		        sKey = e.getKey();
		        value = e.getValue();
		        if (value instanceof Boolean) {
		        	
		        	ed.putBoolean(sKey, (Boolean)value);
		        }
		        else if  (value instanceof Float) {
		        	
		        	ed.putFloat(sKey, (Float)value);
		        }
		        else if  (value instanceof Integer) {
		        	
		        	ed.putInt(sKey, (Integer)value);
		        }
		        else if  (value instanceof Long) {
		        	
		        	ed.putLong(sKey, (Long)value);
		        }
		        else if  (value instanceof String) {
		        	
		        	ed.putString(sKey, (String)value);
		        }
		    }
		    
		    ed.commit();
			
            
            // Sends ACTION_APPWIDGET_UPDATE with the IDs of all placed AlarmNoteProProvider
            // widgets so they redraw with the copied settings.
            AppWidgetManager man = AppWidgetManager.getInstance(c);

            int[] ids = man.getAppWidgetIds(new ComponentName(c, AlarmNoteProProvider.class));

            Intent updateIntent = new Intent();
            updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            c.sendBroadcast(updateIntent);
    	}
	}	
}
