package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class ClientNotice extends ExtendableMessageNano<ClientNotice> {

    public int category;
    public String summary;

    public ClientNotice() {
        reset();
    }

    public ClientNotice reset() {
        category = 0;
        summary = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // A category of 0 and an empty summary are omitted, and computeSerializedSize() must mirror these conditions.
        // summary must not be null.
        if ( category != 0 ) {
            output.writeInt32( 1, category );
        }
        if ( !summary.equals( "" ) ) {
            output.writeString( 2, summary );
        }
        super.writeTo( output );
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ( category != 0 ) {
            size += CodedOutputByteBufferNano.computeInt32Size( 1, category );
        }
        if ( !summary.equals( "" ) ) {
            size += CodedOutputByteBufferNano.computeStringSize( 2, summary );
        }
        return size;
    }

    public ClientNotice mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while( true ) {
            int tag = input.readTag();
            switch( tag ) {
                case 0:
                    return this;
                default:
                    // A false result from the superclass call ends the loop and returns this with
                    // the fields read so far.
                    if ( !super.storeUnknownField( input, tag ) ) {
                        return this;
                    }
                    break;
                case 8: {
                    // Unknown enum values are ignored
                    int value = input.readInt32();
                    // Values 0..3 are kept. A value such as 4 is dropped and category stays as it
                    // was, so a freshly constructed object reads it as 0.
                    switch( value ) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            category = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 18:
                    summary = input.readString();
                    break;
            }
        }
    }

}
