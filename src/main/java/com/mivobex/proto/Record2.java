/*
 * Describes an item with a kind, title, summary, url, priority and a millisecond timestamp,
 * encoded as protobuf nano fields 1 to 6. kind and priority are range-checked when parsed, while
 * the strings and the timestamp are taken as read. Serialization leaves out fields at their
 * defaults, so a freshly cleared Record2 encodes to no bytes beyond any stored unknown fields.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class Record2 extends com.google.protobuf.nano.ExtendableMessageNano<Record2> {

    public int kind;

    public String title;

    public String summary;

    public String url;

    public int priority;

    /**
     * Goes out as int64 field 6. Zero counts as unset and is not written.
     */
    public long timestampMillis;

    public Record2() {
        clear();
    }

    /**
     * Strings are set to empty, not null, because writeTo and computeSerializedSize call equals on
     * them.
     */
    public Record2 clear() {
        kind = 0;
        title = "";
        summary = "";
        url = "";
        priority = 0;
        timestampMillis = 0L;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    /**
     * Each field is written only when it differs from its cleared default, and computeSerializedSize() must use the
     * same tests.
     */
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (kind != 0) {
            output.writeInt32(1, kind);
        }
        if (!title.equals("")) {
            output.writeString(2, title);
        }
        if (!summary.equals("")) {
            output.writeString(3, summary);
        }
        if (!url.equals("")) {
            output.writeString(4, url);
        }
        if (priority != 0) {
            output.writeInt32(5, priority);
        }
        if (timestampMillis != 0L) {
            output.writeInt64(6, timestampMillis);
        }
        super.writeTo(output);
    }

    /**
     * Starts from the superclass size, which covers stored unknown fields, then adds the tag and
     * value bytes for each field that writeTo would emit.
     */
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (kind != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, kind);
        }
        if (!title.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, title);
        }
        if (!summary.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, summary);
        }
        if (!url.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, url);
        }
        if (priority != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, priority);
        }
        if (timestampMillis != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(6, timestampMillis);
        }
        return size;
    }

    public Record2 mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Tag 8 is field 1 as a varint. Only 0 to 7 are stored: reading 9 leaves kind at
                // whatever it held, which is 0 after clear.
                case 8: {
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            kind = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 18: {
                    title = input.readString();
                    break;
                }
                case 26: {
                    summary = input.readString();
                    break;
                }
                case 34: {
                    url = input.readString();
                    break;
                }
                // Tag 40 is field 5 as a varint. priority keeps only 0, 1 or 2, so a 3 on the wire
                // is discarded.
                case 40: {
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                            priority = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Tag 48 is field 6, read as a 64-bit varint with no range check.
                case 48: {
                    timestampMillis = input.readInt64();
                    break;
                }
            }
        }
    }

}
