/*
 * Holds a numeric status and a reason string and converts them to and from protobuf bytes. writeTo
 * and computeSerializedSize both skip status 0 and an empty reason, which keeps the computed size
 * equal to the output. mergeFrom restores both fields by tag until the input ends.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class ChangePasswordResponse extends com.google.protobuf.nano.ExtendableMessageNano<ChangePasswordResponse> {

        public int status;
        public String reason;

        public ChangePasswordResponse() {
            reset();
        }

        /**
         * Entry point for the constructor. Status 0 and an empty reason are also what a parse
         * yields when the input lacks them.
         */
        public ChangePasswordResponse reset() {
            status = 0;
            reason = "";
                unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
                // A status of 3, for example, costs 2 bytes: tag 8 and value byte 3.
                if (status != 0) {
                    output.writeInt32(1, status);
                }
                        if (!reason.equals("")) {
                    output.writeString(2, reason);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
                if (status != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, status);
                }
                        if (!reason.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, reason);
            }
            return size;
        }

        public ChangePasswordResponse mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Tags not listed go to the inherited storeUnknownField(input, tag). A false result ends
                        // parsing early.
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                                final int value = input.readInt32();
                                // Only statuses 0 to 4 are stored. Any other number, such as 5 or
                                // a negative value, is read and dropped, and status keeps its
                                // earlier value.
                                switch (value) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                        status = value;
                                        break;
                                    default:
                                        break;
                                }
                        break;
                    }
                    case 18: {
                        // Tag 18 is field 2, length-delimited. A later field 2 replaces the
                        // earlier reason.
                        reason = input.readString();
                        break;
                    }
                }
            }
        }
}
