/*
 * Defines a protobuf-micro schedule message that holds two optional integers, index and count,
 * plus a repeated list of nested title/body entries. Each optional field has a presence flag.
 * getSerializedSize computes the wire size and caches it, writeTo emits only the fields that are
 * present in field-number order, and mergeFrom reads tags until the input ends, overwriting scalar
 * fields and appending entries. The nested LabelledText follows the same pattern for two optional
 * strings and is written inside field 3 as a length-delimited submessage.
 */
package app.proto;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ScheduleMessage extends com.google.protobuf.micro.MessageMicro {
    // optional
    public int index = 0;
    /**
     * Presence flag: writeTo and getSerializedSize skip index unless this is true, so assigning
     * index alone does not put it on the wire.
     */
    public boolean hasIndex;

    // optional
    public int count = 0;
    public boolean hasCount;

    // repeated
    public List<LabelledText> items = Collections.emptyList();
    /**
     * The default list is the shared immutable empty list, so the first add swaps in a mutable
     * ArrayList. Returns this so calls can be chained.
     */
    public ScheduleMessage addItem(LabelledText value) {
        if (items.isEmpty()) {
            items = new ArrayList<LabelledText>();
        }
        items.add(value);
        return this;
    }

    /**
     * -1 means the size has not been computed yet. getSerializedSize overwrites it on every call,
     * so it keeps the old value if fields change until the size is computed again.
     */
    public int cachedSize = -1;

    @Override
    public int getCachedSize() {
        if (cachedSize < 0) {
            getSerializedSize();
        }
        return cachedSize;
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasIndex) {
            size += CodedOutputStreamMicro.computeInt32Size(1, index);
        }
        if (hasCount) {
            size += CodedOutputStreamMicro.computeInt32Size(2, count);
        }


        for (LabelledText info : items) {
            // computeMessageSize counts the field tag, the length prefix and the nested message's
            // own serialized size.
            size += CodedOutputStreamMicro.computeMessageSize(3, info);
        }
        cachedSize = size;
        return size;
    }


    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        // Reads tags until the input ends (tag 0) or unknown-field handling says to stop. A tag is
        // (field number << 3) | wire type, so 8 and 16 are varint fields 1 and 2, and 26 is
        // length-delimited field 3.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    index = input.readInt32();
                    hasIndex = true;
                    break;
                case 16:
                    count = input.readInt32();
                    hasCount = true;
                    break;
                case 26:
                    LabelledText info = new LabelledText();
                    input.readMessage(info);
                    // Repeated field: each occurrence appends, so merging into a message that
                    // already has entries keeps them.
                    addItem(info);
                    break;
                default: {
                    // Unrecognised tags go to the base class; a false result ends parsing of this
                    // message.
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {


        if (hasIndex) {
            output.writeInt32(1, index);
        }
        if (hasCount) {
            output.writeInt32(2, count);
        }
        for (LabelledText info : items) {
            output.writeMessage(3, info);
        }
    }


    public static final class LabelledText extends MessageMicro {

        // optional
        public String title = "";
        public boolean hasTitle;

        // optional
        public String body = "";
        public boolean hasBody;

        /**
         * The setters mark the field present; assigning title directly leaves hasTitle false, and
         * the value is then not serialized.
         */
        public LabelledText setTitle(String value) {
            hasTitle = true;
            title = value;
            return this;
        }
        public LabelledText setBody(String value) {
            hasBody = true;
            body = value;
            return this;
        }

        public int cachedSize = -1;

        @Override
        public int getCachedSize() {
            if (cachedSize < 0) {
                getSerializedSize();
            }
            return cachedSize;
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasTitle) {
                size += CodedOutputStreamMicro.computeStringSize(1, title);
            }
            if (hasBody) {
                size += CodedOutputStreamMicro.computeStringSize(2, body);
            }
            cachedSize = size;
            return size;
        }

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 and tag 18 is field 2, both length-delimited strings (wire
                    // type 2).
                    case 10:
                        setTitle(input.readString());
                        break;
                    case 18:
                        setBody(input.readString());
                        break;
                    default: {
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws IOException {

            if (hasTitle) {
                output.writeString(1, title);
            }
            if (hasBody) {
                output.writeString(2, body);
            }
        }
    }
}
