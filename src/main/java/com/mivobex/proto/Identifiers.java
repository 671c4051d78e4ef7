/*
 * Holds a repeated int64 list and converts it to and from the protobuf nano wire format. writeTo
 * emits each value under its own tag, and computeSerializedSize counts the same bytes. mergeFrom
 * appends incoming values to the existing array, whether they arrive one per tag 8 or packed under
 * tag 10.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class Identifiers extends ExtendableMessageNano<Identifiers> {
    public long[] values;

    public Identifiers() {
        reset();
    }

    public Identifiers reset() {
        values = WireFormatNano.EMPTY_LONG_ARRAY;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                // Values go out unpacked, one tag 8 each, even though the packed form is accepted
                // when reading.
                output.writeInt64(1, values[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (values == null || values.length <= 0) {
            return size;
        }
        int dataSize = 0;
        for (long element : values) {
            dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(element);
        }
        // Tag 8 is one byte, so e.g. values {5, -1} cost 1 + 10 data bytes plus 2 tag bytes,
        // giving 13.
        return (size + dataSize) + (values.length * 1);
    }

    public Identifiers mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // Counts the run of consecutive tag 8 entries so the array is grown once; e.g.
                    // 1 existing value and 4 incoming give a 5-slot array.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                    int i = values == null ? 0 : values.length;
                    long[] newArray = new long[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(values, 0, newArray, 0, i);
                    }
                    while (true) {
                        int i2 = i;
                        // The tag between elements is consumed here; the tag after the last
                        // element is left for the outer loop.
                        if (i2 < newArray.length - 1) {
                            newArray[i2] = input.readInt64();
                            input.readTag();
                            i = i2 + 1;
                        } else {
                            newArray[i2] = input.readInt64();
                            values = newArray;
                            break;
                        }
                    }
                    break;
                case 10:
                    // packed values: count them first, then rewind and read them
                    int length = input.pushLimit(input.readRawVarint32());
                    int startPos = input.getPosition();
                    int i4 = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt64();
                        i4++;
                    }
                    // Rewinding lets the array be allocated at its final size before the values
                    // are stored.
                    input.rewindToPosition(startPos);
                    int j = values == null ? 0 : values.length;
                    long[] newArray2 = new long[(i4 + j)];
                    if (j != 0) {
                        System.arraycopy(values, 0, newArray2, 0, j);
                    }
                    while (j < newArray2.length) {
                        newArray2[j] = input.readInt64();
                        j++;
                    }
                    values = newArray2;
                    input.popLimit(length);
                    break;
                default:
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
