/*
 * Carries two strings, phone and password, as protobuf nano fields 1 and 2. Each is written only
 * when non-empty, and computeSerializedSize applies the same checks so the cached size matches
 * what writeTo emits. mergeFrom assigns each field as it arrives, so the last occurrence wins, and
 * it keeps unrecognised tags as unknown field data.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class Pair extends com.google.protobuf.nano.ExtendableMessageNano<Pair> {

    public String phone;

    public String password;

    public Pair() {
        clear();
    }

    /**
     * Both strings start empty rather than null, which writeTo and computeSerializedSize rely on
     * since they call equals on them.
     */
    public Pair clear() {
        phone = "";
        password = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (!phone.equals("")) {
            output.writeString(1, phone);
        }
        if (!password.equals("")) {
            output.writeString(2, password);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!phone.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, phone);
        }
        if (!password.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, password);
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
                // Tags 10 and 18 are fields 1 and 2, both length-delimited.
                case 10: {
                    phone = input.readString();
                    break;
                }
                case 18: {
                    password = input.readString();
                    break;
                }
            }
        }
    }

}
