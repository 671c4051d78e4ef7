/*
 * Holds a nano protobuf message of five int32 settings (fields 1 to 5, with format limited to 0 to
 * 2 on read), two repeated nested messages, regions of StringArrayMessage and items of
 * IntPairMessage (fields 6 and 7), and two booleans (fields 8 and 9). reset fills the repeated
 * fields with the shared empty arrays of their element types. writeTo emits fields in number order
 * and skips every default, and computeSerializedSize applies the same conditions so the length
 * prefix written for a nested copy matches the bytes produced. mergeFrom appends repeated entries
 * to those already held and overwrites scalars.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class StatsRequest extends ExtendableMessageNano<StatsRequest> {

    public int version;

    public int format;

    public int width;

    public int height;

    public int quality;

    public StringArrayMessage[] regions;

    public IntPairMessage[] items;

    public boolean compressed;

    public boolean flagged;

    public StatsRequest() {
        reset();
    }

    /**
     * Both repeated fields start as shared zero-length arrays, not null, so a fresh message writes
     * no entries; a zero-length array has no slots, so holding entries takes assigning a new
     * array.
     */
    public StatsRequest reset() {
        version = 0;
        format = 0;
        width = 0;
        height = 0;
        quality = 0;
        regions = StringArrayMessage.emptyArray();
        items = IntPairMessage.emptyArray();
        compressed = false;
        flagged = false;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (version != 0) {
            out.writeInt32(1, version);
        }
        if (format != 0) {
            out.writeInt32(2, format);
        }
        if (width != 0) {
            out.writeInt32(3, width);
        }
        if (height != 0) {
            out.writeInt32(4, height);
        }
        if (quality != 0) {
            out.writeInt32(5, quality);
        }
        // Null elements are skipped here and, matching computeSerializedSize, add nothing to the
        // size either.
        if (regions != null && regions.length > 0) {
            for (int i = 0; i < regions.length; ++i) {
                StringArrayMessage element = regions[i];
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
        // Only true is written; false is the proto default and costs no bytes.
        if (compressed) {
            out.writeBool(8, compressed);
        }
        if (flagged) {
            out.writeBool(9, flagged);
        }
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (version != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, version);
        }
        if (format != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, format);
        }
        if (width != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, width);
        }
        if (height != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, height);
        }
        if (quality != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, quality);
        }
        if (regions != null && regions.length > 0) {
            for (int i = 0; i < regions.length; ++i) {
                StringArrayMessage element = regions[i];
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
        if (compressed) {
            // Each bool set to true adds two bytes: a one-byte tag (64 or 72) and a one-byte
            // varint.
            size += CodedOutputByteBufferNano.computeBoolSize(8, compressed);
        }
        if (flagged) {
            size += CodedOutputByteBufferNano.computeBoolSize(9, flagged);
        }
        return size;
    }

    @Override
    public StatsRequest mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    version = in.readInt32();
                    break;
                }
                case 16: {
                    int value = in.readInt32();
                    // Only formats 0 to 2 are stored; for example 3 is read and discarded and
                    // format keeps its previous value.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2: {
                            format = value;
                            break;
                        }
                    }
                    break;
                }
                case 24: {
                    width = in.readInt32();
                    break;
                }
                case 32: {
                    height = in.readInt32();
                    break;
                }
                case 40: {
                    quality = in.readInt32();
                    break;
                }
                case 50: {
                    // Tag 50 is field 6 with wire type 2 (6 << 3 | 2). The runtime counts the run
                    // of consecutive tag-50 entries without consuming them, so the new array is
                    // sized once: with 1 region held and a run of 2, n has length 3 and slots 1
                    // and 2 are read.
                    int length = WireFormatNano.getRepeatedFieldArrayLength(in, 50);
                    int i = regions == null ? 0 : regions.length;
                    StringArrayMessage[] n = new StringArrayMessage[i + length];
                    if (i != 0) {
                        System.arraycopy(regions, 0, n, 0, i);
                    }
                    // readTag after each entry but the last consumes the next tag 50 already
                    // counted; the last entry's following tag is left for the outer loop to
                    // dispatch.
                    for (; i < n.length - 1; ++i) {
                        n[i] = new StringArrayMessage();
                        in.readMessage(n[i]);
                        in.readTag();
                    }
                    n[i] = new StringArrayMessage();
                    in.readMessage(n[i]);
                    regions = n;
                    break;
                }
                case 58: {
                    // Same scheme for items: tag 58 is field 7 with wire type 2, and new entries
                    // go after those already held.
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
                // Tags 64 and 72 are fields 8 and 9 with wire type 0; readBool treats any nonzero
                // varint as true.
                case 64: {
                    compressed = in.readBool();
                    break;
                }
                case 72: {
                    flagged = in.readBool();
                    break;
                }
                default: {
                    if (!storeUnknownField(in, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
