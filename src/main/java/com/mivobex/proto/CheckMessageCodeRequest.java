/*
 * Carries a username and a passcode as protobuf string fields 1 and 2, writing each only when
 * non-empty and reading them back by tag until the input ends. writeTo and computeSerializedSize
 * check the same conditions, so the computed size equals the bytes written.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class CheckMessageCodeRequest extends com.google.protobuf.nano.ExtendableMessageNano<CheckMessageCodeRequest> {

        public String username;
        public String passcode;

        public CheckMessageCodeRequest() {
            reset();
        }

        /**
         * Run by the constructor. Both strings must stay non-null, since writeTo calls equals on
         * them.
         */
        public CheckMessageCodeRequest reset() {
            username = "";
            passcode = "";
                unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
                        if (!username.equals("")) {
                    output.writeString(1, username);
            }
                        if (!passcode.equals("")) {
                    // A passcode of 6 ASCII characters takes 8 bytes: tag 18, length byte 6 and
                    // the 6 characters.
                    output.writeString(2, passcode);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
                        if (!username.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, username);
            }
                        if (!passcode.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, passcode);
            }
            return size;
        }

        public CheckMessageCodeRequest mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Unlisted tags go to storeUnknownField, which keeps them for
                        // super.writeTo. A false result ends the parse.
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2. A repeated one replaces username.
                    case 10: {
                        username = input.readString();
                        break;
                    }
                    case 18: {
                        passcode = input.readString();
                        break;
                    }
                }
            }
        }
}
