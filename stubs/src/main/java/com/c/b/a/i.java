// Stand-in: obfuscated copy of protobuf-javanano's MapFactories; hands on to the real one.
package com.c.b.a;

import com.google.protobuf.nano.MapFactories;

import java.util.Map;

public final class i {

    /** MapFactory */
    public interface b extends MapFactories.MapFactory {
    }

    private static final b FACTORY = new b() {
        @Override
        public <K, V> Map<K, V> forMap(Map<K, V> oldMap) {
            return MapFactories.getMapFactory().forMap(oldMap);
        }
    };

    private i() {
    }

    /** getMapFactory */
    public static b a() {
        return FACTORY;
    }
}
