/*
 * Holds a string as field 1, an int32 named count as field 2 and a nested Timestamp as field 3,
 * and converts them to and from protobuf bytes. mergeFrom fills the fields and keeps unknown ones.
 * writeTo and computeSerializedSize skip an empty name, a zero count and a null details in the
 * same order.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * One body photo record: image key or URL (field 1), weight (field 2) and creation time
 * (field 3).
 */
public final class Item extends com.google.protobuf.nano.ExtendableMessageNano<Item> {

    public String name;
    public int count;
    public com.google.protobuf.nano.Timestamp details;

    public Item() {
        clear();
    }

    /**
     * Resets name to empty, count to 0 and details to null, and marks the cached size as unknown
     * with -1.
     */
    public Item clear() {
        name = "";
        count = 0;
        details = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        // An empty name and a zero count are not written. A reader then sees the defaults, so
        // these values do not survive as explicit values in a round trip.
        if (!name.equals("")) {
            output.writeString(1, name);
        }
        if (count != 0) {
            output.writeInt32(2, count);
        }
        if (details != null) {
            output.writeMessage(3, details);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!name.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, name);
        }
        if (count != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, count);
        }
        if (details != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, details);
        }
        return size;
    }

    public Item mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    name = input.readString();
                    break;
                }
                case 16: {
                    count = input.readInt32();
                    break;
                }
                case 26: {
                    // The Timestamp is created on the first field-3 record, and later records
                    // merge into it rather than replacing it.
                    if (details == null) {
                        details = new com.google.protobuf.nano.Timestamp();
                    }
                    input.readMessage(details);
                    break;
                }
            }
        }
    }
}
