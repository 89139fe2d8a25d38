// Stand-in for Minecraft's FriendlyByteBuf: writes bytes, then reads them back in order.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FriendlyByteBuf {
	/**
	 * This stub has a fixed capacity of 131072 bytes, while Minecraft's buffer grows as it is
	 * written.
	 */
	private final ByteBuffer buffer = ByteBuffer.allocate(1 << 17);
	private int readerIndex;

	public void writeBoolean(boolean value) {
		buffer.put((byte) (value ? 1 : 0));
	}

	public boolean readBoolean() {
		return buffer.get(readerIndex++) != 0;
	}

	public void m_130070_(String text) {
		m_130072_(text, 32767);
	}

	public void m_130072_(String text, int maxLength) {
		if (text.length() > maxLength) {
			throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
		}
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		// This stub writes the length as a four-byte int, not the variable-length int that
		// Minecraft writes.
		buffer.putInt(bytes.length).put(bytes);
	}

	public void m_130077_(UUID uuid) {
		buffer.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
	}

	public String m_130277_() {
		return m_130136_(32767);
	}

	public String m_130136_(int maxLength) {
		byte[] bytes = new byte[buffer.getInt(readerIndex)];
		buffer.get(readerIndex + 4, bytes);
		readerIndex += 4 + bytes.length;
		String text = new String(bytes, StandardCharsets.UTF_8);
		if (text.length() > maxLength) {
			throw new IllegalStateException("The received string is longer than " + maxLength);
		}
		return text;
	}

	public UUID m_130259_() {
		UUID uuid = new UUID(buffer.getLong(readerIndex), buffer.getLong(readerIndex + 8));
		readerIndex += 16;
		return uuid;
	}
}
