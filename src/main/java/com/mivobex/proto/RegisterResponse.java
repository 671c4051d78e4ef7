/*
 * Holds a registration result as fields 1 to 4 of the protocol buffer wire format: a status code,
 * a message, a 64-bit user id and a token. mergeFrom reads these fields, writeTo writes them, and
 * computeSerializedSize counts exactly what writeTo writes.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class RegisterResponse extends com.google.protobuf.nano.ExtendableMessageNano<RegisterResponse> {

    public int code;

    public String message;

    /**
     * Field 3, an int64 varint whose tag 24 is 3 × 8 + 0. An id of 0 is not written and reads back
     * as 0, the same as absent.
     */
    public long userId;

    public String token;

    public RegisterResponse() {
        clear();
    }

    public RegisterResponse clear() {
        code = 0;
        message = "";
        userId = 0L;
        token = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        // A code of 0 is the default and is omitted, so a response holding only defaults
        // serializes to nothing but its unknown fields, possibly zero bytes.
        if (code != 0) {
            output.writeInt32(1, code);
        }
        if (!message.equals("")) {
            output.writeString(2, message);
        }
        if (userId != 0L) {
            output.writeInt64(3, userId);
        }
        if (!token.equals("")) {
            output.writeString(4, token);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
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
        if (!token.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, token);
        }
        return size;
    }

    public RegisterResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                case 24: {
                    // Only wire type 0 reaches this case; a userId sent length-delimited (tag 26)
                    // goes to default and is kept as unknown.
                    userId = input.readInt64();
                    break;
                }
                case 34: {
                    token = input.readString();
                    break;
                }
            }
        }
    }

}
