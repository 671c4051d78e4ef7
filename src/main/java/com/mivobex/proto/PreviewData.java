/*
 * Holds an int32 as field 1, a boolean as field 2 and an int64 as field 3, converting them to and
 * from the wire format. Zero, false and 0L are skipped by writeTo and by computeSerializedSize.
 * mergeFrom overwrites each field with the last entry read. emptyArray hands out one shared
 * zero-length array for lists of this type.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * A preview of one action of a daily plan.
 */
public final class PreviewData extends com.google.protobuf.nano.ExtendableMessageNano<PreviewData> {

    public int actionId;
    public boolean isNew;
    public long sortingValue;

    /**
     * Double-checked: the first test avoids locking once the array exists, and the second stops
     * two threads from each creating one.
     */
    public static PreviewData[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new PreviewData[0];
                }
            }
        }
        return emptyArrayCache;
    }

    private static volatile PreviewData[] emptyArrayCache;

    public PreviewData() {
        clear();
    }

    public PreviewData clear() {
        actionId = 0;
        isNew = false;
        sortingValue = 0L;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (actionId != 0) {
            output.writeInt32(1, actionId);
        }
        if (isNew) {
            output.writeBool(2, isNew);
        }
        if (sortingValue != 0L) {
            // int64 is also a varint: a sortingValue of 1 takes one byte after the tag, while any
            // negative value takes ten.
            output.writeInt64(3, sortingValue);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (actionId != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, actionId);
        }
        if (isNew) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(2, isNew);
        }
        if (sortingValue != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, sortingValue);
        }
        return size;
    }

    public PreviewData mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                    actionId = input.readInt32();
                    break;
                }
                case 16: {
                    isNew = input.readBool();
                    break;
                }
                // Tag 24 is field 3 as a varint. readInt64 keeps all 64 bits, where readInt32
                // would keep only the low 32.
                case 24: {
                    sortingValue = input.readInt64();
                    break;
                }
            }
        }
    }
}
