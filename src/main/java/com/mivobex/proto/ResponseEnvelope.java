/*
 * Wraps a status code, a message and an optional DeviceInfo payload for transport as protobuf nano
 * bytes. payload is declared first but travels as field 3, after status (1) and message (2).
 * writeTo() emits only non-default fields, and computeSerializedSize() must agree with it, because
 * a nested message is written behind a length prefix taken from its computed size. mergeFrom()
 * loops over tags until the input ends, range-checks status and merges the payload.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class ResponseEnvelope extends ExtendableMessageNano<ResponseEnvelope> {

    public DeviceInfo payload;
    public int status;
    public String message;

    public ResponseEnvelope() {
        reset();
    }

    public ResponseEnvelope reset() {
        status = 0;
        message = "";
        // A null payload means absent.
        payload = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if ( status != 0 ) {
            output.writeInt32( 1, status );
        }
        if ( !message.equals( "" ) ) {
            output.writeString( 2, message );
        }
        if ( payload != null ) {
            // Writes a length prefix from the payload's size and then its bytes, so the payload's
            // own size and write must also agree.
            output.writeMessage( 3, payload );
        }
        super.writeTo( output );
    }

    @Override
    protected int computeSerializedSize() {
        // Example: status 1 with no message or payload gives 2 bytes, plus any unknown-field
        // bytes.
        int size = super.computeSerializedSize();
        if ( status != 0 ) {
            size += CodedOutputByteBufferNano.computeInt32Size( 1, status );
        }
        if ( !message.equals( "" ) ) {
            size += CodedOutputByteBufferNano.computeStringSize( 2, message );
        }
        // This is the same null check as in writeTo: the size and the write must agree on whether
        // payload is present.
        if ( payload != null ) {
            size += CodedOutputByteBufferNano.computeMessageSize( 3, payload );
        }
        return size;
    }

    public ResponseEnvelope mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while( true ) {
            int tag = input.readTag();
            // Tags 8, 18 and 26 are fields 1, 2 and 3, and 0 ends the input.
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
                    // status accepts 0..5. A value such as 6 is dropped and status keeps its
                    // earlier value.
                    switch( value ) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            status = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 18:
                    // When field 2 repeats, the last one read wins.
                    message = input.readString();
                    break;
                case 26:
                    // An existing payload is reused, so a second field 3 is handed the same
                    // DeviceInfo rather than replacing it.
                    if ( payload == null ) {
                        payload = new DeviceInfo();
                    }
                    input.readMessage( payload );
                    break;
            }
        }
    }

}
