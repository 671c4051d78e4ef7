/*
 * Carries one string, field 1, as a nano protobuf message, with clear, writeTo,
 * computeSerializedSize and mergeFrom all agreeing on tag 10.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class TokenRequest extends com.google.protobuf.nano.ExtendableMessageNano<TokenRequest> {

    /**
     * Must stay non-null: writeTo and computeSerializedSize call token.equals and would throw
     * NullPointerException.
     */
    public String token;

    public TokenRequest() {
        clear();
    }

    public TokenRequest clear() {
        token = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        // An empty token is not written, so it reads back as the empty string that clear sets.
        if (!token.equals("")) {
            output.writeString(1, token);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!token.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, token);
        }
        return size;
    }

    public TokenRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Tag 10 = (1 << 3) | 2: field 1 with the length-delimited wire type used for
                // strings.
                case 10: {
                    token = input.readString();
                    break;
                }
            }
        }
    }

}
