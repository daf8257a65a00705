/*
 * Starts the game: the constructor registers this object as the shared instance, puts the game
 * canvas in state 0, restores saved progress from the "towerrms" record and a like count from
 * "liked", then shows the canvas. saveState writes the same seven values in the same order the
 * constructor reads them, so the two must be changed together. initUi builds the localized
 * commands and a form, then runs the rate prompt counter. That counter lives in a one-byte
 * "RateMyApp" record reached through getRateCount and setRateCount, and commandAction handles the
 * form's commands and the rating alert's commands.
 */
package com.garlevel.TowerDefender;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import unnamed.FacebookLike;
import unnamed.GameCanvas;
import unnamed.GameController;
import unnamed.GameUtil;
import unnamed.GameSettings;
import unnamed.LanguagePack;
import unnamed.InputCaps;
import unnamed.ItemMenu;
import unnamed.LevelGrid;
import unnamed.ObjectSerializer;
import unnamed.RecordStorage;
import unnamed.ScreenManager;

public class TowerDefenderMidlet extends MIDlet implements CommandListener {

    private static Command exitCommand;
    private static Command rateCommand ;
    private static Command rateNowCommand;
    private static Command laterCommand;
    private static Command cancelCommand;
    private LanguagePack strings;
    private Form form = null;
    private ScreenManager screenManager = null;
    /**
     * Set by the constructor and returned by getInstance; it is null until the constructor has
     * run.
     */
    private static TowerDefenderMidlet midletInstance;
    private GameCanvas gameCanvas;

