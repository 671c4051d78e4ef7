/*
 * Carries a typed entry with five text fields and two nested Account messages, encoded in the
 * protocol buffer wire format through the nano runtime. Record4 and its nested Account follow the
 * same cycle: clear restores defaults, writeTo and computeSerializedSize walk the fields in number
 * order under identical non-default checks, and mergeFrom dispatches on each tag. primary and
 * secondary share the Account type but sit at fields 7 and 8, so only the field number tells them
 * apart.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class Record4 extends com.google.protobuf.nano.ExtendableMessageNano<Record4> {

    /**
     * Field 1 as a varint; tag 8 in mergeFrom is 1 × 8 + 0.
     */
    public int type;

    /**
     * Strings are written only when non-empty; an empty label costs zero bytes and reads back as
     * the empty string that clear put there.
     */
    public String label;

    public String url;

    public String extra;

    public String description;

    public String summary;

    /**
     * Field 7, null until it is set or read. writeTo skips it only when null, so an empty but
     * non-null Account still writes its tag and a zero length prefix, two bytes in all.
     */
    public Account primary;

    public Account secondary;

    public Record4() {
        clear();
    }

    public Record4 clear() {
        type = 0;
        label = "";
        url = "";
        extra = "";
        description = "";
        summary = "";
        primary = null;
        secondary = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (type != 0) {
            output.writeInt32(1, type);
        }
        if (!label.equals("")) {
            output.writeString(2, label);
        }
        if (!url.equals("")) {
            output.writeString(3, url);
        }
        if (!extra.equals("")) {
            output.writeString(4, extra);
        }
        if (!description.equals("")) {
            output.writeString(5, description);
        }
        if (!summary.equals("")) {
            output.writeString(6, summary);
        }
        // Nested messages are written length-prefixed, so writeMessage needs the Account's size
        // first; that size comes from Account.computeSerializedSize and must match what
        // Account.writeTo then emits.
        if (primary != null) {
            output.writeMessage(7, primary);
        }
        if (secondary != null) {
            output.writeMessage(8, secondary);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (!label.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, label);
        }
        if (!url.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, url);
        }
        if (!extra.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, extra);
        }
        if (!description.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, description);
        }
        if (!summary.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, summary);
        }
        if (primary != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, primary);
        }
        if (secondary != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, secondary);
        }
        return size;
    }

    public Record4 mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                case 8: {
                    type = input.readInt32();
                    break;
                }
                case 18: {
                    label = input.readString();
                    break;
                }
                case 26: {
                    url = input.readString();
                    break;
                }
                case 34: {
                    extra = input.readString();
                    break;
                }
                case 42: {
                    description = input.readString();
                    break;
                }
                case 50: {
                    summary = input.readString();
                    break;
                }
                // Tag 58 is field 7 with wire type 2 (56 + 2). A second primary in the input
                // merges into the first: a later lastTime overwrites the earlier one, and planInfo
                // is merged further.
                case 58: {
                    if (primary == null) {
                        primary = new Account();
                    }
                    input.readMessage(primary);
                    break;
                }
                case 66: {
                    if (secondary == null) {
                        secondary = new Account();
                    }
                    input.readMessage(secondary);
                    break;
                }
            }
        }
    }

    /**
     * One account of a bind check: its last exercise text and that exercise's time.
     */
    public static final class Account extends com.google.protobuf.nano.ExtendableMessageNano<Account> {

        /**
         * Field 1, tag 10 (8 + 2); written only when non-empty, and never null after clear.
         */
        public String lastTime;

        /**
         * Field 2; like the outer nested fields, it is created on first sight in mergeFrom and
         * merged on repeats.
         */
        public com.google.protobuf.nano.Timestamp planInfo;

        public Account() {
            clear();
        }

        public Account clear() {
            lastTime = "";
            planInfo = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws IOException {
            if (!lastTime.equals("")) {
                output.writeString(1, lastTime);
            }
            if (planInfo != null) {
                output.writeMessage(2, planInfo);
            }
            // An Account's unknown fields are kept on the Account itself, not on the enclosing
            // Record4.
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!lastTime.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, lastTime);
            }
            if (planInfo != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, planInfo);
            }
            return size;
        }

        public Account mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // readMessage limits the input to the Account's length prefix, so readTag
                        // returns 0 at that limit and the loop ends without consuming the outer
                        // message's bytes.
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        lastTime = input.readString();
                        break;
                    }
                    case 18: {
                        if (planInfo == null) {
                            planInfo = new com.google.protobuf.nano.Timestamp();
                        }
                        input.readMessage(planInfo);
                        break;
                    }
                }
            }
        }

    }

}
