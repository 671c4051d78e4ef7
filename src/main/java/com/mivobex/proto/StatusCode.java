/*
 * Holds a code and a message text as a protobuf nano message. The constructor resets them to code
 * 0 and an empty message. writeTo() and computeSerializedSize() handle the same non-default fields
 * as fields 1 and 2, and mergeFrom() reads them back, rejecting codes other than 0 and 1.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class StatusCode extends ExtendableMessageNano<StatusCode> {

    public int code;
    public String message;

    public StatusCode() {
        reset();
    }

    public StatusCode reset() {
        code = 0;
        message = "";
        unknownFieldData = null;
        // -1 tells the runtime that the size must be recomputed.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // A code of 0 and an empty message are left out. computeSerializedSize() mirrors these checks and must change
        // along with them.
        if ( code != 0 ) {
            output.writeInt32( 1, code );
        }
        if ( !message.equals( "" ) ) {
            output.writeString( 2, message );
        }
        super.writeTo( output );
    }

    @Override
    protected int computeSerializedSize() {
        // Example: code 1 and message "bad" add 2 and 5 bytes (tag, length, three chars), 7 in
        // all.
        int size = super.computeSerializedSize();
        if ( code != 0 ) {
            size += CodedOutputByteBufferNano.computeInt32Size( 1, code );
        }
        if ( !message.equals( "" ) ) {
            size += CodedOutputByteBufferNano.computeStringSize( 2, message );
        }
        return size;
    }

    public StatusCode mergeFrom(CodedInputByteBufferNano input)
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
                case 8: {
                    // Unknown enum values are ignored
                    int value = input.readInt32();
                    // A code of 2 or more, or a negative one, is discarded, and code stays as it
                    // was.
                    switch( value ) {
                        case 0:
                        case 1:
                            code = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 18:
                    // A repeated field 2 overwrites the earlier text.
                    message = input.readString();
                    break;
            }
        }
    }

}
