/*
 * Stores two integers as a nano protobuf message and converts them to and from wire bytes. clear
 * sets both to zero. writeTo and computeSerializedSize leave out any field that is zero, so an
 * all-zero instance encodes to nothing beyond stored unknown fields. mergeFrom reads tags until
 * end of input.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Stretch seconds (field 2) of the workout with server id workoutID (field 1).
 */
public final class StretchUploadRequest extends com.google.protobuf.nano.ExtendableMessageNano<StretchUploadRequest> {

    public long workoutID;
    public int stretchTime;

    /**
     * Runs clear so every field starts at its default and no size is cached yet.
     */
    public StretchUploadRequest() {
        clear();
    }

    public StretchUploadRequest clear() {
        workoutID = 0L;
        stretchTime = 0;
        unknownFieldData = null;
        // -1 marks the cached size as stale, so the next size request recomputes it.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        // A zero id is not written, and a reader then sees the 0 its clear set, so zero and absent
        // look the same.
        if (workoutID != 0L) {
            output.writeInt64(1, workoutID);
        }
        if (stretchTime != 0) {
            output.writeInt32(2, stretchTime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the size of stored unknown fields, which super.writeTo also emits, keeping
        // the size equal to the bytes written.
        int size = super.computeSerializedSize();
        if (workoutID != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, workoutID);
        }
        if (stretchTime != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, stretchTime);
        }
        return size;
    }

    public StretchUploadRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Unrecognised tags are kept by storeUnknownField; a false return ends this
                // message, as on an end-group tag.
                default: {
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 8 = (1 << 3) | 0: field 1 with the varint wire type.
                case 8: {
                    workoutID = input.readInt64();
                    break;
                }
                // Tag 16 = (2 << 3) | 0: field 2 as a varint.
                case 16: {
                    stretchTime = input.readInt32();
                    break;
                }
            }
        }
    }
}
