/*
 * Plan message for one day, holding scalars, two nested Timestamp messages, a nested
 * WeeklyPlanData, two repeated message fields and one repeated int32 field. writeTo emits fields
 * in field-number order, and computeSerializedSize must mirror it exactly, because a parent writes
 * this message's length before its bytes. mergeFrom dispatches on the full tag value and merges
 * repeated occurrences of a singular nested message into the same instance. clear resets
 * everything, with arrays set to shared empty instances rather than null.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * One daily plan with its week (field 2), previews (8), exercises (9) and the ids of the actions
 * to download ahead (10). Repeated fields append on parse; field 10 is written unpacked and read in
 * either form.
 */
public final class DailyPlanData extends com.google.protobuf.nano.ExtendableMessageNano<DailyPlanData> {

    public long id;
    public WeeklyPlanData weeklyPlan;
    public int day;
    public int estimateEnergy;
    public int estimateDuration;
    /**
     * Written only when true; false is the default and costs nothing on the wire.
     */
    public boolean lastDayInWeek;
    /**
     * Null means absent; mergeFrom creates it the first time tag 58 appears.
     */
    public com.google.protobuf.nano.Timestamp unlockTime;
    public PreviewData[] previews;
    public PlanExerciseData[] exercises;
    public int[] advanceDownloadActionIds;

    /**
     * The week a daily plan belongs to.
     */
    public static final class WeeklyPlanData extends com.google.protobuf.nano.ExtendableMessageNano<WeeklyPlanData> {

        /**
         * Field 1, int64; like every scalar here, it is written only when non-zero.
         */
        public long id;
        public int week;
        public int numOfDays;
        /**
         * startDate and endDate stay null until set or parsed. Null omits the field, while a
         * non-null Timestamp with all default fields still writes a 2-byte empty entry.
         */
        public com.google.protobuf.nano.Timestamp startDate;
        public com.google.protobuf.nano.Timestamp endDate;

        public WeeklyPlanData() {
            clear();
        }

