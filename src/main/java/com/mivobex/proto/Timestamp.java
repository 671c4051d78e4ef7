/*
 * Holds a 64-bit id and a 32-bit int and converts them to and from nano protobuf wire bytes.
 * Fields equal to zero are left out on write, so they come back as the defaults clear sets.
 * mergeFrom overwrites only the fields it finds and keeps unknown ones, which super.writeTo emits
 * again.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Points at one server record: its id (field 1) and its kind as type (field 2).
 */
public final class Timestamp extends com.google.protobuf.nano.ExtendableMessageNano<Timestamp> {

    public long id;
    public int type;

    public Timestamp() {
        clear();
    }

    /**
     * Returns this so a reused instance can be reset and filled in one chain; it also drops any
     * unknown fields read earlier.
     */
    public Timestamp clear() {
        id = 0L;
        type = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (id != 0L) {
            output.writeInt64(1, id);
        }
        if (type != 0) {
            output.writeInt32(2, type);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (id != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, id);
        }
        if (type != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, type);
        }
        return size;
    }

    /**
     * Merging into a filled instance keeps values for fields absent from the input, so call clear
     * first for a fresh parse. A field that appears twice is overwritten, and the last value wins.
     */
    public Timestamp mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                case 8: {
                    id = input.readInt64();
                    break;
                }
                // Tag 16 = (2 << 3) | 0, field 2 as a varint.
                case 16: {
                    type = input.readInt32();
                    break;
                }
            }
        }
    }
}
