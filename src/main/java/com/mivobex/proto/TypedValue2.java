/*
 * Pairs an int type with a text string in a nano protobuf message. writeTo and
 * computeSerializedSize test the same defaults, 0 and the empty string, so the computed size
 * matches the bytes written. mergeFrom fills fields by tag and keeps unrecognised tags.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class TypedValue2 extends com.google.protobuf.nano.ExtendableMessageNano<TypedValue2> {

    public int type;

    /**
     * Must not be null, because writing and sizing call text.equals.
     */
    public String text;

    public TypedValue2() {
        clear();
    }

    public TypedValue2 clear() {
        type = 0;
        text = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        // A type of 0 is skipped, so a reader cannot tell it from a missing type.
        if (type != 0) {
            output.writeInt32(1, type);
        }
        if (!text.equals("")) {
            output.writeString(2, text);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (!text.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, text);
        }
        return size;
    }

    public TypedValue2 mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Tag 8 = (1 << 3) | 0, field 1 as a varint.
                case 8: {
                    type = input.readInt32();
                    break;
                }
                // Tag 18 = (2 << 3) | 2, the length-delimited text field.
                case 18: {
                    text = input.readString();
                    break;
                }
            }
        }
    }

}
