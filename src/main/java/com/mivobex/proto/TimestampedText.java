package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;

import java.io.IOException;

public final class TimestampedText extends c<TimestampedText> {

    public long timestamp;
    public String text;

    public TimestampedText() {
        reset();
    }

    @Override
    public j a(a_2 input)
            throws IOException {
        return mergeFrom( input );
    }

    public TimestampedText reset() {
        timestamp = 0L;
        text = "";
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output)
            throws IOException {
        // A zero timestamp and empty text are not written, matching the checks in a(). A null text
        // throws here.
        if ( timestamp != 0L ) {
            output.b( 1, timestamp );
        }
        if ( !text.equals( "" ) ) {
            output.a( 2, text );
        }
        super.a( output );
    }

    @Override
    protected int a() {
        int size = super.a();
        if ( timestamp != 0L ) {
            size += b.g( 1, timestamp );
        }
        if ( !text.equals( "" ) ) {
            size += b.b( 2, text );
        }
        return size;
    }

    public TimestampedText mergeFrom(a_2 input)
            throws IOException {
        while( true ) {
            int tag = input.a();
            switch( tag ) {
                case 0:
                    return this;
                // A false result from the superclass call stops parsing and returns the fields
                // read so far.
                default:
                    if ( !super.a( input, tag ) ) {
                        return this;
                    }
                    break;
                // Tag 8 is (1 << 3) | 0 and tag 18 is (2 << 3) | 2.
                case 8:
                    timestamp = input.f();
                    break;
                case 18:
                    text = input.k();
                    break;
            }
        }
    }

}
