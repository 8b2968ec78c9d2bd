/*
 * The MIDlet entry point: on its first start it runs the Checksum verification, and on later
 * starts it calls showMenu. showMenu creates the single GameCanvas once, shows it and runs it on
 * its own thread. The static canvas field is how other classes, such as Effect, reach the game.
 */
package ACT_1;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Checksum;

public class Start
  extends MIDlet
{
  public static Start current = null;
  public static GameCanvas canvas = null;
  Display display;
  public static int startCount = 0;
  
  public Start() {}
  
  public void startApp()
  {
    // On the first start this method does not itself call showMenu; every later startApp, such as
    // a resume after pauseApp, goes straight to showMenu.
    if (startCount == 0)
    {
      Checksum checksum = new Checksum(this);
      checksum.verify();
      startCount += 1;
    }
    else
    {
      showMenu();
    }
  }
  
  public void pauseApp() {}
  
  public void destroyApp(boolean unconditional)
  {
    display.setCurrent(null);
    notifyDestroyed();
  }
  
  public void releaseDisplay()
  {
    display = null;
  }
  
  public void showMenu()
  {
    // The canvas is built only once, so later calls from startApp or restart leave the running
    // game and its thread as they are.
    if (canvas == null)
    {
      current = this;
      canvas = new GameCanvas();
      display = Display.getDisplay(current);
      display.setCurrent(canvas);
      new Thread(canvas).start();
    }
  }
  
  public void onDestroy()
  {
    releaseDisplay();
  }
  
  public void restart()
  {
    showMenu();
  }
}
