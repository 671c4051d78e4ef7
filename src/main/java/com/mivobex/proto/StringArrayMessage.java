/*
 * Holds a version number (field 1) and a list of strings (field 2) and converts them to and from
 * protobuf nano wire format. writeTo() skips null list entries, and computeSerializedSize() counts
 * only the non-null ones, so the two agree. readFields() appends incoming strings to any already
 * held. emptyArray() supplies a shared zero-length array of this type.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class StringArrayMessage extends com.google.protobuf.nano.ExtendableMessageNano<StringArrayMessage> {

    /**
     * Set once by emptyArray() and then shared by all callers.
     */
    private static volatile StringArrayMessage[] emptyArrayCache;

    /**
     * Returns one shared zero-length array. The volatile field and the second null check under the
     * lock on InternalNano.LAZY_INIT_LOCK make every caller see the same instance once it is set.
     */
    public static StringArrayMessage[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new StringArrayMessage[0];
                }
            }
        }
        return emptyArrayCache;
    }

    public int version;

    public String[] values;

    public StringArrayMessage() {
        clear();
    }

    /**
     * values goes back to the library's empty string array rather than null. cachedSize -1 forces
     * a fresh size calculation.
     */
    public StringArrayMessage clear() {
        version = 0;
        values = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (version != 0) {
            output.writeInt32(1, version);
        }
        // Null entries are skipped here and in computeSerializedSize(), so the written bytes and the computed size
        // stay in step.
        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                String element = values[i];
                if (element != null) {
                    output.writeString(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (version != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, version);
        }
        if (values != null && values.length > 0) {
            int dataSize = 0;
            // Counts only non-null elements, because only those get a tag. Example: values {"a",
            // null, "bc"} gives dataCount 2 and dataSize 2 + 3 = 5 (a length byte plus the
            // characters for each), so the field adds 7 bytes.
            int dataCount = 0;
            for (int i = 0; i < values.length; i++) {
                String element = values[i];
                if (element != null) {
                    dataCount++;
                    dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            size += dataSize;
            // Tag 18 fits in one byte, so each written element costs one tag byte.
            size += 1 * dataCount;
        }
        return size;
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    public StringArrayMessage readFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // version is stored as read, with no range check.
                case 8: {
                    version = input.readInt32();
                    break;
                }
                // Counts the run of consecutive tag-18 records, grows the array by that many after
                // the existing strings, and reads each one. readTag() runs between elements to
                // skip their tags but not after the last one, which leaves the next tag to the
                // outer loop. Example: 1 existing string and 2 incoming records give an array of 3
                // with slots 1 and 2 filled.
                case 18: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = values == null ? 0 : values.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(values, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    values = newArray;
                    break;
                }
            }
        }
    }

}
