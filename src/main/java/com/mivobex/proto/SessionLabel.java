/*
 * Serializes a label string and two integers, priority and limit, as fields 1, 2 and 3 of a
 * protobuf nano message. It also offers a shared empty array of this type for callers that need
 * zero elements. reset() clears all fields, writeTo() writes the non-default ones, and
 * computeSerializedSize() matches it. mergeFrom() reads the three fields back without range checks
 * and stores unknown tags.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;

import java.io.IOException;

public final class SessionLabel extends ExtendableMessageNano<SessionLabel> {

    /**
     * volatile lets the array published under the lock be seen by threads that skip the lock.
     */
    private static volatile SessionLabel[] _emptyArray;

    // Lazily created, shared empty array
    public static SessionLabel[] getEmptyArray() {
        if ( _emptyArray == null ) {
            synchronized( InternalNano.LAZY_INIT_LOCK ) {
                // The second check inside the lock keeps to one array even when several threads
                // passed the first check together.
                if ( _emptyArray == null ) {
                    _emptyArray = new SessionLabel[0];
                }
            }
        }
        return _emptyArray;
    }

    public String label;

    public int priority;

    public int limit;

    public SessionLabel() {
        reset();
    }

    public SessionLabel reset() {
        label = "";
        priority = 0;
        limit = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // An empty label and zero numbers are not written, and computeSerializedSize() below must use the same
        // conditions or its size will not match the bytes written. A null label throws here.
        if ( !label.equals( "" ) ) {
            output.writeString( 1, label );
        }
        if ( priority != 0 ) {
            output.writeInt32( 2, priority );
        }
        if ( limit != 0 ) {
            output.writeInt32( 3, limit );
        }
        super.writeTo( output );
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Example: label "x" and limit 10 give 3 bytes (tag, length, one char) plus 2 bytes, 5 in
        // total.
        if ( !label.equals( "" ) ) {
            size += CodedOutputByteBufferNano.computeStringSize( 1, label );
        }
        if ( priority != 0 ) {
            size += CodedOutputByteBufferNano.computeInt32Size( 2, priority );
        }
        if ( limit != 0 ) {
            size += CodedOutputByteBufferNano.computeInt32Size( 3, limit );
        }
        return size;
    }

    public SessionLabel mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while( true ) {
            int tag = input.readTag();
            // Tag 10 is field 1 length-delimited; 16 and 24 are fields 2 and 3 as varints.
            switch( tag ) {
                case 0:
                    return this;
                default:
                    if ( !super.storeUnknownField( input, tag ) ) {
                        return this;
                    }
                    break;
                case 10:
                    label = input.readString();
                    break;
                case 16:
                    // priority and limit accept any int. A negative value arrives as a 10-byte
                    // varint and converts back to the same int.
                    priority = input.readInt32();
                    break;
                case 24:
                    limit = input.readInt32();
                    break;
            }
        }
    }

}
