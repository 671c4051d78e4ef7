/*
 * Holds a status, a text message and a map from long keys to Item messages, and converts them to
 * and from the protobuf wire format. writeTo and computeSerializedSize skip the same default
 * values in the same field order, so the size worked out ahead matches the bytes written.
 * mergeFrom reads tags until the input ends and fills the fields back in. reset supplies the
 * values that any field missing from the input keeps.
 */
package com.mivobex.proto;

import java.io.IOException;
import java.util.Map;

/**
 * Message with an enum status (field 1), a message (field 2) and a map of Item values (field 3).
 * A zero status, an empty message and a null map are not written.
 */
public final class BodyRecordResponse extends com.google.protobuf.nano.ExtendableMessageNano<BodyRecordResponse> {

        public int status;
        public String message;
        public Map<Long, Item> entries;

        public BodyRecordResponse() {
            reset();
        }

        /**
         * Also called by the constructor. A cachedSize of -1 marks any earlier size as stale, so
         * it is recomputed before the next write that needs it.
         */
        public BodyRecordResponse reset() {
            status = 0;
            message = "";
            entries = null;
                unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
                if (status != 0) {
                    output.writeInt32(1, status);
                }
                        if (!message.equals("")) {
                    output.writeString(2, message);
            }
                        if (entries != null) {
                    // Field 3 and the type arguments 3 and 11 are repeated in
                    // computeSerializedSize and mergeFrom. Changing one call without the others
                    // makes the size or the parse disagree with the written bytes.
                    com.google.protobuf.nano.InternalNano.serializeMapField(
                            output, entries,
                            3, 3, 11);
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
                        if (entries != null) {
                    size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(
                            entries, 3, 3, 11);
            }
            return size;
        }

        public BodyRecordResponse mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            com.google.protobuf.nano.MapFactories.MapFactory builder = com.google.protobuf.nano.MapFactories.getMapFactory();
            while (true) {
                // Each tag is field number × 8 + wire type: 8 is field 1 as a varint, and 18 and
                // 26 are fields 2 and 3 as length-delimited data. Tag 0 means the input is
                // exhausted.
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
                        // Only 0 and 1 are accepted. Any other value is dropped, and status keeps
                        // whatever it held before.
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
                        // A later field 2 replaces the earlier string instead of adding to it.
                        message = input.readString();
                        break;
                    }
                    case 26: {
                                        // Each map pair arrives as its own field 3 record, with
                                        // the key under tag 8 and the Item value under tag 18. The
                                        // call returns the map to use, and it is stored back
                                        // because entries may still be null here.
                                        entries = com.google.protobuf.nano.InternalNano.mergeMapEntry(
                                            input, entries,
                                            builder, 3, 11,
                                            new Item(), 8, 18);
                                        break;
                    }
                }
            }
        }
}
