/*
 * Holds an address as a status number and five text parts, and moves them through the protobuf
 * wire format. Status is field 1 and the five strings are fields 2 to 6. writeTo() emits them in
 * that order, and computeSerializedSize() sums the same fields. mergeFrom() reads tags until the
 * stream ends with no range check on status, and keeps any unrecognised tag as unknown data for
 * later writing.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class PostalAddress extends ExtendableMessageNano<PostalAddress> {

    public int status;
    /**
     * All five string fields must be non-null when writing, because writeTo() and
     * computeSerializedSize() call equals on each. reset() makes them empty.
     */
    public String street;
    public String city;

    public String region;

    public String postalCode;
    public String country;

    public PostalAddress() {
        reset();
    }

    public PostalAddress reset() {
        status = 0;
        street = "";
        city = "";
        region = "";
        postalCode = "";
        country = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Each of the six fields is skipped at its default. The six checks in computeSerializedSize() below must stay
        // in step with these or the computed size drifts from the written bytes.
        if ( status != 0 ) {
            output.writeInt32( 1, status );
        }
        if ( !street.equals( "" ) ) {
            output.writeString( 2, street );
        }
        if ( !city.equals( "" ) ) {
            output.writeString( 3, city );
        }
        if ( !region.equals( "" ) ) {
            output.writeString( 4, region );
        }
        if ( !postalCode.equals( "" ) ) {
            output.writeString( 5, postalCode );
        }
        if ( !country.equals( "" ) ) {
            output.writeString( 6, country );
        }
        super.writeTo( output );
    }

    @Override
    protected int computeSerializedSize() {
        // Example: a 6-character street and a 4-character city add 1 + 1 + 6 = 8 and 1 + 1 + 4 = 6
        // bytes, 14 in total.
        int size = super.computeSerializedSize();
        if ( status != 0 ) {
            size += CodedOutputByteBufferNano.computeInt32Size( 1, status );
        }
        if ( !street.equals( "" ) ) {
            size += CodedOutputByteBufferNano.computeStringSize( 2, street );
        }
        if ( !city.equals( "" ) ) {
            size += CodedOutputByteBufferNano.computeStringSize( 3, city );
        }
        if ( !region.equals( "" ) ) {
            size += CodedOutputByteBufferNano.computeStringSize( 4, region );
        }
        if ( !postalCode.equals( "" ) ) {
            size += CodedOutputByteBufferNano.computeStringSize( 5, postalCode );
        }
        if ( !country.equals( "" ) ) {
            size += CodedOutputByteBufferNano.computeStringSize( 6, country );
        }
        return size;
    }

    public PostalAddress mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while( true ) {
            int tag = input.readTag();
            // Tags 18, 26, 34, 42 and 50 are fields 2 to 6 with wire type 2: field number times 8,
            // plus 2.
            switch( tag ) {
                case 0:
                    return this;
                default:
                    if ( !super.storeUnknownField( input, tag ) ) {
                        return this;
                    }
                    break;
                case 8:
                    // status is stored exactly as read, with no range filter.
                    status = input.readInt32();
                    break;
                case 18:
                    street = input.readString();
                    break;
                case 26:
                    city = input.readString();
                    break;
                case 34:
                    region = input.readString();
                    break;
                case 42:
                    postalCode = input.readString();
                    break;
                case 50:
                    // When a string field repeats in the input, only its last value is kept.
                    country = input.readString();
                    break;
            }
        }
    }

}
