/*
 * Holds a nested Session, three plain ints, a range-checked finishType, a finish Timestamp and a
 * visibility flag, and converts them to and from protobuf bytes. writeTo and computeSerializedSize
 * visit fields 1 to 7 in the same order under the same skip rules, so the computed size matches
 * the output. mergeFrom switches on tags until the input ends, merging nested messages into
 * instances it already holds and overwriting scalars.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Message with a nested Session body (field 1), three plain ints (2-4), an enum finishType (5), finishTime
 * (6) and a visible flag (7). Null, 0 and false are not written.
 */
public final class Config extends com.google.protobuf.nano.ExtendableMessageNano<Config> {

        public Session body;
        public int type1Value;
        public int type2Value;
        public int type3Value;
        public int finishType;
        public com.google.protobuf.nano.Timestamp finishTime;
        public boolean visible;

        public Config() {
            reset();
        }

        /**
         * Called by the constructor. The nested messages start null and are created in mergeFrom
         * only when their tag appears.
         */
        public Config reset() {
            body = null;
            type1Value = 0;
            type2Value = 0;
            type3Value = 0;
            finishType = 0;
            finishTime = null;
            visible = false;
                unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
                        if (body != null) {
                    output.writeMessage(1, body);
            }
                // A negative value is still written. Protobuf encodes a negative int32 as a
                // 10-byte varint, so a type1Value of -1 costs 11 bytes with its tag, against 2
                // bytes for 1.
                if (type1Value != 0) {
                    output.writeInt32(2, type1Value);
                }
                if (type2Value != 0) {
                    output.writeInt32(3, type2Value);
                }
                if (type3Value != 0) {
                    output.writeInt32(4, type3Value);
                }
                if (finishType != 0) {
                    output.writeInt32(5, finishType);
                }
                        // A non-null finishTime is written even when all of its own fields are
                        // defaults, so whether it was set survives a round trip.
                        if (finishTime != null) {
                    output.writeMessage(6, finishTime);
            }
                // A visible of false is skipped. True costs 2 bytes: tag 56 (7 × 8 + 0) and byte
                // 1.
                if (visible) {
                    output.writeBool(7, visible);
                }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the superclass count of stored unknown fields, then adds exactly the
            // fields writeTo emits.
            int size = super.computeSerializedSize();
                        if (body != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, body);
            }
                if (type1Value != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, type1Value);
                }
                if (type2Value != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, type2Value);
                }
                if (type3Value != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, type3Value);
                }
                if (finishType != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, finishType);
                }
                        if (finishTime != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, finishTime);
            }
                if (visible) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(7, visible);
                }
            return size;
        }

        public Config mergeFrom(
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
                    case 10: {
                                        // body and finishTime are created only when null. Repeated
                                        // occurrences merge into the same instance.
                                        if (body == null) {
                                            body = new Session();
                                        }
                                        input.readMessage(body);
                                        break;
                    }
                    // type1Value, type2Value and type3Value take any int value with no range check.
                    case 16: {
                        // Tag 16 is field 2 as a varint (2 × 8 + 0), and 24 and 32 follow as
                        // fields 3 and 4. A later record overwrites the earlier value.
                        type1Value = input.readInt32();
                        break;
                    }
                    case 24: {
                        type2Value = input.readInt32();
                        break;
                    }
                    case 32: {
                        type3Value = input.readInt32();
                        break;
                    }
                    // Tag 40 is field 5 as a varint.
                    case 40: {
                                final int value = input.readInt32();
                                // finishType accepts only 0, 1 and 2. Other values are ignored, and finishType
                                // keeps its earlier value.
                                switch (value) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        finishType = value;
                                        break;
                                    default:
                                        break;
                                }
                        break;
                    }
                    // Tag 50 is field 6, length-delimited (6 × 8 + 2).
                    case 50: {
                                        if (finishTime == null) {
                                            finishTime = new com.google.protobuf.nano.Timestamp();
                                        }
                                        input.readMessage(finishTime);
                                        break;
                    }
                    // Tag 56 is field 7 as a varint, and any nonzero varint reads as true.
                    case 56: {
                        visible = input.readBool();
                        break;
                    }
                }
            }
        }
}
