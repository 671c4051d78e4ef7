/*
 * Defines a nano protobuf message with an int32 code as field 1, a string label as field 2 and a
 * nested Timestamp as field 3, each written only when it differs from zero, empty or null.
 * emptyArray hands out one shared zero-length array that repeated fields of other messages, such
 * as the Catalog2 entries, start from after reset.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.Timestamp;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;

import java.io.IOException;

public final class Option extends ExtendableMessageNano<Option> {

    private static volatile Option[] EMPTY;

    public int code;

    public String label;

    public Timestamp value;

    /**
     * Double-checked lazy initialization: the volatile field lets the unlocked first read see a
     * fully built array, and the shared runtime lock keeps two threads from each creating one. A
     * zero-length array has no slots to change, so sharing it between instances exposes no state.
     */
    public static Option[] emptyArray() {
        if (EMPTY == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (EMPTY == null) {
                    EMPTY = new Option[0];
                }
            }
        }
        return EMPTY;
    }

    public Option() {
        clear();
    }

    public Option clear() {
        code = 0;
        label = "";
        value = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (code != 0) {
            out.writeInt32(1, code);
        }
        if (!label.equals("")) {
            out.writeString(2, label);
        }
        if (value != null) {
            out.writeMessage(3, value);
        }
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, code);
        }
        if (!label.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, label);
        }
        if (value != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, value);
        }
        return size;
    }

    @Override
    public Option mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    code = in.readInt32();
                    break;
                }
                case 18: {
                    label = in.readString();
                    break;
                }
                case 26: {
                    // A repeated field 3 merges into the Timestamp already held instead of
                    // replacing it, so a later occurrence overwrites only the sub-fields it
                    // carries.
                    if (value == null) {
                        value = new Timestamp();
                    }
                    in.readMessage(value);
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
