package com.garlevel.TowerDefender.Utility;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class LogReader extends MIDlet implements CommandListener
{
    private Form logForm;
    private Command clearCommand = new Command("Clear", Command.BACK,1);
    private Command exitCommand  = new Command("Exit", Command.ITEM,1);
    private RecordStore recordStore;
    
    /**
     * Constructor opens the Recordstore and
     * display the records in the forms
     */
    public LogReader()
    {
	try
	{
	    // Created if absent; on failure recordStore stays null and loadRecords throws, which the
	    // constructor reports.
	    recordStore = RecordStore.openRecordStore("LogReader",true);
	}
	catch (Exception e)
	{
	    System.out.println("Error opening the recordstore "+e);
	}
	logForm = new Form("Log");
	logForm.addCommand(clearCommand);
	logForm.addCommand(exitCommand);
	logForm.setCommandListener(this);
	try
	{
	    loadRecords();
	}catch (Exception e)
	{
	    System.out.println("Error while reading the records");
	}
    }
    public void startApp()
    {
	Display.getDisplay(this).setCurrent(logForm);
    }
    public void destroyApp (boolean condition)
    {}
    public void pauseApp()
    {}
    
    
    /**
     * Function to load the records, to
     * display the records in the Form and to close the record store
     */
    private void loadRecords() throws RecordStoreException
    {
	int numRecords = recordStore.getNumRecords();
	// Assumes record ids run from 1 to the record count without gaps; a deleted record makes
	// getRecord throw and stops the listing.
	for(int i = 0; i < numRecords; i++) 
	{
	    //record ids start from 1 
	    byte[] rawData = recordStore.getRecord(i+1);
	    String recordData =  new String(rawData);
	    logForm.append(recordData);
	}
	// The store is closed after reading, so the field cannot be used for further access.
	recordStore.closeRecordStore();
    }
    /**
     * Invoked when the Clear or Exit command is executed
     * For clear command the recordstore is deleted
     * and its reference set to null.
     */
    public void commandAction(Command c,Displayable d)
    {
	if (c == clearCommand)
	{
	    try
	    {
		// Deletes the whole store, not single records, so the next launch starts with an empty
		// log.
		RecordStore.deleteRecordStore("LogReader");
		recordStore = null;
		logForm.deleteAll();
	    }catch (Exception e)
	    {
		System.out.println("Exception in clearrecords "+e);
	    }
	    
	}
	else if (c == exitCommand)
	{
	    try
	    {
		destroyApp(true);
		notifyDestroyed();
	    }catch (Exception e)
	    {}
	}
    }
    
    
}
