/*
 * Holds a label (field 1) and a pair of counts (fields 2 and 3) and converts them to and from
 * protobuf nano wire format. writeTo() and computeSerializedSize() apply the same skip-if-default
 * checks, so the computed size matches the bytes written. readFields() merges tags into the
 * current values. emptyArray() provides a shared zero-length array.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class LabelCountMessage extends com.google.protobuf.nano.ExtendableMessageNano<LabelCountMessage> {

    /**
     * Set once by emptyArray(). It is volatile for the double-checked lock there.
     */
    private static volatile LabelCountMessage[] emptyArrayCache;

    /**
     * Uses double-checked locking. The lock is taken only while the array is still null, and the
     * inner test stops two threads from each creating one.
     */
    public static LabelCountMessage[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new LabelCountMessage[0];
                }
            }
        }
        return emptyArrayCache;
    }

    public String label;

    public int minCount;

    public int maxCount;

    public LabelCountMessage() {
        clear();
    }

    public LabelCountMessage clear() {
        // label must stay non-null, because writeTo() and the size method call equals on it.
        label = "";
        minCount = 0;
        maxCount = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    /**
     * Fields go out in number order. An empty label or a zero count produces no bytes.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (!label.equals("")) {
            output.writeString(1, label);
        }
        if (minCount != 0) {
            output.writeInt32(2, minCount);
        }
        if (maxCount != 0) {
            output.writeInt32(3, maxCount);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!label.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, label);
        }
        if (minCount != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, minCount);
        }
        if (maxCount != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, maxCount);
        }
        return size;
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    /**
     * Tags 10, 16 and 24 are fields 1, 2 and 3. The counts are stored without any range check.
     */
    public LabelCountMessage readFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                case 10: {
                    label = input.readString();
                    break;
                }
                case 16: {
                    minCount = input.readInt32();
                    break;
                }
                case 24: {
                    maxCount = input.readInt32();
                    break;
                }
            }
        }
    }

}
