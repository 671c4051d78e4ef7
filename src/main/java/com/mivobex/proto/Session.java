/*
 * Holds a Header, a state number, a Timestamp and an enabled flag, and converts them to and from
 * protobuf bytes. writeTo and computeSerializedSize emit fields 1 to 4 under matching checks, so
 * the precomputed size fits the output. mergeFrom restores the fields by tag until the input ends,
 * merging nested messages into existing instances.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class Session extends com.google.protobuf.nano.ExtendableMessageNano<Session> {

        public Header header;
        public int state;
        public com.google.protobuf.nano.Timestamp info;
        public boolean enabled;

        public Session() {
            reset();
        }

        /**
         * The constructor runs this. header and info stay null until they are set or parsed.
         */
        public Session reset() {
            header = null;
            state = 0;
            info = null;
            enabled = false;
                unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
                if (header != null) {
                    output.writeMessage(1, header);
                }
                // Any nonzero state is written, even one outside the range mergeFrom keeps. A
                // state of 9 costs 2 bytes, tag 16 and byte 9.
                if (state != 0) {
                    output.writeInt32(2, state);
                }
                        if (info != null) {
                    output.writeMessage(3, info);
            }
                // Only true is written: tag 32 (4 × 8 + 0) and byte 1.
                if (enabled) {
                    output.writeBool(4, enabled);
                }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Begins with the superclass size of stored unknown fields, and each check below
            // mirrors writeTo.
            int size = super.computeSerializedSize();
                if (header != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, header);
                }
                if (state != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, state);
                }
                        if (info != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, info);
            }
                if (enabled) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(4, enabled);
                }
            return size;
        }

        public Session mergeFrom(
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
                    // Tag 10 is field 1, length-delimited. A second field 1 merges into the same
                    // Header instead of replacing it.
                    case 10: {
                                        if (header == null) {
                                            header = new Header();
                                        }
                                        input.readMessage(header);
                                        break;
                    }
                    case 16: {
                                final int value = input.readInt32();
                                // Only states 0 to 9 are stored. A value such as 10 or -1 is read
                                // and dropped, so state keeps what it held before.
                                switch (value) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                        state = value;
                                        break;
                                    default:
                                        break;
                                }
                        break;
                    }
                    // Tag 26 is field 3 (3 × 8 + 2). Repeated records merge into one Timestamp.
                    case 26: {
                                        if (info == null) {
                                            info = new com.google.protobuf.nano.Timestamp();
                                        }
                                        input.readMessage(info);
                                        break;
                    }
                    // Tag 32 is field 4 as a varint, and any nonzero value reads as true.
                    case 32: {
                        enabled = input.readBool();
                        break;
                    }
                }
            }
        }
}
