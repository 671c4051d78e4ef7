package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;

import java.io.IOException;

public final class DeviceReport extends c<DeviceReport> {

    public int flag;
    public int scope;
    public long sequence;
    public String description;
    public int count;

    public DeviceReport() {
        reset();
    }

    @Override
    public j a(a_2 input)
            throws IOException {
        return mergeFrom( input );
    }

    public DeviceReport reset() {
        flag = 0;
        scope = 0;
        sequence = 0L;
        description = "";
        count = 0;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output)
            throws IOException {
        // All five fields are skipped at their defaults. Keep these checks and those in a()
        // identical.
        if ( flag != 0 ) {
            output.a( 1, flag );
        }
        if ( scope != 0 ) {
            output.a( 2, scope );
        }
        // sequence is a long compared with 0L, so it goes through the long overloads here and in
        // a().
        if ( sequence != 0L ) {
            output.b( 3, sequence );
        }
        if ( !description.equals( "" ) ) {
            output.a( 4, description );
        }
        if ( count != 0 ) {
            output.a( 5, count );
        }
        super.a( output );
    }

    @Override
    protected int a() {
        int size = super.a();
        if ( flag != 0 ) {
            size += b.g( 1, flag );
        }
        if ( scope != 0 ) {
            size += b.g( 2, scope );
        }
        if ( sequence != 0L ) {
            size += b.g( 3, sequence );
        }
        if ( !description.equals( "" ) ) {
            size += b.b( 4, description );
        }
        if ( count != 0 ) {
            size += b.g( 5, count );
        }
        return size;
    }

    public DeviceReport mergeFrom(a_2 input)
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
                    // flag accepts only 0 and 1. Anything else leaves flag unchanged.
                    switch( value ) {
                        case 0:
                        case 1:
                            flag = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 16: {
                    // Unknown enum values are ignored
                    int value = input.g();
                    // scope accepts 0..5. A value such as 6 is dropped and scope keeps its
                    // previous value.
                    switch( value ) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            scope = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Tag 24 is (3 << 3) | 0, 34 is (4 << 3) | 2 and 40 is (5 << 3) | 0. count is
                // stored without a range check.
                case 24:
                    sequence = input.f();
                    break;
                case 34:
                    description = input.k();
                    break;
                case 40:
                    count = input.g();
                    break;
            }
        }
    }

}
