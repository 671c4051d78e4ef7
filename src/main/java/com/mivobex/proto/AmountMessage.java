/*
 * Wraps one signed 32-bit amount as a protobuf nano message. The constructor resets it to 0 and
 * writeTo() emits it as field 1 only when it is non-zero. computeSerializedSize() counts the same
 * bytes, and mergeFrom() reads the amount back from tag 8.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class AmountMessage extends ExtendableMessageNano<AmountMessage> {

    public int amount;

    public AmountMessage() {
        reset();
    }

    public AmountMessage reset() {
        amount = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // An amount of 0 writes nothing, so a reader cannot tell it from an absent field. computeSerializedSize() must
        // skip it under the same condition.
        if ( amount != 0 ) {
            output.writeInt32( 1, amount );
        }
        super.writeTo( output );
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Example: an amount of 300 costs 1 tag byte and 2 varint bytes, 3 in total. A negative
        // amount is sign-extended and takes 10 varint bytes.
        if ( amount != 0 ) {
            size += CodedOutputByteBufferNano.computeInt32Size( 1, amount );
        }
        return size;
    }

    public AmountMessage mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while( true ) {
            int tag = input.readTag();
            switch( tag ) {
                case 0:
                    return this;
                default:
                    // Any other tag is skipped and kept by the base class. A false return stops
                    // reading and returns what has been merged so far.
                    if ( !super.storeUnknownField( input, tag ) ) {
                        return this;
                    }
                    break;
                case 8:
                    // A later field 1 overwrites the earlier value, and the amount is not
                    // range-checked.
                    amount = input.readInt32();
                    break;
            }
        }
    }

}
