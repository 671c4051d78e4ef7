package com.mivobex.proto;

import java.io.IOException;

/**
 * Message with an enum priority (field 1) and two strings, subject (2) and body (3). A priority of
 * 0 and empty strings are not written.
 */
public final class CheckMessageCodeResponse extends com.c.b.a.c<CheckMessageCodeResponse> {

        public int priority;
        public String subject;
        public String body;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public CheckMessageCodeResponse() {
            reset();
        }

        public CheckMessageCodeResponse reset() {
            priority = 0;
            subject = "";
            body = "";
                a = null;
            b_3 = -1;
            return this;
        }

        @Override
        public void a(com.c.b.a.b output) throws IOException {
                if (priority != 0) {
                    output.a(1, priority);
                }
                        if (!subject.equals("")) {
                    output.a(2, subject);
            }
                        if (!body.equals("")) {
                    output.a(3, body);
            }
            super.a(output);
        }

        @Override
        protected int a() {
            // Each condition mirrors the write method. Keep them in step, or the size disagrees
            // with the output.
            int size = super.a();
                if (priority != 0) {
                    size += com.c.b.a.b.g(1, priority);
                }
                        if (!subject.equals("")) {
                    size += com.c.b.a.b.b(2, subject);
            }
                        if (!body.equals("")) {
                    size += com.c.b.a.b.b(3, body);
            }
            return size;
        }

        public CheckMessageCodeResponse mergeFrom(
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
                    case 8: {
                                final int value = input.g();
                                // priority accepts 0 to 3. Any other value is ignored, and
                                // priority keeps its earlier value.
                                switch (value) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                        priority = value;
                                        break;
                                    default:
                                        break;
                                }
                        break;
                    }
                    case 18: {
                        subject = input.k();
                        break;
                    }
                    case 26: {
                        body = input.k();
                        break;
                    }
                }
            }
        }
}
