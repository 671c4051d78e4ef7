/*
 * Encodes and decodes one nano protobuf message; zero and empty values are left off the wire by
 * writeTo and out of the count by computeSerializedSize, which must agree field for field.
 * mergeFrom consumes tags until end of input, keeping unknown fields for re-encoding.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

/**
 * Message with a status, a message and an int64 size as fields 1 to 3.
 */
public final class Sample extends ExtendableMessageNano<Sample> {

    public int status;

    public String message;

    public long size;

    public Sample() {
        reset();
    }

    /**
     * Restores proto defaults; cachedSize of -1 marks any size computed earlier as stale so it is
     * counted again.
     */
    public Sample reset() {
        status = 0;
        message = "";
        size = 0L;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (status != 0) {
            out.writeInt32(1, status);
        }
        if (!message.equals("")) {
            out.writeString(2, message);
        }
        // Here size is the field; in computeSerializedSize a local of the same name shadows it,
        // which is why that method reads this.size.
        if (size != 0) {
            out.writeInt64(3, size);
        }
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (status != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, status);
        }
        if (!message.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, message);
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
                    // status accepts only 0 and 1; other values are read and dropped.
                    switch (value) {
                        case 0:
                        case 1: {
                            status = value;
                            break;
                        }
                    }
                    break;
                }
                case 18: {
                    message = in.readString();
                    break;
                }
                // Tag 24 is field 3 with wire type 0 (3 << 3 | 0); the varint is read as a full
                // 64-bit value to match writeInt64.
                case 24: {
                    size = in.readInt64();
                    break;
                }
                default: {
                    // Unrecognized tags are skipped and kept in unknownFieldData so writeTo
                    // reproduces them through super.writeTo; a false result stops parsing and
                    // returns what was read so far.
                    if (!storeUnknownField(in, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
