package com.mivobex.proto;

import java.io.IOException;

/**
 * Both strings must stay non-null, because the write and size methods call equals on them.
 */
public final class Pair extends com.google.protobuf.nano.ExtendableMessageNano<Pair> {

    public String name;

    public String value;

    public Pair() {
        clear();
    }

    public Pair clear() {
        name = "";
        value = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        // An empty string is omitted, and parsing leaves it at the cleared default, so empty and
        // absent look the same.
        if (!name.equals("")) {
            output.writeString(1, name);
        }
        if (!value.equals("")) {
            output.writeString(2, value);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!name.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, name);
        }
        if (!value.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, value);
        }
        return size;
    }

    public Pair mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // A repeated tag overwrites the earlier value.
                case 10: {
                    name = input.readString();
                    break;
                }
                case 18: {
                    value = input.readString();
                    break;
                }
            }
        }
    }

}
