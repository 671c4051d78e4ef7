package com.mivobex.proto;

import java.io.IOException;

/**
 * Message with a nested Header (field 1), an enum state (2), a message info (3) and a flag enabled
 * (4). Null, 0 and false are not written.
 */
public final class Session extends com.c.b.a.c<Session> {

        public Header header;
        public int state;
        public com.c.b.a.l info;
        public boolean enabled;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public Session() {
            reset();
        }

        public Session reset() {
            header = null;
            state = 0;
            info = null;
            enabled = false;
                a = null;
            b_3 = -1;
            return this;
        }

        @Override
        public void a(com.c.b.a.b output) throws IOException {
                if (header != null) {
                    output.b(1, header);
                }
                // A state of 0 is not written, so it cannot be told apart from an absent field on
                // reading.
                if (state != 0) {
                    output.a(2, state);
                }
                        if (info != null) {
                    output.b(3, info);
            }
                // Only true is written. false reads back as false because reset sets it.
                if (enabled) {
                    output.a(4, enabled);
                }
            super.a(output);
        }

        @Override
        protected int a() {
            int size = super.a();
                if (header != null) {
                    size += com.c.b.a.b.d(1, header);
                }
                if (state != 0) {
                    size += com.c.b.a.b.g(2, state);
                }
                        if (info != null) {
                    size += com.c.b.a.b.d(3, info);
            }
                if (enabled) {
                    size += com.c.b.a.b.b(4, enabled);
                }
            return size;
        }

        public Session mergeFrom(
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
                                        // Header and info are created only when null, so repeated
                                        // occurrences merge into the existing instance.
                                        if (header == null) {
                                            header = new Header();
                                        }
                                        input.a(header);
                                        break;
                    }
                    case 16: {
                                final int value = input.g();
                                // state accepts 0 to 9. Any other value is dropped, and state
                                // keeps its prior value.
                                switch (value) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                        state = value;
                                        break;
                                    default:
                                        break;
                                }
                        break;
                    }
                    case 26: {
                                        if (info == null) {
                                            info = new com.c.b.a.l();
                                        }
                                        input.a(info);
                                        break;
                    }
                    // Tag 32 is field 4 with wire type 0 (4 << 3 | 0).
                    case 32: {
                        enabled = input.j();
                        break;
                    }
                }
            }
        }
}
