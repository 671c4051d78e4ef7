package com.mivobex.proto;

import java.io.IOException;

public final class EnumTextMessage extends com.google.protobuf.nano.ExtendableMessageNano<EnumTextMessage> {

    public int kind;

    public String text;

    public EnumTextMessage() {
        clear();
    }

    public EnumTextMessage clear() {
        kind = 0;
        // text starts as "", because writeTo() and the size method call equals on it. A null text cannot
        // be written.
        text = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (kind != 0) {
            output.writeInt32(1, kind);
        }
        if (!text.equals("")) {
            output.writeString(2, text);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (kind != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, kind);
        }
        if (!text.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, text);
        }
        return size;
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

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
                // Only 0 and 1 are accepted for kind. Any other value is ignored and kind keeps
                // what it held.
                case 8: {
                    int value = input.readInt32();
                    switch (value) {
                        default:
                            break;
                        case 0:
                        case 1:
                            kind = value;
                            break;
                    }
                    break;
                }
                // Tag 18 is field 2 with wire type 2. A repeated occurrence replaces text.
                case 18: {
                    text = input.readString();
                    break;
                }
            }
        }
    }

}
