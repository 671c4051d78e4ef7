package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of UploadPhysicalTestResult: the scored result (the same SyncRequest2 that
 * GetPhysicalTestReport returns) and the server record of the test.
 */
public final class UploadPhysicalTestResultResponse extends com.c.b.a.c<UploadPhysicalTestResultResponse> {

    public int status;
    public String message;
    public SyncRequest2 result;
    public TestRecord testRecord;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    /**
     * The server record of an uploaded test.
     */
    public static final class TestRecord extends com.c.b.a.c<TestRecord> {

        public long id;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public TestRecord() {
            clear();
        }

        public TestRecord clear() {
            id = 0L;
            a = null;
            b_3 = -1;
            return this;
        }

        @Override
        public void a(com.c.b.a.b output) throws IOException {
            if (id != 0L) {
                output.b(1, id);
            }
            super.a(output);
        }

        @Override
        protected int a() {
            int size = super.a();
            if (id != 0L) {
                size += com.c.b.a.b.g(1, id);
            }
            return size;
        }

        public TestRecord mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                        id = input.f();
                        break;
                    }
                }
            }
        }
    }

    public UploadPhysicalTestResultResponse() {
        clear();
    }

    public UploadPhysicalTestResultResponse clear() {
        status = 0;
        message = "";
        result = null;
        testRecord = null;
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
        if (result != null) {
            output.b(3, result);
        }
        if (testRecord != null) {
            output.b(4, testRecord);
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
        if (result != null) {
            size += com.c.b.a.b.d(3, result);
        }
        if (testRecord != null) {
            size += com.c.b.a.b.d(4, testRecord);
        }
        return size;
    }

    public UploadPhysicalTestResultResponse mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                case 26: {
                    if (result == null) {
                        result = new SyncRequest2();
                    }
                    input.a(result);
                    break;
                }
                case 34: {
                    if (testRecord == null) {
                        testRecord = new TestRecord();
                    }
                    input.a(testRecord);
                    break;
                }
            }
        }
    }
}
