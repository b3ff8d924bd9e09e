/*
 * Tests DNSMessage both ways. A question for the service type must serialize to exactly the
 * expected bytes. A reply must parse so that its text form ends with the service name and then the
 * instance name. A message cut short must throw IOException.
 */
package com.torvilor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.torvilor.netlib.dns.DNSMessage;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DNSMessageTest {

	private static final byte[] SERVICE = { 9, '_', 'x', 'b', 'm', 'c', '-', 'w', 'e', 'b', 4, '_', 't', 'c', 'p', 5, 'l', 'o', 'c', 'a', 'l', 0 };

	/**
	 * Builds the expected query: a 12-byte header, the encoded service name, then four bytes of
	 * type and class.
	 */
	private static byte[] query() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0 }, 0, 12);
		out.write(SERVICE, 0, SERVICE.length);
		out.write(new byte[] { 0, 12, 0, 1 }, 0, 4);
		return out.toByteArray();
	}

	@Test
	public void theQueryAsksForThePtrOfTheServiceType() {
		assertArrayEquals(query(), new DNSMessage("_xbmc-web._tcp.local.").serialize());
	}

	@Test
	public void aReplyEndsWithTheServiceAndTheInstanceItPointsTo() throws IOException {
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		reply.write(new byte[] { 0, 0, (byte) 0x84, 0, 0, 0, 0, 2, 0, 0, 0, 0 }, 0, 12);
		reply.write(SERVICE, 0, SERVICE.length);
		reply.write(new byte[] { 0, 12, 0, 1, 0, 0, 0, 120, 0, 11, 8, 'D', 'e', 'n', ' ', 'A', '1', 'B', '2', (byte) 0xc0, 12 }, 0, 21);
		reply.write(new byte[] { (byte) 0xc0, 12, 0, 1, 0, 1, 0, 0, 0, 120, 0, 4, 10, (byte) 203, 0, 2 }, 0, 16);
		byte[] packet = reply.toByteArray();

		// Only the last two lines of toString are checked, so the lines before them may change
		// freely.
		String[] lines = new DNSMessage(packet, 0, packet.length).toString().split("\n");

		assertEquals("_xbmc-web._tcp.local", lines[lines.length - 2]);
		assertEquals("Den A1B2", lines[lines.length - 1]);
	}

	@Test
	public void junkIsRefused() {
		byte[] truncated = query();
		try {
			// Dropping the last three bytes leaves the question incomplete, which the constructor
			// must reject.
			new DNSMessage(truncated, 0, truncated.length - 3);
			fail("a truncated message was read");
		} catch (IOException expected) {
		}
	}
}
