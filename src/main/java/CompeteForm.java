/*
 * Asks for the player's name before a score is submitted. OK with an empty field shows a
 * one-second warning, then comes back to the form. OK with a name stores it on the midlet and
 * sends the menu canvas to its country step. Back returns the menu canvas to its main list with
 * the first item highlighted.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class CompeteForm extends Form implements CommandListener {

	LabyrinthRat_N240_320 midlet;

	Command okCommand, backCommand;

	TextField nameField;

	private Alert nameAlert;

	CompeteForm(LabyrinthRat_N240_320 midlet) {

		super("Compete");

		this.midlet = midlet;

		nameField = new TextField("Your name", "", 20, TextField.ANY);

		append(nameField);

		okCommand = new Command("OK", Command.OK, 1);

		backCommand = new Command("Back", Command.BACK, 2);

		addCommand(okCommand);

		addCommand(backCommand);

		setCommandListener(this);

		nameAlert = new Alert("Name");

		nameAlert.setString("Please enter your name.");

		nameAlert.setType(AlertType.WARNING);

		nameAlert.setTimeout(1000);

	}

	public final void commandAction(Command c, Displayable d) {

		// The empty check comes first, so a blank name never reaches playerName; the alert's
		// second argument brings the display back to this form when the alert times out.
		if (c == okCommand && nameField.getString().length() == 0) {

			midlet.display.setCurrent(nameAlert, this);

		} else if (c == okCommand) {

			midlet.playerName = nameField.getString();

			midlet.menuCanvas.state = "setcountry";

			midlet.display.setCurrent(midlet.menuCanvas);

		} else if (c == backCommand) {

			midlet.menuCanvas.state = "menu";

			midlet.menuCanvas.selectedIndex = 0;

			midlet.display.setCurrent(midlet.menuCanvas);

		}
	}
}
