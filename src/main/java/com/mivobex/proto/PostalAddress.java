package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;

import java.io.IOException;

public final class PostalAddress extends c<PostalAddress> {

    public int status;
    public String street;
    public String city;

    public String region;

    public String postalCode;
    public String country;

    public PostalAddress() {
        reset();
    }

    @Override
    public j a(a_2 input)
            throws IOException {
        return mergeFrom( input );
    }

    public PostalAddress reset() {
        status = 0;
        street = "";
        city = "";
        region = "";
        postalCode = "";
        country = "";
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output)
            throws IOException {
        // Each of the six fields is skipped at its default. The six checks in a() below must stay
        // in step with these or the computed size drifts from the written bytes.
        if ( status != 0 ) {
            output.a( 1, status );
        }
        if ( !street.equals( "" ) ) {
            output.a( 2, street );
        }
        if ( !city.equals( "" ) ) {
            output.a( 3, city );
        }
        if ( !region.equals( "" ) ) {
            output.a( 4, region );
        }
        if ( !postalCode.equals( "" ) ) {
            output.a( 5, postalCode );
        }
        if ( !country.equals( "" ) ) {
            output.a( 6, country );
        }
        super.a( output );
    }

    @Override
    protected int a() {
        int size = super.a();
        if ( status != 0 ) {
            size += b.g( 1, status );
        }
        if ( !street.equals( "" ) ) {
            size += b.b( 2, street );
        }
        if ( !city.equals( "" ) ) {
            size += b.b( 3, city );
        }
        if ( !region.equals( "" ) ) {
            size += b.b( 4, region );
        }
        if ( !postalCode.equals( "" ) ) {
            size += b.b( 5, postalCode );
        }
        if ( !country.equals( "" ) ) {
            size += b.b( 6, country );
        }
        return size;
    }

    public PostalAddress mergeFrom(a_2 input)
            throws IOException {
        while( true ) {
            int tag = input.a();
            switch( tag ) {
                case 0:
                    return this;
                default:
                    // A false result from the superclass call ends parsing with whatever fields
                    // were already read.
                    if ( !super.a( input, tag ) ) {
                        return this;
                    }
                    break;
                // Unlike the enum fields in the other messages, status is stored without any range
                // check.
                case 8:
                    status = input.g();
                    break;
                // The string tags follow (n << 3) | 2: 18, 26, 34, 42 and 50 are fields 2 to 6.
                case 18:
                    street = input.k();
                    break;
                case 26:
                    city = input.k();
                    break;
                case 34:
                    region = input.k();
                    break;
                case 42:
                    postalCode = input.k();
                    break;
                case 50:
                    country = input.k();
                    break;
            }
        }
    }

}
