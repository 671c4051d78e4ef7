package com.mivobex.proto;

import java.io.IOException;
import java.util.Map;

/**
 * Message with an enum type (field 1), a name (field 2) and a map of Item values (field 3). A zero
 * type, an empty name and a null map are not written.
 */
public final class BodyRecordResponse extends com.c.b.a.c<BodyRecordResponse> {

        public int type;
        public String name;
        public Map<Long, Item> entries;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public BodyRecordResponse() {
            reset();
        }

        public BodyRecordResponse reset() {
            type = 0;
            name = "";
            entries = null;
                a = null;
            b_3 = -1;
            return this;
        }

        @Override
        public void a(com.c.b.a.b output) throws IOException {
                if (type != 0) {
                    output.a(1, type);
                }
                        if (!name.equals("")) {
                    output.a(2, name);
            }
                        if (entries != null) {
                    com.c.b.a.g.a(
                            output, entries,
                            3, 3, 11);
            }
            super.a(output);
        }

        @Override
        protected int a() {
            // Uses the same skip conditions as the write method, so the computed size matches what
            // is written. Keep both in step when adding fields.
            int size = super.a();
                if (type != 0) {
                    size += com.c.b.a.b.g(1, type);
                }
                        if (!name.equals("")) {
                    size += com.c.b.a.b.b(2, name);
            }
                        if (entries != null) {
                    size += com.c.b.a.g.a(
                            entries, 3, 3, 11);
            }
            return size;
        }

        public BodyRecordResponse mergeFrom(
                com.c.b.a.a_2 input) throws IOException {
            // One builder is created per call and shared by every map entry read in it.
            com.c.b.a.i.b builder = com.c.b.a.i.a();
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
                    case 8: {
                        final int value = input.g();
                        // Only 0 and 1 are accepted. Any other value is dropped, and type keeps
                        // whatever it held before.
                        switch (value) {
                            case 0:
                            case 1:
                                type = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 18: {
                        name = input.k();
                        break;
                    }
                    case 26: {
                                        entries = com.c.b.a.g.a(
                                            input, entries,
                                            builder, 3, 11,
                                            new Item(), 8, 18);
                                        break;
                    }
                }
            }
        }
}
