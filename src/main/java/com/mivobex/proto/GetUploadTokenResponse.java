/*
 * Carries an int32 status as field 1 and a string token as field 2, and converts them to and from
 * protobuf bytes. mergeFrom fills the two fields and keeps any others. writeTo and
 * computeSerializedSize leave out a zero status and an empty token in the same way.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class GetUploadTokenResponse extends com.google.protobuf.nano.ExtendableMessageNano<GetUploadTokenResponse> {

    public int status;

    public String token;

    public GetUploadTokenResponse() {
        clear();
    }

    /**
     * Sets status to 0 and token to empty so that writeTo can call equals on the token, and drops
     * kept unknown fields.
     */
    public GetUploadTokenResponse clear() {
        status = 0;
        token = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (status != 0) {
            output.writeInt32(1, status);
        }
        // An empty token is not written, so a reader cannot tell an empty token from one that is
        // missing.
        if (!token.equals("")) {
            output.writeString(2, token);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (status != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, status);
        }
        if (!token.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, token);
        }
        return size;
    }

    public GetUploadTokenResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 8 holds the varint status and tag 18 holds the length-delimited token. Tag 0
            // ends the merge at the end of input.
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
                    token = input.readString();
                    break;
                }
            }
        }
    }

}
