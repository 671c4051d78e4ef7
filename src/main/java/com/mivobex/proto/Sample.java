package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

/**
 * Message with a kind, a text and an int64 size as fields 1 to 3.
 */
public final class Sample extends ExtendableMessageNano<Sample> {

    public int kind;

    public String text;

    public long size;

    public Sample() {
        reset();
    }

    public Sample reset() {
        kind = 0;
        text = "";
        size = 0L;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (kind != 0) {
            out.writeInt32(1, kind);
        }
        if (!text.equals("")) {
            out.writeString(2, text);
        }
        // A negative size takes ten bytes on the wire.
        if (size != 0) {
            out.writeInt64(3, size);
        }
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        // This local size shadows the field, so the field is read as this.size below.
        int size = super.computeSerializedSize();
        if (kind != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, kind);
        }
        if (!text.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, text);
        }
        if (this.size != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.size);
        }
        return size;
    }

    @Override
    public Sample mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    int value = in.readInt32();
                    // kind accepts only 0 and 1; other values are read and dropped.
                    switch (value) {
                        case 0:
                        case 1: {
                            kind = value;
                            break;
                        }
                    }
                    break;
                }
                case 18: {
                    text = in.readString();
                    break;
                }
                case 24: {
                    // Any int64 is stored, with no range check.
                    size = in.readInt64();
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
