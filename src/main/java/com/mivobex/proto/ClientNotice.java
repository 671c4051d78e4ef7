package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;

import java.io.IOException;

public final class ClientNotice extends c<ClientNotice> {

    public int category;
    public String summary;

    public ClientNotice() {
        reset();
    }

    @Override
    public j a(a_2 input)
            throws IOException {
        return mergeFrom( input );
    }

    public ClientNotice reset() {
        category = 0;
        summary = "";
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output)
            throws IOException {
        // A category of 0 and an empty summary are omitted, and a() must mirror these conditions.
        // summary must not be null.
        if ( category != 0 ) {
            output.a( 1, category );
        }
        if ( !summary.equals( "" ) ) {
            output.a( 2, summary );
        }
        super.a( output );
    }

    @Override
    protected int a() {
        int size = super.a();
        if ( category != 0 ) {
            size += b.g( 1, category );
        }
        if ( !summary.equals( "" ) ) {
            size += b.b( 2, summary );
        }
        return size;
    }

    public ClientNotice mergeFrom(a_2 input)
            throws IOException {
        while( true ) {
            int tag = input.a();
            switch( tag ) {
                case 0:
                    return this;
                default:
                    // A false result from the superclass call ends the loop and returns this with
                    // the fields read so far.
                    if ( !super.a( input, tag ) ) {
                        return this;
                    }
                    break;
                case 8: {
                    // Unknown enum values are ignored
                    int value = input.g();
                    // Values 0..3 are kept. A value such as 4 is dropped and category stays as it
                    // was, so a freshly constructed object reads it as 0.
                    switch( value ) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            category = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 18:
                    summary = input.k();
                    break;
            }
        }
    }

}
