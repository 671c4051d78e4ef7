/*
 * Protobuf nano message with one string field, code (field 1), written only when non-empty and
 * read back from tag 10. clear() sets code to the empty string so writeTo and
 * computeSerializedSize can call equals on it without a null check. Assigning null to code
 * afterwards would make both throw.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class WeixinLoginRequest extends com.google.protobuf.nano.ExtendableMessageNano<WeixinLoginRequest> {

    public String code;

    public WeixinLoginRequest() {
        clear();
    }

    public WeixinLoginRequest clear() {
        code = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (!code.equals("")) {
            output.writeString(1, code);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!code.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, code);
        }
        return size;
    }

    public WeixinLoginRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // A false result from storeUnknownField ends parsing, which happens when the
                    // tag closes an enclosing group.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    code = input.readString();
                    break;
                }
            }
        }
    }

}
