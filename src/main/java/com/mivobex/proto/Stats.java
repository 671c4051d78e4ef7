/*
 * Encodes three int32 values as fields 1 to 3 of the protocol buffer wire format, and emptyArray
 * supplies a shared empty array for callers that need no entries. writeTo and
 * computeSerializedSize skip zero values under the same checks, and mergeFrom reads the values
 * back by tag.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * One best record of an action; mode 1 maps a quantity (minValue) to its best (maxValue).
 */
public final class Stats extends com.google.protobuf.nano.ExtendableMessageNano<Stats> {

    public int mode;
    public int minValue;
    public int maxValue;

    /**
     * Lazily creates one zero-length array under the library's shared init lock and returns that
     * same instance on every later call.
     */
    public static Stats[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new Stats[0];
                }
            }
        }
        return emptyArrayCache;
    }

    private static volatile Stats[] emptyArrayCache;

    public Stats() {
        clear();
    }

    public Stats clear() {
        mode = 0;
        minValue = 0;
        maxValue = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (mode != 0) {
            output.writeInt32(1, mode);
        }
        // A minValue of 0 is omitted, so a reader cannot tell a stored 0 from a missing field;
        // both read back as 0.
        if (minValue != 0) {
            output.writeInt32(2, minValue);
        }
        if (maxValue != 0) {
            output.writeInt32(3, maxValue);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Worked size: mode 1, minValue 10 and maxValue 300 give 2 + 2 + 3 = 7 bytes, because 300
        // needs a two-byte varint after its one-byte tag.
        if (mode != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, mode);
        }
        if (minValue != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, minValue);
        }
        if (maxValue != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, maxValue);
        }
        return size;
    }

    public Stats mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                    mode = input.readInt32();
                    break;
                }
                case 16: {
                    minValue = input.readInt32();
                    break;
                }
                // Tag 24 is field 3 varint (3 × 8 + 0).
                case 24: {
                    maxValue = input.readInt32();
                    break;
                }
            }
        }
    }
}
