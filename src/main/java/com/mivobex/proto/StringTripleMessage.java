/*
 * Holds three strings as fields 1, 2 and 3 and converts them to and from protobuf nano wire
 * format, leaving out any empty string on write.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class StringTripleMessage extends com.google.protobuf.nano.ExtendableMessageNano<StringTripleMessage> {

    public String phone;

    public String password;

    public String code;

    public StringTripleMessage() {
        clear();
    }

    /**
     * Strings start as "", not null. writeTo() and the size method call equals on all three, so none may
     * be null when written.
     */
    public StringTripleMessage clear() {
        phone = "";
        password = "";
        code = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    /**
     * Writes the non-empty strings in field order, then any unknown fields kept by the superclass.
     * An all-empty message writes only those unknown fields.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (!phone.equals("")) {
            output.writeString(1, phone);
        }
        if (!password.equals("")) {
            output.writeString(2, password);
        }
        if (!code.equals("")) {
            output.writeString(3, code);
        }
        super.writeTo(output);
    }

    /**
     * Uses the same non-empty tests as writeTo(), so the computed size matches the bytes written.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!phone.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, phone);
        }
        if (!password.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, password);
        }
        if (!code.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, code);
        }
        return size;
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    /**
     * Tags 10, 18 and 26 are fields 1 to 3, each length-delimited. A repeated field replaces the
     * earlier value. A field absent from the input keeps its current value, since nothing is reset
     * here. Parsing ends at tag 0 or when storeUnknownField returns false.
     */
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
                case 10: {
                    phone = input.readString();
                    break;
                }
                case 18: {
                    password = input.readString();
                    break;
                }
                case 26: {
                    code = input.readString();
                    break;
                }
            }
        }
    }

}
