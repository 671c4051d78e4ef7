/*
 * Holds an int32 status as field 1, a string message as field 2 and an int32 as field 3, and
 * converts them to and from the wire format. The defaults, 0 and the empty string, are skipped by
 * both writeTo and computeSerializedSize. mergeFrom overwrites each field with the last entry read
 * and keeps unknown tags for rewriting.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of UploadWorkoutStretch: the power points gained.
 */
public final class PowerResult extends com.google.protobuf.nano.ExtendableMessageNano<PowerResult> {

    public int status;
    public String message;
    public int gainedPower;

    public PowerResult() {
        clear();
    }

    public PowerResult clear() {
        status = 0;
        // message starts empty rather than null because writeTo and computeSerializedSize call
        // equals on it; assigning null before writing throws NullPointerException.
        message = "";
        gainedPower = 0;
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
        if (gainedPower != 0) {
            output.writeInt32(3, gainedPower);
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
        if (gainedPower != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, gainedPower);
        }
        return size;
    }

    public PowerResult mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Tag 18 is field 2 as a length-delimited string, and tag 24 below is field 3 as a
                // varint.
                case 18: {
                    message = input.readString();
                    break;
                }
                case 24: {
                    gainedPower = input.readInt32();
                    break;
                }
            }
        }
    }
}
