/*
 * Holds an int32 as field 1 and a repeated list of ActionData as field 2, and moves them to and
 * from protobuf bytes. mergeFrom appends each run of field-2 records to the list already held, so
 * merging twice adds elements rather than replacing them. writeTo and computeSerializedSize walk
 * the list in the same way so that the size matches the bytes.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * The action list at version flags (field 1), with its actions as field 2.
 */
public final class Envelope2 extends com.google.protobuf.nano.ExtendableMessageNano<Envelope2> {

    public int flags;
    public ActionData[] items;

    public Envelope2() {
        clear();
    }

    public Envelope2 clear() {
        flags = 0;
        // items starts as ActionData.emptyArray() rather than null, so the merge and writeTo begin
        // from a length of 0.
        items = ActionData.emptyArray();
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (flags != 0) {
            output.writeInt32(1, flags);
        }
        // Each non-null element becomes its own field-2 record, and null slots are left out of the
        // output.
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                ActionData element = items[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (flags != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, flags);
        }
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                ActionData element = items[i];
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    public Envelope2 mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                    flags = input.readInt32();
                    break;
                }
                case 18: {
                    // Counts the field-2 records that follow in a row, without using them up. For
                    // example, if items holds 1 element and 2 records follow, a 3-slot array is
                    // built, slot 0 is copied and slots 1 and 2 are read.
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = items == null ? 0 : items.length;
                    ActionData[] newArray = new ActionData[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(items, 0, newArray, 0, i);
                    }
                    // Every record except the last is followed by reading the next tag, which is
                    // the next counted field-2 tag. This keeps the stream positioned at the start
                    // of the next record.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ActionData();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last record is read without reading the tag after it, so the outer
                    // loop's readTag sees whatever field comes next.
                    newArray[i] = new ActionData();
                    input.readMessage(newArray[i]);
                    items = newArray;
                    break;
                }
            }
        }
    }
}
