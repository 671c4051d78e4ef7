/*
 * Carries a title, a mode number and a subtitle as a protobuf nano message, plus a lazily built
 * empty array of this type that callers can share. Title, mode and subtitle are written as fields
 * 1, 2 and 3, leaving out empty strings and a zero mode. computeSerializedSize() applies the same
 * tests, so the cached size equals the written length. mergeFrom() decodes tags until the input
 * ends, accepts mode only in 0..3, and keeps unrecognised tags for writing back.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;

import java.io.IOException;

public final class ChannelInfo extends ExtendableMessageNano<ChannelInfo> {

    /**
     * volatile makes the array created inside the lock visible to threads that read it outside the
     * lock on the fast path.
     */
    private static volatile ChannelInfo[] _emptyArray;

    // Lazily created, shared empty array
    public static ChannelInfo[] getEmptyArray() {
        if ( _emptyArray == null ) {
            synchronized( InternalNano.LAZY_INIT_LOCK ) {
                // Checked again under the shared nano lock, so two threads racing past the first
                // check create only one array.
                if ( _emptyArray == null ) {
                    _emptyArray = new ChannelInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public String title;
    public int mode;
    public String subtitle;

    public ChannelInfo() {
        reset();
    }

    public ChannelInfo reset() {
        title = "";
        mode = 0;
        subtitle = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // A null title throws here. reset() sets it to "".
        if ( !title.equals( "" ) ) {
            output.writeString( 1, title );
        }
        // mode is written as stored; only mergeFrom() limits it to 0..3.
        if ( mode != 0 ) {
            output.writeInt32( 2, mode );
        }
        if ( !subtitle.equals( "" ) ) {
            output.writeString( 3, subtitle );
        }
        super.writeTo( output );
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ( !title.equals( "" ) ) {
            size += CodedOutputByteBufferNano.computeStringSize( 1, title );
        }
        if ( mode != 0 ) {
            size += CodedOutputByteBufferNano.computeInt32Size( 2, mode );
        }
        if ( !subtitle.equals( "" ) ) {
            size += CodedOutputByteBufferNano.computeStringSize( 3, subtitle );
        }
        return size;
    }

    public ChannelInfo mergeFrom(CodedInputByteBufferNano input)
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
                // Tag 10 is field 1 with wire type 2 (length-delimited): 1 << 3 | 2.
                case 10:
                    title = input.readString();
                    break;
                case 16: {
                    // Unknown enum values are ignored
                    int value = input.readInt32();
                    // A value outside 0..3, such as 7, matches no case, so mode keeps its previous
                    // value.
                    switch( value ) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            mode = value;
                            break;
                    }
                    break;
                }
                case 26:
                    subtitle = input.readString();
                    break;
            }
        }
    }

}
