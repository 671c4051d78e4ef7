/*
 * Holds two strings as fields 1 and 2 and an int32 as field 3, and converts them to and from the
 * wire format. Empty strings and 0 are the defaults and are skipped when writing and sizing, so
 * the two methods must test the same conditions. mergeFrom overwrites each field with the last
 * entry read and keeps unrecognised tags in the base class.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class Preference extends com.google.protobuf.nano.ExtendableMessageNano<Preference> {

    public String phone;

    public String code;

    public int level;

    public Preference() {
        clear();
    }

    public Preference clear() {
        // Both strings must stay non-null, because writeTo and computeSerializedSize call equals
        // on them.
        phone = "";
        code = "";
        level = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    /**
     * Writes the fields in number order, then the unknown fields kept from parsing.
     */
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (!phone.equals("")) {
            output.writeString(1, phone);
        }
        if (!code.equals("")) {
            output.writeString(2, code);
        }
        if (level != 0) {
            output.writeInt32(3, level);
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
        if (level != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, level);
        }
        return size;
    }

    public Preference mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Tags 10 and 18 are fields 1 and 2 as length-delimited strings, and 24 is field 3
                // as a varint.
                case 10: {
                    phone = input.readString();
                    break;
                }
                case 18: {
                    code = input.readString();
                    break;
                }
                case 24: {
                    level = input.readInt32();
                    break;
                }
            }
        }
    }

}
