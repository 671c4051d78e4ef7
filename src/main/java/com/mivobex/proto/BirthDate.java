/*
 * Holds year, month and day as int32 fields 1 to 3. writeTo and computeSerializedSize skip any
 * field equal to 0, and mergeFrom matches each varint tag to its field. Because zero is never
 * written, a date with day 0 and a date with no day encode the same way.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class BirthDate extends com.google.protobuf.nano.ExtendableMessageNano<BirthDate> {

    public int year;

    public int month;

    public int day;

    public BirthDate() {
        clear();
    }

    public BirthDate clear() {
        year = 0;
        month = 0;
        day = 0;
        unknownFieldData = null;
        // -1 means no size is cached, so the next getSerializedSize call runs
        // computeSerializedSize again.
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (year != 0) {
            output.writeInt32(1, year);
        }
        if (month != 0) {
            output.writeInt32(2, month);
        }
        if (day != 0) {
            output.writeInt32(3, day);
        }
        // Unknown fields kept from a parse are written after the known ones.
        super.writeTo(output);
    }

    /**
     * This must test the same conditions as writeTo, or the length prefix an enclosing message
     * writes will not match the bytes. For year 1990: one tag byte plus a two-byte varint gives 3.
     */
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (year != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, year);
        }
        if (month != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, month);
        }
        if (day != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, day);
        }
        return size;
    }

    public BirthDate mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Tag 8 is field 1 with varint wire type (1 << 3 | 0); 16 and 24 follow the same
                // rule for fields 2 and 3.
                case 8: {
                    year = input.readInt32();
                    break;
                }
                case 16: {
                    month = input.readInt32();
                    break;
                }
                case 24: {
                    day = input.readInt32();
                    break;
                }
            }
        }
    }

}
