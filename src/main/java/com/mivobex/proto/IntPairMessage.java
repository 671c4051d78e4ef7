/*
 * Holds a pair of ints, minValue (field 1) and maxValue (field 2), and reads and writes them in
 * protobuf nano wire format. emptyArray() hands out one shared zero-length array of this type.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class IntPairMessage extends com.google.protobuf.nano.ExtendableMessageNano<IntPairMessage> {

    /**
     * Created lazily by emptyArray(). It is volatile so the double-checked lock in emptyArray()
     * publishes it to other threads.
     */
    private static volatile IntPairMessage[] emptyArrayCache;

    /**
     * The first null test avoids the lock once the array exists. The second test, inside the lock
     * on InternalNano.LAZY_INIT_LOCK, keeps two racing callers from creating two arrays.
     */
    public static IntPairMessage[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new IntPairMessage[0];
                }
            }
        }
        return emptyArrayCache;
    }

    public int minValue;

    public int maxValue;

    public IntPairMessage() {
        clear();
    }

    public IntPairMessage clear() {
        minValue = 0;
        maxValue = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    /**
     * Zero values are left out and read back as 0.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (minValue != 0) {
            output.writeInt32(1, minValue);
        }
        if (maxValue != 0) {
            output.writeInt32(2, maxValue);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (minValue != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, minValue);
        }
        if (maxValue != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, maxValue);
        }
        return size;
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    /**
     * Both fields accept any int32 with no filtering. A repeated tag replaces the earlier value.
     */
    public IntPairMessage readFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                default:
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 0:
                    return this;
                case 8: {
                    minValue = input.readInt32();
                    break;
                }
                case 16: {
                    maxValue = input.readInt32();
                    break;
                }
            }
        }
    }

}
