/*
 * Encodes a status, a message, a 64-bit id and a nested Energy message as fields 1 to 4 of the
 * protocol buffer wire format. Energy is a one-field message with its own clear, writeTo,
 * computeSerializedSize and mergeFrom. The outer message writes it length-prefixed, so its size
 * must be known before its bytes. mergeFrom creates energy on first sight and merges into it on
 * repeats.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of UploadRunning: the run's server id and the energy it earned.
 */
public final class RunningUploadResponse extends com.google.protobuf.nano.ExtendableMessageNano<RunningUploadResponse> {

    public int status;
    public String message;
    public long id;
    public Energy energy;

    /**
     * Wraps a single int32 at field 1; a value of 0 is omitted, so a zero Energy serializes to no
     * bytes of its own.
     */
    public static final class Energy extends com.google.protobuf.nano.ExtendableMessageNano<Energy> {

        public int value;

        public Energy() {
            clear();
        }

        public Energy clear() {
            value = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
            if (value != 0) {
                output.writeInt32(1, value);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the base size, which counts any unknown fields kept by mergeFrom, then
            // adds the tag and varint for value: a value of 3 gives 1 + 1 = 2 bytes.
            int size = super.computeSerializedSize();
            if (value != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, value);
            }
            return size;
        }

        public Energy mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                        value = input.readInt32();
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
        // id and status reset to 0, which also marks them as absent when writing.
        id = 0L;
        energy = null;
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
        if (id != 0L) {
            output.writeInt64(3, id);
        }
        if (energy != null) {
            // An Energy with value 0 still costs two bytes here: the one-byte tag 34 and a zero
            // length prefix.
            output.writeMessage(4, energy);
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
        if (id != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, id);
        }
        if (energy != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, energy);
        }
        return size;
    }

    public RunningUploadResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // An end-group tag makes storeUnknownField return false and ends the merge
                    // early; fields read before it are kept.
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
                case 24: {
                    id = input.readInt64();
                    break;
                }
                // Tag 34 is field 4 length-delimited (32 + 2); readMessage confines
                // Energy.mergeFrom to the length prefix, so it stops at the end of the nested
                // bytes.
                case 34: {
                    if (energy == null) {
                        energy = new Energy();
                    }
                    input.readMessage(energy);
                    break;
                }
            }
        }
    }
}
