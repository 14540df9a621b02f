/*
 * Puts a mood straight into Readings under the uid of the account found by name.
 */
package backend;

/** Test set-up: moods put into the stand-in's store as the mood command keeps them. */
public class HistoryStore {

	public static void mood(String userName, String moodType, String time) {
		Readings.addMood(new Readings.Mood(Account.byName(userName).uid, moodType, time));
	}
}
