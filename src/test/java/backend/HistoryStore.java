package backend;

/** Test set-up: readings and moods put into the stand-in's store as the upload and mood commands keep them. */
public class HistoryStore {

	public static void reading(String userName, float value, String time, int testType) {
		Readings.add(new Readings.Reading(Account.byName(userName).uid, value, time, testType, ""));
	}

	public static void mood(String userName, String moodType, String time) {
		Readings.addMood(new Readings.Mood(Account.byName(userName).uid, moodType, time));
	}
}
