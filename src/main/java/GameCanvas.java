/*
 * Runs the maze game. resetGame builds the current stage's grid from layouts and finds the rat,
 * keyPressed moves the rat and handles button, bomb and door cells, and paint draws the grid and a
 * status line in 20-pixel cells. A background thread counts timeLeft down once a second while the
 * canvas is shown; at zero it saves the score and hands over to the menu canvas. Other screens
 * read and reset level, stage, score and the flags.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends FullCanvas implements Runnable {

	LabyrinthRat_N240_320 midlet;

	boolean soundOn = true;

	int gameStarted, gameOver;

	boolean doorOpen, bombActive;

	int level = 1, stage = 1, score;

	int timeLeft, ratX, ratY;

	/**
	 * Mutable copy of the current layout, indexed [row][column]; a collected bomb and a blasted
	 * wall are written back as floor.
	 */
	char maze[][];

	// # wall, . floor, R red button, D door, B bomb, S the rat's start; one layout a stage
	String layouts[][] = {{"############",
			"#S....#....#",
			"#.###.#.##.#",
			"#.#B..#..#.#",
			"#.#####.##.#",
			"#.......#..#",
			"#.#####.#.##",
			"#.#R..#...##",
			"#.#####.#..#",
			"#.....#.##.#",
			"#####.#....#",
			"#.....####.#",
			"#.#######..#",
			"#.........##",
			"#########D##"},
			{"############",
			"#S.#.......#",
			"#..#.#####.#",
			"##.#.#B....#",
			"#..#.#######",
			"#.##.......#",
			"#....#####.#",
			"######...#.#",
			"#R...#.#.#.#",
			"#....#.#...#",
			"######.#####",
			"#......#...#",
			"#.######.#.#",
			"#........#.#",
			"##########D#"}};

	GameCanvas(LabyrinthRat_N240_320 midlet) {

		this.midlet = midlet;

		resetGame();

		new Thread(this).start();

	}

	final void resetGame() {

		String rows[] = layouts[stage - 1];

		maze = new char[rows.length][];

		for (int y = 0; y < rows.length; y++) {

			maze[y] = rows[y].toCharArray();

			int start = rows[y].indexOf('S');

			if (start >= 0) {

				ratX = start;

				ratY = y;

			}

		}

		// Each level takes ten seconds off, with a floor of 20: level 1 gives 60, level 5 gives
		// 20, and level 7 still gets 20.
		timeLeft = Math.max(60 - 10 * (level - 1), 20);

	}

	public final void run() {

		while (true) {

			try {

				Thread.sleep(1000);

			} catch (InterruptedException e) {
			}

			// The countdown runs only while this canvas is shown and the game is not over, so time
			// stands still behind the menu; setting gameOver keeps the save from repeating.
			if (isShown() && gameOver == 0 && --timeLeft <= 0) {

				gameOver = 1;

				HighScoreStore.saveScore(midlet.playerName, score);

				midlet.menuCanvas.state = "wannacompete";

				midlet.display.setCurrent(midlet.menuCanvas);

			}

		}

	}

	public final void paint(Graphics g) {

		g.setColor(0, 0, 0);

		g.fillRect(0, 0, 240, 320);

		for (int y = 0; y < maze.length; y++)

			for (int x = 0; x < maze[y].length; x++) {

				int color = 0xE6E6C8;

				if (maze[y][x] == '#')

					color = 0x785028;

				else if (maze[y][x] == 'R')

					color = 0xFF0000;

				else if (maze[y][x] == 'B')

					color = 0x303030;

				else if (maze[y][x] == 'D')

					color = doorOpen ? 0x00C000 : 0xC0C000;

				g.setColor(color);

				g.fillRect(x * 20, 20 + y * 20, 20, 20);

			}

		g.setColor(128, 128, 128);

		g.fillArc(ratX * 20 + 3, 23 + ratY * 20, 14, 14, 0, 360);

		g.setColor(255, 255, 255);

		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		g.drawString("Score " + score + "  Level " + level + "-" + stage + "  " + timeLeft + "s" + (bombActive ? "  Bomb" : ""), 2, 2, Graphics.TOP|Graphics.LEFT);

	}

	public final void keyPressed(int keyCode) {

		int dx = 0, dy = 0;

		switch (keyCode) {

		case Canvas.KEY_NUM2:
		case -1:

			dy = -1;

			break;

		case Canvas.KEY_NUM8:
		case -2:

			dy = 1;

			break;

		case Canvas.KEY_NUM4:
		case -3:

			dx = -1;

			break;

		case Canvas.KEY_NUM6:
		case -4:

			dx = 1;

			break;

		case Canvas.KEY_NUM5:
		case -5:

			if (bombActive) {

				blast(ratX, ratY - 1);

				blast(ratX, ratY + 1);

				blast(ratX - 1, ratY);

				blast(ratX + 1, ratY);

				bombActive = false;

			}

			return;

		case -6:
		case -7:

			midlet.menuCanvas.state = "submenu";

			midlet.menuCanvas.selectedIndex = 0;

			midlet.display.setCurrent(midlet.menuCanvas);

			return;

		default:

			return;

		}

		// Indexing stays inside the grid because every layout's border is wall except the door,
		// and stepping onto the door resets the stage at once.
		char cell = maze[ratY + dy][ratX + dx];

		if (cell == '#' || (cell == 'D' && !doorOpen))

			return;

		ratX += dx;

		ratY += dy;

		if (cell == 'R') {

			doorOpen = true;

		} else if (cell == 'B' && !bombActive) {

			bombActive = true;

			maze[ratY][ratX] = '.';

		} else if (cell == 'D') {

			// At level 1 with 55 seconds left, the door adds 100 + 55 = 155.
			score += 100 * level + timeLeft;

			// After the last layout the stage wraps to 1 and the level rises, so stage 2 of level
			// 1 is followed by stage 1 of level 2.
			if (++stage > layouts.length) {

				stage = 1;

				level++;

			}

			doorOpen = false;

			bombActive = false;

			resetGame();

		}

	}

	private final void blast(int x, int y) {

		// Only interior walls are cleared; the outer ring of the grid always stays wall.
		if (x > 0 && y > 0 && y < maze.length - 1 && x < maze[y].length - 1 && maze[y][x] == '#')

			maze[y][x] = '.';

	}
}
