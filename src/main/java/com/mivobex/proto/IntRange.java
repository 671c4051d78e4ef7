/*
 * Holds two plain 32-bit integers, first and second, as fields 1 and 2 of a protobuf nano message.
 * Each is written only when non-zero, and mergeFrom() reads both back without range checks,
 * keeping unknown tags in the base class.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class IntRange extends ExtendableMessageNano<IntRange> {

    public int first;
    public int second;

    public IntRange() {
        reset();
    }

    public IntRange reset() {
        first = 0;
        second = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Zero values are left out, so the pair (0, 0) serializes to no bytes apart from stored
        // unknown fields.
        if ( first != 0 ) {
            output.writeInt32( 1, first );
        }
        if ( second != 0 ) {
            output.writeInt32( 2, second );
        }
        super.writeTo( output );
    }

    @Override
    protected int computeSerializedSize() {
        // Example: first 1 and second 150 give 2 bytes for field 1 and 3 bytes for field 2 (150
        // needs two varint bytes), 5 in total.
        int size = super.computeSerializedSize();
        if ( first != 0 ) {
            size += CodedOutputByteBufferNano.computeInt32Size( 1, first );
        }
        if ( second != 0 ) {
            size += CodedOutputByteBufferNano.computeInt32Size( 2, second );
        }
        return size;
    }

    public IntRange mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while( true ) {
            int tag = input.readTag();
            switch( tag ) {
                case 0:
                    return this;
                default:
                    if ( !super.storeUnknownField( input, tag ) ) {
                        return this;
                    }
                    break;
                case 8:
                    // Nothing ties first to second: the reader accepts first greater than second,
                    // and a repeated tag keeps the last value.
                    first = input.readInt32();
                    break;
                case 16:
                    second = input.readInt32();
                    break;
            }
        }
    }

}
