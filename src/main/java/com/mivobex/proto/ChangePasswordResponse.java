package com.mivobex.proto;

import java.io.IOException;

/**
 * Message with an enum status (field 1) and a reason string (field 2). A status of 0 and an empty
 * reason are not written.
 */
public final class ChangePasswordResponse extends com.c.b.a.c<ChangePasswordResponse> {

        public int status;
        public String reason;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public ChangePasswordResponse() {
            reset();
        }

        public ChangePasswordResponse reset() {
            status = 0;
            reason = "";
                a = null;
            b_3 = -1;
            return this;
        }

        @Override
        public void a(com.c.b.a.b output) throws IOException {
                if (status != 0) {
                    output.a(1, status);
                }
                        if (!reason.equals("")) {
                    output.a(2, reason);
            }
            super.a(output);
        }

        @Override
        protected int a() {
            int size = super.a();
                // Uses the same skip rules as the write method, so the size matches what is
                // written.
                if (status != 0) {
                    size += com.c.b.a.b.g(1, status);
                }
                        if (!reason.equals("")) {
                    size += com.c.b.a.b.b(2, reason);
            }
            return size;
        }

        public ChangePasswordResponse mergeFrom(
                com.c.b.a.a_2 input) throws IOException {
            while (true) {
                final int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Tags not listed go to the inherited a(input, tag). A false result ends
                        // parsing early.
                        if (!a(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                                final int value = input.g();
                                // status accepts 0 to 4. Other values are dropped, and status
                                // keeps its old value, which is 0 right after reset.
                                switch (value) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                        status = value;
                                        break;
                                    default:
                                        break;
                                }
                        break;
                    }
                    case 18: {
                        reason = input.k();
                        break;
                    }
                }
            }
        }
}
