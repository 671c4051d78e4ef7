/*
 * Wraps a repeated list of Value messages as protobuf nano field 1. writeTo emits one
 * length-delimited record per non-null element, and computeSerializedSize adds up the same
 * records, so null slots are dropped on a round trip. mergeFrom appends parsed elements after any
 * already present instead of replacing them.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class ValueList extends com.google.protobuf.nano.ExtendableMessageNano<ValueList> {

    public Value[] values;

    public ValueList() {
        clear();
    }

    /**
     * Uses the single shared zero-length array from Value.emptyArray, so clearing allocates
     * nothing.
     */
    public ValueList clear() {
        values = Value.emptyArray();
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (values != null
                && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                Value element = values[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (values != null
                && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                Value element = values[i];
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    public ValueList mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                    // Counts the run of consecutive tag 10 records so the array grows once. For
                    // example, 2 existing values plus a run of 3 give a 5-slot array with the old
                    // 2 copied to the front.
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = values == null ? 0 : values.length;
                    Value[] newArray = new Value[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(values, 0, newArray, 0, i);
                    }
                    // Each element but the last is followed by consuming the next tag 10. The
                    // final element is read after the loop, so the outer readTag sees whatever tag
                    // follows the run.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Value();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }

                    newArray[i] = new Value();
                    input.readMessage(newArray[i]);
                    values = newArray;
                    break;
                }
            }
        }
    }

}
