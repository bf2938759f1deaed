/*
 * Holds one call note: its row id, a date, a contact id, the message text and an active flag. Only
 * the flag can change after construction. Implementing Serializable lets instances be written as
 * serialized extras.
 */
package com.dallafen.alarmnote;

import java.io.Serializable;

public class CallNoteData implements Serializable 
{
    private long id;
    private long date;
    private String contact_id;
    private String message;
    /**
     * Kept as an int, and setActive stores any value unchecked; the meaning of each value is left
     * to callers.
     */
    private int active;
    
    public CallNoteData(long id, long date, String contact_id,
    		String message, int active)
    {
    	this.id = id;
        this.date = date;
        this.contact_id = contact_id;
        this.message = message;
        this.active = active;
    }
    
    public long getID() {
        return id;
    }
    
    public long getDate() {
        return date;
    }
    
    public String getContactId() {
    	return contact_id;
    }
    
    public String getMessage()
    {
    	return message;
    }
    
    public int getActive()
    {
    	return active;
    }
    
    public void setActive(int active)
    {
    	this.active = active;
    }
}
