package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;

import java.io.IOException;

public final class TypedValue extends c<TypedValue> {

    public int type;
    public String value;

    public TypedValue() {
        reset();
    }

    @Override
    public j a(a_2 input)
            throws IOException {
        return mergeFrom( input );
    }

    public TypedValue reset() {
        type = 0;
        value = "";
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output)
            throws IOException {
        if ( type != 0 ) {
            output.a( 1, type );
        }
        // A null value throws here and in a(). reset() sets it to "".
        if ( !value.equals( "" ) ) {
            output.a( 2, value );
        }
        super.a( output );
    }

    @Override
    protected int a() {
        int size = super.a();
        if ( type != 0 ) {
            size += b.g( 1, type );
        }
        if ( !value.equals( "" ) ) {
            size += b.b( 2, value );
        }
        return size;
    }

    public TypedValue mergeFrom(a_2 input)
            throws IOException {
        while( true ) {
            int tag = input.a();
            switch( tag ) {
                // Case order has no effect: Java matches by value, so default runs only for tags
                // other than 18, 0 and 8, wherever it is placed.
                case 18:
                    value = input.k();
                    break;
                default:
                    if ( !super.a( input, tag ) ) {
                        return this;
                    }
                    break;
                case 0:
                    return this;
                case 8: {
                    // Unknown enum values are ignored
                    int read = input.g();
                    // There is no default branch, so a value outside 0..3 leaves type unchanged.
                    switch( read ) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            type = read;
                            break;
                    }
                    break;
                }
            }
        }
    }

}
