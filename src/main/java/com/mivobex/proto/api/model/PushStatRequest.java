/*
 * Carries a push statistic as a nano message: two ints (statType, msgType) and three strings
 * (content, msg, msgId) under field numbers 1 to 5. A field equal to 0 or "" is treated as unset.
 * It is skipped when writing and when measuring, and mergeFrom leaves it at the default that
 * clear() gives. Because of this, a real value of 0 cannot be told apart from no value once the
 * message has been read.
 */
package com.mivobex.proto.api.model;

import java.io.IOException;

public final class PushStatRequest extends com.google.protobuf.nano.ExtendableMessageNano<PushStatRequest> {

    public int statType;

    public String content;

    public int msgType;

    public String msg;

    public String msgId;

    public PushStatRequest() {
        clear();
    }

    public PushStatRequest clear() {
        statType = 0;
        content = "";
        msgType = 0;
        msg = "";
        msgId = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        // Ints are written as varints. Example: statType 5 takes one tag byte and one value byte,
        // so 2 bytes in total.
        if (statType != 0) {
            output.writeInt32(1, statType);
        }
        if (!content.equals("")) {
            output.writeString(2, content);
        }
        if (msgType != 0) {
            output.writeInt32(3, msgType);
        }
        if (!msg.equals("")) {
            output.writeString(4, msg);
        }
        if (!msgId.equals("")) {
            output.writeString(5, msgId);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (statType != 0) {
            // A negative int32 is sign-extended to a 10-byte varint, so statType -1 costs 11 bytes
            // with its tag.
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, statType);
        }
        if (!content.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, content);
        }
        if (msgType != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, msgType);
        }
        if (!msg.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, msg);
        }
        if (!msgId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, msgId);
        }
        return size;
    }

    public PushStatRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unrecognised tags are stored so the base writeTo can pass them on; false
                    // stops parsing.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // 8 = 1 << 3 | 0: field 1 as a varint. The string fields use wire type 2, so field
                // 2 is tag 18.
                case 8: {
                    statType = input.readInt32();
                    break;
                }
                case 18: {
                    content = input.readString();
                    break;
                }
                case 24: {
                    msgType = input.readInt32();
                    break;
                }
                case 34: {
                    msg = input.readString();
                    break;
                }
                // 42 = 5 << 3 | 2: field 5, length-delimited.
                case 42: {
                    msgId = input.readString();
                    break;
                }
            }
        }
    }

}
