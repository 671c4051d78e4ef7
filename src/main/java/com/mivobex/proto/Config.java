package com.mivobex.proto;

import java.io.IOException;

/**
 * Message with a nested Session body (field 1), three plain ints (2-4), an enum kind (5), extras
 * (6) and a visible flag (7). Null, 0 and false are not written.
 */
public final class Config extends com.c.b.a.c<Config> {

        public Session body;
        public int width;
        public int height;
        public int depth;
        public int kind;
        public com.c.b.a.l extras;
        public boolean visible;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public Config() {
            reset();
        }

        public Config reset() {
            body = null;
            width = 0;
            height = 0;
            depth = 0;
            kind = 0;
            extras = null;
            visible = false;
                a = null;
            b_3 = -1;
            return this;
        }

        @Override
        public void a(com.c.b.a.b output) throws IOException {
                        if (body != null) {
                    output.b(1, body);
            }
                if (width != 0) {
                    output.a(2, width);
                }
                if (height != 0) {
                    output.a(3, height);
                }
                if (depth != 0) {
                    output.a(4, depth);
                }
                if (kind != 0) {
                    output.a(5, kind);
                }
                        if (extras != null) {
                    output.b(6, extras);
            }
                // Only true is written. An unset flag and false read back the same.
                if (visible) {
                    output.a(7, visible);
                }
            super.a(output);
        }

        @Override
        protected int a() {
            int size = super.a();
                        // The conditions here must match the write method one for one, so the size
                        // agrees with the written output.
                        if (body != null) {
                    size += com.c.b.a.b.d(1, body);
            }
                if (width != 0) {
                    size += com.c.b.a.b.g(2, width);
                }
                if (height != 0) {
                    size += com.c.b.a.b.g(3, height);
                }
                if (depth != 0) {
                    size += com.c.b.a.b.g(4, depth);
                }
                if (kind != 0) {
                    size += com.c.b.a.b.g(5, kind);
                }
                        if (extras != null) {
                    size += com.c.b.a.b.d(6, extras);
            }
                if (visible) {
                    size += com.c.b.a.b.b(7, visible);
                }
            return size;
        }

        public Config mergeFrom(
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
                                        // body and extras are created only when null. Repeated
                                        // occurrences merge into the same instance.
                                        if (body == null) {
                                            body = new Session();
                                        }
                                        input.a(body);
                                        break;
                    }
                    // width, height and depth take any int value with no range check.
                    case 16: {
                        width = input.g();
                        break;
                    }
                    case 24: {
                        height = input.g();
                        break;
                    }
                    case 32: {
                        depth = input.g();
                        break;
                    }
                    case 40: {
                                final int value = input.g();
                                // kind accepts only 0, 1 and 2. Other values are ignored, and kind
                                // keeps its earlier value.
                                switch (value) {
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
                    case 50: {
                                        if (extras == null) {
                                            extras = new com.c.b.a.l();
                                        }
                                        input.a(extras);
                                        break;
                    }
                    case 56: {
                        visible = input.j();
                        break;
                    }
                }
            }
        }
}
