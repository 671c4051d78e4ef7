/*
 * Response message with an int32 status at field 1, a string message at field 2 and repeated
 * DailyEnergy entries at field 3. writeTo and computeSerializedSize must cover the same fields
 * under the same conditions, because an enclosing message sizes this one before writing it.
 * mergeFrom overwrites the scalar fields and grows payload by appending.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of GetDailyEnergy: status, message and one DailyEnergy per day, newest first.
 */
public final class DailyEnergyResponse extends com.google.protobuf.nano.ExtendableMessageNano<DailyEnergyResponse> {

    public int status;
    public String message;
    public DailyEnergy[] payload;

    public DailyEnergyResponse() {
        clear();
    }

    public DailyEnergyResponse clear() {
        status = 0;
        message = "";
        // The shared empty array from DailyEnergy keeps payload non-null after clear, so callers
        // can read its length without a null check.
        payload = DailyEnergy.emptyArray();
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
        if (payload != null && payload.length > 0) {
            for (int i = 0; i < payload.length; i++) {
                DailyEnergy element = payload[i];
                if (element != null) {
                    // Null entries are skipped here and in computeSerializedSize alike, so the
                    // computed size stays in step with what is written.
                    output.writeMessage(3, element);
                }
            }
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
        if (payload != null && payload.length > 0) {
            for (int i = 0; i < payload.length; i++) {
                DailyEnergy element = payload[i];
                if (element != null) {
                    // computeMessageSize adds the tag, the varint length prefix and the nested
                    // size. An entry with energy 0 still costs 2 bytes: tag 26 and a length of 0.
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        return size;
    }

    public DailyEnergyResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                    // New elements are appended after those already read.
                    int length = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    // A null payload counts as empty, so i starts at the number of entries already
                    // held and new ones go after them.
                    int i = payload == null ? 0 : payload.length;
                    DailyEnergy[] newArray = new DailyEnergy[i + length];
                    if (i != 0) {
                        System.arraycopy(payload, 0, newArray, 0, i);
                    }
                    // All but the last counted entry are read, each followed by its next tag,
                    // which getRepeatedFieldArrayLength already confirmed is 26. For a single
                    // incoming entry the loop body never runs and only the trailing read below
                    // happens.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new DailyEnergy();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The tag after the final entry stays unread, so the outer loop dispatches it
                    // normally.
                    newArray[i] = new DailyEnergy();
                    input.readMessage(newArray[i]);
                    payload = newArray;
                    break;
                }
            }
        }
    }
}
