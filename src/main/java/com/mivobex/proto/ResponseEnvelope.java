package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;

import java.io.IOException;

public final class ResponseEnvelope extends c<ResponseEnvelope> {

    /**
     * payload is declared first but written last, as field 3. Write order follows field numbers,
     * not declaration order.
     */
    public DeviceInfo payload;
    public int result;
    public String token;

    public ResponseEnvelope() {
        reset();
    }

    @Override
    public j a(a_2 input)
            throws IOException {
        return mergeFrom( input );
    }

    public ResponseEnvelope reset() {
        result = 0;
        token = "";
        payload = null;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output)
            throws IOException {
        if ( result != 0 ) {
            output.a( 1, result );
        }
        if ( !token.equals( "" ) ) {
            output.a( 2, token );
        }
        if ( payload != null ) {
            output.b( 3, payload );
        }
        super.a( output );
    }

    @Override
    protected int a() {
        int size = super.a();
        if ( result != 0 ) {
            size += b.g( 1, result );
        }
        if ( !token.equals( "" ) ) {
            size += b.b( 2, token );
        }
        // This is the same null check as in a(b): the size and the write must agree on whether
        // payload is present.
        if ( payload != null ) {
            size += b.d( 3, payload );
        }
        return size;
    }

    public ResponseEnvelope mergeFrom(a_2 input)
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
                    // result accepts 0..5. A value such as 6 is dropped and result keeps its
                    // earlier value.
                    switch( value ) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            result = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 18:
                    token = input.k();
                    break;
                case 26:
                    // An existing payload is reused, so a second field 3 is handed the same
                    // DeviceInfo rather than replacing it.
                    if ( payload == null ) {
                        payload = new DeviceInfo();
                    }
                    input.a( payload );
                    break;
            }
        }
    }

}
