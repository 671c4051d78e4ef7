/*
 * Encodes a result code with a message string and a source string as a protobuf message, and
 * decodes it again. writeTo and computeSerializedSize must test the same fields in the same way so
 * the size matches the output. mergeFrom loops over tags until the input ends, keeping the last
 * value seen for each string field.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Message with an enum code (field 1) and two strings, message (2) and source (3). A code of 0
 * and empty strings are not written.
 */
public final class ChangeAvatarResponse extends com.google.protobuf.nano.ExtendableMessageNano<ChangeAvatarResponse> {

        public int code;
        public String message;
        public String source;

        public ChangeAvatarResponse() {
            reset();
        }

        /**
         * The constructor runs this, so a new object has code 0 and two empty strings, which are
         * exactly the values writeTo leaves out.
         */
        public ChangeAvatarResponse reset() {
            code = 0;
            message = "";
            source = "";
                unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
                if (code != 0) {
                    output.writeInt32(1, code);
                }
                        // Worked size: a message of "ok" takes 4 bytes (tag 18, length 2 and the
                        // two characters), and computeStringSize must give the same count for
                        // writeTo to match.
                        if (!message.equals("")) {
                    output.writeString(2, message);
            }
                        if (!source.equals("")) {
                    output.writeString(3, source);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
                if (code != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, code);
                }
                        if (!message.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, message);
            }
                        if (!source.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, source);
            }
            return size;
        }

        public ChangeAvatarResponse mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Tags other than 8, 18 and 26 are kept as unknown data, which
                        // super.writeTo writes back out. A false return stops parsing early.
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                                final int value = input.readInt32();
                                // code accepts 0 to 3. Other values leave code unchanged.
                                switch (value) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                        code = value;
                                        break;
                                    default:
                                        break;
                                }
                        break;
                    }
                    case 18: {
                        message = input.readString();
                        break;
                    }
                    // Tag 26 is field 3 as length-delimited data (3 × 8 + 2). A later record
                    // replaces source.
                    case 26: {
                        source = input.readString();
                        break;
                    }
                }
            }
        }
}
