/*
 * Holds the reply of a test upload: a status, a message text and two nested messages, a
 * SyncRequest2 and a TestRecord. TestRecord is defined here as a one-field message with the same
 * clear, write, size and merge pattern. Nested fields are null until set or read. writeTo emits a
 * nested message only when it is non-null, and mergeFrom creates each one on first sight and
 * merges later occurrences into it.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of UploadPhysicalTestResult: the scored result (the same SyncRequest2 that
 * GetPhysicalTestReport returns) and the server record of the test.
 */
public final class UploadPhysicalTestResultResponse extends com.google.protobuf.nano.ExtendableMessageNano<UploadPhysicalTestResultResponse> {

    public int status;
    public String message;
    /**
     * Null means absent. A non-null but empty instance is still written as a zero-length field, so
     * absent and empty differ on the wire.
     */
    public SyncRequest2 result;
    public TestRecord testRecord;

    /**
     * The server record of an uploaded test.
     */
    public static final class TestRecord extends com.google.protobuf.nano.ExtendableMessageNano<TestRecord> {

        /**
         * Field 1 as a varint; 0 is not written and reads back as the default.
         */
        public long id;

        public TestRecord() {
            clear();
        }

        /**
         * Returns this so a reused instance can be reset in one chain.
         */
        public TestRecord clear() {
            id = 0L;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
            if (id != 0L) {
                output.writeInt64(1, id);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (id != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, id);
            }
            return size;
        }

        public TestRecord mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 = (1 << 3) | 0, field 1 as a varint.
                    case 8: {
                        id = input.readInt64();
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
        // Drops the references rather than clearing the nested instances, so objects held
        // elsewhere keep their data.
        result = null;
        testRecord = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (status != 0) {
            output.writeInt32(1, status);
        }
        if (!message.equals("")) {
            output.writeString(2, message);
        }
        if (result != null) {
            // Written as tag 26, then the nested size, then its bytes.
            output.writeMessage(3, result);
        }
        if (testRecord != null) {
            output.writeMessage(4, testRecord);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (status != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, status);
        }
        if (!message.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, message);
        }
        if (result != null) {
            // Sizes the nested message and caches its size, which writeMessage then uses for the
            // length prefix, so after any change sizing must come before writing.
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, result);
        }
        if (testRecord != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, testRecord);
        }
        return size;
    }

    public UploadPhysicalTestResultResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    status = input.readInt32();
                    break;
                }
                case 18: {
                    message = input.readString();
                    break;
                }
                case 26: {
                    // Created only on the first field-3 entry; a later entry merges into the same
                    // instance, overwriting the fields it carries and keeping the rest.
                    if (result == null) {
                        result = new SyncRequest2();
                    }
                    // Reads the length prefix and limits the nested mergeFrom to that many bytes,
                    // so it stops at the end of the nested message.
                    input.readMessage(result);
                    break;
                }
                case 34: {
                    // Same as for result: a second tag-34 entry merges into the existing
                    // TestRecord.
                    if (testRecord == null) {
                        testRecord = new TestRecord();
                    }
                    input.readMessage(testRecord);
                    break;
                }
            }
        }
    }
}
