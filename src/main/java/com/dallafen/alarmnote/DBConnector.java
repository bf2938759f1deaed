/*
 * Keeps call notes in one SQLite table, where each row holds a time, a contact ID, a message and
 * an active flag, and converts rows to and from CallNoteData. The constructor opens a writable
 * database at once through the inner helper. That helper creates the table on first use and drops
 * and recreates it when the version rises. Insert, update, delete and the selects all share that
 * one open handle. The selects read cursor values by fixed column positions, so the order in the
 * CREATE statement and the NUM_COLUMN constants must stay in step.
 */
package com.dallafen.alarmnote;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBConnector {
	
	/**
	 * Raising this value makes onUpgrade run on existing installs, which drops the table and every
	 * stored note.
	 */
	private static final int	 	DATABASE_VERSION 		= 1;
	/**
	 * Positions of the columns in rows read with all columns selected; they follow the order of
	 * the CREATE TABLE statement, so Message, the fourth column, is index 3.
	 */
	private static final int	 	NUM_COLUMN_ID 			= 0;
	private static final int	 	NUM_COLUMN_DATE 		= 1;
	private static final int	 	NUM_COLUMN_CONTACT 		= 2;
	private static final int	 	NUM_COLUMN_MESSAGE 		= 3;
	private static final int	 	NUM_COLUMN_ACTIVE 		= 4;

	
    private static final String 	TABLE_NAME 				= "ReminderData";
    
    private static final String 	COLUMN_ID 				= "_id";
    private static final String 	COLUMN_DATE 			= "Date";
    /**
     * Stored as text and declared UNIQUE below, so each contact can hold at most one note.
     */
    private static final String 	COLUMN_CONTACT 			= "Contact_id";
    private static final String 	COLUMN_MESSAGE 			= "Message";
    private static final String 	COLUMN_ACTIVE 			= "Active";
 
    private static final String 	DATABASE_NAME 			= "oncall_reminder.db";
    
    private SQLiteDatabase 			mDataBase;
    OpenHelper 						mOpenHelper;
    
    /**
     * Opening the writable database here runs onCreate on the first run, so the table exists
     * before any query method is used.
     */
    public DBConnector(Context context) {
        mOpenHelper = new OpenHelper(context);
        mDataBase = mOpenHelper.getWritableDatabase();
    }
    
    private	class OpenHelper extends SQLiteOpenHelper {
    	
    	 OpenHelper(Context context) {
    		
    		super(context, DATABASE_NAME, null, DATABASE_VERSION);
    	}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
	
			// The type name LONG gives the Date column numeric affinity in SQLite, so long values
			// are kept as integers and read back with getLong.
			String query = "CREATE TABLE " + TABLE_NAME +" (" +
					COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
	                COLUMN_DATE + " LONG, " +
	                COLUMN_CONTACT + " TEXT UNIQUE, " +
	                COLUMN_MESSAGE + " TEXT, " +
	                COLUMN_ACTIVE + " INT" +
	                "); ";
			db.execSQL(query);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Discards every stored note before rebuilding the table; no data is carried across
			// versions.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);  
			onCreate(db);
		}
    }
    
    /**
     * The helper is set in the constructor, so whenever construction finished both the helper and
     * the handle exist and are closed here.
     */
    public void close() {
    	
    	if (mOpenHelper != null) {
    	
    		mOpenHelper.close();
    		mDataBase.close();
    	}

    }
    
    /**
     * Writes every field except the ID, which AUTOINCREMENT assigns, and returns the new row ID.
     * SQLiteDatabase.insert returns -1 on failure, for example when the contact ID already has a
     * note because the column is UNIQUE.
     */
    public long insert(CallNoteData md) {

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_DATE, md.getDate());
        cv.put(COLUMN_CONTACT, md.getContactId());
        cv.put(COLUMN_MESSAGE, md.getMessage());
        cv.put(COLUMN_ACTIVE, md.getActive());
        return mDataBase.insert(TABLE_NAME, null, cv);
    }
 
    /**
     * Overwrites all four data columns of the row whose _id equals md.getID() and returns the
     * number of rows changed: 1 on a match, 0 when no row has that ID.
     */
    public int update(CallNoteData md) {
 
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_DATE, md.getDate());
        cv.put(COLUMN_CONTACT, md.getContactId());
        cv.put(COLUMN_MESSAGE, md.getMessage());
        cv.put(COLUMN_ACTIVE, md.getActive());
        return mDataBase.update(TABLE_NAME, cv, COLUMN_ID + " = ?",new String[] { String.valueOf(md.getID()) });
    }
    
    /**
     * A null WHERE clause removes every row; the AUTOINCREMENT counter is not reset, so later IDs
     * keep rising.
     */
    public void deleteAll() {
    	
    	mDataBase.delete(TABLE_NAME, null, null);
    }
    
    /**
     * Removes at most one row, since _id is the primary key; an unknown ID deletes nothing.
     */
    public void delete(long id) {
    	
    	mDataBase.delete(TABLE_NAME, COLUMN_ID + " = ?",new String[] { String.valueOf(id) });
    }
    
    /**
     * Returns null when no row has the ID; otherwise the result carries the passed ID and the
     * stored fields. The cursor is closed on both branches before returning.
     */
    public CallNoteData selectById(long id){

        
        Cursor mCursor = mDataBase.query(TABLE_NAME, null, COLUMN_ID +" = ?", new String[] { String.valueOf(id) }, null, null, COLUMN_DATE);  
        boolean bRes = mCursor.moveToFirst();    
    	CallNoteData data = null;
        
        if(bRes) {
        	
        	long date = mCursor.getLong(NUM_COLUMN_DATE);
        	String contactid = mCursor.getString(NUM_COLUMN_CONTACT);
        	String message = mCursor.getString(NUM_COLUMN_MESSAGE);
        	int active = mCursor.getInt(NUM_COLUMN_ACTIVE);
        	mCursor.close();
        	data = new CallNoteData(id, date, contactid, message, active);	
        }
        else {
        	
        	mCursor.close();
        }
        
        return data;        
    }
    
    /**
     * Looks up the note for one contact; the UNIQUE column means at most one row matches. Returns
     * null when the contact has none.
     */
    public CallNoteData selectByContactId(String ContactId){
        
    	
        Cursor mCursor = mDataBase.rawQuery("SELECT * FROM " + TABLE_NAME
                + " WHERE " + COLUMN_CONTACT + " = ?",
                new String[] { ContactId });
        
        boolean bRes = mCursor.moveToFirst();    
    	CallNoteData data = null;
        
        if(bRes) {
        	
        	long id = mCursor.getInt(NUM_COLUMN_ID);
        	long date = mCursor.getLong(NUM_COLUMN_DATE);
        	String contactid = mCursor.getString(NUM_COLUMN_CONTACT);
        	String message = mCursor.getString(NUM_COLUMN_MESSAGE);
        	int active = mCursor.getInt(NUM_COLUMN_ACTIVE);
        	mCursor.close();
        	data = new CallNoteData(id, date, contactid, message, active);	
        } 
        else {
        	
        	mCursor.close();
        }

        return data;    
    }
    
    /**
     * Returns all notes sorted by Date ascending. An empty table yields an empty list, because
     * moveToFirst on an empty cursor leaves isAfterLast true and the loop is skipped.
     */
    public ArrayList<CallNoteData> selectAll(){
        CallNoteData data;
        ArrayList<CallNoteData> arr;
        
        long id;
        int active;
        String message;
        String contactid;
        long date;

        
        Cursor mCursor = mDataBase.query(TABLE_NAME, null, null, null, null, null, COLUMN_DATE);
        
        arr = new ArrayList<CallNoteData>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()){
            do {
                id = 		mCursor.getLong(NUM_COLUMN_ID);
                date = 		mCursor.getLong(NUM_COLUMN_DATE);
                contactid = mCursor.getString(NUM_COLUMN_CONTACT);
                message = 	mCursor.getString(NUM_COLUMN_MESSAGE);
                active = 	mCursor.getInt(NUM_COLUMN_ACTIVE);

                data = new CallNoteData(id, date, contactid, message, active);
                arr.add(data);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        
        return arr;
    }

}
