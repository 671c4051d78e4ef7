package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;

import java.io.IOException;

public final class AddressRecord extends c<AddressRecord> {

    public int level;
    public String label;
    public PostalAddress address;

    public AddressRecord() {
        reset();
    }

    @Override
    public j a(a_2 input)
            throws IOException {
        return mergeFrom( input );
    }

    public AddressRecord reset() {
        level = 0;
        label = "";
        address = null;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output)
            throws IOException {
        // level, label and address go out as fields 1, 2 and 3. address is skipped when null, and
        // a() checks the same condition.
        if ( level != 0 ) {
            output.a( 1, level );
        }
        if ( !label.equals( "" ) ) {
            output.a( 2, label );
        }
        if ( address != null ) {
            output.b( 3, address );
        }
        super.a( output );
    }

    @Override
    protected int a() {
        int size = super.a();
        if ( level != 0 ) {
            size += b.g( 1, level );
        }
        if ( !label.equals( "" ) ) {
            size += b.b( 2, label );
        }
        if ( address != null ) {
            size += b.d( 3, address );
        }
        return size;
    }

    public AddressRecord mergeFrom(a_2 input)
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
                    // Accepted levels are 0..8. A value such as 9 is dropped and level keeps what
                    // it had.
                    switch( value ) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            level = value;
                            break;
                    }
                    break;
                }
                case 18:
                    label = input.k();
                    break;
                // Tag 26 is (3 << 3) | 2.
                case 26:
                    // Because an existing address is reused, a second field 3 in the input is
                    // handed the same PostalAddress, not a new one. reset() is what clears it.
                    if ( address == null ) {
                        address = new PostalAddress();
                    }
                    input.a( address );
                    break;
            }
        }
    }

}
