package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;

import java.io.IOException;

public final class RequestFlag extends c<RequestFlag> {

    public int choice;
    public String reason;

    public RequestFlag() {
        reset();
    }

    @Override
    public j a(a_2 input)
            throws IOException {
        return mergeFrom( input );
    }

    public RequestFlag reset() {
        choice = 0;
        reason = "";
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output)
            throws IOException {
        // A choice of 0 and an empty reason are not written, and the checks in a() must match
        // these.
        if ( choice != 0 ) {
            output.a( 1, choice );
        }
        if ( !reason.equals( "" ) ) {
            output.a( 2, reason );
        }
        super.a( output );
    }

    @Override
    protected int a() {
        int size = super.a();
        if ( choice != 0 ) {
            size += b.g( 1, choice );
        }
        if ( !reason.equals( "" ) ) {
            size += b.b( 2, reason );
        }
        return size;
    }

    public RequestFlag mergeFrom(a_2 input)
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
                case 8: {
                    // Unknown enum values are ignored
                    int value = input.g();
                    // Only 0 and 1 are kept. There is no default branch, so any other value, such
                    // as 2, leaves choice unchanged.
                    switch( value ) {
                        case 0:
                        case 1:
                            choice = value;
                            break;
                    }
                    break;
                }
                // Tag 18 is (2 << 3) | 2; tag 8 above is (1 << 3) | 0.
                case 18:
                    reason = input.k();
                    break;
            }
        }
    }

}
