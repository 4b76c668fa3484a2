/*
 * Fetches the global top-ten score list over HTTP on a background thread started by the
 * constructor, then replaces the form's placeholder text with the parsed rows. run reads the whole
 * response into responseText, and parseScores splits it on "~~" into name/score pairs held in
 * scores. On success or failure, Cancel is swapped for Back, and either command returns the
 * display to the menu canvas in its "menu" state.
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

final class GlobalScoreForm extends Form implements CommandListener, Runnable {

	LabyrinthRat_N240_320 midlet;
	
	Command cancelCommand, backCommand;

	Thread fetchThread;

	private String[][] scores;

	private String responseText;

	private Alert errorAlert;

	HttpConnection connection;

	GlobalScoreForm(LabyrinthRat_N240_320 midlet) {

		super("Global Scorecard");

		this.midlet=midlet;

		cancelCommand = new Command("Cancel", Command.CANCEL, 2);

		backCommand = new Command("Back", Command.BACK, 2);

		append("Retrieving top 10 scores ... ");

		addCommand(cancelCommand);

		setCommandListener(this);

		errorAlert = new Alert("Connection Error");

		errorAlert.setString("Couldn't retrieve data from the server.");

		errorAlert.setType(AlertType.ERROR);

		errorAlert.setTimeout(1000);

		// The form is its own Runnable, so the download starts as soon as the form is built,
		// before it is shown.
		fetchThread = new Thread(this);

		fetchThread.start();

	}

	public final void commandAction(Command c, Displayable d) {

		if (c == cancelCommand || c == backCommand) {

			cancelCommand=null;

			errorAlert=null;

			backCommand=null;

			// Selection is reset to the first menu item.
			midlet.menuCanvas.state="menu";

			midlet.menuCanvas.selectedIndex=0;

			midlet.display.setCurrent(midlet.menuCanvas);
		}
	}

	public final void run() {

		try {

			scores = new String[11][2];

			responseText = "";

			connection = (HttpConnection) Connector.open("http://www.kestrelgames.example/backend/globalhighscore.asp?game=LabyrinthRat&series=N240_320&top=10");

			System.out.println("Connection established "+connection);

			InputStream inputStream = connection.openInputStream();

		        System.out.println("line executed ");

			// getLength gives -1 when the server sends no length, which takes the
			// one-byte-at-a-time branch below.
			int contentLength = (int) connection.getLength();

		        

			if (contentLength > 0) {

							

				// The buffer is at most 512 bytes, so a 1300-byte body is read in chunks of up to
				// 512, 512 and 276 bytes.
				byte[] data = new byte[Math.min(contentLength, 512)];

				int remaining = contentLength;

				int bytesRead;

				while (remaining > 0 && (bytesRead = inputStream.read(data, 0, Math.min(data.length, remaining))) != -1) {

					// Each byte becomes one char, so only single-byte text comes through
					// unchanged.
					for (int x = 0; x < bytesRead; x++)

						responseText += (char) data[x];

					remaining -= bytesRead;

				}

			} else {

				int ch;

				while ((ch = inputStream.read()) != -1)

					responseText += (char) ch;

			}

			parseScores();

			removeCommand(cancelCommand);

			addCommand(backCommand);

		} catch (Exception e) {

			midlet.menuCanvas.state="menu";

			// The alert shows for 1000 ms, then this form returns with the message below.
			midlet.display.setCurrent(errorAlert, this);

			while (this.size() > 0)

			this.delete(this.size() - 1);

			e.printStackTrace();

			removeCommand(cancelCommand);

			addCommand(backCommand);

				append("Press \"Back\" to go back to the Main Menu.");

		} finally {

			// Runs on both paths; a failure while closing is ignored.
			if (connection != null)

				try {

					connection.close();

				} catch (Exception e) {
				}

		}

	}

	private final void parseScores() {

		try {

			// Removes the placeholder line; the loop below clears anything else.
			this.delete(0);

			int row = 0;

			int col = 0;

			// Cells start as "" because appending to a null String would prefix the text "null".
			scores[0][0] = "";

			// Fields are separated by "~~"; every two fields (name, score) make one row
			for (int x = 0; x < responseText.length(); x++) {

				// "Ann~~120~~Bob~~95" fills [Ann,120] and [Bob,95]; the second '~' is skipped by
				// x++.
				if (responseText.charAt(x) == '~' && responseText.charAt(x + 1) == '~') {

					if (col == 1) {

						row++;

						col = 0;

					} else

						col++;

					scores[row][col] = "";

					x++;

				} else

					scores[row][col] += responseText.charAt(x);

			}

			try {

				while (this.size() > 0)

					this.delete(this.size() - 1);

			} catch (Exception e) {
			}

			append("Top 10 scores\n");

			// Only ten rows are listed; empty or "null" names are skipped, and the rank printed
			// stays x+1.
			for (int x = 0; x < 10; x++)

				if (scores[x][0].length() == 0 || scores[x][0].equals("null"))

					continue;

				else

					append((x + 1)+". "+scores[x][0] + " - " + scores[x][1] + "\n");

		} catch (Exception e) {

			System.out.println("cud not format");

		}

	}

}
