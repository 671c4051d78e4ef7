/*
 * Holds one int32 type and converts it to and from the protobuf nano wire format under field 1,
 * tag 8.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import java.io.IOException;

/**
 * type is written only when nonzero, so 0 and an unset type read back the same.
 */
public final class Mode extends ExtendableMessageNano<Mode> {
    public int type;

    public Mode() {
        reset();
    }

    public Mode reset() {
        // With type back at 0, a fresh message writes nothing of its own, only extensions or
        // unknown data.
        type = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (type != 0) {
            output.writeInt32(1, type);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) {
            // The size uses the same nonzero test as writeTo; a negative type is sign-extended to
            // a 10-byte varint, 11 bytes with its tag.
            return size + CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        return size;
    }

    public Mode mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Values 0 to 3 are kept; others are dropped silently and the previous value
                // stays.
                case 8:
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            this.type = value;
                            break;
                    }
                    break;
                default:
                    // Other tags are preserved as unknown data and reappear through super.writeTo.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
