/*
 * Builds outgoing mDNS queries and reads incoming replies into text. The query constructor keeps
 * only service names, which serialize writes as a header with id and flags of zero and one PTR
 * question for each name. The parsing constructor reads the header, the questions and then the
 * three record sections in order, turning each record into a text line and remembering the first
 * PTR answer; toString joins these lines for display. A short or malformed packet stops reading
 * with IOException.
 */
package com.torvilor.netlib.dns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * A DNS message as mDNS sends it (RFC 1035 and 6762). new DNSMessage(type) is the PTR query for a
 * service type; new DNSMessage(data, offset, length) reads a packet and throws on anything that
 * is not a whole DNS message.
 */
public class DNSMessage {

	private static final int TYPE_A = 1;
	private static final int TYPE_PTR = 12;
	private static final int TYPE_TXT = 16;
	private static final int TYPE_AAAA = 28;
	private static final int TYPE_SRV = 33;
	private static final int CLASS_IN = 1;
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String[] SECTIONS = { "ANSWER", "AUTHORITY", "ADDITIONAL" };

	private int id;
	private int flags;
	private final List<String> questions = new ArrayList<String>();
	private final List<String> records = new ArrayList<String>();
	private String ptrName;
	private String ptrTarget;

	/**
	 * A PTR query for the service type, e.g. "_xbmc-web._tcp.local.".
	 */
	public DNSMessage(String type) {
		questions.add(type);
	}

	public DNSMessage(byte[] data, int offset, int length) throws IOException {
		// slice makes position 0 the message's first byte, which compression pointers count from,
		// even when the packet starts at a non-zero offset.
		ByteBuffer buffer = ByteBuffer.wrap(data, offset, length).slice();
		try {
			id = buffer.getShort() & 0xffff;
			flags = buffer.getShort() & 0xffff;
			// The four header counts are questions, answers, authority and additional records,
			// each read as unsigned 16 bits.
			int[] counts = new int[4];
			for (int i = 0; i < 4; i++) {
				counts[i] = buffer.getShort() & 0xffff;
			}
			for (int i = 0; i < counts[0]; i++) {
				String name = readName(buffer);
				int type = buffer.getShort() & 0xffff;
				buffer.getShort();
				questions.add(name + " " + typeName(type));
			}
			// counts[section + 1] pairs with SECTIONS[section], so answer-count records are tagged
			// ANSWER, and so on.
			for (int section = 0; section < 3; section++) {
				for (int i = 0; i < counts[section + 1]; i++) {
					readRecord(buffer, SECTIONS[section]);
				}
			}
		} catch (BufferUnderflowException | IndexOutOfBoundsException e) {
			throw new IOException("truncated DNS message", e);
		}
	}

	private void readRecord(ByteBuffer buffer, String section) throws IOException {
		String name = readName(buffer);
		int type = buffer.getShort() & 0xffff;
		buffer.getShort();
		buffer.getInt();
		int rdLength = buffer.getShort() & 0xffff;
		int start = buffer.position();
		// Checked before any data is read, so a record cannot claim bytes past the end of the
		// packet.
		if (rdLength > buffer.remaining()) {
			throw new IOException("record data past the end");
		}
		String value;
		switch (type) {
		case TYPE_PTR:
			value = readName(buffer);
			// Only the first PTR in the answer section is kept for toString; later ones still
			// appear as record lines.
			if (ptrName == null && section.equals("ANSWER")) {
				ptrName = name;
				ptrTarget = value;
			}
			break;
		case TYPE_SRV:
			int priority = buffer.getShort() & 0xffff;
			int weight = buffer.getShort() & 0xffff;
			int port = buffer.getShort() & 0xffff;
			value = priority + " " + weight + " " + port + " " + readName(buffer);
			break;
		case TYPE_A:
		case TYPE_AAAA:
			// The address length comes from rdLength: 4 bytes give an IPv4 address and 16 an IPv6
			// one, while other lengths make getByAddress throw UnknownHostException, an
			// IOException.
			byte[] address = new byte[rdLength];
			buffer.get(address);
			value = InetAddress.getByAddress(address).getHostAddress();
			break;
		case TYPE_TXT:
			StringBuilder text = new StringBuilder();
			while (buffer.position() < start + rdLength) {
				byte[] string = new byte[buffer.get() & 0xff];
				buffer.get(string);
				text.append(text.length() == 0 ? "" : " ").append(new String(string, UTF8));
			}
			value = text.toString();
			break;
		default:
			value = rdLength + " bytes";
		}
		// Moving to start + rdLength skips any data bytes the type's parser did not read, so the
		// next record starts where it should.
		buffer.position(start + rdLength);
		records.add(section + " " + typeName(type) + " " + name + " " + value);
	}

