/*
 * Protobuf nano message with code, message, userId, phone and sessionToken as fields 1 to 5.
 * writeTo and computeSerializedSize test each field the same way, leaving out 0 and empty strings.
 * mergeFrom assigns each tag to its field, so repeated tags keep the last value. All three String
 * fields start as the empty string after clear(), which the constructor calls.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class WeixinLoginResponse extends com.google.protobuf.nano.ExtendableMessageNano<WeixinLoginResponse> {

    /**
     * 0 is never sent, so a receiver cannot tell a zero code from a missing one.
     */
    public int code;

    public String message;

    public long userId;

    public String phone;

    public String sessionToken;

    public WeixinLoginResponse() {
        clear();
    }

    public WeixinLoginResponse clear() {
        code = 0;
        message = "";
        userId = 0L;
        phone = "";
        sessionToken = "";
        // Dropping unknownFieldData as well means a reused instance does not write back tags it
        // parsed earlier.
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (code != 0) {
            output.writeInt32(1, code);
        }
        if (!message.equals("")) {
            output.writeString(2, message);
        }
        if (userId != 0L) {
            output.writeInt64(3, userId);
        }
        if (!phone.equals("")) {
            output.writeString(4, phone);
        }
        if (!sessionToken.equals("")) {
            output.writeString(5, sessionToken);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        // Each string adds a tag byte, a varint length and its UTF-8 bytes; a 20-character ASCII
        // sessionToken adds 1 + 1 + 20 = 22.
        int size = super.computeSerializedSize();
        if (code != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, code);
        }
        if (!message.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, message);
        }
        if (userId != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, userId);
        }
        if (!phone.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, phone);
        }
        if (!sessionToken.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, sessionToken);
        }
        return size;
    }

    public WeixinLoginResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                    code = input.readInt32();
                    break;
                }
                case 18: {
                    message = input.readString();
                    break;
                }
                // 24 is field 3 as a varint, read as a full 64-bit value into userId.
                case 24: {
                    userId = input.readInt64();
                    break;
                }
                case 34: {
                    phone = input.readString();
                    break;
                }
                case 42: {
                    sessionToken = input.readString();
                    break;
                }
            }
        }
    }

}