        /**
         * The Timestamps go back to null rather than being cleared in place, so instances that
         * callers still hold are not modified.
         */
        public WeeklyPlanData clear() {
            id = 0L;
            week = 0;
            numOfDays = 0;
            startDate = null;
            endDate = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
            if (id != 0L) {
                output.writeInt64(1, id);
            }
            if (week != 0) {
                output.writeInt32(2, week);
            }
            if (numOfDays != 0) {
                output.writeInt32(3, numOfDays);
            }
            if (startDate != null) {
                output.writeMessage(4, startDate);
            }
            if (endDate != null) {
                output.writeMessage(5, endDate);
            }
            // Unknown fields captured during a parse are written after the known ones.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (id != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, id);
            }
            if (week != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, week);
            }
            if (numOfDays != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, numOfDays);
            }
            if (startDate != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, startDate);
            }
            if (endDate != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, endDate);
            }
            return size;
        }

        public WeeklyPlanData mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                        id = input.readInt64();
                        break;
                    }
                    case 16: {
                        week = input.readInt32();
                        break;
                    }
                    case 24: {
                        numOfDays = input.readInt32();
                        break;
                    }
                    // Tag 34 is field 4, length-delimited. An existing startDate is reused, so a
                    // second occurrence merges its fields into the first instead of replacing it.
                    case 34: {
                        if (startDate == null) {
                            startDate = new com.google.protobuf.nano.Timestamp();
                        }
                        input.readMessage(startDate);
                        break;
                    }
                    // endDate gets the same reuse-and-merge handling under tag 42, field 5.
                    case 42: {
                        if (endDate == null) {
                            endDate = new com.google.protobuf.nano.Timestamp();
                        }
                        input.readMessage(endDate);
                        break;
                    }
                }
            }
        }
    }

    public DailyPlanData() {
        clear();
    }

    /**
     * Arrays reset to shared empty instances from the element classes and WireFormatNano, so
     * callers can loop over them without null checks.
     */
    public DailyPlanData clear() {
        id = 0L;
        weeklyPlan = null;
        day = 0;
        estimateEnergy = 0;
        estimateDuration = 0;
        lastDayInWeek = false;
        unlockTime = null;
        previews = PreviewData.emptyArray();
        exercises = PlanExerciseData.emptyArray();
        advanceDownloadActionIds = com.google.protobuf.nano.WireFormatNano.EMPTY_INT_ARRAY;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (id != 0L) {
            output.writeInt64(1, id);
        }
        // weeklyPlan is written whenever it is non-null, even if all of its own fields are
        // default, which costs a tag and a zero length.
        if (weeklyPlan != null) {
            output.writeMessage(2, weeklyPlan);
        }
        if (day != 0) {
            output.writeInt32(3, day);
        }
        if (estimateEnergy != 0) {
            output.writeInt32(4, estimateEnergy);
        }
        if (estimateDuration != 0) {
            output.writeInt32(5, estimateDuration);
        }
        if (lastDayInWeek) {
            output.writeBool(6, lastDayInWeek);
        }
        if (unlockTime != null) {
            output.writeMessage(7, unlockTime);
        }
        if (previews != null && previews.length > 0) {
            for (int i = 0; i < previews.length; i++) {
                PreviewData element = previews[i];
                if (element != null) {
                    output.writeMessage(8, element);
                }
            }
        }
        if (exercises != null && exercises.length > 0) {
            for (int i = 0; i < exercises.length; i++) {
                PlanExerciseData element = exercises[i];
                if (element != null) {
                    output.writeMessage(9, element);
                }
            }
        }
        // Each id gets its own tag 80; computeSerializedSize counts one tag byte per value to
        // match.
        if (advanceDownloadActionIds != null && advanceDownloadActionIds.length > 0) {
            for (int i = 0; i < advanceDownloadActionIds.length; i++) {
                output.writeInt32(10, advanceDownloadActionIds[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (id != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, id);
        }
        if (weeklyPlan != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, weeklyPlan);
        }
        if (day != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, day);
        }
        if (estimateEnergy != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, estimateEnergy);
        }
        if (estimateDuration != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, estimateDuration);
        }
        if (lastDayInWeek) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(6, lastDayInWeek);
        }
        if (unlockTime != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, unlockTime);
        }
        if (previews != null && previews.length > 0) {
            for (int i = 0; i < previews.length; i++) {
                PreviewData element = previews[i];
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, element);
                }
            }
        }
        if (exercises != null && exercises.length > 0) {
            for (int i = 0; i < exercises.length; i++) {
                PlanExerciseData element = exercises[i];
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(9, element);
                }
            }
        }
        if (advanceDownloadActionIds != null && advanceDownloadActionIds.length > 0) {
            // Sizes the unpacked form written above. Every value adds its varint length plus one
            // byte for tag 80, which fits in one byte because 10 << 3 = 80 < 128. For ids {5,
            // 300}: 1 + 2 varint bytes plus 2 tag bytes gives 5. A negative id costs 10 varint
            // bytes, because int32 is sign-extended.
            int dataSize = 0;
            int dataCount = 0;
            for (int i = 0; i < advanceDownloadActionIds.length; i++) {
                dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32SizeNoTag(advanceDownloadActionIds[i]);
                dataCount++;
            }
            size += dataSize;
            size += 1 * dataCount;
        }
        return size;
    }

    public DailyPlanData mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Cases match the raw tag, (field << 3) | wire type, so field 10 appears twice: 80 for
            // a lone varint and 82 for a length-delimited block. Any other tag, including a known
            // field number with an unexpected wire type, is kept as unknown data.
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
                    id = input.readInt64();
                    break;
                }
                // Tag 18 is field 2; an existing weeklyPlan absorbs later occurrences through a
                // merge.
                case 18: {
                    if (weeklyPlan == null) {
                        weeklyPlan = new WeeklyPlanData();
                    }
                    input.readMessage(weeklyPlan);
                    break;
                }
                case 24: {
                    day = input.readInt32();
                    break;
                }
                case 32: {
                    estimateEnergy = input.readInt32();
                    break;
                }
                case 40: {
                    estimateDuration = input.readInt32();
                    break;
                }
                // readBool treats any non-zero varint as true.
                case 48: {
                    lastDayInWeek = input.readBool();
                    break;
                }
                // Field 7, length-delimited; unlockTime is created only when first seen and is
                // merged into after that.
                case 58: {
                    if (unlockTime == null) {
                        unlockTime = new com.google.protobuf.nano.Timestamp();
                    }
                    input.readMessage(unlockTime);
                    break;
                }
                // getRepeatedFieldArrayLength peeks ahead, counts the run of consecutive tag-66
                // entries starting here and rewinds, so the array grows once per run rather than
                // once per element.
                case 66: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                    int i = previews == null ? 0 : previews.length;
                    PreviewData[] newArray = new PreviewData[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(previews, 0, newArray, 0, i);
                    }
                    // Each entry but the last consumes the following tag, which is already known
                    // to be 66; the last one leaves its following tag for the outer loop. Three
                    // previews in a row, with one already held, give an array of 4.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new PreviewData();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new PreviewData();
                    input.readMessage(newArray[i]);
                    previews = newArray;
                    break;
                }
                // exercises grow by runs in the same way under tag 74; runs split by other fields
                // are appended one after another in wire order.
                case 74: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 74);
                    int i = exercises == null ? 0 : exercises.length;
                    PlanExerciseData[] newArray = new PlanExerciseData[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(exercises, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new PlanExerciseData();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new PlanExerciseData();
                    input.readMessage(newArray[i]);
                    exercises = newArray;
                    break;
                }
                // Unpacked ids, one varint per tag 80; a run of n such tags grows the array by n.
                case 80: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 80);
                    int i = advanceDownloadActionIds == null ? 0 : advanceDownloadActionIds.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(advanceDownloadActionIds, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readInt32();
                        input.readTag();
                    }
                    newArray[i] = input.readInt32();
                    advanceDownloadActionIds = newArray;
                    break;
                }
                // In the packed form, a varint byte count follows tag 82, and pushLimit confines
                // reads to those bytes, returning the previous limit for popLimit to restore.
                case 82: {
                    int length = input.pushLimit(input.readRawVarint32());
                    int pos = input.getPosition();
                    int arrayLength = 0;
                    // The first pass only counts values, because varints vary in length and the
                    // byte count alone does not give the element count; 4 bytes holding 1, 2 and
                    // 300 yield 3.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt32();
                        arrayLength++;
                    }
                    // Rewinding to the start of the block lets the second pass read the same
                    // values into the newly sized array.
                    input.rewindToPosition(pos);
                    int i = advanceDownloadActionIds == null ? 0 : advanceDownloadActionIds.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(advanceDownloadActionIds, 0, newArray, 0, i);
                    }
                    // Unlike the unpacked case, no tags sit between the values here, so every
                    // element is read the same way and no trailing read is needed.
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readInt32();
                    }
                    advanceDownloadActionIds = newArray;
                    // Restoring the outer limit must come after the reads; without it, later
                    // readTag calls would stop at the end of this block and cut off the rest of
                    // the message.
                    input.popLimit(length);
                    break;
                }
            }
        }
    }
}
