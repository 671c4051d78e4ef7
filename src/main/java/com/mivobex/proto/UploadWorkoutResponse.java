/*
 * Protobuf nano message with status, message, remoteId and a nested energy message as fields 1 to
 * 4. Writing and sizing both leave out 0, empty and null fields. mergeFrom creates energy only
 * when field 4 appears, so a caller must check energy for null. clear() resets every field and
 * drops stored unknown fields.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of UploadWorkout: the workout's server id and its energy results.
 */
public final class UploadWorkoutResponse extends com.google.protobuf.nano.ExtendableMessageNano<UploadWorkoutResponse> {

    public int status;
    public String message;
    /**
     * Sent as int64 only when non-zero, so an id of 0 reads back the same as no id at all.
     */
    public long remoteId;
    public Payload energy;

    public UploadWorkoutResponse() {
        clear();
    }

    public UploadWorkoutResponse clear() {
        status = 0;
        message = "";
        remoteId = 0L;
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
        if (remoteId != 0L) {
            output.writeInt64(3, remoteId);
        }
        if (energy != null) {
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
        // computeInt64Size counts tag plus varint bytes: remoteId 300 costs 1 + 2 = 3 bytes, while
        // any negative value costs 1 + 10 = 11.
        if (remoteId != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, remoteId);
        }
        if (energy != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, energy);
        }
        return size;
    }

    public UploadWorkoutResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                case 24: {
                    remoteId = input.readInt64();
                    break;
                }
                // 34 is field 4 length-delimited (4 << 3 | 2); readMessage reads the length prefix
                // and parses only that many bytes into energy.
                case 34: {
                    if (energy == null) {
                        energy = new Payload();
                    }
                    input.readMessage(energy);
                    break;
                }
            }
        }
    }
}
