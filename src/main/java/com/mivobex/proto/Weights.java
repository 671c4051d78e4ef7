/*
 * Protobuf nano message with no declared fields that also supplies a shared, lazily built
 * zero-length Weights array for callers needing an empty Weights[].
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Message whose fields no caller reads. Every field is kept as an unknown field and written back
 * unchanged.
 */
public final class Weights extends com.google.protobuf.nano.ExtendableMessageNano<Weights> {

    public static Weights[] emptyArray() {
        // Double-checked locking: the volatile field makes the array visible to other threads once
        // set, and the second check under the lock keeps two racing callers from each creating
        // one.
        if (emptyArrayCache == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new Weights[0];
                }
            }
        }
        return emptyArrayCache;
    }

    private static volatile Weights[] emptyArrayCache;

    public Weights() {
        clear();
    }

    public Weights clear() {
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public Weights mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
