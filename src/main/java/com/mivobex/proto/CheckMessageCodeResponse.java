/*
 * Encodes a result code plus a message string and a body string as a protobuf message, and parses
 * it back. The write and size methods mirror each other field by field, skipping code 0 and empty
 * strings. mergeFrom dispatches on tags 8, 18 and 26 until the input ends and leaves other tags to
 * the inherited unknown-field store.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Message with an enum code (field 1) and two strings, message (2) and body (3). A code of
 * 0 and empty strings are not written.
 */
public final class CheckMessageCodeResponse extends com.google.protobuf.nano.ExtendableMessageNano<CheckMessageCodeResponse> {

        public int code;
        public String message;
        public String body;

        public CheckMessageCodeResponse() {
            reset();
        }

        /**
         * The constructor calls this. A fresh parse leaves absent fields at these defaults, and -1
         * marks the cached size stale.
         */
        public CheckMessageCodeResponse reset() {
            code = 0;
            message = "";
            body = "";
                unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
                // Code 2 costs 2 bytes, tag 8 and value byte 2. Code 0 is not written and reads
                // back as 0.
                if (code != 0) {
                    output.writeInt32(1, code);
                }
                        if (!message.equals("")) {
                    output.writeString(2, message);
            }
                        if (!body.equals("")) {
                    output.writeString(3, body);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the size of the unknown fields counted by the superclass, then adds each
            // field writeTo would emit.
            int size = super.computeSerializedSize();
                if (code != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, code);
                }
                        if (!message.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, message);
            }
                        if (!body.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, body);
            }
            return size;
        }

        public CheckMessageCodeResponse mergeFrom(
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
                    case 8: {
                                final int value = input.readInt32();
                                // code accepts 0 to 3. Any other value is ignored, and
                                // code keeps its earlier value.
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
                        // A second field 2 overwrites message.
                        message = input.readString();
                        break;
                    }
                    // Tag 26 is field 3 as length-delimited data (3 × 8 + 2). A later record
                    // replaces body.
                    case 26: {
                        body = input.readString();
                        break;
                    }
                }
            }
        }
}
