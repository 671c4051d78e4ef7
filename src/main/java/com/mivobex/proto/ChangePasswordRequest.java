/*
 * Carries three strings, code, phone and password, as protobuf fields 1 to 3 and converts them to
 * and from bytes. Each string is written only when non-empty, and computeSerializedSize counts
 * exactly those. mergeFrom reads them back by tag until the input ends.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class ChangePasswordRequest extends com.google.protobuf.nano.ExtendableMessageNano<ChangePasswordRequest> {

        public String code;
        public String phone;
        public String password;

        public ChangePasswordRequest() {
            reset();
        }

        /**
         * Called by the constructor. The three strings must stay non-null, because writeTo and
         * computeSerializedSize call equals on them.
         */
        public ChangePasswordRequest reset() {
            code = "";
            phone = "";
            password = "";
                unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
                        // An empty code writes nothing, so after a round trip an empty value and
                        // an absent one look the same.
                        if (!code.equals("")) {
                    output.writeString(1, code);
            }
                        if (!phone.equals("")) {
                    output.writeString(2, phone);
            }
                        if (!password.equals("")) {
                    output.writeString(3, password);
            }
            // Unknown fields kept from an earlier parse are written after the known ones.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
                        if (!code.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, code);
            }
                        if (!phone.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, phone);
            }
                        if (!password.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, password);
            }
            return size;
        }

        public ChangePasswordRequest mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2 (field × 8 + 2). A
                    // repeated tag replaces the earlier string.
                    case 10: {
                        code = input.readString();
                        break;
                    }
                    case 18: {
                        phone = input.readString();
                        break;
                    }
                    case 26: {
                        password = input.readString();
                        break;
                    }
                }
            }
        }
}
