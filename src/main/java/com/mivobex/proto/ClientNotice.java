/*
 * Pairs a status number with a message text in a protobuf nano message. The constructor calls
 * reset() to set the defaults. writeTo() and computeSerializedSize() emit or count only
 * non-default fields, status as field 1 and message as field 2, then defer to the base class for
 * stored unknown fields. mergeFrom() decodes the fields from a stream.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class ClientNotice extends ExtendableMessageNano<ClientNotice> {

    public int status;
    public String message;

    public ClientNotice() {
        reset();
    }

    public ClientNotice reset() {
        status = 0;
        message = "";
        // Clearing unknown fields means a reset object writes nothing beyond its own two fields.
        unknownFieldData = null;
        // -1 makes the next size query recompute instead of using a stale value.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // A status of 0 and an empty message are omitted, and computeSerializedSize() must mirror these conditions.
        // message must not be null.
        if ( status != 0 ) {
            output.writeInt32( 1, status );
        }
        if ( !message.equals( "" ) ) {
            output.writeString( 2, message );
        }
        super.writeTo( output );
    }

    @Override
    protected int computeSerializedSize() {
        // Example: status 3 with an empty message gives 2 bytes, tag 8 then varint 3, plus any
        // unknown-field bytes.
        int size = super.computeSerializedSize();
        if ( status != 0 ) {
            size += CodedOutputByteBufferNano.computeInt32Size( 1, status );
        }
        if ( !message.equals( "" ) ) {
            size += CodedOutputByteBufferNano.computeStringSize( 2, message );
        }
        return size;
    }

    public ClientNotice mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while( true ) {
            int tag = input.readTag();
            // Tag 8 is field 1 as a varint, 18 is field 2 length-delimited, and 0 is end of input.
            // Anything else goes to the base class.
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
                    // Values 0..3 are kept. A value such as 4 is dropped and status stays as it
                    // was, so a freshly constructed object reads it as 0.
                    switch( value ) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            status = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 18:
                    // A repeated field 2 replaces the earlier message rather than appending to it.
                    message = input.readString();
                    break;
            }
        }
    }

}
