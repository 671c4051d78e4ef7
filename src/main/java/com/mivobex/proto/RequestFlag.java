/*
 * Encodes a two-way choice and an optional reason text as a protobuf nano message. writeTo() emits
 * choice as field 1 and reason as field 2 only when non-default, and computeSerializedSize()
 * counts exactly those bytes. mergeFrom() decodes them, keeping choice only when it is 0 or 1.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class RequestFlag extends ExtendableMessageNano<RequestFlag> {

    public int choice;
    public String reason;

    public RequestFlag() {
        reset();
    }

    public RequestFlag reset() {
        choice = 0;
        // The default is an empty string rather than null, so writeTo() can call equals on it.
        reason = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // A choice of 0 and an empty reason are not written, and the checks in computeSerializedSize() must match
        // these.
        if ( choice != 0 ) {
            output.writeInt32( 1, choice );
        }
        if ( !reason.equals( "" ) ) {
            output.writeString( 2, reason );
        }
        super.writeTo( output );
    }

    @Override
    protected int computeSerializedSize() {
        // Example: choice 1 with reason "no" sums 2 + 4 = 6 bytes.
        int size = super.computeSerializedSize();
        if ( choice != 0 ) {
            size += CodedOutputByteBufferNano.computeInt32Size( 1, choice );
        }
        if ( !reason.equals( "" ) ) {
            size += CodedOutputByteBufferNano.computeStringSize( 2, reason );
        }
        return size;
    }

    public RequestFlag mergeFrom(CodedInputByteBufferNano input)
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
                    // There is no default case, so a value such as 2 matches nothing and choice
                    // keeps its prior value.
                    switch( value ) {
                        case 0:
                        case 1:
                            choice = value;
                            break;
                    }
                    break;
                }
                case 18:
                    // Field 2 is read as UTF-8 text, and a later copy overrides an earlier one.
                    reason = input.readString();
                    break;
            }
        }
    }

}
