/*
 * Makes BackendServer answer a command with a fixed body until clear() drops every such answer.
 */
package backend;

/** Test set-up: a command of the stand-in answers with the given body, as a faulty server would, until clear(). */
public class Faults {

	public static void answer(String command, String body) {
		BackendServer.FAULTS.put(command, body);
	}

	public static void clear() {
		BackendServer.FAULTS.clear();
	}
}
