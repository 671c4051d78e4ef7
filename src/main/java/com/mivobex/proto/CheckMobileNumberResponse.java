/*
 * Response holding an int32 code at field 1 and a string message at field 2. Each is left out of
 * the output when it is 0 or empty, and mergeFrom keeps the last value seen for each tag.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class CheckMobileNumberResponse extends com.google.protobuf.nano.ExtendableMessageNano<CheckMobileNumberResponse> {

    public int code;

    public String message;

    public CheckMobileNumberResponse() {
        clear();
    }

    public CheckMobileNumberResponse clear() {
        code = 0;
        // message starts as the empty string, not null, because writeTo and computeSerializedSize
        // call equals on it; callers must not set it to null either.
        message = "";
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
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (code != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, code);
        }
        if (!message.equals("")) {
            // computeStringSize counts the tag, a varint length and the UTF-8 bytes, so "OK" costs
            // 1 + 1 + 2 = 4.
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, message);
        }
        return size;
    }

    public CheckMobileNumberResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Tag 18 is field 2, length-delimited; a repeated occurrence replaces the earlier
                // string.
                case 18: {
                    message = input.readString();
                    break;
                }
            }
        }
    }

}
