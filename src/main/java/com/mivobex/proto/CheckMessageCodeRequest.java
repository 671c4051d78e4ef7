package com.mivobex.proto;

import java.io.IOException;

/**
 * Message with two strings, username (field 1) and passcode (field 2). Empty strings are left off
 * the output.
 */
public final class CheckMessageCodeRequest extends com.c.b.a.c<CheckMessageCodeRequest> {

        public String username;
        public String passcode;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public CheckMessageCodeRequest() {
            reset();
        }

        public CheckMessageCodeRequest reset() {
            username = "";
            passcode = "";
                a = null;
            b_3 = -1;
            return this;
        }

        @Override
        public void a(com.c.b.a.b output) throws IOException {
                        if (!username.equals("")) {
                    output.a(1, username);
            }
                        if (!passcode.equals("")) {
                    output.a(2, passcode);
            }
            super.a(output);
        }

        @Override
        protected int a() {
            int size = super.a();
                        // Same skip rules as the write method, so the computed size matches the
                        // written bytes.
                        if (!username.equals("")) {
                    size += com.c.b.a.b.b(1, username);
            }
                        if (!passcode.equals("")) {
                    size += com.c.b.a.b.b(2, passcode);
            }
            return size;
        }

        public CheckMessageCodeRequest mergeFrom(
                com.c.b.a.a_2 input) throws IOException {
            // Merges into the current fields, and a repeated tag overwrites the earlier value.
            // Reset before reusing an instance.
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
                        username = input.k();
                        break;
                    }
                    case 18: {
                        passcode = input.k();
                        break;
                    }
                }
            }
        }
}
