/*
 * Part of the backend stand-in (see BackendServer): the glucose readings and moods it keeps in memory,
 * written by the upload and mood commands and read back by the history, home and statistics commands.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public class Readings {

	/** One glucose reading: value in mmol/L, time "yyyy-MM-dd HH:mm:ss", period code 0-8. */
	static class Reading {
		final String uid;
		final float value;
		final String time;
		final int testType;
		final String note;

		Reading(String uid, float value, String time, int testType, String note) {
			this.uid = uid;
			this.value = value;
			this.time = time;
			this.testType = testType;
			this.note = note;
		}
	}

	/** One mood check-in: 1 不高兴, 2 一般, 3 高兴; time "yyyy-MM-dd HH:mm:ss". */
	static class Mood {
		final String uid;
		final String moodType;
		final String time;

		Mood(String uid, String moodType, String time) {
			this.uid = uid;
			this.moodType = moodType;
			this.time = time;
		}
	}

	static final List<Reading> READINGS = new ArrayList<Reading>();
	static final List<Mood> MOODS = new ArrayList<Mood>();

	static synchronized void add(Reading r) {
		READINGS.add(r);
	}

	/** A user's readings with from <= time <= to (compared as text), oldest first. */
	static synchronized List<Reading> of(String uid, String from, String to) {
		List<Reading> found = new ArrayList<Reading>();
		for (Reading r : READINGS) {
			if (r.uid.equals(uid) && r.time.compareTo(from) >= 0 && r.time.compareTo(to) <= 0) {
				found.add(r);
			}
		}
		found.sort((a, b) -> a.time.compareTo(b.time));
		return found;
	}

	static synchronized void addMood(Mood m) {
		MOODS.add(m);
	}

	static synchronized List<Mood> moodsOf(String uid) {
		List<Mood> found = new ArrayList<Mood>();
		for (Mood m : MOODS) {
			if (m.uid.equals(uid)) {
				found.add(m);
			}
		}
		return found;
	}
}
