/*
 * Holds a status, a message text, a 64-bit id and a float in a nano protobuf message. Each field
 * is skipped on write while it equals its default, with the float compared by bit pattern. The
 * size computation uses the same tests so both agree. mergeFrom assigns fields by tag and stores
 * the rest as unknown fields.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of UpdateCalipersBodyFat: the record's server id and the body fat value.
 */
public final class UpdateCalipersBodyFatResponse extends com.google.protobuf.nano.ExtendableMessageNano<UpdateCalipersBodyFatResponse> {

    public int status;
    public String message;
    public long id;
    /**
     * A float written with fixed width, four bytes on the wire, whatever its value.
     */
    public float value;

    public UpdateCalipersBodyFatResponse() {
        clear();
    }

    public UpdateCalipersBodyFatResponse clear() {
        status = 0;
        message = "";
        id = 0L;
        value = 0.0f;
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
        if (id != 0L) {
            output.writeInt64(3, id);
        }
        // Compares bit patterns, not values. -0.0f differs in bits from 0.0f, so it is written and
        // keeps its sign, while 0.0f is skipped. NaN is also written, because its bits never equal
        // those of 0.0f.
        if (Float.floatToIntBits(value) != Float.floatToIntBits(0.0f)) {
            output.writeFloat(4, value);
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
        if (id != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, id);
        }
        // Uses the same bit test as writeTo; a written float costs one tag byte plus four data
        // bytes, 5 in all.
        if (Float.floatToIntBits(value) != Float.floatToIntBits(0.0f)) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFloatSize(4, value);
        }
        return size;
    }

    public UpdateCalipersBodyFatResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Tag 24 = (3 << 3) | 0, field 3 as a varint.
                case 24: {
                    id = input.readInt64();
                    break;
                }
                // Tag 37 = (4 << 3) | 5: field 4 with the 32-bit fixed wire type, read as four
                // little-endian bytes.
                case 37: {
                    value = input.readFloat();
                    break;
                }
            }
        }
    }
}
