/*
 * Carries a status, a message and a list of ActionRecord entries, each holding a total and a list
 * of Stats messages. Both levels use the same protobuf nano pattern: clear to defaults, write and
 * size only non-default fields in number order, and parse by tag while appending repeated
 * messages. The outer parse builds each ActionRecord by passing it to readMessage, which runs that
 * record's mergeFrom over its length-limited slice.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of GetActionRecord: per action its total and its best records.
 */
public final class ActionRecordResponse extends com.google.protobuf.nano.ExtendableMessageNano<ActionRecordResponse> {

    /**
     * These are fields 1, 2 and 3; a status of 0 and an empty message are left off the wire and
     * read back as their defaults.
     */
    public int status;
    public String message;
    public ActionRecord[] records;

    /**
     * The total done of one action and its best records.
     */
    public static final class ActionRecord extends com.google.protobuf.nano.ExtendableMessageNano<ActionRecord> {

        public int total;
        public Stats[] stats;

        /**
         * This is double-checked lazy creation of one shared zero-length array, the empty default
         * for records.
         */
        public static ActionRecord[] emptyArray() {
            if (emptyArrayCache == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArrayCache == null) {
                        emptyArrayCache = new ActionRecord[0];
                    }
                }
            }
            return emptyArrayCache;
        }

        /**
         * The cache is volatile so the unsynchronized first check sees a fully built array.
         */
        private static volatile ActionRecord[] emptyArrayCache;

        public ActionRecord() {
            clear();
        }

        /**
         * Resets to defaults: stats gets Stats' shared empty array, and a cachedSize of -1 makes
         * the next size query recompute.
         */
        public ActionRecord clear() {
            total = 0;
            stats = Stats.emptyArray();
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
            // A total of 0 is not written, so a reader can't tell zero from unset.
            if (total != 0) {
                output.writeInt32(1, total);
            }
            if (stats != null && stats.length > 0) {
                for (int i = 0; i < stats.length; i++) {
                    Stats element = stats[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            // Unknown fields kept from parsing follow the known ones.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Each condition matches writeTo exactly; a mismatch would make the size disagree with
            // the bytes written.
            int size = super.computeSerializedSize();
            if (total != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, total);
            }
            if (stats != null && stats.length > 0) {
                for (int i = 0; i < stats.length; i++) {
                    Stats element = stats[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        public ActionRecord mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // Tag 8 is field 1 as a varint and 18 is field 2 length-delimited; tag 0 means the
                // input, or this record's slice of it, has ended.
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
                        total = input.readInt32();
                        break;
                    }
                    case 18: {
                        // New elements are appended after those already read.
                        int length = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = stats == null ? 0 : stats.length;
                        Stats[] newArray = new Stats[i + length];
                        if (i != 0) {
                            System.arraycopy(stats, 0, newArray, 0, i);
                        }
                        // After each element but the last, readTag consumes the next entry's tag
                        // 18, which the run count already covered; the last tag is left for the
                        // outer loop.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Stats();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new Stats();
                        input.readMessage(newArray[i]);
                        stats = newArray;
                        break;
                    }
                }
            }
        }
    }

    public ActionRecordResponse() {
        clear();
    }

    /**
     * records gets ActionRecord's shared empty array, so it is never null right after clear.
     */
    public ActionRecordResponse clear() {
        status = 0;
        message = "";
        records = ActionRecord.emptyArray();
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        // Fields go out in number order, each only when it is not at its default.
        if (status != 0) {
            output.writeInt32(1, status);
        }
        if (!message.equals("")) {
            output.writeString(2, message);
        }
        if (records != null && records.length > 0) {
            for (int i = 0; i < records.length; i++) {
                ActionRecord element = records[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // The size starts from the kept unknown fields.
        int size = super.computeSerializedSize();
        if (status != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, status);
        }
        if (!message.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, message);
        }
        if (records != null && records.length > 0) {
            for (int i = 0; i < records.length; i++) {
                ActionRecord element = records[i];
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        return size;
    }

    /**
     * Parsing into a used response appends to records and overwrites status and message, so call
     * clear first for a fresh read.
     */
    public ActionRecordResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // A false return stops parsing here and returns the message as read so far.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    status = input.readInt32();
                    break;
                }
                case 18: {
                    message = input.readString();
                    break;
                }
                case 26: {
                    // New elements are appended after those already read.
                    int length = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    // For example, 1 record already held and a run of 2 more tag-26 entries give
                    // an array of 3, with the first record copied over.
                    int i = records == null ? 0 : records.length;
                    ActionRecord[] newArray = new ActionRecord[i + length];
                    if (i != 0) {
                        System.arraycopy(records, 0, newArray, 0, i);
                    }
                    // Each new ActionRecord is parsed through its own mergeFrom inside
                    // readMessage, so its stats are appended there the same way.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ActionRecord();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new ActionRecord();
                    input.readMessage(newArray[i]);
                    records = newArray;
                    break;
                }
            }
        }
    }
}
