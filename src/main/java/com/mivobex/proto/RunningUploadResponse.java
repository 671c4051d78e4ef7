package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of UploadRunning: the run's server id and the energy it earned.
 */
public final class RunningUploadResponse extends com.c.b.a.c<RunningUploadResponse> {

    public int status;
    public String message;
    public long id;
    public Energy energy;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public static final class Energy extends com.c.b.a.c<Energy> {

        public int value;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public Energy() {
            clear();
        }

        public Energy clear() {
            value = 0;
            a = null;
            b_3 = -1;
            return this;
        }

        @Override
        public void a(com.c.b.a.b output) throws IOException {
            if (value != 0) {
                output.a(1, value);
            }
            super.a(output);
        }

        @Override
        protected int a() {
            int size = super.a();
            if (value != 0) {
                size += com.c.b.a.b.g(1, value);
            }
            return size;
        }

        public Energy mergeFrom(com.c.b.a.a_2 input) throws IOException {
            while (true) {
                int tag = input.a();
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
                        value = input.g();
                        break;
                    }
                }
            }
        }
    }

    public RunningUploadResponse() {
        clear();
    }

    public RunningUploadResponse clear() {
        status = 0;
        message = "";
        id = 0L;
        energy = null;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (status != 0) {
            output.a(1, status);
        }
        if (!message.equals("")) {
            output.a(2, message);
        }
        if (id != 0L) {
            output.b(3, id);
        }
        if (energy != null) {
            output.b(4, energy);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (status != 0) {
            size += com.c.b.a.b.g(1, status);
        }
        if (!message.equals("")) {
            size += com.c.b.a.b.b(2, message);
        }
        if (id != 0L) {
            size += com.c.b.a.b.g(3, id);
        }
        if (energy != null) {
            size += com.c.b.a.b.d(4, energy);
        }
        return size;
    }

    public RunningUploadResponse mergeFrom(com.c.b.a.a_2 input) throws IOException {
        while (true) {
            int tag = input.a();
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
                    status = input.g();
                    break;
                }
                case 18: {
                    message = input.k();
                    break;
                }
                case 24: {
                    id = input.f();
                    break;
                }
                case 34: {
                    if (energy == null) {
                        energy = new Energy();
                    }
                    input.a(energy);
                    break;
                }
            }
        }
    }
}
