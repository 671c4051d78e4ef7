/*
 * Carries a status code, a message text and a single 64-bit value as a nano protobuf message.
 * clear resets all three. writeTo and computeSerializedSize skip a field still at its default and
 * agree on that test. mergeFrom loops over tags, filling known fields and storing unknown ones,
 * until end of input.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of UploadFoodRecord: the record's server id.
 */
public final class UploadFoodRecordResponse extends com.google.protobuf.nano.ExtendableMessageNano<UploadFoodRecordResponse> {

    public int status;
    /**
     * Must stay non-null, since writing and sizing call message.equals.
     */
    public String message;
    /**
     * Read from tag 24 as a varint. Because 0 is never written, a reply carrying 0 and one without
     * the field parse alike.
     */
    public long payload;

    public UploadFoodRecordResponse() {
        clear();
    }

    public UploadFoodRecordResponse clear() {
        status = 0;
        message = "";
        payload = 0L;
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
        if (payload != 0L) {
            output.writeInt64(3, payload);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Begins with the size of stored unknown fields, which super.writeTo writes after the
        // known fields.
        int size = super.computeSerializedSize();
        if (status != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, status);
        }
        if (!message.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, message);
        }
        if (payload != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, payload);
        }
        return size;
    }

    /**
     * Stops at tag 0 (end of input) or when storeUnknownField returns false; fields not present
     * keep their current values.
     */
    public UploadFoodRecordResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                    payload = input.readInt64();
                    break;
                }
            }
        }
    }
}
