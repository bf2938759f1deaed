/*
 * Handles a note's alarm broadcast and alerts the user for the widget whose id is in the "ID"
 * extra, which defaults to 0 when absent. Settings are read from the shared note preferences by
 * that id. AN_TYP_ chooses between a status-bar notification and a full-screen
 * AlarmNoteProNotificate screen. AN_SOUND_ holds an optional sound URI.
 */
package com.dallafen.alarmnote;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Vibrator;

/**
 * BroadcastReceiver to handle alarm notification
 */
public class AlarmNoteProReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {

        int wId = intent.getIntExtra("ID", 0);

        // Open preferences
        SharedPreferences prefs = context.getSharedPreferences(NoteUtils.NOTE_PREFS, Context.MODE_PRIVATE);
        String noteText = prefs.getString("AN_TXT_"+wId, "Error reading note text");
        Boolean noteType = prefs.getBoolean("AN_TYP_"+wId, true);
        String sSound = prefs.getString("AN_SOUND_"+wId, "");
        
        if (noteType) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            int icon = R.drawable.an_notify;
            Notification notification = new Notification(icon, noteText, System.currentTimeMillis());
            Intent notifInt = new Intent(context, AlarmNoteProNotificate.class);
            notifInt.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wId);
            // Request code wId gives each widget its own PendingIntent, and FLAG_UPDATE_CURRENT
            // keeps its widget-id extra current.
            PendingIntent contentIntent = PendingIntent.getActivity(context, wId, notifInt, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(context, "AlarmStickyNote", noteText, contentIntent);
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
            notification.defaults = Notification.DEFAULT_VIBRATE;
            // An empty stored URI falls back to the default notification sound, added to default
            // vibration.
            if (!sSound.equals("")){
                notification.sound = Uri.parse(sSound);
            } else {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            // Green LED blinking 100 ms on, 100 ms off.
            notification.ledARGB = 0xff00ff00;
            notification.ledOffMS = 100;
            notification.ledOnMS = 100;
            // Notifying under wId replaces only this widget's earlier notification.
            notificationManager.notify(wId, notification);
        } else {
            Intent screenInt = new Intent(context, AlarmNoteProNotificate.class);
            screenInt.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wId);
            screenInt.putExtra("SOUND_PLAY", true);
            // NEW_TASK is required to start an activity from a receiver context; SOUND_PLAY is set
            // true only on this path.
            screenInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(screenInt);

            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // One 500 ms vibration accompanies the screen alert.
            vibrator.vibrate(500);
        }
    }
}
