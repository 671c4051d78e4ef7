// Stand-in: obfuscated copy of protobuf-javanano's InternalNano (map helpers and the lazy-init
// lock); hands on to the real one.
package com.c.b.a;

import com.google.protobuf.nano.InternalNano;

import java.io.IOException;
import java.util.Map;

public final class g {

    /** LAZY_INIT_LOCK */
    public static final Object c = InternalNano.LAZY_INIT_LOCK;

    private g() {
    }

    /** mergeMapEntry */
    public static <K, V> Map<K, V> a(a_2 input, Map<K, V> map, i.b mapFactory, int keyType,
            int valueType, V value, int keyTag, int valueTag) throws IOException {
        return InternalNano.mergeMapEntry(input.in, map, mapFactory, keyType, valueType, value,
                keyTag, valueTag);
    }

    /** serializeMapField */
    public static <K, V> void a(b output, Map<K, V> map, int number, int keyType, int valueType)
            throws IOException {
        InternalNano.serializeMapField(output.out, map, number, keyType, valueType);
    }

    /** computeMapFieldSize */
    public static <K, V> int a(Map<K, V> map, int number, int keyType, int valueType) {
        return InternalNano.computeMapFieldSize(map, number, keyType, valueType);
    }
}
