package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.g;
import com.c.b.a.j;

import java.io.IOException;

public final class SessionLabel extends c<SessionLabel> {

    /**
     * volatile so a thread that skips the lock on the first check still sees the fully assigned
     * array.
     */
    private static volatile SessionLabel[] _emptyArray;

    // Lazily created, shared empty array
    public static SessionLabel[] getEmptyArray() {
        if ( _emptyArray == null ) {
            synchronized( g.c ) {
                // The second check under the lock keeps two racing threads from each creating an
                // array, so callers always share one instance.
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

    @Override
    public j a(a_2 input)
            throws IOException {
        return mergeFrom( input );
    }

    public SessionLabel reset() {
        label = "";
        priority = 0;
        limit = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output)
            throws IOException {
        // An empty label and zero numbers are not written, and a() below must use the same
        // conditions or its size will not match the bytes written. A null label throws here.
        if ( !label.equals( "" ) ) {
            output.a( 1, label );
        }
        if ( priority != 0 ) {
            output.a( 2, priority );
        }
        if ( limit != 0 ) {
            output.a( 3, limit );
        }
        super.a( output );
    }

    @Override
    protected int a() {
        int size = super.a();
        if ( !label.equals( "" ) ) {
            size += b.b( 1, label );
        }
        if ( priority != 0 ) {
            size += b.g( 2, priority );
        }
        if ( limit != 0 ) {
            size += b.g( 3, limit );
        }
        return size;
    }

    public SessionLabel mergeFrom(a_2 input)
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
                // Tag 10 is (1 << 3) | 2: field 1, length-delimited. Tags 16 and 24 are fields 2
                // and 3 with wire type 0.
                case 10:
                    label = input.k();
                    break;
                case 16:
                    priority = input.g();
                    break;
                case 24:
                    limit = input.g();
                    break;
            }
        }
    }

}
