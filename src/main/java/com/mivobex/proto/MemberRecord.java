/*
 * Represents a member as a kind code, a name and an optional nested MemberDetail, serialized
 * through protobuf nano. name is declared first, but on the wire kind is field 1, name is field 2
 * and detail is field 3. writeTo() and computeSerializedSize() apply matching default checks.
 * mergeFrom() reads the fields back, restricting kind to 0..2 and merging repeated detail fields
 * into one object.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class MemberRecord extends ExtendableMessageNano<MemberRecord> {

    public String name;
    public int kind;
    public MemberDetail detail;

    public MemberRecord() {
        reset();
    }

    public MemberRecord reset() {
        kind = 0;
        name = "";
        // A null detail means absent, and writeTo() emits field 3 only when it is set.
        detail = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if ( kind != 0 ) {
            output.writeInt32( 1, kind );
        }
        if ( !name.equals( "" ) ) {
            output.writeString( 2, name );
        }
        if ( detail != null ) {
            output.writeMessage( 3, detail );
        }
        super.writeTo( output );
    }

    @Override
    protected int computeSerializedSize() {
        // Example: kind 1 and name "ab" give 2 bytes plus 4 bytes (tag, length, two chars), 6
        // before any detail.
        int size = super.computeSerializedSize();
        if ( kind != 0 ) {
            size += CodedOutputByteBufferNano.computeInt32Size( 1, kind );
        }
        if ( !name.equals( "" ) ) {
            size += CodedOutputByteBufferNano.computeStringSize( 2, name );
        }
        // Keep these conditions identical to those in writeTo so the size matches what is written.
        if ( detail != null ) {
            size += CodedOutputByteBufferNano.computeMessageSize( 3, detail );
        }
        return size;
    }

    public MemberRecord mergeFrom(CodedInputByteBufferNano input)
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
                    // kind accepts 0..2. A value such as 3 leaves kind unchanged.
                    switch( value ) {
                        case 0:
                        case 1:
                        case 2:
                            kind = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 18:
                    name = input.readString();
                    break;
                case 26:
                    // Created when field 3 is first seen; later occurrences merge into this same
                    // object.
                    if ( detail == null ) {
                        detail = new MemberDetail();
                    }
                    input.readMessage( detail );
                    break;
            }
        }
    }
}
