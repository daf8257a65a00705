/*
 * A standalone MIDlet that counts how often its rating check runs and asks the user to rate the
 * app on the fifth and tenth count. startApp builds localized commands and a form carrying exit
 * and rate commands, shows the form through the ScreenManager, and runs the check once. The rate
 * command runs the check again. The count is kept in a one-byte record named by UID, and choosing
 * to rate stores 11, which stops any further prompts.
 */
package com.nokia.example.rma;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import unnamed.InputCaps;
import unnamed.LanguagePack;
import unnamed.RecordStorage;
import unnamed.ScreenManager;

public class RateMyApp extends MIDlet implements CommandListener {
    
    /**
     * TowerDefenderMidlet reads and writes a record with this same name, so both classes share one
     * counter.
     */
    private final static String UID = "RateMyApp";
    private static Command exitCommand ;
    private static Command rateCommand ;
    private static Command rateNowCommand ;
    private static Command laterCommand;
    private static Command cancelCommand;
    private LanguagePack strings;
    
    
    
    private Form form = null;
    private ScreenManager screenManager = null;
    
    /**
     * Intializes the state of the application
     *
     */
    protected void startApp() {
        
        // startApp can run again after a pause. Each run rebuilds the commands, the ScreenManager
        // and the form, and adds one more to the count.
        strings = LanguagePack.load(null);
        
        exitCommand = new Command(InputCaps.toLowerCaseIfNeeded(strings.getText("EXIT")), Command.EXIT, 1);
        rateCommand = new Command(InputCaps.toLowerCaseIfNeeded(strings.getText("RATE US")), Command.SCREEN, 1);
        rateNowCommand = new Command(strings.getText("RATE US"), Command.OK, 2);
        laterCommand = new Command(strings.getText("LATER"), Command.CANCEL, 3);
        cancelCommand = new Command(strings.getText("CANCEL"), Command.CANCEL, 4);
        
        screenManager = new ScreenManager(this);
        form = new Form(strings.getText("Defend The Bunker"));
        form.addCommand(exitCommand);
        form.addCommand(rateCommand);
        
        //Receive command events of the form in this MIDlet
        form.setCommandListener(this);
        
        StringItem stringItem = new StringItem(strings.getText("Defend The Bunker"), strings.getText("Love the App"));
        
        form.append(stringItem);
        screenManager.show(form);
        
        promptIfDue();
        
        
    }
    
    
    /**
     * Empty implementation of this method.
     *
     */
    protected void destroyApp(boolean unconditional) {
    }
    
    /**
     * Empty implementation of this method.
     *
     */
    protected void pauseApp() {
    }
    
    
    
    /**
     * Handles the exit, rate and later/cancel commands of the form and the
     * rating alert.
     *
     * @param c Command object that was selected.
     * @param d Displayable object where the commandAction took place.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            notifyDestroyed();
        } else if (c == rateCommand){
            promptIfDue();
        } else if(c == rateNowCommand){
            screenManager.dismiss();
            try {
                //Open rating page in the Nokia Store/Ovi Store
                boolean opened = platformRequest("http://store.ovi.mobi/content/256340/comments/add");
                // 11 is at or above the cap that promptIfDue checks, so no rating alert follows.
                setRateCount(11);
                if (!opened){
                    notifyPaused();
                } else {
                    notifyDestroyed();
                }
            } catch (Exception e) {
                Alert alert = new Alert(strings.getText("Error while rating"));
                alert.setString(strings.getText("Rating unsuccesfull"));
                alert.setType(AlertType.ERROR);
                alert.setTimeout(3000); //3 seconds
                // The error alert stays for three seconds and then the form returns.
                Display.getDisplay(this).setCurrent(alert, form);
            }
        } else if(c == laterCommand || c == cancelCommand){
            // Later and Cancel only close the alert and leave the count as it is, so after a Later
            // the tenth count still prompts.
            screenManager.dismiss();
        }
    }
    
    /**
     * Counts the calls and prompts the user to rate the application
     * on the fifth and the tenth one.
     */
    private void promptIfDue(){
        
        // For example, a stored 4 is saved as 5 and shows the alert with Later. A stored 9 is
        // saved as 10 and shows it with Cancel. From 11 on, nothing is saved or shown. Only the
        // record's first byte is read.
        byte[] rateCountData = RecordStorage.loadRecord(UID);
        int rateCount = (rateCountData != null ? rateCountData[0] : 0);
        
        if(rateCount >= 11)
            return;
        
        rateCount  = rateCount  + 1;
        setRateCount(rateCount);
        
        
        if(rateCount == 5){
            showRateAlert(false);
        }else if(rateCount == 10){
            showRateAlert(true);
        }else{
            return;
        }
    }
    
    /**
     * late selects Cancel instead of Later. The FOREVER timeout keeps the alert on screen until a
     * command is chosen.
     */
    private void showRateAlert(boolean late) {
        Alert alert = new Alert(strings.getText("Rate Defend The Bunker"));
        alert.setString(strings.getText("Why not rate it 5 stars in the store?"));
        alert.setCommandListener(this);
        alert.addCommand(rateNowCommand);
        alert.addCommand(late? cancelCommand:laterCommand);
        alert.setTimeout(Alert.FOREVER);
        screenManager.show(alert);
    }
    
    /**
     * The count is stored as a single byte, so values above 127 wrap around.
     */
    private static void setRateCount(int count){
        byte[] rateCountData = new byte[1];
        rateCountData[0] = (byte) count;
        RecordStorage.saveRecord(UID, rateCountData);
    }
    
}
