/*
 * Wraps a single string as protobuf field 1, writing it only when non-empty and reading it back
 * from tag 10.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class Label4 extends com.google.protobuf.nano.ExtendableMessageNano<Label4> {

        public String value;

        public Label4() {
            reset();
        }

        /**
         * Run by the constructor. value must stay non-null, because writeTo calls equals on it.
         */
        public Label4 reset() {
            value = "";
                unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
                        // For a value of "abc" the field takes 5 bytes: tag 10, length 3 and the
                        // three characters.
                        if (!value.equals("")) {
                    output.writeString(1, value);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts with the superclass count for any stored unknown fields, then adds field 1
            // under the same test as writeTo.
            int size = super.computeSerializedSize();
                        if (!value.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, value);
            }
            return size;
        }

        public Label4 mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Tags not listed go to the inherited storeUnknownField(input, tag). A false result stops
                        // parsing and returns what was read so far.
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // A repeated field 1 replaces the earlier value.
                        value = input.readString();
                        break;
                    }
                }
            }
        }
}
