/*
 * Defines a nano protobuf message numbered 1 to 11: three enum-like int32 fields (kind, level,
 * mode) filtered to fixed ranges on read, a nested IntRange header, a string title, repeated
 * Range, IntPairMessage and string fields, an int64 timestamp, a nested Record3 and a boolean.
 * SyncResponse carries an instance as its payload. writeTo and computeSerializedSize skip the same
 * defaults in the same field order, so the size matches the bytes written. mergeFrom merges
 * singular nested messages into existing instances and appends repeated entries to existing
 * arrays.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SyncRequest2 extends ExtendableMessageNano<SyncRequest2> {

    public int kind;

    public int level;

    public int mode;

    public IntRange header;

    public String title;

    public Range[] ranges;

    public IntPairMessage[] items;

    public String[] tags;

    public long timestamp;

    public Record3 options;

    public boolean enabled;

    public SyncRequest2() {
        reset();
    }

    /**
     * Repeated fields start as shared zero-length arrays and nested messages as null, so a reset
     * instance writes only any kept unknown fields.
     */
    public SyncRequest2 reset() {
        kind = 0;
        level = 0;
        mode = 0;
        header = null;
        title = "";
        ranges = Range.emptyArray();
        items = IntPairMessage.emptyArray();
        tags = WireFormatNano.EMPTY_STRING_ARRAY;
        timestamp = 0L;
        options = null;
        enabled = false;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (kind != 0) {
            out.writeInt32(1, kind);
        }
        if (level != 0) {
            out.writeInt32(2, level);
        }
        if (mode != 0) {
            out.writeInt32(3, mode);
        }
        if (header != null) {
            out.writeMessage(4, header);
        }
        if (!title.equals("")) {
            out.writeString(5, title);
        }
        if (ranges != null && ranges.length > 0) {
            for (int i = 0; i < ranges.length; ++i) {
                Range element = ranges[i];
                if (element != null) {
                    out.writeMessage(6, element);
                }
            }
        }
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; ++i) {
                IntPairMessage element = items[i];
                if (element != null) {
                    out.writeMessage(7, element);
                }
            }
        }
        // Each non-null string is written as its own field-8 entry, not as a packed block, since
        // protobuf does not pack strings.
        if (tags != null && tags.length > 0) {
            for (int i = 0; i < tags.length; ++i) {
                String element = tags[i];
                if (element != null) {
                    out.writeString(8, element);
                }
            }
        }
        // timestamp is written as an int64 varint; a negative value takes ten bytes on the wire.
        if (timestamp != 0) {
            out.writeInt64(9, timestamp);
        }
        if (options != null) {
            out.writeMessage(10, options);
        }
        if (enabled) {
            out.writeBool(11, enabled);
        }
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (kind != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, kind);
        }
        if (level != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, level);
        }
        if (mode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, mode);
        }
        if (header != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, header);
        }
        if (!title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, title);
        }
        if (ranges != null && ranges.length > 0) {
            for (int i = 0; i < ranges.length; ++i) {
                Range element = ranges[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(6, element);
                }
            }
        }
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; ++i) {
                IntPairMessage element = items[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(7, element);
                }
            }
        }
        if (tags != null && tags.length > 0) {
            // Strings are sized without their tag, then one byte per written string is added for
            // the tag: field 8 with wire type 2 is 66, which fits in one varint byte. Example:
            // {"ab", null, "c"} gives dataSize 3 + 2 = 5 (each a length byte plus its bytes) and
            // count 2, so 7.
            int dataSize = 0;
            int count = 0;
            for (int i = 0; i < tags.length; ++i) {
                String element = tags[i];
                if (element != null) {
                    ++count;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            size += dataSize;
            size += 1 * count;
        }
        if (timestamp != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(9, timestamp);
        }
        if (options != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(10, options);
        }
        if (enabled) {
            size += CodedOutputByteBufferNano.computeBoolSize(11, enabled);
        }
        return size;
    }

    @Override
    public SyncRequest2 mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    int value = in.readInt32();
                    // kind accepts 0 to 2, level (next case) 0 to 5 and mode 0 to 4; a number
                    // outside its range is consumed and the field keeps its previous value.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2: {
                            kind = value;
                            break;
                        }
                    }
                    break;
                }
                case 16: {
                    int value = in.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5: {
                            level = value;
                            break;
                        }
                    }
                    break;
                }
                case 24: {
                    int value = in.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4: {
                            mode = value;
                            break;
                        }
                    }
                    break;
                }
                case 34: {
                    // A repeated field 4 merges into the IntRange already present rather than
                    // replacing it; the same holds for options at field 10.
                    if (header == null) {
                        header = new IntRange();
                    }
                    in.readMessage(header);
                    break;
                }
                case 42: {
                    title = in.readString();
                    break;
                }
                case 50: {
                    // Tag 50 is field 6 with wire type 2. The runtime counts consecutive tag-50
                    // entries without consuming input, and the grown array keeps existing ranges
                    // at the front: 3 held plus a run of 2 gives length 5, with slots 3 and 4 read
                    // below.
                    int length = WireFormatNano.getRepeatedFieldArrayLength(in, 50);
                    int i = ranges == null ? 0 : ranges.length;
                    Range[] n = new Range[i + length];
                    if (i != 0) {
                        System.arraycopy(ranges, 0, n, 0, i);
                    }
                    // Each entry but the last is followed by readTag to swallow the next tag 50
                    // known from the count; the last leaves the following tag for the outer loop.
                    for (; i < n.length - 1; ++i) {
                        n[i] = new Range();
                        in.readMessage(n[i]);
                        in.readTag();
                    }
                    n[i] = new Range();
                    in.readMessage(n[i]);
                    ranges = n;
                    break;
                }
                case 58: {
                    // Same append scheme for items, keyed on tag 58 (field 7, wire type 2).
                    int length = WireFormatNano.getRepeatedFieldArrayLength(in, 58);
                    int i = items == null ? 0 : items.length;
                    IntPairMessage[] n = new IntPairMessage[i + length];
                    if (i != 0) {
                        System.arraycopy(items, 0, n, 0, i);
                    }
                    for (; i < n.length - 1; ++i) {
                        n[i] = new IntPairMessage();
                        in.readMessage(n[i]);
                        in.readTag();
                    }
                    n[i] = new IntPairMessage();
                    in.readMessage(n[i]);
                    items = n;
                    break;
                }
                case 66: {
                    // Strings use the same run count with tag 66 (field 8, wire type 2); entries
                    // are read directly with readString, with no message object in between.
                    int length = WireFormatNano.getRepeatedFieldArrayLength(in, 66);
                    int i = tags == null ? 0 : tags.length;
                    String[] n = new String[i + length];
                    if (i != 0) {
                        System.arraycopy(tags, 0, n, 0, i);
                    }
                    for (; i < n.length - 1; ++i) {
                        n[i] = in.readString();
                        in.readTag();
                    }
                    n[i] = in.readString();
                    tags = n;
                    break;
                }
                case 72: {
                    timestamp = in.readInt64();
                    break;
                }
                case 82: {
                    if (options == null) {
                        options = new Record3();
                    }
                    in.readMessage(options);
                    break;
                }
                // Tag 88 is field 11 with wire type 0 (11 << 3 | 0); any nonzero varint reads as
                // true.
                case 88: {
                    enabled = in.readBool();
                    break;
                }
                default: {
                    // Unknown tags, including fields numbered above 11, are skipped and kept for
                    // re-encoding; a false result from storeUnknownField ends parsing early.
                    if (!storeUnknownField(in, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
