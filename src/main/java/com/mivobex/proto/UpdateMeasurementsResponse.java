/*
 * Reads and writes a status, a message text and a list of 64-bit ids in nano protobuf form. The
 * list is written with one tag per element. It is parsed from either per-element tags (24) or one
 * length-delimited block (26), and both read paths grow the array by copying and appending.
 * computeSerializedSize mirrors writeTo element by element, so the size cached before writing is
 * right.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of UpdateMeasurements: the server ids of the values sent, in the same order.
 * Field 3 is written unpacked and read in either form.
 */
public final class UpdateMeasurementsResponse extends com.google.protobuf.nano.ExtendableMessageNano<UpdateMeasurementsResponse> {

    public int status;
    public String message;
    /**
     * Starts as the shared empty array from clear, not null. Reading extends it, so a second
     * mergeFrom without clear keeps the earlier ids ahead of the new ones.
     */
    public long[] payload;

    public UpdateMeasurementsResponse() {
        clear();
    }

    public UpdateMeasurementsResponse clear() {
        status = 0;
        message = "";
        payload = com.google.protobuf.nano.WireFormatNano.EMPTY_LONG_ARRAY;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (status != 0) {
            output.writeInt32(1, status);
        }
        if (!message.equals("")) {
            output.writeString(2, message);
        }
        // Each element becomes its own tag-24 varint; a negative id takes ten bytes, since int64
        // varints sign-extend.
        if (payload != null && payload.length > 0) {
            for (int i = 0; i < payload.length; i++) {
                output.writeInt64(3, payload[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (status != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, status);
        }
        if (!message.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, message);
        }
        if (payload != null && payload.length > 0) {
            // Sums only varint lengths: ids 1 and 300 give 1 + 2 = 3, and the two tag bytes make
            // 5.
            int dataSize = 0;
            for (long element : payload) {
                dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64SizeNoTag(element);
            }
            // one tag byte per element
            size += dataSize + payload.length;
        }
        return size;
    }

    public UpdateMeasurementsResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                    status = input.readInt32();
                    break;
                }
                case 18: {
                    message = input.readString();
                    break;
                }
                case 24: {
                    // New elements are appended after those already read.
                    int length = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                    int i = payload == null ? 0 : payload.length;
                    long[] newArray = new long[i + length];
                    if (i != 0) {
                        System.arraycopy(payload, 0, newArray, 0, i);
                    }
                    // Stops one short of the end. Between values it consumes the next tag, known
                    // to be 24 from the count, but after the last value the following tag must
                    // stay unread for the outer loop. With 2 ids held and length 3, indexes 2 to 4
                    // are filled.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readInt64();
                        input.readTag();
                    }
                    newArray[i] = input.readInt64();
                    payload = newArray;
                    break;
                }
                case 26: {
                    // packed form: count the values, then rewind and read them
                    int limit = input.pushLimit(input.readRawVarint32());
                    // Start of the packed values, within the limit set from the block length.
                    int startPos = input.getPosition();
                    int count = 0;
                    // Decodes every varint once only to size the array exactly; for example, a
                    // 3-byte block holding 1 and 300 counts 2.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt64();
                        count++;
                    }
                    input.rewindToPosition(startPos);
                    int i = payload == null ? 0 : payload.length;
                    long[] newArray = new long[i + count];
                    if (i != 0) {
                        System.arraycopy(payload, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readInt64();
                    }
                    payload = newArray;
                    // Restores the outer limit so parsing continues after the block.
                    input.popLimit(limit);
                    break;
                }
            }
        }
    }
}
