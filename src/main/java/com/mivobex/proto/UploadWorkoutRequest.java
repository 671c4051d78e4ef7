/*
 * Protobuf nano message carrying four scalars, type, planId, feedback and normalValue (fields 1 to
 * 4), and two nested messages, energyRequest (field 5) and activity (field 6). writeTo emits
 * fields in number order and skips scalars at 0 or false and messages left null.
 * computeSerializedSize applies the same tests so the two agree on the byte count. mergeFrom
 * overwrites scalars with the last value read but merges repeated nested message fields into one
 * object.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Request of UploadWorkout: the workout type, its plan id, the feedback, whether the values are
 * normal, the records to compute the energy from and the activity with its end time.
 */
public final class UploadWorkoutRequest extends com.google.protobuf.nano.ExtendableMessageNano<UploadWorkoutRequest> {

    public int type;
    public long planId;
    public int feedback;
    public boolean normalValue;
    /**
     * Null means absent: writeTo omits it, and mergeFrom creates it only when field 5 first
     * appears.
     */
    public CalculateEnergyRequest energyRequest;
    public Record3 activity;

    public UploadWorkoutRequest() {
        clear();
    }

    public UploadWorkoutRequest clear() {
        type = 0;
        planId = 0L;
        feedback = 0;
        normalValue = false;
        energyRequest = null;
        activity = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (type != 0) {
            output.writeInt32(1, type);
        }
        if (planId != 0L) {
            output.writeInt64(2, planId);
        }
        if (feedback != 0) {
            output.writeInt32(3, feedback);
        }
        // false is the bool default and is never written, so an absent field and false read back
        // the same.
        if (normalValue) {
            output.writeBool(4, normalValue);
        }
        if (energyRequest != null) {
            output.writeMessage(5, energyRequest);
        }
        if (activity != null) {
            output.writeMessage(6, activity);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the unknown-field bytes the inherited writeTo will append, then adds each
        // field under the same condition writeTo uses.
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (planId != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, planId);
        }
        if (feedback != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, feedback);
        }
        if (normalValue) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(4, normalValue);
        }
        if (energyRequest != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, energyRequest);
        }
        if (activity != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, activity);
        }
        return size;
    }

    public UploadWorkoutRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // 16, 24 and 32 are fields 2 to 4 as varints; 42 and 50 are fields 5 and 6
            // length-delimited, since 5 << 3 | 2 = 42.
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
                    type = input.readInt32();
                    break;
                }
                case 16: {
                    planId = input.readInt64();
                    break;
                }
                case 24: {
                    feedback = input.readInt32();
                    break;
                }
                case 32: {
                    normalValue = input.readBool();
                    break;
                }
                case 42: {
                    // Reusing an existing object makes a second field 5 in the input merge into
                    // the first rather than replace it.
                    if (energyRequest == null) {
                        energyRequest = new CalculateEnergyRequest();
                    }
                    input.readMessage(energyRequest);
                    break;
                }
                case 50: {
                    if (activity == null) {
                        activity = new Record3();
                    }
                    input.readMessage(activity);
                    break;
                }
            }
        }
    }
}
