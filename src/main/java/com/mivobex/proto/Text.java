/*
 * Wraps a single string, text, as protobuf nano field 1. An empty string is the default and is not
 * written, so a parsed message without field 1 leaves text empty. Unrecognised tags are kept as
 * unknown field data and written back after text.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class Text extends com.google.protobuf.nano.ExtendableMessageNano<Text> {

    public String text;

    public Text() {
        clear();
    }

    /**
     * text starts empty rather than null, since writeTo and computeSerializedSize call equals on
     * it.
     */
    public Text clear() {
        text = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (!text.equals("")) {
            output.writeString(1, text);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!text.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, text);
        }
        return size;
    }

    public Text mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                    text = input.readString();
                    break;
                }
            }
        }
    }

}
