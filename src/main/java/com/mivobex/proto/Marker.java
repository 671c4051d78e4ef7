/*
 * Holds one protobuf message of thirteen scalar, string and timestamp fields plus a repeated list
 * of UserInfo messages, and converts it to and from the wire format. clear() sets every field to
 * its default, and writeTo and computeSerializedSize both skip exactly those defaults, so the two
 * must stay in step: the size reported has to match the bytes written. mergeFrom reads tags until
 * the input ends, overwriting scalars, merging into existing timestamps and appending to
 * exercises. Fields with unrecognised tags are kept by the base class and written after the known
 * ones.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * One plan with its exercises (field 14). Repeated exercises append on parse.
 */
public final class Marker extends com.google.protobuf.nano.ExtendableMessageNano<Marker> {

    public int id;
    public int type;
    public String name;
    public String title;
    public String detail;
    public int duration;
    public int level;
    public int category;
    public String iconUrl;
    public long sortingValue;
    public com.google.protobuf.nano.Timestamp createTime;
    public com.google.protobuf.nano.Timestamp updateTime;
    public int warmupStretch;
    public UserInfo[] exercises;

    /**
     * Returns one shared zero-length Marker array, created lazily. The unlocked check avoids
     * taking the lock after the first call, and the second check inside the lock stops two threads
     * from each creating one.
     */
    public static Marker[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new Marker[0];
                }
            }
        }
        return emptyArrayCache;
    }

    /**
     * Volatile so that a thread reading it outside the lock sees the fully published array.
     */
    private static volatile Marker[] emptyArrayCache;

    public Marker() {
        // Starts from the same defaults that writeTo omits, so a new message writes none of its
        // own fields.
        clear();
    }

    public Marker clear() {
        id = 0;
        type = 0;
        name = "";
        title = "";
        detail = "";
        duration = 0;
        level = 0;
        category = 0;
        iconUrl = "";
        sortingValue = 0L;
        createTime = null;
        updateTime = null;
        warmupStretch = 0;
        // An empty array rather than null means a cleared message writes no exercises and loops
        // over it need no null check. writeTo still tests for null in case a caller assigns one.
        exercises = UserInfo.emptyArray();
        // Dropping unknownFieldData forgets fields kept from an earlier parse, and a cachedSize of
        // -1 marks the cached size as not yet computed.
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (id != 0) {
            output.writeInt32(1, id);
        }
        if (type != 0) {
            output.writeInt32(2, type);
        }
        // Strings are compared with equals, so a null name here would throw NullPointerException;
        // clear() is what keeps all four strings non-null.
        if (!name.equals("")) {
            output.writeString(3, name);
        }
        if (!title.equals("")) {
            output.writeString(4, title);
        }
        if (!detail.equals("")) {
            output.writeString(5, detail);
        }
        if (duration != 0) {
            output.writeInt32(6, duration);
        }
        if (level != 0) {
            output.writeInt32(7, level);
        }
        if (category != 0) {
            output.writeInt32(8, category);
        }
        if (!iconUrl.equals("")) {
            output.writeString(9, iconUrl);
        }
        if (sortingValue != 0L) {
            output.writeInt64(10, sortingValue);
        }
        if (createTime != null) {
            output.writeMessage(11, createTime);
        }
        if (updateTime != null) {
            output.writeMessage(12, updateTime);
        }
        if (warmupStretch != 0) {
            output.writeInt32(13, warmupStretch);
        }
        // Each non-null element becomes its own field-14 entry, in array order. Null elements are
        // skipped rather than written as empty messages.
        if (exercises != null && exercises.length > 0) {
            for (int i = 0; i < exercises.length; i++) {
                UserInfo element = exercises[i];
                if (element != null) {
                    output.writeMessage(14, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the base class's size for the stored unknown fields, which the final
        // super.writeTo call writes.
        int size = super.computeSerializedSize();
        if (id != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, id);
        }
        if (type != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, type);
        }
        if (!name.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, name);
        }
        if (!title.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, title);
        }
        if (!detail.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, detail);
        }
        if (duration != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, duration);
        }
        if (level != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, level);
        }
        if (category != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(8, category);
        }
        if (!iconUrl.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(9, iconUrl);
        }
        if (sortingValue != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(10, sortingValue);
        }
        if (createTime != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(11, createTime);
        }
        if (updateTime != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(12, updateTime);
        }
        if (warmupStretch != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(13, warmupStretch);
        }
        // Must skip exactly the same null elements as writeTo, or a length prefix computed from
        // this size would not match the bytes written.
        if (exercises != null && exercises.length > 0) {
            for (int i = 0; i < exercises.length; i++) {
                UserInfo element = exercises[i];
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(14, element);
                }
            }
        }
        return size;
    }

    public Marker mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number times 8 plus the wire type. readTag returns 0 at the end
            // of input, which ends the loop.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // storeUnknownField keeps the field so it is written back later, and returns
                    // false on an end-group tag, which also ends this message.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    id = input.readInt32();
                    break;
                }
                case 16: {
                    type = input.readInt32();
                    break;
                }
                case 26: {
                    name = input.readString();
                    break;
                }
                case 34: {
                    title = input.readString();
                    break;
                }
                case 42: {
                    detail = input.readString();
                    break;
                }
                case 48: {
                    duration = input.readInt32();
                    break;
                }
                case 56: {
                    level = input.readInt32();
                    break;
                }
                case 64: {
                    category = input.readInt32();
                    break;
                }
                case 74: {
                    iconUrl = input.readString();
                    break;
                }
                case 80: {
                    sortingValue = input.readInt64();
                    break;
                }
                case 90: {
                    // Tag 90 is field 11, length-delimited. An existing Timestamp is merged into
                    // rather than replaced, so repeated field-11 entries combine.
                    if (createTime == null) {
                        createTime = new com.google.protobuf.nano.Timestamp();
                    }
                    input.readMessage(createTime);
                    break;
                }
                case 98: {
                    if (updateTime == null) {
                        updateTime = new com.google.protobuf.nano.Timestamp();
                    }
                    input.readMessage(updateTime);
                    break;
                }
                case 104: {
                    warmupStretch = input.readInt32();
                    break;
                }
                case 114: {
                    // Counts how many field-14 entries follow one another in the input, starting
                    // with the current one; 114 is 14 times 8 plus wire type 2.
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 114);
                    // Appends after exercises already read. With 2 existing and 3 consecutive
                    // entries the new array has 5 slots, and indexes 2 to 4 are filled.
                    int i = exercises == null ? 0 : exercises.length;
                    UserInfo[] newArray = new UserInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(exercises, 0, newArray, 0, i);
                    }
                    // Each element but the last is followed by reading the next tag, already
                    // counted as another 114. The last element is read outside the loop so that
                    // the tag after it is left for the main loop.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new UserInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new UserInfo();
                    input.readMessage(newArray[i]);
                    exercises = newArray;
                    break;
                }
            }
        }
    }
}
