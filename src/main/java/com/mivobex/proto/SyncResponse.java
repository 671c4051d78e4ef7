/*
 * Defines a nano protobuf reply message: an enum-like int32 status limited to 0 to 2 on read
 * (field 1), a string message (field 2) and a nested SyncRequest2 payload (field 3). Zero, empty
 * and null values are skipped by both writeTo and computeSerializedSize, and the payload's
 * serialized size is counted through computeMessageSize, so its length prefix is included.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class SyncResponse extends ExtendableMessageNano<SyncResponse> {

    public int status;

    public String message;

    public SyncRequest2 payload;

    public SyncResponse() {
        reset();
    }

    public SyncResponse reset() {
        status = 0;
        message = "";
        payload = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (status != 0) {
            out.writeInt32(1, status);
        }
        if (!message.equals("")) {
            out.writeString(2, message);
        }
        if (payload != null) {
            out.writeMessage(3, payload);
        }
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (status != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, status);
        }
        if (!message.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, message);
        }
        if (payload != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, payload);
        }
        return size;
    }

    @Override
    public SyncResponse mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    int value = in.readInt32();
                    // Only 0, 1 and 2 are stored; any other status is read and dropped.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2: {
                            status = value;
                            break;
                        }
                    }
                    break;
                }
                case 18: {
                    message = in.readString();
                    break;
                }
                case 26: {
                    // The payload is created only on first occurrence; later field-3 occurrences
                    // merge into it, so repeated ranges, items and tags in them append to the
                    // arrays already parsed.
                    if (payload == null) {
                        payload = new SyncRequest2();
                    }
                    in.readMessage(payload);
                    break;
                }
                default: {
                    // Tags other than 8, 18 and 26 are skipped and kept in unknownFieldData;
                    // parsing ends early when storeUnknownField returns false.
                    if (!storeUnknownField(in, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
