/*
 * Holds an int32 mode limited on read to 0 or 1, a title string and an optional Snapshot payload,
 * and converts them to and from the protobuf nano wire format. Each field is skipped on write when
 * it holds its default, and computeSerializedSize adds sizes under the same tests so the two stay
 * in step.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import java.io.IOException;

public final class Query extends ExtendableMessageNano<Query> {
    public int mode;
    public String title;
    public Snapshot payload;

    public Query() {
        reset();
    }

    public Query reset() {
        mode = 0;
        title = "";
        payload = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (mode != 0) {
            output.writeInt32(1, mode);
        }
        if (!title.equals("") ) {
            output.writeString(2, this.title);
        }
        if (payload != null) {
            output.writeMessage(3, this.payload);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (mode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, mode);
        }
        if (!title.equals("") ) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.title);
        }
        if (payload != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.payload);
        }
        return size;
    }

    public Query mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    int value = input.readInt32();
                    // Mode values other than 0 and 1 are dropped and the previous mode is kept.
                    switch (value) {
                        case 0:
                        case 1:
                            mode = value;
                            break;
                    }
                    continue;
                case 18:
                    title = input.readString();
                    break;
                case 26:
                    // The payload is created on the first field 3 and later occurrences merge into
                    // it, so the Label nested in the Snapshot merges as well.
                    if (payload == null) {
                        payload = new Snapshot();
                    }
                    input.readMessage(payload);
                    break;
                default:
                    // Unknown tags are kept for re-emission; a false result ends the parse early.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
