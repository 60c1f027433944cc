package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The socket to the game server. A message is a command byte, the body's length (two bytes) and
 * the body: a count byte, that many ints, and a UTF text. Messages read on the connection's own
 * thread wait in a queue for the game loop.
 */
public final class Connection implements Runnable {
	private static Connection instance = new Connection();
	private String address;
	private StreamConnection socket;
	private DataOutputStream out;
	/**
	 * Filled by the reader thread and drained by the game loop; Vector's methods lock themselves.
	 */
	private Vector received = new Vector();

	public static Connection getInstance() {
		return instance;
	}

	/** Connects to host:port on a thread of its own; until then messages sent are dropped. */
	public final void open(String address) {
		this.address = address;
		new Thread(this).start();
	}

	public final void run() {
		try {
			this.socket = (StreamConnection) Connector.open("socket://" + this.address);
			DataInputStream in = this.socket.openDataInputStream();
			this.out = this.socket.openDataOutputStream();
			while (true) {
				int cmd = in.readByte();
				// The body length is unsigned, up to 65535 bytes.
				byte[] body = new byte[in.readUnsignedShort()];
				in.readFully(body);
				DataInputStream b = new DataInputStream(new ByteArrayInputStream(body));
				// The count byte plus one slot: values[0] holds the command and the ints follow.
				int[] values = new int[b.readByte() + 1];
				values[0] = cmd;
				for (int i = 1; i < values.length; ++i) {
					values[i] = b.readInt();
				}
				this.received.addElement(new Object[] { values, b.readUTF() });
			}
		} catch (IOException e) {
			System.out.println("Connection " + this.address + ": " + e);
			// Any read failure ends this thread and closes the connection; nothing reconnects.
			this.close();
		}
	}

	/** The next message read: its command and ints, then its text; null when none waits. */
	public final Object[] poll() {
		if (this.received.isEmpty()) {
			return null;
		}
		Object[] m = (Object[]) this.received.firstElement();
		this.received.removeElementAt(0);
		return m;
	}

	/**
	 * Synchronised with close, so close cannot clear out partway through a send.
	 */
	public final synchronized void send(int cmd, int[] values, String text) {
		if (this.out == null) {
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream b = new DataOutputStream(bytes);
			// For example, cmd 5 with values {3, 7} and no text gives 05, then 00 0B, then the
			// 11-byte body: 02, the two ints, and 00 00.
			b.writeByte(values.length);
			for (int i = 0; i < values.length; ++i) {
				b.writeInt(values[i]);
			}
			b.writeUTF(text == null ? "" : text);
			this.out.writeByte(cmd);
			this.out.writeShort(bytes.size());
			this.out.write(bytes.toByteArray());
			this.out.flush();
		} catch (IOException e) {
			this.close();
		}
	}

	public final synchronized void close() {
		// Later sends see out as null and are dropped.
		this.out = null;
		try {
			if (this.socket != null) {
				this.socket.close();
			}
		} catch (IOException e) {
		}
		this.socket = null;
	}
}
