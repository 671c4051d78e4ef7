/*
 * Holds a status code (field 1) and a message string (field 2) and converts them to and from
 * protobuf nano wire format. Default values are skipped on write, and reading merges into the
 * current values.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class LevelTagMessage extends com.google.protobuf.nano.ExtendableMessageNano<LevelTagMessage> {

    public int status;

    public String message;

    public LevelTagMessage() {
        clear();
    }

    public LevelTagMessage clear() {
        status = 0;
        // message must stay non-null, because writeTo() and the size method call equals on it.
        message = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    /**
     * The superclass writes any unknown fields kept by readFields() after the known ones.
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
     * Must use the same conditions as writeTo(). The superclass part sizes the kept unknown
     * fields.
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

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    /**
     * Ends at tag 0 (the end of input) or when storeUnknownField returns false. Tags not listed
     * are kept as unknown fields.
     */
    public LevelTagMessage readFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Values other than 0 and 1 are dropped, and status keeps its previous value.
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
                // Field 2 in length-delimited form. The last occurrence wins.
                case 18: {
                    this.message = input.readString();
                    break;
                }
            }
        }
    }

}
