// Stand-in: obfuscated copy of protobuf-javanano's WireFormatNano; hands on to the real one.
package com.c.b.a;

import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class n {

    /** EMPTY_INT_ARRAY */
    public static final int[] a = WireFormatNano.EMPTY_INT_ARRAY;

    /** EMPTY_LONG_ARRAY */
    public static final long[] b = WireFormatNano.EMPTY_LONG_ARRAY;

    /** EMPTY_STRING_ARRAY */
    public static final String[] f = WireFormatNano.EMPTY_STRING_ARRAY;

    private n() {
    }

    /** getRepeatedFieldArrayLength */
    public static int a(a_2 input, int tag) throws IOException {
        return WireFormatNano.getRepeatedFieldArrayLength(input.in, tag);
    }
}
