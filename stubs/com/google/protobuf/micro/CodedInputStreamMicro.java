// Stands for protobuf-micro's CodedInputStreamMicro (com.google.protobuf.micro), which no registry serves: reads
// the protobuf wire format (varints, length-delimited fields, embedded messages) from a byte array.
package com.google.protobuf.micro;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class CodedInputStreamMicro {
    private final byte[] buffer;
    private int pos;
    /** The end of the message being read: the buffer's end, or an embedded message's end. */
    private int limit;

    private CodedInputStreamMicro(byte[] buffer) {
        this.buffer = buffer;
        this.limit = buffer.length;
    }

    public static CodedInputStreamMicro newInstance(byte[] buffer) {
        return new CodedInputStreamMicro(buffer);
    }

    /** The next field's tag (field number << 3 | wire type), or 0 at the end of the message. */
    public int readTag() throws IOException {
        if (pos >= limit) {
            return 0;
        }
        int tag = readRawVarint32();
        if (tag >>> 3 == 0) {
            // A plain IOException here; for this and the other malformed input below, the real
            // stream throws InvalidProtocolBufferMicroException, a subclass.
            throw new IOException("Protocol message contained an invalid tag (zero).");
        }
        return tag;
    }

    public int readInt32() throws IOException {
        return readRawVarint32();
    }

    public String readString() throws IOException {
        int size = readRawVarint32();
        checkAvailable(size);
        String s = new String(buffer, pos, size, StandardCharsets.UTF_8);
        pos += size;
        return s;
    }

    public void readMessage(MessageMicro message) throws IOException {
        int size = readRawVarint32();
        checkAvailable(size);
        int oldLimit = limit;
        limit = pos + size;
        // There is no nesting-depth limit here, unlike the real stream's recursion limit.
        message.mergeFrom(this);
        pos = limit;
        limit = oldLimit;
    }

    /** Skips the field whose tag was just read; false for an end-group tag. */
    public boolean skipField(int tag) throws IOException {
        switch (tag & 7) {
            case 0:
                readRawVarint64();
                return true;
            case 1:
                skip(8);
                return true;
            case 2:
                skip(readRawVarint32());
                return true;
            case 3:
                // The group stops at any end-group tag or at the message end; the real stream also
                // checks that the end-group tag matches the group's field number.
                while (true) {
                    int t = readTag();
                    if (t == 0 || !skipField(t)) {
                        return true;
                    }
                }
            case 4:
                return false;
            case 5:
                skip(4);
                return true;
            default:
                throw new IOException("Protocol message tag had invalid wire type.");
        }
    }

    private int readRawVarint32() throws IOException {
        return (int) readRawVarint64();
    }

    private long readRawVarint64() throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            checkAvailable(1);
            byte b = buffer[pos++];
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IOException("CodedInputStream encountered a malformed varint.");
    }

    private void skip(int size) throws IOException {
        checkAvailable(size);
        pos += size;
    }

    private void checkAvailable(int size) throws IOException {
        if (size < 0 || size > limit - pos) {
            throw new IOException("While parsing a protocol message, the input ended unexpectedly.");
        }
    }
}
