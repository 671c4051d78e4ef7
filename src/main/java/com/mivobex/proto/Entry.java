/*
 * Carries two int32 values as fields 1 and 2 and converts them to and from protobuf bytes. It also
 * offers one shared empty array that can serve as the starting value of repeated fields of this
 * type.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Message with an int type (field 1) and an int value (field 2). 0 is not written.
 */
public final class Entry extends com.google.protobuf.nano.ExtendableMessageNano<Entry> {

    public int type;
    public int value;

    /**
     * Builds the zero-length array on first use and returns that same instance on every later
     * call. The second null check inside the lock keeps two threads that arrive together from each
     * creating an array. A zero-length array has no slots to write, so sharing it between holders
     * changes nothing.
     */
    public static Entry[] defaultArray() {
        if (cache == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (cache == null) {
                    cache = new Entry[0];
                }
            }
        }
        return cache;
    }

    /**
     * The field is volatile so that a thread that reads it without taking the lock sees the array
     * once another thread has stored it.
     */
    private static volatile Entry[] cache;

    public Entry() {
        clear();
    }

    public Entry clear() {
        type = 0;
        value = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (type != 0) {
            output.writeInt32(1, type);
        }
        if (value != 0) {
            output.writeInt32(2, value);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (value != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, value);
        }
        return size;
    }

    public Entry mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Tag 8 is field 1 and tag 16 is field 2, both varints. A later record for the
                // same field overwrites the earlier value.
                case 8: {
                    type = input.readInt32();
                    break;
                }
                case 16: {
                    value = input.readInt32();
                    break;
                }
            }
        }
    }
}