	/**
	 * A name of labels, following compression pointers (offsets from the message start).
	 */
	private static String readName(ByteBuffer buffer) throws IOException {
		StringBuilder name = new StringBuilder();
		// Reads use absolute indexes from here, so the buffer's own position is set only once, at
		// the end.
		int position = buffer.position();
		int end = -1;
		for (int jumps = 0;; ) {
			int length = buffer.get(position) & 0xff;
			if (length == 0) {
				position++;
				break;
			}
			if ((length & 0xc0) == 0xc0) {
				if (++jumps > 32) {
					throw new IOException("name pointer loop");
				}
				if (end < 0) {
					// The name's bytes in the record end two bytes after the first pointer, so
					// reading resumes there however many jumps follow.
					end = position + 2;
				}
				// A pointer is the low 14 bits of two bytes, so 0xC0 0x0C points to offset 12,
				// just past the header.
				position = ((length & 0x3f) << 8) | (buffer.get(position + 1) & 0xff);
				continue;
			}
			if ((length & 0xc0) != 0) {
				throw new IOException("bad label length " + length);
			}
			byte[] label = new byte[length];
			for (int i = 0; i < length; i++) {
				label[i] = buffer.get(position + 1 + i);
			}
			name.append(name.length() == 0 ? "" : ".").append(new String(label, UTF8));
			position += length + 1;
		}
		buffer.position(end < 0 ? position : end);
		return name.toString();
	}

	private static String typeName(int type) {
		switch (type) {
		case TYPE_A: return "A";
		case TYPE_PTR: return "PTR";
		case TYPE_TXT: return "TXT";
		case TYPE_AAAA: return "AAAA";
		case TYPE_SRV: return "SRV";
		default: return "TYPE" + type;
		}
	}

	public byte[] serialize() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeShort(out, id);
		writeShort(out, flags);
		writeShort(out, questions.size());
		writeShort(out, 0);
		writeShort(out, 0);
		writeShort(out, 0);
		for (String question : questions) {
			// Empty labels from a trailing dot are skipped, so "_xbmc-web._tcp.local." gives three
			// labels followed by the zero end byte.
			for (String label : question.split("\\.")) {
				if (label.length() > 0) {
					byte[] bytes = label.getBytes(UTF8);
					out.write(bytes.length);
					out.write(bytes, 0, bytes.length);
				}
			}
			out.write(0);
			writeShort(out, TYPE_PTR);
			writeShort(out, CLASS_IN);
		}
		return out.toByteArray();
	}

	private static void writeShort(ByteArrayOutputStream out, int value) {
		// Big-endian; write keeps only the low eight bits, so value >> 8 yields the high byte.
		out.write(value >> 8);
		out.write(value & 0xff);
	}

	/**
	 * One line a question and a record. When an answer is a PTR, the last two lines are the first
	 * such answer's name and the instance it points to, e.g. "_xbmc-web._tcp.local" then
	 * "Den A1B2".
	 */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("DNS id " + id + " flags " + Integer.toHexString(flags));
		for (String question : questions) {
			text.append("\nQUESTION ").append(question);
		}
		for (String record : records) {
			text.append('\n').append(record);
		}
		if (ptrName != null) {
			// Cutting "." + ptrName off the end leaves just the instance part of the target; a
			// target that does not end that way is shown whole.
			String suffix = "." + ptrName;
			text.append('\n').append(ptrName).append('\n').append(ptrTarget.endsWith(suffix)
					? ptrTarget.substring(0, ptrTarget.length() - suffix.length()) : ptrTarget);
		}
		return text.toString();
	}
}
