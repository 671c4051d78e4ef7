/*
 * Decodes and encodes a response that holds a status code, a text message, a nested plan, a
 * timestamp, a repeated list of Bundle3 and one more single Bundle3. mergeFrom reads tags until
 * the input ends and dispatches on each one. It creates a nested message the first time its field
 * appears and merges into it after that. writeTo and computeSerializedSize must test the same
 * conditions in the same field order, or the reported size will not match the bytes. Fields not
 * known here are kept by storeUnknownField and written back by super.writeTo.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of GetDailyPlan. dailyPlan is null when the local plan is already the latest.
 */
public final class DailyPlanResponse extends com.google.protobuf.nano.ExtendableMessageNano<DailyPlanResponse> {

    public int status;
    public String message;
    public DailyPlanData dailyPlan;
    public com.google.protobuf.nano.Timestamp planInfo;
    public Bundle3[] challenges;
    public Bundle3 challenge;

    public DailyPlanResponse() {
        clear();
    }

    /**
     * Puts every field back to its default: an empty string for message, null for the nested
     * messages and the shared empty array for challenges. A cleared object therefore writes none
     * of its own fields.
     */
    public DailyPlanResponse clear() {
        status = 0;
        message = "";
        dailyPlan = null;
        planInfo = null;
        challenges = Bundle3.defaultArray();
        challenge = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (status != 0) {
            output.writeInt32(1, status);
        }
        // An empty message counts as unset and is not written.
        if (!message.equals("")) {
            output.writeString(2, message);
        }
        if (dailyPlan != null) {
            output.writeMessage(3, dailyPlan);
        }
        if (planInfo != null) {
            output.writeMessage(4, planInfo);
        }
        // Each non-null element is written as its own field-5 record. Null slots are skipped, so
        // an array that contains nulls writes fewer records than its length.
        if (challenges != null && challenges.length > 0) {
            for (int i = 0; i < challenges.length; i++) {
                Bundle3 element = challenges[i];
                if (element != null) {
                    output.writeMessage(5, element);
                }
            }
        }
        if (challenge != null) {
            output.writeMessage(6, challenge);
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
        if (dailyPlan != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, dailyPlan);
        }
        if (planInfo != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, planInfo);
        }
        // This must mirror the writeTo loop, including the skip over nulls. Otherwise the size
        // written ahead of this message by an enclosing writeMessage would be wrong.
        if (challenges != null && challenges.length > 0) {
            for (int i = 0; i < challenges.length; i++) {
                Bundle3 element = challenges[i];
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, element);
                }
            }
        }
        if (challenge != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, challenge);
        }
        return size;
    }

    public DailyPlanResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means the input has no more bytes, which ends the merge.
                case 0:
                    return this;
                default: {
                    // storeUnknownField keeps an unrecognised field so it can be written out
                    // again. A false result, returned for an end-group tag, stops the merge here.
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
                // Tag 26 is field 3, length-delimited. If dailyPlan already exists, the new bytes
                // merge into it rather than replacing it, so a field that is sent twice is
                // combined.
                case 26: {
                    if (dailyPlan == null) {
                        dailyPlan = new DailyPlanData();
                    }
                    input.readMessage(dailyPlan);
                    break;
                }
                case 34: {
                    if (planInfo == null) {
                        planInfo = new com.google.protobuf.nano.Timestamp();
                    }
                    input.readMessage(planInfo);
                    break;
                }
                case 42: {
                    // New elements are appended after those already read.
                    int length = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                    int i = challenges == null ? 0 : challenges.length;
                    Bundle3[] newArray = new Bundle3[i + length];
                    if (i != 0) {
                        System.arraycopy(challenges, 0, newArray, 0, i);
                    }
                    // After each record except the last, the loop reads the next tag, which is the
                    // field-5 tag already counted. The last record is read outside the loop, so
                    // the tag after it is left for the outer readTag.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Bundle3();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new Bundle3();
                    input.readMessage(newArray[i]);
                    challenges = newArray;
                    break;
                }
                // Tag 50 is field 6. Like dailyPlan, challenge is created once and later records
                // merge into it.
                case 50: {
                    if (challenge == null) {
                        challenge = new Bundle3();
                    }
                    input.readMessage(challenge);
                    break;
                }
            }
        }
    }
}
