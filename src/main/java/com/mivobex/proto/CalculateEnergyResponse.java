package com.mivobex.proto;

import java.io.IOException;

/**
 * Message with an enum code (field 1), a label string (field 2) and a nested Payload (field 3).
 * Fields that are 0, empty or null are left off the output.
 */
public final class CalculateEnergyResponse extends com.c.b.a.c<CalculateEnergyResponse> {

        public int code;
        public String label;
        public Payload payload;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public CalculateEnergyResponse() {
            reset();
        }

        public CalculateEnergyResponse reset() {
            code = 0;
            label = "";
            payload = null;
                a = null;
            b_3 = -1;
            return this;
        }

        @Override
        public void a(com.c.b.a.b output) throws IOException {
                if (code != 0) {
                    output.a(1, code);
                }
                        if (!label.equals("")) {
                    output.a(2, label);
            }
                        if (payload != null) {
                    output.b(3, payload);
            }
            super.a(output);
        }

        @Override
        protected int a() {
            int size = super.a();
                // Must skip exactly what the write method skips, or the size will not match the
                // output.
                if (code != 0) {
                    size += com.c.b.a.b.g(1, code);
                }
                        if (!label.equals("")) {
                    size += com.c.b.a.b.b(2, label);
            }
                        if (payload != null) {
                    size += com.c.b.a.b.d(3, payload);
            }
            return size;
        }

        public CalculateEnergyResponse mergeFrom(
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
                    // Tag 8 is field 1 with wire type 0 (1 << 3 | 0).
                    case 8: {
                        final int value = input.g();
                        // Only codes 0 and 1 are kept. Other values are ignored, and code stays as
                        // it was.
                        switch (value) {
                            case 0:
                            case 1:
                                code = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 18: {
                        label = input.k();
                        break;
                    }
                    case 26: {
                                        // A Payload is created only when absent. A second field 3
                                        // in the input therefore merges into the same instance
                                        // instead of replacing it.
                                        if (payload == null) {
                                            payload = new Payload();
                                        }
                                        input.a(payload);
                                        break;
                    }
                }
            }
        }
}
