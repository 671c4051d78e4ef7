package com.mivobex.proto;

import java.io.IOException;

/**
 * Message with one string field, number 1. An empty string counts as unset and is left off the
 * output.
 */
public final class Label4 extends com.c.b.a.c<Label4> {

        public String value;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public Label4() {
            reset();
        }

        public Label4 reset() {
            value = "";
                a = null;
            b_3 = -1;
            return this;
        }

        @Override
        public void a(com.c.b.a.b output) throws IOException {
                        if (!value.equals("")) {
                    output.a(1, value);
            }
            super.a(output);
        }

        @Override
        protected int a() {
            int size = super.a();
                        if (!value.equals("")) {
                    size += com.c.b.a.b.b(1, value);
            }
            return size;
        }

        public Label4 mergeFrom(
                com.c.b.a.a_2 input) throws IOException {
            // Reads tags until 0, which ends the input. Tag 10 is field 1 with wire type 2 (1 << 3
            // | 2). Values merge into the current state, so call reset first to get a fresh parse.
            while (true) {
                final int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Tags not listed go to the inherited a(input, tag). A false result stops
                        // parsing and returns what was read so far.
                        if (!a(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        value = input.k();
                        break;
                    }
                }
            }
        }
}
