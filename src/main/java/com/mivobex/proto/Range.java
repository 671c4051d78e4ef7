/*
 * Defines a nano protobuf message with an enum-like int32 type as field 1, a nested IntRange
 * extent as field 2 and an int32 count as field 3. writeTo and computeSerializedSize skip the same
 * defaults (zero or null) in the same order, and mergeFrom fills fields as their tags arrive;
 * emptyArray supplies the shared zero-length array that SyncRequest2 uses for its ranges.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;

import java.io.IOException;

public final class Range extends ExtendableMessageNano<Range> {

    /**
     * Shared zero-length array, created lazily by emptyArray; volatile so the unlocked check there
     * sees a fully published value.
     */
    private static volatile Range[] EMPTY;

    public int type;

    public IntRange extent;

    public int count;

    public static Range[] emptyArray() {
        if (EMPTY == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (EMPTY == null) {
                    EMPTY = new Range[0];
                }
            }
        }
        return EMPTY;
    }

    public Range() {
        clear();
    }

    public Range clear() {
        type = 0;
        extent = null;
        count = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (type != 0) {
            out.writeInt32(1, type);
        }
        if (extent != null) {
            out.writeMessage(2, extent);
        }
        if (count != 0) {
            out.writeInt32(3, count);
        }
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (extent != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, extent);
        }
        if (count != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, count);
        }
        return size;
    }

    @Override
    public Range mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    int value = in.readInt32();
                    // Only values 0 to 3 reach type; for example 4 or -1 is consumed from the
                    // stream and type keeps its previous value.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3: {
                            type = value;
                            break;
                        }
                    }
                    break;
                }
                case 18: {
                    // Created only on first sight, so a second field-2 occurrence merges into the
                    // same IntRange rather than replacing it.
                    if (extent == null) {
                        extent = new IntRange();
                    }
                    in.readMessage(extent);
                    break;
                }
                // Tag 24 is field 3 with wire type 0 (3 << 3 | 0); count takes any int32 with no
                // range check.
                case 24: {
                    count = in.readInt32();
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
