/*
 * Holds an int32 type as field 1 and a repeated string list as field 2, converting both to and
 * from the wire format. Each non-null name is written as its own field-2 entry in array order, and
 * computeSerializedSize must count exactly the same entries. mergeFrom overwrites type and appends
 * names, reading each run of consecutive field-2 entries in one batch.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Asks for the records of the one-shot plan groups named in names (field 2).
 */
public final class OneshotPlanRecordRequest extends com.google.protobuf.nano.ExtendableMessageNano<OneshotPlanRecordRequest> {

    public int type;
    public String[] names;

    public OneshotPlanRecordRequest() {
        clear();
    }

    public OneshotPlanRecordRequest clear() {
        type = 0;
        // A shared empty array rather than null, so a cleared request writes no names.
        names = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (type != 0) {
            output.writeInt32(1, type);
        }
        if (names != null && names.length > 0) {
            for (int i = 0; i < names.length; i++) {
                String element = names[i];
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
        if (type != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (names != null && names.length > 0) {
            // Counts only non-null names because writeTo skips null ones.
            int count = 0;
            int dataSize = 0;
            for (String element : names) {
                if (element != null) {
                    count++;
                    // Example: names {"ab", null} gives count 1 and dataSize 3, one length byte
                    // plus two characters, so 4 bytes in all with the tag.
                    dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            // one tag byte per element
            size += dataSize + count;
        }
        return size;
    }

    public OneshotPlanRecordRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                    type = input.readInt32();
                    break;
                }
                case 18: {
                    // New elements are appended after those already read.
                    int length = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    // With 1 name already read and 2 consecutive field-2 entries waiting, the new
                    // array has 3 slots and i starts at 1.
                    int i = names == null ? 0 : names.length;
                    String[] newArray = new String[i + length];
                    if (i != 0) {
                        System.arraycopy(names, 0, newArray, 0, i);
                    }
                    // readTag between elements consumes the next 18, already counted. The last
                    // string is read after the loop so the tag that follows stays for the main
                    // loop.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    names = newArray;
                    break;
                }
            }
        }
    }
}
