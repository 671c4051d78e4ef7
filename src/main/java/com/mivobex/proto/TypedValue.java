/*
 * Holds a type code and a text value as a protobuf nano message. writeTo() emits type as field 1
 * and value as field 2 when non-default, and computeSerializedSize() counts the same bytes.
 * mergeFrom() decodes them back, keeping type only when it is in 0..3.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class TypedValue extends ExtendableMessageNano<TypedValue> {

    public int type;
    public String value;

    public TypedValue() {
        reset();
    }

    public TypedValue reset() {
        type = 0;
        value = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if ( type != 0 ) {
            // type is written as stored; the 0..3 limit applies only when reading.
            output.writeInt32( 1, type );
        }
        // A null value throws here and in computeSerializedSize(). reset() sets it to "".
        if ( !value.equals( "" ) ) {
            output.writeString( 2, value );
        }
        super.writeTo( output );
    }

    @Override
    protected int computeSerializedSize() {
        // Example: type 2 and value "12" add 2 and 4 bytes, 6 in all.
        int size = super.computeSerializedSize();
        if ( type != 0 ) {
            size += CodedOutputByteBufferNano.computeInt32Size( 1, type );
        }
        if ( !value.equals( "" ) ) {
            size += CodedOutputByteBufferNano.computeStringSize( 2, value );
        }
        return size;
    }

    public TypedValue mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while( true ) {
            int tag = input.readTag();
            // The order of the cases does not change dispatch: tag 18 still means field 2 text, 8
            // means field 1, and 0 means end of input.
            switch( tag ) {
                case 18:
                    // A repeated field 2 keeps the last value.
                    value = input.readString();
                    break;
                default:
                    if ( !super.storeUnknownField( input, tag ) ) {
                        return this;
                    }
                    break;
                case 0:
                    return this;
                case 8: {
                    // Unknown enum values are ignored
                    int read = input.readInt32();
                    // There is no default branch, so a value such as 4 matches no case and type
                    // keeps its previous value.
                    switch( read ) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            type = read;
                            break;
                    }
                    break;
                }
            }
        }
    }

}
