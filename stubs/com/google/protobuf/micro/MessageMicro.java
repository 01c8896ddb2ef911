// Stands for protobuf-micro's MessageMicro (com.google.protobuf.micro), which no registry serves: the base of the
// app's hand-written messages (app.proto), with the members they call.
package com.google.protobuf.micro;

import java.io.IOException;

public abstract class MessageMicro {

    /** The size last computed by getSerializedSize. */
    public abstract int getCachedSize();

    public abstract int getSerializedSize();

    /** Reads fields until the input (or the enclosing message) ends. */
    public abstract MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException;

    public abstract void writeTo(CodedOutputStreamMicro output) throws IOException;

    /** Skips a field this message does not know; false when the tag ends the message (an end-group tag). */
    protected boolean parseUnknownField(CodedInputStreamMicro input, int tag) throws IOException {
        return input.skipField(tag);
    }
}
