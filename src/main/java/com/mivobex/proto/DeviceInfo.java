package com.mivobex.proto;

import java.io.IOException;

/**
 * Message with twelve fields numbered 1 to 12. Strings start as "", ints as 0 and nested messages
 * as null. Fields still at those values are skipped when writing, so they read back unchanged.
 */
public final class DeviceInfo extends com.google.protobuf.nano.ExtendableMessageNano<DeviceInfo> {

        public String title;
        public int visibility;
        public String url;
        public String description;
        public int mode;
        public Header meta;
        public com.google.protobuf.nano.Timestamp owner;
        public com.google.protobuf.nano.Timestamp extra;
        public String token;
        public Entry[] items;
        public String hint;
        public int count;

        public DeviceInfo() {
            reset();
        }

        public DeviceInfo reset() {
            title = "";
            visibility = 0;
            url = "";
            description = "";
            mode = 0;
            meta = null;
            owner = null;
            extra = null;
            token = "";
            // items starts from Entry.defaultArray() rather than null. Write and size still check
            // for null, because the field is public and can be set to null.
            items = Entry.defaultArray();
            hint = "";
            count = 0;
                unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
                        if (!title.equals("")) {
                    output.writeString(1, title);
            }
                if (visibility != 0) {
                    output.writeInt32(2, visibility);
                }
                        if (!url.equals("")) {
                    output.writeString(3, url);
            }
                        if (!description.equals("")) {
                    output.writeString(4, description);
            }
                if (mode != 0) {
                    output.writeInt32(5, mode);
                }
                        if (meta != null) {
                    output.writeMessage(6, meta);
            }
                        if (this.owner != null) {
                    output.writeMessage(7, this.owner);
            }
                        if (extra != null) {
                    output.writeMessage(8, extra);
            }
                        if (!token.equals("")) {
                    output.writeString(9, token);
            }
                        // Null elements are skipped, so the array read back can be shorter. For
                        // example, {e0, null, e2} writes two entries.
                        if (items != null && items.length > 0) {
                    for (int i = 0; i < items.length; i++) {
                        Entry element = items[i];
                        if (element != null) {
                            output.writeMessage(10, element);
                        }
                    }
            }
                        if (!hint.equals("")) {
                    output.writeString(11, hint);
            }
                if (count != 0) {
                    output.writeInt32(12, count);
                }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
                        // Each check here mirrors one in the write method. The size only matches
                        // the output while both skip the same fields and elements.
                        if (!title.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, title);
            }
                if (visibility != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, visibility);
                }
                        if (!url.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, url);
            }
                        if (!description.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, description);
            }
                if (mode != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, mode);
                }
                        if (meta != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, meta);
            }
                        if (this.owner != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, this.owner);
            }
                        if (extra != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, extra);
            }
                        if (!token.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(9, token);
            }
                        if (items != null && items.length > 0) {
                    for (int i = 0; i < items.length; i++) {
                        Entry element = items[i];
                        if (element != null) {
                            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(10, element);
                        }
                    }
            }
                        if (!hint.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(11, hint);
            }
                if (count != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(12, count);
                }
            return size;
        }

        public DeviceInfo mergeFrom(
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
                        title = input.readString();
                        break;
                    }
                    case 16: {
                        final int value = input.readInt32();
                        // visibility accepts only 0 and 1. An out-of-range value is discarded, and
                        // the old value stays.
                        switch (value) {
                            case 0:
                            case 1:
                                visibility = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 26: {
                        url = input.readString();
                        break;
                    }
                    case 34: {
                        description = input.readString();
                        break;
                    }
                    case 40: {
                        final int value = input.readInt32();
                        // mode accepts 0 to 5. Other values are discarded, and mode keeps its
                        // previous value.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                mode = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 50: {
                                        // Nested messages are created only when null, so repeated
                                        // occurrences of the field merge into one instance.
                                        if (meta == null) {
                                            meta = new Header();
                                        }
                                        input.readMessage(meta);
                                        break;
                    }
                    case 58: {
                                        if (this.owner == null) {
                                            this.owner = new com.google.protobuf.nano.Timestamp();
                                        }
                                        input.readMessage(this.owner);
                                        break;
                    }
                    case 66: {
                                        if (extra == null) {
                                            extra = new com.google.protobuf.nano.Timestamp();
                                        }
                                        input.readMessage(extra);
                                        break;
                    }
                    case 74: {
                        token = input.readString();
                        break;
                    }
                    // Tag 82 is field 10 with wire type 2 (10 << 3 | 2).
                    case 82: {
                                        // Reads all consecutive entries with this tag and appends them to the array
                                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 82);
                                        // New entries are appended after any already parsed, not
                                        // replacing them. Example: 2 existing items and
                                        // arrayLength 3 give a 5-slot array. Slots 0-1 are copied,
                                        // and slots 2-4 are read here.
                                        int i = items == null ? 0 : items.length;
                                        Entry[] newArray = new Entry[i + arrayLength];
                                        if (i != 0) {
                                            System.arraycopy(items, 0, newArray, 0, i);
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
                                        items = newArray;
                                        break;
                    }
                    case 90: {
                        hint = input.readString();
                        break;
                    }
                    case 96: {
                        // count takes any int without the range check applied to visibility and
                        // mode.
                        count = input.readInt32();
                        break;
                    }
                }
            }
        }
}
