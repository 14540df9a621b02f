/*
 * Stand-in for the Bluetooth glucose meter (a device, not rebuilt): it plays a Sinocare-protocol meter on
 * the two byte streams of an RFCOMM link (under Robolectric, the pipes of a ShadowBluetoothSocket), answering
 * the frames the app sends with frames in the protocol GlucoseReceiver parses, built from the values a run
 * or test gives it (measurements, faults, the low-glucose symbol, power-off).
 * A frame: 'S' 'N', length (bytes after it), 0x00, 0x04, command, payload, checksum (sum of the bytes from
 * the length on, low 8 bits). Commands: 0x04 latest reading, 0x05 memory, 0x02 fault, 0x03 low symbol
 * (also the end of a memory transfer), 0x0b power-off.
 */
package meter;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class GlucoseMeter implements Runnable {

	/** Records in one memory frame. */
	private static final int RECORDS_PER_FRAME = 5;

	private final DataInputStream fromApp;
	private final OutputStream toApp;
	/** Readings kept by the meter, oldest first: yy, MM, dd, HH, mm, value in tenths of mmol/L. */
	private final List<int[]> memory = new ArrayList<int[]>();
	private final List<Integer> received = new ArrayList<Integer>();

	public GlucoseMeter(InputStream fromApp, OutputStream toApp) {
		this.fromApp = new DataInputStream(fromApp);
		this.toApp = toApp;
	}

	/** Switches the meter on: it answers the app's frames until the app closes the link. */
	public GlucoseMeter start() {
		Thread t = new Thread(this, "glucose-meter");
		t.setDaemon(true);
		t.start();
		return this;
	}

	/** A reading taken earlier, kept in the meter's memory. */
	public synchronized void remember(int year, int month, int day, int hour, int minute, double mmol) {
		memory.add(new int[] { year % 100, month, day, hour, minute, (int) Math.round(mmol * 10) });
	}

	/** A measurement now: kept in memory and sent to the app as the latest reading. */
	public synchronized void measure(int year, int month, int day, int hour, int minute, double mmol) throws IOException {
		remember(year, month, day, hour, minute, mmol);
		send(latest());
	}

	/** A fault: kind 0 with code 1-3 (battery, temperature, handling), kind 1 with code 1-2 (above, below range). */
	public synchronized void fault(int kind, int code) throws IOException {
		send(frame(0x02, kind, code));
	}

	public synchronized void lowSymbol() throws IOException {
		send(frame(0x03, 0, 0));
	}

	public synchronized void powerOff() throws IOException {
		send(frame(0x0b, 0, 0));
	}

	/** The commands the app has sent, in order. */
	public synchronized List<Integer> received() {
		return new ArrayList<Integer>(received);
	}

	@Override
	public void run() {
		try {
			while (true) {
				if (fromApp.readUnsignedByte() != 'S' || fromApp.readUnsignedByte() != 'N') {
					continue;
				}
				int length = fromApp.readUnsignedByte();
				byte[] rest = new byte[length];
				fromApp.readFully(rest);
				int sum = length;
				for (int i = 0; i < length - 1; i++) {
					sum += rest[i] & 0xff;
				}
				if (length < 4 || (sum & 0xff) != (rest[length - 1] & 0xff)) {
					continue;
				}
				answer(rest[2] & 0xff);
			}
		} catch (IOException e) {
			// the app closed the link
		}
	}

	private synchronized void answer(int command) throws IOException {
		received.add(command);
		if (command == 0x04 && !memory.isEmpty()) {
			send(latest());
		} else if (command == 0x05) {
			send(memoryFrames());
		}
	}

	private byte[] latest() {
		int[] r = memory.get(memory.size() - 1);
		return frame(0x04, r[0], r[1], r[2], r[3], r[4], r[5] >> 8, r[5] & 0xff);
	}

	/** The memory as frames of up to five 8-byte records (date, value high and low byte, flag), then the end frame. */
	private byte[] memoryFrames() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int frames = Math.max(1, (memory.size() + RECORDS_PER_FRAME - 1) / RECORDS_PER_FRAME);
		for (int f = 0; f < frames; f++) {
			List<Integer> payload = new ArrayList<Integer>();
			int count = Math.min(RECORDS_PER_FRAME, memory.size() - f * RECORDS_PER_FRAME);
			payload.add(frames);
			payload.add(f + 1);
			payload.add(count);
			for (int[] r : memory.subList(f * RECORDS_PER_FRAME, f * RECORDS_PER_FRAME + count)) {
				for (int i = 0; i < 5; i++) {
					payload.add(r[i]);
				}
				payload.add(r[5] >> 8);
				payload.add(r[5] & 0xff);
				payload.add(0);
			}
			int[] values = new int[payload.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = payload.get(i);
			}
			byte[] b = frame(0x05, values);
			out.write(b, 0, b.length);
		}
		byte[] end = frame(0x03, 0, 0);
		out.write(end, 0, end.length);
		return out.toByteArray();
	}

	public static byte[] frame(int command, int... payload) {
		byte[] b = new byte[payload.length + 7];
		b[0] = 'S';
		b[1] = 'N';
		b[2] = (byte) (payload.length + 4);
		b[3] = 0x00;
		b[4] = 0x04;
		b[5] = (byte) command;
		for (int i = 0; i < payload.length; i++) {
			b[6 + i] = (byte) payload[i];
		}
		int sum = 0;
		for (int i = 2; i < b.length - 1; i++) {
			sum += b[i] & 0xff;
		}
		b[b.length - 1] = (byte) sum;
		return b;
	}

	private void send(byte[] frame) throws IOException {
		toApp.write(frame);
		toApp.flush();
	}
}
