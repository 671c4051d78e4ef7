/*
 * Holds a status code, a text message and an optional nested PostalAddress, and converts them to
 * and from protobuf wire format through the nano runtime. The constructor runs reset(), which puts
 * every field back to its default. writeTo() and computeSerializedSize() skip default fields under
 * the same conditions, so the precomputed size matches the bytes written. mergeFrom() reads tags
 * until the input ends, sends each known field number to its field, and leaves every other tag to
 * the base class to keep as unknown data.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class AddressRecord extends ExtendableMessageNano<AddressRecord> {

    public int status;
    public String message;
    public PostalAddress address;

    public AddressRecord() {
        reset();
    }

    public AddressRecord reset() {
        status = 0;
        message = "";
        address = null;
        // Drops any unknown fields kept by an earlier mergeFrom(), so super.writeTo() does not
        // write them out again.
        unknownFieldData = null;
        // -1 marks the cached size as not yet computed, so the next size query works it out again.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // status, message and address go out as fields 1, 2 and 3. address is skipped when null, and
        // computeSerializedSize() checks the same condition.
        if ( status != 0 ) {
            output.writeInt32( 1, status );
        }
        if ( !message.equals( "" ) ) {
            output.writeString( 2, message );
        }
        if ( address != null ) {
            output.writeMessage( 3, address );
        }
        // Writes any unknown fields stored while parsing after the known ones, so they survive a
        // read-then-write round trip.
        super.writeTo( output );
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the byte count of stored unknown fields. Example: status 2 and message "ok"
        // with no address add 2 bytes (tag, value) and 4 bytes (tag, length, two chars), 6 in
        // total.
        int size = super.computeSerializedSize();
        if ( status != 0 ) {
            size += CodedOutputByteBufferNano.computeInt32Size( 1, status );
        }
        if ( !message.equals( "" ) ) {
            size += CodedOutputByteBufferNano.computeStringSize( 2, message );
        }
        if ( address != null ) {
            size += CodedOutputByteBufferNano.computeMessageSize( 3, address );
        }
        return size;
    }

    public AddressRecord mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while( true ) {
            // A tag is the field number shifted left three bits, ORed with the wire type. So 8 is
            // field 1 as a varint, 18 and 26 are fields 2 and 3 as length-delimited data, and 0
            // means the input is exhausted.
            int tag = input.readTag();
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
                    // Accepted statuses are 0..8. A value such as 9 is dropped and status keeps what
                    // it had.
                    switch( value ) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            status = value;
                            break;
                    }
                    break;
                }
                case 18:
                    message = input.readString();
                    break;
                case 26:
                    // A second field 3 in the input merges into the existing address instead of
                    // replacing it.
                    if ( address == null ) {
                        address = new PostalAddress();
                    }
                    input.readMessage( address );
                    break;
            }
        }
    }

}
