/*
 * Ties the MIDlet lifecycle to a single Controller. startApp creates it once, shows it or its
 * dialog screen and may restart music, while pauseApp stops and drops the media player.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.Controller;

public class DXMIDlet extends MIDlet{
	public Display display = null;
	public Controller controller = null;

	public void startApp() throws MIDletStateChangeException{
		if(controller == null){
			controller = new Controller(this);
		}
		display = Display.getDisplay(this);
		// When the state is 3, the dialog's screen goes on the display instead of the controller
		// itself.
		if(controller.state != 3){
			display.setCurrent(controller);
		}
		else{
			display.setCurrent(controller.dialog.screen);
		}
		if(controller.soundMode > 1){
			controller.playMusic(controller.currentMusic);
		}
	}

	public void pauseApp(){
		if(controller.player ==null){
			return;
		}
		try{
			controller.player.stop();
		}catch(MediaException ex){
			ex.printStackTrace();
		}
		controller.player.close();
		// Nulling the player makes the early return above skip a second pause.
		controller.player = null;
		display = null;
	}

	public void destroyApp(boolean unconditional){

	}
}
