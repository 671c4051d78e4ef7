package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.g;
import com.c.b.a.j;

import java.io.IOException;

public final class ChannelInfo extends c<ChannelInfo> {

    /**
     * This uses the same lazy empty-array pattern as SessionLabel: a volatile field plus a second
     * null check under the lock on g.c.
     */
    private static volatile ChannelInfo[] _emptyArray;

    // Lazily created, shared empty array
    public static ChannelInfo[] getEmptyArray() {
        if ( _emptyArray == null ) {
            synchronized( g.c ) {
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

    @Override
    public j a(a_2 input)
            throws IOException {
        return mergeFrom( input );
    }

    public ChannelInfo reset() {
        title = "";
        mode = 0;
        subtitle = "";
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output)
            throws IOException {
        // The strings are skipped when empty and mode when 0. title and subtitle must be non-null,
        // which reset() guarantees on construction.
        if ( !title.equals( "" ) ) {
            output.a( 1, title );
        }
        if ( mode != 0 ) {
            output.a( 2, mode );
        }
        if ( !subtitle.equals( "" ) ) {
            output.a( 3, subtitle );
        }
        super.a( output );
    }

    @Override
    protected int a() {
        int size = super.a();
        if ( !title.equals( "" ) ) {
            size += b.b( 1, title );
        }
        if ( mode != 0 ) {
            size += b.g( 2, mode );
        }
        if ( !subtitle.equals( "" ) ) {
            size += b.b( 3, subtitle );
        }
        return size;
    }

    public ChannelInfo mergeFrom(a_2 input)
            throws IOException {
        while( true ) {
            int tag = input.a();
            switch( tag ) {
                case 0:
                    return this;
                default:
                    if ( !super.a( input, tag ) ) {
                        return this;
                    }
                    break;
                // Tag 10 is field 1, length-delimited; tag 16 is field 2 with wire type 0; tag 26
                // is field 3, length-delimited.
                case 10:
                    title = input.k();
                    break;
                case 16: {
                    // Unknown enum values are ignored
                    int value = input.g();
                    // mode accepts 0..3. A value such as 4 is dropped and mode keeps its previous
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
                    subtitle = input.k();
                    break;
            }
        }
    }

}
