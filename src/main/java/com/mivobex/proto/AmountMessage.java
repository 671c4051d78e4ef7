package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;

import java.io.IOException;

public final class AmountMessage extends c<AmountMessage> {

    public int amount;

    public AmountMessage() {
        reset();
    }

    @Override
    public j a(a_2 input)
            throws IOException {
        return mergeFrom( input );
    }

    public AmountMessage reset() {
        amount = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output)
            throws IOException {
        // An amount of 0 writes nothing, so a reader cannot tell it from an absent field. a() must
        // skip it under the same condition.
        if ( amount != 0 ) {
            output.a( 1, amount );
        }
        super.a( output );
    }

    @Override
    protected int a() {
        int size = super.a();
        if ( amount != 0 ) {
            size += b.g( 1, amount );
        }
        return size;
    }

    public AmountMessage mergeFrom(a_2 input)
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
                // Tag 8 is (1 << 3) | 0. The value is stored as read, with no range check.
                case 8:
                    amount = input.g();
                    break;
            }
        }
    }

}
