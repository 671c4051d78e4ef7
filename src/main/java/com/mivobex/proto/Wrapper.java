/*
 * Protobuf nano message with status (field 1), message (field 2) and a nested Envelope2 payload
 * (field 3). The serialization methods agree on skipping 0, empty and null. mergeFrom only creates
 * payload when tag 26 arrives, so payload stays null when the sender omitted it, and callers must
 * check it before use.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of GetActions: the actions changed since the version asked for.
 */
public final class Wrapper extends com.google.protobuf.nano.ExtendableMessageNano<Wrapper> {

    public int status;
    public String message;
    /**
     * Null both before parsing and whenever field 3 was absent; writeTo then writes nothing for
     * it.
     */
    public Envelope2 payload;

    public Wrapper() {
        clear();
    }

    public Wrapper clear() {
        status = 0;
        message = "";
        payload = null;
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
        if (payload != null) {
            output.writeMessage(3, payload);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the size of the stored unknown fields, which super.writeTo appends after
        // field 3.
        int size = super.computeSerializedSize();
        if (status != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, status);
        }
        if (!message.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, message);
        }
        if (payload != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, payload);
        }
        return size;
    }

    public Wrapper mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                case 26: {
                    // A second field 3 in the input merges into the existing payload instead of
                    // replacing it, following protobuf's rule for singular message fields.
                    if (payload == null) {
                        payload = new Envelope2();
                    }
                    input.readMessage(payload);
                    break;
                }
            }
        }
    }
}
