package com.mivobex.proto;

import java.io.IOException;

/**
 * Three string fields numbered 1 to 3. Empty strings are not written, so an empty value and an
 * absent field read back the same.
 */
public final class ChangePasswordRequest extends com.c.b.a.c<ChangePasswordRequest> {

        public String primary;
        public String secondary;
        public String tertiary;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public ChangePasswordRequest() {
            reset();
        }

        public ChangePasswordRequest reset() {
            primary = "";
            secondary = "";
            tertiary = "";
                a = null;
            b_3 = -1;
            return this;
        }

        @Override
        public void a(com.c.b.a.b output) throws IOException {
                        if (!primary.equals("")) {
                    output.a(1, primary);
            }
                        if (!secondary.equals("")) {
                    output.a(2, secondary);
            }
                        if (!tertiary.equals("")) {
                    output.a(3, tertiary);
            }
            super.a(output);
        }

        @Override
        protected int a() {
            int size = super.a();
                        // Each check mirrors the write method. Changing one without the other
                        // makes the size disagree with the output.
                        if (!primary.equals("")) {
                    size += com.c.b.a.b.b(1, primary);
            }
                        if (!secondary.equals("")) {
                    size += com.c.b.a.b.b(2, secondary);
            }
                        if (!tertiary.equals("")) {
                    size += com.c.b.a.b.b(3, tertiary);
            }
            return size;
        }

        public ChangePasswordRequest mergeFrom(
                com.c.b.a.a_2 input) throws IOException {
            // Merges into the current fields, and the last occurrence of a tag wins. Call reset
            // first when reusing an instance.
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
                    // Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2 (field << 3 | 2).
                    case 10: {
                        primary = input.k();
                        break;
                    }
                    case 18: {
                        secondary = input.k();
                        break;
                    }
                    case 26: {
                        tertiary = input.k();
                        break;
                    }
                }
            }
        }
}
