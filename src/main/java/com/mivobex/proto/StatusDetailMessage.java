/*
 * Holds a status code (field 1) and a detail string (field 2) and encodes them to and decodes them
 * from protobuf nano wire format.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class StatusDetailMessage extends com.google.protobuf.nano.ExtendableMessageNano<StatusDetailMessage> {

    public int status;

    public String detail;

    public StatusDetailMessage() {
        clear();
    }

    public StatusDetailMessage clear() {
        status = 0;
        // detail must stay non-null: writeTo() and the size method call equals on it.
        detail = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    /**
     * Skips a zero status and an empty detail, so both read back as the defaults. The superclass
     * appends any kept unknown fields.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (status != 0) {
            output.writeInt32(1, status);
        }
        if (!detail.equals("")) {
            output.writeString(2, detail);
        }
        super.writeTo(output);
    }

    /**
     * Mirrors writeTo() field by field, so the computed size matches the bytes written.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (status != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, status);
        }
        if (!detail.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, detail);
        }
        return size;
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    /**
     * Merges each known tag into the current fields. Parsing ends when readTag() returns 0 at the
     * end of input or when storeUnknownField returns false.
     */
    public StatusDetailMessage readFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Only 0 and 1 are stored. Any other status is read and dropped, and the previous
                // value is kept.
                case 8: {
                    int value = input.readInt32();
                    switch (value) {
                        default:
                            break;
                        case 0:
                        case 1:
                            status = value;
                            break;
                    }
                    break;
                }
                // A repeated field 2 replaces the earlier detail.
                case 18: {
                    detail = input.readString();
                    break;
                }
            }
        }
    }

}
