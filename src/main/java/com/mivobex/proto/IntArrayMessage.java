/*
 * Holds a mode (field 1) and a list of ints (field 2) and converts them to and from protobuf nano
 * wire format. writeTo() emits each int as its own tagged varint. readFields() accepts both that
 * form and the packed form and appends to values in either case. computeSerializedSize() must
 * match writeTo() byte for byte.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class IntArrayMessage extends com.google.protobuf.nano.ExtendableMessageNano<IntArrayMessage> {

    public int mode;

    public int[] values;

    public IntArrayMessage() {
        clear();
    }

    /**
     * values goes back to the library's empty int array, not null. cachedSize -1 forces the size
     * to be recomputed.
     */
    public IntArrayMessage clear() {
        mode = 0;
        values = com.google.protobuf.nano.WireFormatNano.EMPTY_INT_ARRAY;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (mode != 0) {
            output.writeInt32(1, mode);
        }
        // Each element is written unpacked with its own field-2 tag, including zeros.
        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                output.writeInt32(2, values[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (mode != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, mode);
        }
        if (values != null && values.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < values.length; i++) {
                dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32SizeNoTag(values[i]);
            }
            size += dataSize;
            // Every field-2 tag fits in one byte, so the tags add one byte per element. For 3
            // values whose encodings take 1, 1 and 2 bytes, the total is 4 + 3 = 7.
            size += 1 * values.length;
        }
        return size;
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    public IntArrayMessage readFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Only modes 0 to 3 are stored. Any other value is dropped, and mode keeps its
                // previous value.
                case 8: {
                    int value = input.readInt32();
                    switch (value) {
                        default:
                            break;
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            mode = value;
                            break;
                    }
                    break;
                }
                // In the unpacked form, the run of consecutive tag-16 records is counted first and
                // then read. readTag() runs between elements but not after the last one, so the
                // outer loop reads the next tag.
                case 16: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                    int i = values == null ? 0 : values.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(values, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readInt32();
                        input.readTag();
                    }
                    newArray[i] = input.readInt32();
                    values = newArray;
                    break;
                }
                // In the packed form (field 2, length-delimited), the length is pushed as a limit.
                // The varints are read once just to count them, the position is rewound, and they
                // are read again into the grown array. popLimit then restores the outer limit. An
                // empty packed run adds nothing.
                case 18: {
                    int length = input.pushLimit(input.readRawVarint32());
                    int position = input.getPosition();
                    int arrayLength = 0;
                    for (; input.getBytesUntilLimit() > 0; arrayLength++) {
                        input.readInt32();
                    }
                    input.rewindToPosition(position);
                    int i = values == null ? 0 : values.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(values, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readInt32();
                    }
                    values = newArray;
                    input.popLimit(length);
                    break;
                }
            }
        }
    }

}
