package com.mivobex.proto;

import java.io.IOException;

/**
 * Message with an enum level (field 1) and two strings, message (2) and source (3). A level of 0
 * and empty strings are not written.
 */
public final class ChangeAvatarResponse extends com.c.b.a.c<ChangeAvatarResponse> {

        public int level;
        public String message;
        public String source;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public ChangeAvatarResponse() {
            reset();
        }

        public ChangeAvatarResponse reset() {
            level = 0;
            message = "";
            source = "";
                a = null;
            b_3 = -1;
            return this;
        }

        @Override
        public void a(com.c.b.a.b output) throws IOException {
                if (level != 0) {
                    output.a(1, level);
                }
                        if (!message.equals("")) {
                    output.a(2, message);
            }
                        if (!source.equals("")) {
                    output.a(3, source);
            }
            super.a(output);
        }

        @Override
        protected int a() {
            int size = super.a();
                // Uses the same skip rules as the write method, so the size matches the bytes
                // written.
                if (level != 0) {
                    size += com.c.b.a.b.g(1, level);
                }
                        if (!message.equals("")) {
                    size += com.c.b.a.b.b(2, message);
            }
                        if (!source.equals("")) {
                    size += com.c.b.a.b.b(3, source);
            }
            return size;
        }

        public ChangeAvatarResponse mergeFrom(
                com.c.b.a.a_2 input) throws IOException {
            // Merges into the current fields. A later occurrence of a field overwrites an earlier
            // one, and absent fields keep their values, so reset before reusing an instance.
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
                                // level accepts 0 to 3. Other values leave level unchanged.
                                switch (value) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                        level = value;
                                        break;
                                    default:
                                        break;
                                }
                        break;
                    }
                    case 18: {
                        message = input.k();
                        break;
                    }
                    case 26: {
                        source = input.k();
                        break;
                    }
                }
            }
        }
}
