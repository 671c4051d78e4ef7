/*
 * Holds a status code and a text message and converts them to and from protobuf nano wire format,
 * with status as field 1 and message as field 2.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class EnumTextMessage extends com.google.protobuf.nano.ExtendableMessageNano<EnumTextMessage> {

    public int status;

    public String message;

    public EnumTextMessage() {
        clear();
    }

    public EnumTextMessage clear() {
        status = 0;
        // message starts as "", because writeTo() and the size method call equals on it. A null message cannot
        // be written.
        message = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    /**
     * Writes only non-default fields, and the superclass then writes any kept unknown fields after
     * them. A status of 0 and an empty message produce no bytes.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (status != 0) {
            output.writeInt32(1, status);
        }
        if (!message.equals("")) {
            output.writeString(2, message);
        }
        super.writeTo(output);
    }

    /**
     * Adds the tagged size of each field under the same conditions as writeTo(), on top of the
     * superclass size for unknown fields. The two methods must stay in step.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (status != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, status);
        }
        if (!message.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, message);
        }
        return size;
    }

    /**
     * Delegates to readFields(), which merges into the existing values instead of clearing them
     * first.
     */
    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    /**
     * Loops over tags. readTag() gives 0 at the end of input. An unrecognised tag is handed to
     * storeUnknownField, and a false result from it ends parsing.
     */
    public EnumTextMessage readFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Only 0 and 1 are accepted for status. Any other value is ignored and status keeps
                // what it held.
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
                // Tag 18 is field 2 with wire type 2. A repeated occurrence replaces message.
                case 18: {
                    message = input.readString();
                    break;
                }
            }
        }
    }

}
