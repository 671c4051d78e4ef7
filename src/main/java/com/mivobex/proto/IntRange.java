package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;

import java.io.IOException;

public final class IntRange extends c<IntRange> {

    public int first;
    public int second;

    public IntRange() {
        reset();
    }

    @Override
    public j a(a_2 input)
            throws IOException {
        return mergeFrom( input );
    }

    public IntRange reset() {
        first = 0;
        second = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output)
            throws IOException {
        // Zero is the default for both ends and is never written, so an absent field and a written
        // 0 read back the same.
        if ( first != 0 ) {
            output.a( 1, first );
        }
        if ( second != 0 ) {
            output.a( 2, second );
        }
        super.a( output );
    }

    @Override
    protected int a() {
        int size = super.a();
        if ( first != 0 ) {
            size += b.g( 1, first );
        }
        if ( second != 0 ) {
            size += b.g( 2, second );
        }
        return size;
    }

    public IntRange mergeFrom(a_2 input)
            throws IOException {
        while( true ) {
            int tag = input.a();
            switch( tag ) {
                case 0:
                    return this;
                default:
                    // A false result from the superclass call ends the loop early and returns what
                    // was read.
                    if ( !super.a( input, tag ) ) {
                        return this;
                    }
                    break;
                // Tags 8 and 16 are fields 1 and 2 with wire type 0. No ordering between first and
                // second is checked.
                case 8:
                    first = input.g();
                    break;
                case 16:
                    second = input.g();
                    break;
            }
        }
    }

}
