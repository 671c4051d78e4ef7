/*
 * Wraps a single string, label, as protobuf nano field 1. An empty label is the default and is
 * left off the wire, so parsing a message without field 1 leaves it empty. mergeFrom keeps
 * unrecognised tags as unknown field data, which super.writeTo emits after label.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class Label2 extends com.google.protobuf.nano.ExtendableMessageNano<Label2> {

    public String label;

    public Label2() {
        clear();
    }

    public Label2 clear() {
        label = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (!label.equals("")) {
            output.writeString(1, label);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!label.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, label);
        }
        return size;
    }

    public Label2 mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Tag 10 is field 1, length-delimited. A later occurrence overwrites an earlier
                // one.
                case 10: {
                    label = input.readString();
                    break;
                }
            }
        }
    }

}
