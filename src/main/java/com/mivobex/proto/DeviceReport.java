/*
 * Encodes a five-field report to and from protobuf bytes through the nano runtime: two
 * range-checked codes, a 64-bit sequence, a description and a count. reset() restores zeros and an
 * empty description. writeTo() emits each non-default field under numbers 1 to 5, and
 * computeSerializedSize() predicts the same byte count. mergeFrom() reads tags until the input
 * ends, filters the two code fields to their accepted ranges, and passes unrecognised tags to the
 * base class, which stores them for writing back later.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class DeviceReport extends ExtendableMessageNano<DeviceReport> {

    public int flag;
    public int scope;
    public long sequence;
    public String description;
    public int count;

    public DeviceReport() {
        reset();
    }

    public DeviceReport reset() {
        flag = 0;
        scope = 0;
        sequence = 0L;
        description = "";
        count = 0;
        // Unknown fields kept from an earlier parse are discarded.
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // All five fields are skipped at their defaults. Keep these checks and those in computeSerializedSize()
        // identical.
        if ( flag != 0 ) {
            output.writeInt32( 1, flag );
        }
        if ( scope != 0 ) {
            output.writeInt32( 2, scope );
        }
        // sequence is a long compared with 0L, so it goes through the long overloads here and in
        // computeSerializedSize().
        if ( sequence != 0L ) {
            output.writeInt64( 3, sequence );
        }
        if ( !description.equals( "" ) ) {
            output.writeString( 4, description );
        }
        if ( count != 0 ) {
            output.writeInt32( 5, count );
        }
        super.writeTo( output );
    }

    @Override
    protected int computeSerializedSize() {
        // Example: flag 1, sequence 5 and count 2 with the rest at defaults add 2 + 2 + 2 = 6
        // bytes, each one tag byte and one varint byte.
        int size = super.computeSerializedSize();
        if ( flag != 0 ) {
            size += CodedOutputByteBufferNano.computeInt32Size( 1, flag );
        }
        if ( scope != 0 ) {
            size += CodedOutputByteBufferNano.computeInt32Size( 2, scope );
        }
        if ( sequence != 0L ) {
            size += CodedOutputByteBufferNano.computeInt64Size( 3, sequence );
        }
        if ( !description.equals( "" ) ) {
            size += CodedOutputByteBufferNano.computeStringSize( 4, description );
        }
        if ( count != 0 ) {
            size += CodedOutputByteBufferNano.computeInt32Size( 5, count );
        }
        return size;
    }

    public DeviceReport mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while( true ) {
            int tag = input.readTag();
            // Tags 8, 16, 24 and 40 are fields 1, 2, 3 and 5 as varints. Tag 34 is field 4
            // length-delimited, and 0 ends the input.
            switch( tag ) {
                case 0:
                    return this;
                default:
                    if ( !super.storeUnknownField( input, tag ) ) {
                        return this;
                    }
                    break;
                case 8: {
                    // Unknown enum values are ignored
                    int value = input.readInt32();
                    // flag accepts only 0 and 1. A value such as 2 leaves flag unchanged.
                    switch( value ) {
                        case 0:
                        case 1:
                            flag = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 16: {
                    // Unknown enum values are ignored
                    int value = input.readInt32();
                    // scope accepts 0..5. A value of 6, or a negative one, leaves scope as it was.
                    switch( value ) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            scope = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 24:
                    // Read as a 64-bit varint, matching writeInt64 in writeTo(), so values beyond
                    // the int range survive the round trip.
                    sequence = input.readInt64();
                    break;
                case 34:
                    description = input.readString();
                    break;
                case 40:
                    // count has no range filter. A negative count is written as a 10-byte varint
                    // and reads back as the same int.
                    count = input.readInt32();
                    break;
            }
        }
    }

}
