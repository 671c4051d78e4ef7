/*
 * Holds a status code, a message text and a photo URL string in a nano protobuf message. All three
 * fields follow one pattern. clear sets 0 or empty, writeTo and computeSerializedSize skip those
 * defaults in field order 1 to 3, and mergeFrom maps tags 8, 18 and 26 back to them.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of UpdateActivity: the http URL of the workout photo, if any.
 */
public final class UpdateActivityResponse extends com.google.protobuf.nano.ExtendableMessageNano<UpdateActivityResponse> {

    /**
     * 0 is never written, so a reply with status 0 cannot be told apart from one without a status.
     */
    public int status;
    public String message;
    /**
     * Empty when no URL was sent; it must stay non-null because writeTo calls equals on it.
     */
    public String photoUrl;

    public UpdateActivityResponse() {
        clear();
    }

    public UpdateActivityResponse clear() {
        status = 0;
        message = "";
        photoUrl = "";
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
        if (!photoUrl.equals("")) {
            output.writeString(3, photoUrl);
        }
        // Unknown fields kept by mergeFrom are written after the known ones.
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must test the same conditions as writeTo, or the cached size and the written bytes
        // disagree.
        int size = super.computeSerializedSize();
        if (status != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, status);
        }
        if (!message.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, message);
        }
        if (!photoUrl.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, photoUrl);
        }
        return size;
    }

    public UpdateActivityResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Tag 26 = (3 << 3) | 2, field 3 as a length-delimited string.
                case 26: {
                    photoUrl = input.readString();
                    break;
                }
            }
        }
    }
}
