/*
 * Holds a status code, a text message and an optional nested Bundle2 detail as protobuf nano
 * fields 1 to 3. writeTo and computeSerializedSize both skip a zero status, an empty message and a
 * null detail, so the two must keep matching tests. mergeFrom keeps only known status values and
 * stores other unrecognised tags as unknown field data.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class Response extends com.google.protobuf.nano.ExtendableMessageNano<Response> {

    public int status;

    public String message;

    public Bundle2 detail;

    public Response() {
        clear();
    }

    /**
     * message is reset to empty, not null, since writeTo and computeSerializedSize call equals on
     * it.
     */
    public Response clear() {
        status = 0;
        message = "";
        detail = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (status != 0) {
            output.writeInt32(1, status);
        }
        if (!message.equals("")) {
            output.writeString(2, message);
        }
        if (detail != null) {
            output.writeMessage(3, detail);
        }
        // Unknown fields kept by mergeFrom are written last, after fields 1 to 3.
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (status != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, status);
        }
        if (!message.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, message);
        }
        if (detail != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, detail);
        }
        return size;
    }

    public Response mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Tag 8 is field 1 as a varint. Only 0 to 4 are stored: a 5 on the wire leaves
                // status at its previous value.
                case 8: {
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            status = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 18: {
                    message = input.readString();
                    break;
                }
                // Tag 26 is field 3. A repeated field 3 merges into the existing detail rather
                // than replacing it, so fields from both occurrences combine.
                case 26: {
                    if (detail == null) {
                        detail = new Bundle2();
                    }
                    input.readMessage(detail);
                    break;
                }
            }
        }
    }

}
