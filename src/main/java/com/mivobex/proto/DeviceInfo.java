/*
 * Holds a record of strings, two range-checked ints, a Header, two Timestamps, a repeated list of
 * Entry messages and a plain int, and converts it to and from protobuf bytes. writeTo and
 * computeSerializedSize walk fields 1 to 12 in the same order with the same skip rules, so the
 * precomputed size equals the written bytes. mergeFrom switches on each tag until the input ends.
 * Strings and scalars are overwritten, nested messages merge into instances already held, and
 * field 10 records are appended to targets.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class DeviceInfo extends com.google.protobuf.nano.ExtendableMessageNano<DeviceInfo> {

        public String title;
        public int type;
        public String url;
        public String description;
        public int status;
        public Header meta;
        public com.google.protobuf.nano.Timestamp startTime;
        public com.google.protobuf.nano.Timestamp endTime;
        public String id;
        /**
         * Order is kept on the wire: elements are written in index order and appended in arrival
         * order when parsed.
         */
        public Entry[] targets;
        public String logoUrl;
        public int lossWeight;

        public DeviceInfo() {
            reset();
        }

        /**
         * Called by the constructor. Nested messages start null and strings start empty, so every
         * field absent from the parsed input keeps these values.
         */
        public DeviceInfo reset() {
            title = "";
            type = 0;
            url = "";
            description = "";
            status = 0;
            meta = null;
            startTime = null;
            endTime = null;
            id = "";
            // targets starts from Entry.defaultArray() rather than null. Write and size still check
            // for null, because the field is public and can be set to null.
            targets = Entry.defaultArray();
            logoUrl = "";
            lossWeight = 0;
                unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
                        if (!title.equals("")) {
                    output.writeString(1, title);
            }
                // A type of 1 costs 2 bytes, tag 16 and byte 1. A type of 0 is omitted and reads
                // back as 0.
                if (type != 0) {
                    output.writeInt32(2, type);
                }
                        if (!url.equals("")) {
                    output.writeString(3, url);
            }
                        if (!description.equals("")) {
                    output.writeString(4, description);
            }
                // status is written for any nonzero value, including values mergeFrom would not
                // store, such as 9.
                if (status != 0) {
                    output.writeInt32(5, status);
                }
                        if (meta != null) {
                    output.writeMessage(6, meta);
            }
                        // A non-null Timestamp is written even if all of its own fields are
                        // defaults, so whether startTime was set survives a round trip.
                        if (this.startTime != null) {
                    output.writeMessage(7, this.startTime);
            }
                        if (endTime != null) {
                    output.writeMessage(8, endTime);
            }
                        if (!id.equals("")) {
                    output.writeString(9, id);
            }
                        // Each non-null element becomes its own field 10 record and null slots are
                        // skipped. An array of 3 with one null writes 2 records and parses back as
                        // a 2-element array.
                        if (targets != null && targets.length > 0) {
                    for (int i = 0; i < targets.length; i++) {
                        Entry element = targets[i];
                        if (element != null) {
                            output.writeMessage(10, element);
                        }
                    }
            }
                        if (!logoUrl.equals("")) {
                    output.writeString(11, logoUrl);
            }
                if (lossWeight != 0) {
                    output.writeInt32(12, lossWeight);
                }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts with the superclass count for stored unknown fields. Every check below must
            // match writeTo, including the null-element skip in the targets loop.
            int size = super.computeSerializedSize();
                        if (!title.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, title);
            }
                if (type != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, type);
                }
                        if (!url.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, url);
            }
                        if (!description.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, description);
            }
                if (status != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, status);
                }
                        if (meta != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, meta);
            }
                        if (this.startTime != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, this.startTime);
            }
                        if (endTime != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, endTime);
            }
                        if (!id.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(9, id);
            }
                        if (targets != null && targets.length > 0) {
                    for (int i = 0; i < targets.length; i++) {
                        Entry element = targets[i];
                        if (element != null) {
                            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(10, element);
                        }
                    }
            }
                        if (!logoUrl.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(11, logoUrl);
            }
                // A lossWeight of -1 adds 11 bytes: one tag byte and the 10-byte varint that
                // protobuf uses for a negative int32.
                if (lossWeight != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(12, lossWeight);
                }
            return size;
        }

        public DeviceInfo mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Tag 0 marks the end of the input and ends the loop.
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
                    // Tag 10 is field 1 as length-delimited data (1 × 8 + 2). A later field 1
                    // replaces title.
                    case 10: {
                        title = input.readString();
                        break;
                    }
                    // Tag 16 is field 2 as a varint (2 × 8 + 0).
                    case 16: {
                        final int value = input.readInt32();
                        // type accepts only 0 and 1. An out-of-range value is discarded, and
                        // the old value stays.
                        switch (value) {
                            case 0:
                            case 1:
                                type = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // Tags 26 and 34 are fields 3 and 4 as strings. Each later record replaces the
                    // earlier value.
                    case 26: {
                        url = input.readString();
                        break;
                    }
                    case 34: {
                        description = input.readString();
                        break;
                    }
                    // Tag 40 is field 5 as a varint (5 × 8 + 0).
                    case 40: {
                        final int value = input.readInt32();
                        // status accepts 0 to 5. Other values are discarded, and status keeps its
                        // previous value.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                status = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // Tag 50 is field 6 (6 × 8 + 2). An existing meta is merged into, so two field
                    // 6 records combine into one Header.
                    case 50: {
                                        if (meta == null) {
                                            meta = new Header();
                                        }
                                        input.readMessage(meta);
                                        break;
                    }
                    // Tag 58 is field 7, length-delimited (7 × 8 + 2), and 66 is field 8 in the
                    // same way.
                    case 58: {
                                        if (this.startTime == null) {
                                            this.startTime = new com.google.protobuf.nano.Timestamp();
                                        }
                                        input.readMessage(this.startTime);
                                        break;
                    }
                    case 66: {
                                        if (endTime == null) {
                                            endTime = new com.google.protobuf.nano.Timestamp();
                                        }
                                        input.readMessage(endTime);
                                        break;
                    }
                    // Tag 74 is field 9, length-delimited.
                    case 74: {
                        id = input.readString();
                        break;
                    }
                    case 82: {
                                        // Reads all consecutive entries with this tag and appends them to the array
                                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 82);
                                        // Existing targets are kept, not replaced. With 2 targets
                                        // already held and 3 new records, newArray has 5 slots:
                                        // the copy fills 0 and 1, the loop fills 2 and 3, and the
                                        // final read fills 4.
                                        int i = targets == null ? 0 : targets.length;
                                        Entry[] newArray = new Entry[i + arrayLength];
                                        if (i != 0) {
                                            System.arraycopy(targets, 0, newArray, 0, i);
                                        }
                                        // Each element except the last is followed by input.readTag(),
                                        // the same call the outer loop uses to get the next tag.
                                        // The last one is not, so the outer loop reads the
                                        // following tag itself.
                                        for (; i < newArray.length - 1; i++) {
                                            newArray[i] = new Entry();
                                            input.readMessage(newArray[i]);
                                            input.readTag();
                                        }
                                        newArray[i] = new Entry();
                                        input.readMessage(newArray[i]);
                                        // A fresh array is built on every field 10 run, so a
                                        // reference to the old targets array keeps its earlier
                                        // contents.
                                        targets = newArray;
                                        break;
                    }
                    case 90: {
                        logoUrl = input.readString();
                        break;
                    }
                    // Tag 96 is field 12 as a varint (12 × 8 + 0). lossWeight takes any int with
                    // no range check.
                    case 96: {
                        lossWeight = input.readInt32();
                        break;
                    }
                }
            }
        }
}
