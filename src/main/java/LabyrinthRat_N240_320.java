/*
 * Owns the display and the state that every screen shares. startApp builds the game and menu
 * canvases, loads the intro music, shows the menu and starts a thread that repaints whichever
 * canvas is current about every 80 ms. The forms, player name and chosen country live here so
 * screens can hand over to one another.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class LabyrinthRat_N240_320 extends MIDlet implements Runnable {

	Display display;

	MenuCanvas menuCanvas;

	GameCanvas gameCanvas;

	Player introPlayer;

	GlobalScoreForm globalScoreForm;

	CompeteForm competeForm;

	ScoreSubmitScreen submitScreen;

	String selectedCountry;

	String playerName = "Player";

	public final void startApp() {

		// startApp can run again after a pause; this check keeps the screens and the repaint
		// thread from being created twice.
		if (display != null)

			return;

		display = Display.getDisplay(this);

		gameCanvas = new GameCanvas(this);

		menuCanvas = new MenuCanvas(this);

		try {

			introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/intro/intro.mid"), "audio/midi");

		} catch (Exception e) {

			System.out.println("Exception in creating Intro Sound " + e);

		}

		display.setCurrent(menuCanvas);

		new Thread(this).start();

	}

	public final void pauseApp() {

	}

	public final void destroyApp(boolean unconditional) {

	}

	public final void run() {

		while (true) {

			Displayable current = display.getCurrent();

			if (current instanceof Canvas)

				((Canvas) current).repaint();

			try {

				Thread.sleep(80);

			} catch (InterruptedException e) {
			}

		}

	}
}
