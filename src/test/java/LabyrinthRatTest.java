/*
 * Runs the midlet headless in MicroEmulator against an in-memory score server, which sits on a
 * free local port and is reached as the JVM's HTTP proxy, and drives the midlet through menu and
 * game keys. All tests share one midlet, so each starts where the one before left off: the menu
 * selection, the game's stage and score, and the topscore store carry over. The helpers wait on
 * the emulator's threads with bounded polls before asserting.
 */
import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.net.URL;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// The MIDlet is started once, headless in MicroEmulator, and played by its keys; the tests run in name order, Exit last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LabyrinthRatTest {

	static LabyrinthRat_N240_320 midlet;

	static MenuCanvas menu;

	static int serverPort;

	@BeforeClass
	public static void startMidlet() throws Exception {
		serverPort = freePort();
		// The server must be listening and the proxy properties set before the midlet opens any
		// connection.
		ScoreServer.main(new String[] {"" + serverPort});
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + serverPort);
		Headless.main(new String[] {"--usesystemclassloader", "LabyrinthRat_N240_320"});
		// Waits until startApp has built the screens, since the menu is needed by every test.
		while (!(MIDletBridge.getCurrentMIDlet() instanceof LabyrinthRat_N240_320) || ((LabyrinthRat_N240_320) MIDletBridge.getCurrentMIDlet()).menuCanvas == null)
			Thread.sleep(20);
		midlet = (LabyrinthRat_N240_320) MIDletBridge.getCurrentMIDlet();
		menu = midlet.menuCanvas;
	}

	static int freePort() throws Exception {
		// Binding port 0 lets the system pick an unused port; the socket closes again so the
		// server can take it, or so nothing listens there in the failure test.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	static void press(Canvas canvas, String keys) {
		// Each character is sent as its own key code, so '8' presses the 8 key.
		for (int i = 0; i < keys.length(); i++)
			if (canvas == menu)
				menu.keyPressed(keys.charAt(i));
			else
				midlet.gameCanvas.keyPressed(keys.charAt(i));
	}

	// moves the highlight down to the menu item and chooses it
	static void choose(int item) {
		// Seven moves down reach any of the menu's seven items, because the highlight wraps
		// around.
		for (int i = 0; i < 7 && menu.selectedIndex != item; i++)
			press(menu, "8");
		press(menu, "5");
	}

	// MicroEmulator changes the screen on its own event thread
	static void shows(Displayable displayable) throws Exception {
		for (int i = 0; i < 150 && midlet.display.getCurrent() != displayable; i++)
			Thread.sleep(20);
		assertSame(displayable, midlet.display.getCurrent());
	}

	// waits for two frames of the MIDlet's own repaint loop
	static void painted() throws Exception {
		// Waiting for two frames ensures at least one whole paint ran after the change.
		int frame = menu.frameCounter;
		while (menu.frameCounter < frame + 2)
			Thread.sleep(20);
	}

	static String waitForText(Form form, String part) throws Exception {
		String text = "";
		// Polls for up to about five seconds and joins every item's text, because a network thread
		// fills the form.
		for (int i = 0; i < 250 && !text.contains(part); i++) {
			Thread.sleep(20);
			text = "";
			for (int j = 0; j < form.size(); j++)
				text += ((StringItem) form.get(j)).getText();
		}
		assertTrue(text, text.contains(part));
		return text;
	}

	static void deleteTopScores() {
		try {
			RecordStore.deleteRecordStore("topscore");
		} catch (Exception e) {
		}
	}

	@Test
	public void j01StartLoadsIntroThenFireOpensMenu() throws Exception {
		assertEquals("loading", menu.state);
		for (int i = 0; i < 200 && !menu.state.equals("intro"); i++)
			Thread.sleep(50);
		assertEquals("intro", menu.state);
		assertNotNull(menu.introImage);
		menu.keyPressed(-5);
		assertEquals("menu", menu.state);
		shows(menu);
	}

	@Test
	public void j02MenuMovesWithWrapAround() {
		press(menu, "2");
		// Moving up from item 0 wraps to the last item, 6; two moves down then go 6 to 0 to 1.
		assertEquals(6, menu.selectedIndex);
		press(menu, "88");
		assertEquals(1, menu.selectedIndex);
	}

	@Test
	public void j03j04InstructionsAndAboutGoBack() {
		choose(1);
		assertEquals("instruction", menu.state);
		press(menu, "#");
		choose(5);
		assertEquals("about", menu.state);
		menu.keyPressed(-7);
		assertEquals("menu", menu.state);
	}

	@Test
	public void j05SoundToggles() {
		choose(2);
		assertEquals("Sound(off)", menu.menuItems[2]);
		assertFalse(midlet.gameCanvas.soundOn);
		choose(2);
		assertEquals("Sound(on)", menu.menuItems[2]);
		assertTrue(midlet.gameCanvas.soundOn);
	}

	@Test
	public void j06aStartGamePlaysStageOneThroughItsDoor() throws Exception {
		assertEquals("Start Game", menu.menuItems[0]);
		choose(0);
		shows(midlet.gameCanvas);
		press(midlet.gameCanvas, "6666884466224444888866658846226668888866688488");
		assertEquals(2, midlet.gameCanvas.stage);
		assertEquals(1, midlet.gameCanvas.level);
		// The range allows 100 for level 1 plus 51 to 60 seconds left, since the timer keeps
		// running in real time.
		assertTrue("" + midlet.gameCanvas.score, midlet.gameCanvas.score > 150 && midlet.gameCanvas.score <= 160);
		assertFalse(midlet.gameCanvas.doorOpen);
	}

	@Test
	public void j06bWallsAndClosedDoorStopTheRatAndBombsBreakOnlyInnerWalls() {
		GameCanvas game = midlet.gameCanvas;
		game.stage = 1;
		game.resetGame();
		// Moving up from the start in row 1 hits the top wall, and a rat placed at row 13, column
		// 9, right above the closed door, cannot step onto it.
		press(game, "2");
		assertEquals(1, game.ratY);
		game.ratX = 9;
		game.ratY = 13;
		press(game, "8");
		assertEquals(13, game.ratY);
		game.resetGame();
		// From the start at column 1, row 1, 6666 reaches column 5, 88 reaches row 3 and 44
		// reaches column 3, where stage one has its bomb.
		press(game, "66668844");
		assertTrue(game.bombActive);
		assertEquals('.', game.maze[3][3]);
		// 66 returns to column 5 and 22 to row 1; firing there clears the inner wall at column 6
		// but not the border wall at row 0.
		press(game, "66225");
		assertFalse(game.bombActive);
		assertEquals('.', game.maze[1][6]);
		assertEquals('#', game.maze[0][5]);
	}

	@Test
	public void j07PauseSubmenuContinueNewGameMenu() throws Exception {
		GameCanvas game = midlet.gameCanvas;
		game.keyPressed(-6);
		assertEquals("submenu", menu.state);
		shows(menu);
		press(menu, "5");
		shows(game);
		game.score = 70;
		game.keyPressed(-7);
		// The submenu's second item resets the score and its third returns to the main menu.
		press(menu, "85");
		assertEquals(0, game.score);
		shows(game);
		game.keyPressed(-6);
		press(menu, "885");
		assertEquals("menu", menu.state);
		painted();
		assertEquals("Continue", menu.menuItems[0]);
		// The clock must not run behind the menu, so timeLeft stays the same for over a second.
		int time = game.timeLeft;
		Thread.sleep(1100);
		assertEquals(time, game.timeLeft);
	}

	@Test
	public void j08GameOverStoresTopScoreAndPlayAgainStartsOver() throws Exception {
		deleteTopScores();
		GameCanvas game = midlet.gameCanvas;
		game.score = 4321;
		// With two seconds left the game ends soon after it is shown again, which saves 4321 and
		// moves the menu to wannacompete.
		game.timeLeft = 2;
		choose(0);
		shows(game);
		shows(menu);
		assertEquals("wannacompete", menu.state);
		assertEquals(1, game.gameOver);
		press(menu, "#");
		choose(3);
		assertEquals("topscore", menu.state);
		painted();
		assertEquals(midlet.playerName, HighScoreStore.names[0]);
		assertEquals(4321, HighScoreStore.scores[0]);
		press(menu, "#");
		painted();
		assertEquals("Play Again", menu.menuItems[0]);
		choose(0);
		shows(game);
		assertEquals(0, game.gameOver);
		assertEquals(0, game.score);
		assertEquals(60, game.timeLeft);
	}

	@Test
	public void j08SaveScoreKeepsTheBestFiveInOrder() {
		deleteTopScores();
		// Seven saves into an emptied store leave only the five highest, 10600 down to 10200, so
		// 10100 and 10050 fall off.
		int saved[] = {10100, 10500, 10300, 10200, 10400, 10050, 10600};
		for (int i = 0; i < saved.length; i++)
			HighScoreStore.saveScore("n" + saved[i], saved[i]);
		String names[] = new String[6];
		int scores[] = new int[6];
		HighScoreStore.loadScores(names, scores);
		for (int i = 0; i < 5; i++) {
			assertEquals(10600 - i * 100, scores[i]);
			assertEquals("n" + scores[i], names[i]);
		}
	}

	@Test
	public void j09GlobalScorecardListsTheServersTopScores() throws Exception {
		// These requests reach the local server through the proxy settings and seed two scores for
		// the global list.
		new URL("http://www.kestrelgames.example/backend/submitscore.asp?game=LabyrinthRat&series=N240_320&name=Ann&score=98000").openStream().close();
		new URL("http://www.kestrelgames.example/backend/submitscore.asp?game=LabyrinthRat&series=N240_320&name=Bob&score=99000").openStream().close();
		choose(4);
		assertEquals("HOF", menu.state);
		press(menu, "*");
		GlobalScoreForm form = midlet.globalScoreForm;
		shows(form);
		String text = waitForText(form, "2. Ann - 98000");
		assertTrue(text, text.startsWith("Top 10 scores\n1. Bob - 99000\n"));
		form.commandAction(form.backCommand, form);
		shows(menu);
	}

	@Test
	public void j09GlobalScorecardWithoutServerShowsConnectionError() throws Exception {
		// Pointing the proxy at a port where nothing listens makes the request fail; the finally
		// block restores the server port for later tests.
		System.setProperty("http.proxyPort", "" + freePort());
		try {
			choose(4);
			press(menu, "*");
			GlobalScoreForm form = midlet.globalScoreForm;
			waitForText(form, "Press \"Back\" to go back to the Main Menu.");
			form.commandAction(form.backCommand, form);
			shows(menu);
		} finally {
			System.setProperty("http.proxyPort", "" + serverPort);
		}
	}

	@Test
	public void j10CompeteSendsNameCountryAndScoreAndShowsTheRank() throws Exception {
		menu.state = "wannacompete";
		press(menu, "#");
		assertEquals("menu", menu.state);
		midlet.gameCanvas.score = 100000;
		menu.state = "wannacompete";
		press(menu, "*");
		CompeteForm form = midlet.competeForm;
		shows(form);
		form.commandAction(form.okCommand, form);
		assertEquals("Please enter your name.", ((Alert) midlet.display.getCurrent()).getString());
		shows(form);
		form.nameField.setString("Zoe");
		form.commandAction(form.okCommand, form);
		assertEquals("setcountry", menu.state);
		shows(menu);
		press(menu, "444444888");
		press(menu, "5");
		shows(midlet.submitScreen);
		waitForText(midlet.submitScreen, "Your score 100000 ranks 1 ");
		assertArrayEquals(new String[] {"Zoe", "United Kingdom", "100000"}, ScoreServer.boards.get("LabyrinthRat/N240_320").get(0));
		midlet.submitScreen.commandAction(midlet.submitScreen.backCommand, midlet.submitScreen);
		shows(menu);
	}

	@Test
	public void j11ExitEndsTheMidlet() throws Exception {
		choose(6);
		// Polls for up to about two seconds for MicroEmulator to drop the midlet after Exit.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++)
			Thread.sleep(20);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
