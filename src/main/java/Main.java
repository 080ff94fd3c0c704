/*
 * Starts the program: the constructor builds a FrameWork canvas for this display, and startApp
 * shows it and runs it on its own thread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {
	private Display		display;
	public FrameWork frameWork;
	private Thread		runner;
	public Main()
	{
		display = Display.getDisplay(this);
		frameWork = new FrameWork(this, display);
	}

	protected void startApp()
	{
		runner = new Thread(frameWork);
		display.setCurrent(frameWork);
		runner.start();
	}
	protected void destroyApp(boolean flag)
	{
		notifyDestroyed();
	}
	protected void pauseApp() {}

}
