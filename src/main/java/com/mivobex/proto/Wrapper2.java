/*
 * Protobuf nano message whose fields 1 and 2 share one slot: measuresCase records which nested
 * type, Counts or Sizes, occupies measures, and its value doubles as the field number used when
 * writing. Fields 3 to 7 are ordinary: rank, weight, label and two Timestamp messages. setCounts
 * and setSizes are the only way to fill the slot from outside, and writeTo and
 * computeSerializedSize cast measures back to a message only when the case is 1 or 2. mergeFrom
 * switches the slot whenever the other case arrives, and clear() empties both the case and the
 * object.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Request of UpdateCalipersBodyFat. Fields 1 and 2 form a oneof held in measures, and measuresCase
 * names which one is set.
 */
public final class Wrapper2 extends com.google.protobuf.nano.ExtendableMessageNano<Wrapper2> {

    /**
     * rank and weight are int32 fields 3 and 4, sent as varints and omitted when 0.
     */
    public int rank;
    public int weight;
    public String label;
    public com.google.protobuf.nano.Timestamp details;
    public com.google.protobuf.nano.Timestamp meta;

    // oneof: 1 = counts, 2 = sizes, 0 = unset
    private int measuresCase = 0;
    /**
     * Holds a Counts when measuresCase is 1, a Sizes when it is 2, and otherwise null; the two
     * fields must change together or the object would be written under the other field number.
     */
    private Object measures;

    /**
     * Three caliper skinfolds of one gender, in the order the form takes them.
     */
    public static final class Counts extends com.google.protobuf.nano.ExtendableMessageNano<Counts> {

        public int hits;
        public int misses;
        public int errors;

        public Counts() {
            clear();
        }

        public Counts clear() {
            hits = 0;
            misses = 0;
            errors = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
            if (hits != 0) {
                output.writeInt32(1, hits);
            }
            if (misses != 0) {
                output.writeInt32(2, misses);
            }
            if (errors != 0) {
                output.writeInt32(3, errors);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // The size follows Counts' writeTo: with hits 3 and the others 0 it is 2 bytes, one
            // for tag 8 and one for the value.
            int size = super.computeSerializedSize();
            if (hits != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, hits);
            }
            if (misses != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, misses);
            }
            if (errors != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, errors);
            }
            return size;
        }

        public Counts mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Inside Counts the tags 8, 16 and 24 stand for its own fields 1 to 3 and are
                // unrelated to the outer message's tags.
                int tag = input.readTag();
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
                        hits = input.readInt32();
                        break;
                    }
                    case 16: {
                        misses = input.readInt32();
                        break;
                    }
                    case 24: {
                        errors = input.readInt32();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Three caliper skinfolds of the other genders, in the order the form takes them.
     */
    public static final class Sizes extends com.google.protobuf.nano.ExtendableMessageNano<Sizes> {

        public int width;
        public int height;
        public int depth;

        public Sizes() {
            clear();
        }

        public Sizes clear() {
            width = 0;
            height = 0;
            depth = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
            if (width != 0) {
                output.writeInt32(1, width);
            }
            if (height != 0) {
                output.writeInt32(2, height);
            }
            if (depth != 0) {
                output.writeInt32(3, depth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (width != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, width);
            }
            if (height != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, height);
            }
            if (depth != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, depth);
            }
            return size;
        }

        public Sizes mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Sizes reads the same tag layout as Counts, so the bytes alone do not say which
                // type they are; only the outer field number, 1 or 2, decides.
                int tag = input.readTag();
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
                        width = input.readInt32();
                        break;
                    }
                    case 16: {
                        height = input.readInt32();
                        break;
                    }
                    case 24: {
                        depth = input.readInt32();
                        break;
                    }
                }
            }
        }
    }

    public Wrapper2() {
        clear();
    }

    public Wrapper2 clear() {
        rank = 0;
        weight = 0;
        label = "";
        details = null;
        meta = null;
        // Case 0 with measures null is the empty state; writeTo and computeSerializedSize then
        // skip fields 1 and 2 entirely.
        measuresCase = 0;
        measures = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    /**
     * Setting either case replaces whatever the oneof held before.
     */
    public Wrapper2 setCounts(Counts value) {
        // A null value is refused, keeping the rule that case 1 or 2 always comes with a non-null
        // measures.
        if (value == null) {
            throw new NullPointerException();
        }
        // Case 1 is also the field number writeTo uses, so after setCounts the object goes out as
        // field 1 with tag 10.
        measuresCase = 1;
        measures = value;
        return this;
    }

    public Wrapper2 setSizes(Sizes value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Calling setSizes after setCounts drops the Counts; only one of fields 1 and 2 is ever
        // written.
        measuresCase = 2;
        measures = value;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        // Writing the slot first keeps fields in number order, since 1 and 2 precede 3 to 7;
        // passing measuresCase as the field number relies on case values equalling field numbers.
        if (measuresCase == 1 || measuresCase == 2) {
            output.writeMessage(measuresCase, (com.google.protobuf.nano.MessageNano) measures);
        }
        if (rank != 0) {
            output.writeInt32(3, rank);
        }
        if (weight != 0) {
            output.writeInt32(4, weight);
        }
        if (!label.equals("")) {
            output.writeString(5, label);
        }
        if (details != null) {
            output.writeMessage(6, details);
        }
        if (meta != null) {
            output.writeMessage(7, meta);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Must test the same cases as writeTo; for a Sizes with only width 5 the inner size is 2
        // bytes (tag 8, value 5), so this adds 1 tag + 1 length + 2 = 4.
        if (measuresCase == 1 || measuresCase == 2) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(measuresCase, (com.google.protobuf.nano.MessageNano) measures);
        }
        if (rank != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, rank);
        }
        if (weight != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, weight);
        }
        if (!label.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, label);
        }
        if (details != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, details);
        }
        if (meta != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, meta);
        }
        return size;
    }

    public Wrapper2 mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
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
                    // If the slot is empty or holds a Sizes, a fresh Counts replaces it; if it
                    // already holds a Counts, readMessage merges the new bytes into that one.
                    if (measuresCase != 1) {
                        measures = new Counts();
                    }
                    input.readMessage((com.google.protobuf.nano.MessageNano) measures);
                    // Set on every field 1, so a field 1 arriving after field 2 switches the slot
                    // back and the last of the two in the input wins.
                    measuresCase = 1;
                    break;
                }
                case 18: {
                    if (measuresCase != 2) {
                        measures = new Sizes();
                    }
                    input.readMessage((com.google.protobuf.nano.MessageNano) measures);
                    measuresCase = 2;
                    break;
                }
                case 24: {
                    rank = input.readInt32();
                    break;
                }
                case 32: {
                    weight = input.readInt32();
                    break;
                }
                case 42: {
                    label = input.readString();
                    break;
                }
                case 50: {
                    // details and meta are created only when fields 6 and 7 appear, so both stay
                    // null if the sender left them out.
                    if (details == null) {
                        details = new com.google.protobuf.nano.Timestamp();
                    }
                    input.readMessage(details);
                    break;
                }
                case 58: {
                    if (meta == null) {
                        meta = new com.google.protobuf.nano.Timestamp();
                    }
                    input.readMessage(meta);
                    break;
                }
            }
        }
    }
}
