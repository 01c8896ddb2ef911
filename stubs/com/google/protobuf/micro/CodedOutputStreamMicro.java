// Stands for protobuf-micro's CodedOutputStreamMicro (com.google.protobuf.micro), which no registry serves: writes
// the protobuf wire format into a buffer that flush() hands to the underlying stream.
package com.google.protobuf.micro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class CodedOutputStreamMicro {
    private final OutputStream output;
    /**
     * Output grows in memory until flush here; the real stream writes through a fixed-size buffer
     * whenever that buffer fills.
     */
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    private CodedOutputStreamMicro(OutputStream output) {
        this.output = output;
    }

    public static CodedOutputStreamMicro newInstance(OutputStream output) {
        return new CodedOutputStreamMicro(output);
    }

    public void flush() throws IOException {
        buffer.writeTo(output);
        buffer.reset();
        output.flush();
    }

    public void writeInt32(int field, int value) throws IOException {
        writeRawVarint(field << 3);
        writeRawVarint(value);
    }

    public void writeString(int field, String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeRawVarint(field << 3 | 2);
        writeRawVarint(bytes.length);
        buffer.write(bytes);
    }

    public void writeMessage(int field, MessageMicro value) throws IOException {
        writeRawVarint(field << 3 | 2);
        writeRawVarint(value.getSerializedSize());
        value.writeTo(this);
    }

    public static int computeInt32Size(int field, int value) {
        return varintSize(field << 3) + varintSize(value);
    }

    public static int computeStringSize(int field, String value) {
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return varintSize(field << 3) + varintSize(length) + length;
    }

    public static int computeMessageSize(int field, MessageMicro value) {
        int size = value.getSerializedSize();
        return varintSize(field << 3) + varintSize(size) + size;
    }

    /** A negative int32 is sign-extended to ten bytes, as protobuf writes it. */
    private void writeRawVarint(long value) {
        while ((value & ~0x7FL) != 0) {
            buffer.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer.write((int) value);
    }

    private static int varintSize(int value) {
        if (value < 0) {
            return 10;
        }
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
