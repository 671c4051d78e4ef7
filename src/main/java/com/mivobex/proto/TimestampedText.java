/*
 * Pairs a 64-bit timestamp with a text as a protobuf nano message. Field 1 carries the timestamp
 * as a 64-bit varint and field 2 carries the text, each written only when non-default.
 * computeSerializedSize() sizes them by the same checks, and mergeFrom() reads them back without
 * validation.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class TimestampedText extends ExtendableMessageNano<TimestampedText> {

    public long timestamp;
    public String text;

    public TimestampedText() {
        reset();
    }

    public TimestampedText reset() {
        timestamp = 0L;
        text = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // A zero timestamp and empty text are not written, matching the checks in computeSerializedSize(). A null text
        // throws here.
        if ( timestamp != 0L ) {
            output.writeInt64( 1, timestamp );
        }
        if ( !text.equals( "" ) ) {
            output.writeString( 2, text );
        }
        super.writeTo( output );
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Example: timestamp 1000 needs two varint bytes, so 3 with its tag; text "hi" adds 4, 7
        // in total.
        if ( timestamp != 0L ) {
            size += CodedOutputByteBufferNano.computeInt64Size( 1, timestamp );
        }
        if ( !text.equals( "" ) ) {
            size += CodedOutputByteBufferNano.computeStringSize( 2, text );
        }
        return size;
    }

    public TimestampedText mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while( true ) {
            int tag = input.readTag();
            // Tag 8 is field 1 as a varint, 18 is field 2 length-delimited, and 0 is end of input.
            switch( tag ) {
                case 0:
                    return this;
                default:
                    if ( !super.storeUnknownField( input, tag ) ) {
                        return this;
                    }
                    break;
                case 8:
                    // Read as a 64-bit varint, matching writeInt64 in writeTo().
                    timestamp = input.readInt64();
                    break;
                case 18:
                    text = input.readString();
                    break;
            }
        }
    }

}
