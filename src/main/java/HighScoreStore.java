/*
 * Keeps a five-entry top-score table in the record store named topscore, one record per rank
 * holding the name, a space and the score. saveScore reloads the table into the shared static
 * arrays, slides lower scores down to insert the new one, and rewrites all five records. The sixth
 * array slot catches the entry pushed off the end.
 */
import javax.microedition.rms.RecordStore;

final class HighScoreStore {

	static String names[] = new String[6];

	static int scores[] = new int[6];

	static final void loadScores(String names[], int scores[]) {

		for (int i = 0; i < 5; i++) {

			names[i] = "---";

			scores[i] = 0;

		}

		try {

			RecordStore store = RecordStore.openRecordStore("topscore", true);

			for (int i = 0; i < store.getNumRecords() && i < 5; i++) {

				String record = new String(store.getRecord(i + 1));

				// Splitting at the last space lets a name contain spaces, since the score always
				// follows the final one.
				int split = record.lastIndexOf(' ');

				names[i] = record.substring(0, split);

				scores[i] = Integer.parseInt(record.substring(split + 1));

			}

			store.closeRecordStore();

		} catch (Exception e) {

			System.out.println("Exception in loading scores " + e);

		}

	}

	static final void saveScore(String name, int score) {

		loadScores(names, scores);

		int i = 5;

		while (i > 0 && scores[i - 1] < score) {

			names[i] = names[i - 1];

			scores[i] = scores[i - 1];

			i--;

		}

		names[i] = name;

		scores[i] = score;

		try {

			RecordStore store = RecordStore.openRecordStore("topscore", true);

			for (i = 0; i < 5; i++) {

				byte data[] = (names[i] + " " + scores[i]).getBytes();

				if (i < store.getNumRecords())

					store.setRecord(i + 1, data, 0, data.length);

				else

					store.addRecord(data, 0, data.length);

			}

			store.closeRecordStore();

		} catch (Exception e) {

			System.out.println("Exception in saving score " + e);

		}

	}
}
