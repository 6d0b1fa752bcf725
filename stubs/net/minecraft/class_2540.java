// Stand-in for Minecraft's PacketByteBuf: bytes written at the end and read from the front.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_2540 {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private byte[] readable = new byte[0];
    private int readerIndex;

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            written.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        written.write(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            int b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    /** Writes the UTF-8 length, then the bytes; more than maxLength characters is refused. */
    public class_2540 method_10788(String string, int maxLength) {
        if (string.length() > maxLength) {
            // Minecraft throws an EncoderException here, and a DecoderException on failed string
            // reads, rather than these exception types.
            throw new IllegalArgumentException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        written.writeBytes(bytes);
        return this;
    }

    public String method_10800(int maxLength) {
        int length = method_10816();
        if (length > maxLength * 3) {
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed");
        }
        String string = new String(readBytes(length), StandardCharsets.UTF_8);
        if (string.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed");
        }
        return string;
    }

    private int readByte() {
        return readBytes(1)[0];
    }

    private byte[] readBytes(int length) {
        if (readerIndex + length > readable.length) {
            readable = written.toByteArray();
            if (readerIndex + length > readable.length) {
                throw new IndexOutOfBoundsException("Not enough bytes to read " + length);
            }
        }
        byte[] bytes = Arrays.copyOfRange(readable, readerIndex, readerIndex + length);
        readerIndex += length;
        return bytes;
    }
}
