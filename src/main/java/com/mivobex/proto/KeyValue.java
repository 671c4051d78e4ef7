/*
 * Holds two strings, phone as field 1 and code as field 2, and converts them to and from protobuf
 * bytes. mergeFrom fills them and keeps any other fields. writeTo and computeSerializedSize both
 * skip empty strings, so their results agree.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class KeyValue extends com.google.protobuf.nano.ExtendableMessageNano<KeyValue> {

    public String phone;

    public String code;

    public KeyValue() {
        clear();
    }

    /**
     * Both strings start empty rather than null, which writeTo needs because it calls equals on
     * them.
     */
    public KeyValue clear() {
        phone = "";
        code = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        // An empty phone or code is not written, so an empty value and a missing one read back the
        // same way.
        if (!phone.equals("")) {
            output.writeString(1, phone);
        }
        if (!code.equals("")) {
            output.writeString(2, code);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!phone.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, phone);
        }
        if (!code.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, code);
        }
        return size;
    }

    public KeyValue mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Tags 10 and 18 are fields 1 and 2 with the length-delimited wire type. A
                // repeated record overwrites the earlier string.
                case 10: {
                    phone = input.readString();
                    break;
                }
                case 18: {
                    code = input.readString();
                    break;
                }
            }
        }
    }

}
