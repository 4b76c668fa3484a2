/*
 * Once start is called, sends the player's name, country and score to the score server over HTTP
 * on its own thread. It then replaces the waiting text with the rank from the reply. On failure it
 * shows an error alert and a hint to press Back, which returns to the main menu.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class ScoreSubmitScreen extends Form implements CommandListener, Runnable {

	LabyrinthRat_N240_320 midlet;

	Command backCommand;

	private Alert errorAlert;

	HttpConnection connection;

	ScoreSubmitScreen(LabyrinthRat_N240_320 midlet) {

		super("Submit Score");

		this.midlet = midlet;

		backCommand = new Command("Back", Command.BACK, 2);

		append("Submitting score ... ");

		addCommand(backCommand);

		setCommandListener(this);

		errorAlert = new Alert("Connection Error");

		errorAlert.setString("Couldn't send the score to the server.");

		errorAlert.setType(AlertType.ERROR);

		errorAlert.setTimeout(1000);

	}

	final void start() {

		new Thread(this).start();

	}

	public final void commandAction(Command c, Displayable d) {

		if (c == backCommand) {

			midlet.menuCanvas.state = "menu";

			midlet.menuCanvas.selectedIndex = 0;

			midlet.display.setCurrent(midlet.menuCanvas);

		}
	}

	public final void run() {

		try {

			// Name and country pass through encode, so spaces or ampersands in them cannot break
			// the query string; the score is a plain number.
			connection = (HttpConnection) Connector.open("http://www.kestrelgames.example/backend/submitscore.asp?game=LabyrinthRat&series=N240_320&name=" + encode(midlet.playerName) + "&country=" + encode(midlet.selectedCountry) + "&score=" + midlet.gameCanvas.score);

			InputStream inputStream = connection.openInputStream();

			String responseText = "";

			int ch;

			while ((ch = inputStream.read()) != -1)

				responseText += (char) ch;

			// Removes the single waiting string before the result is appended.
			delete(0);

			append("Your score " + midlet.gameCanvas.score + " ranks " + responseText + " in the world.");

		} catch (Exception e) {

			// The alert returns to this form after its one-second timeout.
			midlet.display.setCurrent(errorAlert, this);

			delete(0);

			append("Press \"Back\" to go back to the Main Menu.");

		} finally {

			if (connection != null)

				try {

					connection.close();

				} catch (Exception e) {
				}

		}

	}

	private static final String encode(String text) throws Exception {

		String encoded = "";

		byte data[] = text.getBytes("UTF-8");

		for (int i = 0; i < data.length; i++) {

			// Masking with 0xFF turns the signed byte into 0 to 255, and OR-ing 0x100 forces three
			// hex digits so that substring(1) keeps two. A space (32) becomes 120, so it is sent
			// as %20.
			char c = (char) (data[i] & 0xFF);

			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'))

				encoded += c;

			else

				encoded += "%" + Integer.toHexString(0x100 | c).substring(1);

		}

		return encoded;

	}
}
