package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;

import java.io.IOException;

public final class StatusCode extends c<StatusCode> {

    public int code;
    public String message;

    public StatusCode() {
        reset();
    }

    @Override
    public j a(a_2 input)
            throws IOException {
        return mergeFrom( input );
    }

    public StatusCode reset() {
        code = 0;
        message = "";
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output)
            throws IOException {
        // A code of 0 and an empty message are left out. a() mirrors these checks and must change
        // along with them.
        if ( code != 0 ) {
            output.a( 1, code );
        }
        if ( !message.equals( "" ) ) {
            output.a( 2, message );
        }
        super.a( output );
    }

    @Override
    protected int a() {
        int size = super.a();
        if ( code != 0 ) {
            size += b.g( 1, code );
        }
        if ( !message.equals( "" ) ) {
            size += b.b( 2, message );
        }
        return size;
    }

    public StatusCode mergeFrom(a_2 input)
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
                    // Only 0 and 1 are accepted. Any other code, such as 2, is dropped and code
                    // keeps its earlier value, so a freshly constructed object reports 0.
                    switch( value ) {
                        case 0:
                        case 1:
                            code = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Tag 18 is (2 << 3) | 2.
                case 18:
                    message = input.k();
                    break;
            }
        }
    }

}