    public TowerDefenderMidlet() {

        midletInstance = this;
        gameCanvas = GameCanvas.getInstance();
        gameCanvas.changeState(0);

        try {
            // The record holds seven serialized values in a fixed order. If the record is missing,
            // every field keeps its current value.
            byte[] recordData = GameUtil.loadRecord("towerrms");
            if (recordData != null) {
                ByteArrayInputStream bis = new ByteArrayInputStream(recordData);
                // If a stored value has another type or the record ends early, the cast or read
                // throws and the catch prints the trace. The scalar fields assigned before the
                // failure keep their new values.
                GameController.tutorialDone = (Boolean) ObjectSerializer.readValue(bis, null);
                GameController.debugFlagA = (Boolean) ObjectSerializer.readValue(bis, null);
                ItemMenu.maxLevel = (Integer) ObjectSerializer.readValue(bis, null);
                LevelGrid.unlockedCount = (Integer) ObjectSerializer.readValue(bis, null);
                boolean cardsShown[] = (boolean[]) ObjectSerializer.readValue(bis, null);
                int[] ratings = (int[]) ObjectSerializer.readValue(bis, null);
                GameController.allWeaponsUnlocked = (Boolean) ObjectSerializer.readValue(bis, null);
                
                // Assigned only after every read succeeded, so a short record never replaces the
                // card or star arrays.
                GameSettings.enemyCardShown = cardsShown;
                LevelGrid.levelStars = ratings;
                bis.close();
                
                // The like count is read only when the progress record exists. Its bytes are
                // parsed as a decimal string, so content that is not a number throws into the same
                // catch.
                recordData = GameUtil.loadRecord("liked");
            	if(recordData != null) {
            		FacebookLike.likeCount = Integer.parseInt(new String(recordData));
            	} 

               
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

         // commandAction and showRateAlert both use screenManager, so it must exist before any
         // command arrives or initUi runs.
         screenManager = new ScreenManager(this);

        Display.getDisplay(this).setCurrent(gameCanvas);

    }


    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

	public static TowerDefenderMidlet getInstance() {
		return midletInstance;
	}

    /**
     * Static, so a caller needs no instance to save. If any write throws, saveRecord is never
     * reached and the stored record stays as it was.
     */
    public static void saveState() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectSerializer.write(new Boolean(GameController.tutorialDone), bos);
            ObjectSerializer.write(new Boolean(GameController.debugFlagA), bos);
            ObjectSerializer.write(new Integer(ItemMenu.maxLevel), bos);
            ObjectSerializer.write(new Integer(LevelGrid.unlockedCount), bos);
            ObjectSerializer.write(GameSettings.enemyCardShown, bos);
            ObjectSerializer.write(LevelGrid.levelStars, bos);
            ObjectSerializer.write(new Boolean(GameController.allWeaponsUnlocked), bos);
            bos.flush();

            GameUtil.saveRecord("towerrms", bos.toByteArray());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Exit dismisses the current screen and ends the MIDlet. Rate runs the prompt counter once and
     * then also ends the MIDlet.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
                screenManager.dismiss();
                notifyDestroyed();
          
        } else if (c == rateCommand) {
        	 showRatePrompt();
            notifyDestroyed();
        }else if(c == rateNowCommand){
        	screenManager.dismiss();
        	 try {
                 //Open rating page in the Nokia Store/Ovi Store
                 boolean opened = platformRequest("http://store.ovi.mobi/content/300017");
                 // Storing 10 makes showRatePrompt return at once on every later call, so the
                 // rating alert does not come back.
                 setRateCount(10);
                 // platformRequest returns true when the MIDlet must exit before the page can
                 // open, so that case ends here. Otherwise the MIDlet signals pause and continues
                 // to the code below.
                 if (!opened){
                     notifyPaused();
                 } else {
                     notifyDestroyed();
                     return;
                 }
             } catch (Exception e) {
                 Alert alert = new Alert(strings.getText("Error while rating"));
                 alert.setString(strings.getText("Rating unsuccesfull"));
                 alert.setType(AlertType.ERROR);
                 alert.setTimeout(3000); //3 seconds
                 Display.getDisplay(this).setCurrent(alert, form);
             }
        	 notifyDestroyed();
        }else if(c == laterCommand || c == cancelCommand){
        	  // In game states 25 and 29, Later and Cancel only close the alert. In any other
        	  // state they also end the MIDlet.
        	  if(GameController.getState()==25 || GameController.getState()==29 ){
  	        	screenManager.dismiss();
  	        }
  	        else{
        	screenManager.dismiss();
        	 notifyDestroyed();
  	        }
        }
    }
    
    
    /**
     * initUi must run before showRatePrompt or showRateAlert, because both use strings and the
     * commands created here. The form receives only the exit command.
     */
    public final void initUi() {
        strings = LanguagePack.load(null);
        exitCommand = new Command(InputCaps.toLowerCaseIfNeeded(strings.getText("EXIT")), Command.EXIT, 1);
        rateCommand = new Command(InputCaps.toLowerCaseIfNeeded(strings.getText("RATE US")), Command.SCREEN, 1);
        rateNowCommand = new Command(strings.getText("RATE US"), Command.OK, 2);
        laterCommand = new Command(strings.getText("LATER"), Command.CANCEL, 3);
        cancelCommand = new Command(strings.getText("CANCEL"), Command.CANCEL, 4);
        
        form = new Form(strings.getText("Defend The Bunker"));
        form.addCommand(exitCommand);
        form.setCommandListener(this);
        StringItem stringItem = new StringItem(strings.getText("Defend The Bunker"), strings.getText("Love the App"));
        form.append(stringItem);
        showRatePrompt();
    }
    
    
    /**
     * The stored count is compared before it is incremented. For example, a stored 4 is saved as 5
     * and shows the alert with Later, and a stored 9 is saved as 10 and shows it with Cancel. Once
     * the count reaches 10, nothing further is counted. Level 4 or 9 also triggers the alert,
     * whatever the count is.
     */
    private void showRatePrompt() {
		int showrateCount = getRateCount();
		if(showrateCount>= 10)
			return;
		showrateCount = showrateCount + 1;
		setRateCount(showrateCount);
		
		if(showrateCount-1 == 4 || GameSettings.currentLevel == 4){
			showRateAlert(false);
		}else if(showrateCount-1 == 9 || GameSettings.currentLevel == 9){
			showRateAlert(true);
		}
	}

	/**
	 * late chooses Cancel instead of Later. With the FOREVER timeout the alert stays up until a
	 * command is chosen, and this object receives that command.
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
	 * Only the first byte is read, so the count ranges from -128 to 127. When no record exists the
	 * count is 0.
	 */
	public static int getRateCount() {
		byte[] rateCountData = RecordStorage.loadRecord("RateMyApp");
		  return (rateCountData != null ? rateCountData[0] : 0);

	}
	
	/**
	 * The cast keeps the low eight bits, so counts above 127 wrap around to negative values.
	 */
	public static void setRateCount(int count) {
		byte[] rateCountData = new byte[1];
	    rateCountData[0] = (byte) count;
	    RecordStorage.saveRecord("RateMyApp", rateCountData);
	}
	
}
