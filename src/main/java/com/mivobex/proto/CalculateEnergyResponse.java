/*
 * Carries a status, a message string and a nested Payload, and turns them into protobuf bytes and
 * back. computeSerializedSize adds up the same fields that writeTo emits, under the same
 * conditions, so the two must be changed together. mergeFrom reads tag after tag until the input
 * ends, overwriting scalars and merging into an existing payload.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Message with an enum status (field 1), a message string (field 2) and a nested Payload (field 3).
 * Fields that are 0, empty or null are left off the output.
 */
public final class CalculateEnergyResponse extends com.google.protobuf.nano.ExtendableMessageNano<CalculateEnergyResponse> {

        public int status;
        public String message;
        public Payload payload;

        public CalculateEnergyResponse() {
            reset();
        }

        /**
         * Run by the constructor. Parsing into a fresh object leaves any field absent from the
         * input at these values, and a cachedSize of -1 drops any remembered size.
         */
        public CalculateEnergyResponse reset() {
            status = 0;
            message = "";
            payload = null;
                unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
                // For example, status 1 takes 2 bytes: tag byte 8 (field 1 × 8 + varint type 0)
                // and value byte 1. A status of 0 costs nothing and reads back as 0 from reset.
                if (status != 0) {
                    output.writeInt32(1, status);
                }
                        // message must be non-null here, because equals is called on it; the same
                        // holds in computeSerializedSize.
                        if (!message.equals("")) {
                    output.writeString(2, message);
            }
                        if (payload != null) {
                    output.writeMessage(3, payload);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
                if (status != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, status);
                }
                        if (!message.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, message);
            }
                        if (payload != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, payload);
            }
            return size;
        }

        public CalculateEnergyResponse mergeFrom(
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
                        // Only statuses 0 and 1 are kept. Other values are ignored, and status stays as
                        // it was.
                        switch (value) {
                            case 0:
                            case 1:
                                status = value;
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
                    // Tag 26 is field 3, length-delimited. A second field 3 merges into the
                    // payload already read instead of replacing it.
                    case 26: {
                                        if (payload == null) {
                                            payload = new Payload();
                                        }
                                        input.readMessage(payload);
                                        break;
                    }
                }
            }
        }
}
