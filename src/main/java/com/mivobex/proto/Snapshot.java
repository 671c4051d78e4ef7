/*
 * Holds an int64 timestamp and an optional Label, and converts them to and from the protobuf nano
 * wire format under fields 1 and 2.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import java.io.IOException;

public final class Snapshot extends ExtendableMessageNano<Snapshot> {
    public long timestamp;
    public Label label;

    public Snapshot() {
        reset();
    }

    public Snapshot reset() {
        timestamp = 0L;
        label = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A zero timestamp is not written, so after a round trip it cannot be told apart from an
        // unset one.
        if (timestamp != 0) {
            output.writeInt64(1, timestamp);
        }
        if (label != null) {
            output.writeMessage(2, this.label);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (timestamp != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, timestamp);
        }
        if (label != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.label);
        }
        return size;
    }

    public Snapshot mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    timestamp = input.readInt64();
                    break;
                case 18:
                    // Field 2 merges into an existing Label, so two occurrences combine field by
                    // field rather than the second replacing the first.
                    if (label == null) {
                        label = new Label();
                    }
                    input.readMessage(label);
                    break;
                default:
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
