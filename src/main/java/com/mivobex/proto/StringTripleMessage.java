package com.mivobex.proto;

import java.io.IOException;

public final class StringTripleMessage extends com.google.protobuf.nano.ExtendableMessageNano<StringTripleMessage> {

    public String key;

    public String value;

    public String extra;

    public StringTripleMessage() {
        clear();
    }

    /**
     * Strings start as "", not null. writeTo() and the size method call equals on all three, so none may
     * be null when written.
     */
    public StringTripleMessage clear() {
        key = "";
        value = "";
        extra = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        // An empty string is not written and reads back as "", so empty and absent look the same.
        if (!key.equals("")) {
            output.writeString(1, key);
        }
        if (!value.equals("")) {
            output.writeString(2, value);
        }
        if (!extra.equals("")) {
            output.writeString(3, extra);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!key.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, key);
        }
        if (!value.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, value);
        }
        if (!extra.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, extra);
        }
        return size;
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    public StringTripleMessage readFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Tags 10, 18 and 26 are fields 1 to 3 with wire type 2. A later occurrence
                // overwrites an earlier one.
                case 10: {
                    key = input.readString();
                    break;
                }
                case 18: {
                    value = input.readString();
                    break;
                }
                case 26: {
                    extra = input.readString();
                    break;
                }
            }
        }
    }

}
