package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;

import java.io.IOException;

public final class MemberRecord extends c<MemberRecord> {

    public String name;
    public int kind;
    public MemberDetail detail;

    public MemberRecord() {
        reset();
    }

    @Override
    public j a(a_2 input)
            throws IOException {
        return mergeFrom( input );
    }

    public MemberRecord reset() {
        kind = 0;
        name = "";
        detail = null;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output)
            throws IOException {
        // Fields go out in ascending number order, 1 to 3, even though reset() assigns them in a
        // different order. detail is written only when it is non-null.
        if ( kind != 0 ) {
            output.a( 1, kind );
        }
        if ( !name.equals( "" ) ) {
            output.a( 2, name );
        }
        if ( detail != null ) {
            output.b( 3, detail );
        }
        super.a( output );
    }

    @Override
    protected int a() {
        int size = super.a();
        if ( kind != 0 ) {
            size += b.g( 1, kind );
        }
        if ( !name.equals( "" ) ) {
            size += b.b( 2, name );
        }
        // Keep these conditions identical to those in a(b) so the size matches what is written.
        if ( detail != null ) {
            size += b.d( 3, detail );
        }
        return size;
    }

    public MemberRecord mergeFrom(a_2 input)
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
                    // A value outside 0..2, such as 5, leaves kind at whatever it held before.
                    switch( value ) {
                        case 0:
                        case 1:
                        case 2:
                            kind = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 18:
                    name = input.k();
                    break;
                case 26:
                    // An existing detail is reused, so a later field 3 in the same input is passed
                    // the same instance instead of a fresh one.
                    if ( detail == null ) {
                        detail = new MemberDetail();
                    }
                    input.a( detail );
                    break;
            }
        }
    }
}
