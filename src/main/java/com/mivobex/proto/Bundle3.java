package com.mivobex.proto;

import java.io.IOException;

/**
 * Pairs a DeviceInfo (field 1) with a Config (field 2). Either may be null and is then not written
 * or counted.
 */
public final class Bundle3 extends com.c.b.a.c<Bundle3> {

        public DeviceInfo first;
        public Config second;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        /**
         * Returns one shared zero-length array, created on first use. The volatile field and the
         * second null check inside the lock mean only one array is ever stored, even when threads
         * race. Having no elements, it can be shared by all callers.
         */
        public static Bundle3[] defaultArray() {
            if (cache == null) {
                synchronized (com.c.b.a.g.c) {
                    if (cache == null) {
                                cache = new Bundle3[0];
                            }
                        }
                    }
                    return cache;
        }

        private static volatile Bundle3[] cache;

        public Bundle3() {
            reset();
        }

        public Bundle3 reset() {
            first = null;
            second = null;
                a = null;
            b_3 = -1;
            return this;
        }

        @Override
        public void a(com.c.b.a.b output) throws IOException {
                        if (first != null) {
                    output.b(1, first);
            }
                        if (second != null) {
                    output.b(2, second);
            }
            super.a(output);
        }

        @Override
        protected int a() {
            int size = super.a();
                        if (first != null) {
                    size += com.c.b.a.b.d(1, first);
            }
                        if (second != null) {
                    size += com.c.b.a.b.d(2, second);
            }
            return size;
        }

        public Bundle3 mergeFrom(
                com.c.b.a.a_2 input) throws IOException {
            while (true) {
                final int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!a(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                                        // Parts are created only when absent. A repeated field 1
                                        // or 2 merges into the existing object rather than
                                        // replacing it.
                                        if (first == null) {
                                            first = new DeviceInfo();
                                        }
                                        input.a(first);
                                        break;
                    }
                    case 18: {
                                        if (second == null) {
                                            second = new Config();
                                        }
                                        input.a(second);
                                        break;
                    }
                }
            }
        }
}
