/*
 * Serialises an action message with the protobuf nano runtime. clear sets every field to its
 * default, and writeTo emits fields in number order, skipping any still at its default.
 * computeSerializedSize repeats those same skips to size the output. mergeFrom reads tags until
 * the input ends, overwriting scalars, merging sub-messages in place and appending repeated
 * fields. The size and write paths must change together, or the computed size no longer matches
 * the bytes written.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * One action with its resources (field 14). Repeated fields append on parse, and null elements
 * are skipped on write.
 */
public final class ActionData extends com.google.protobuf.nano.ExtendableMessageNano<ActionData> {

    /**
     * These are fields 1 to 14 in declaration order. A scalar at its default (0, "", false) is
     * left off the wire, so a sent 0 reads back the same as an unset one.
     */
    public int id;
    public String name;
    public String alias;
    public String[] aliases;
    public int category;
    public int level;
    public int unit;
    public boolean isPause;
    public boolean isQuiet;
    public boolean eitherSideOnce;
    public int sortingValue;
    /**
     * Null means absent: only non-null timestamps are written, and parsing creates one the first
     * time it is seen.
     */
    public com.google.protobuf.nano.Timestamp createTime;
    public com.google.protobuf.nano.Timestamp updateTime;
    public ResourceData[] resources;

    /**
     * This is double-checked lazy creation: a zero-length array can't be changed, so one instance
     * is shared by every caller.
     */
    public static ActionData[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new ActionData[0];
                }
            }
        }
        return emptyArrayCache;
    }

    /**
     * The cache is volatile so a thread that sees it non-null also sees the finished array.
     */
    private static volatile ActionData[] emptyArrayCache;

    public ActionData() {
        clear();
    }

    /**
     * Resets to defaults without allocating; the repeated fields get shared empty arrays, and a
     * cachedSize of -1 marks the size as not yet computed.
     */
    public ActionData clear() {
        id = 0;
        name = "";
        alias = "";
        aliases = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
        category = 0;
        level = 0;
        unit = 0;
        isPause = false;
        isQuiet = false;
        eitherSideOnce = false;
        sortingValue = 0;
        createTime = null;
        updateTime = null;
        resources = ResourceData.emptyArray();
        // This discards the fields that mergeFrom kept without a case of their own.
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        // Field 1 is written as a plain varint int32, so a negative id takes ten bytes on the
        // wire.
        if (id != 0) {
            output.writeInt32(1, id);
        }
        if (!name.equals("")) {
            output.writeString(2, name);
        }
        if (!alias.equals("")) {
            output.writeString(3, alias);
        }
        // Repeated strings are not packed: each element is written as its own field 4 entry with
        // tag 34.
        if (aliases != null && aliases.length > 0) {
            for (int i = 0; i < aliases.length; i++) {
                String element = aliases[i];
                if (element != null) {
                    output.writeString(4, element);
                }
            }
        }
        if (category != 0) {
            output.writeInt32(5, category);
        }
        if (level != 0) {
            output.writeInt32(6, level);
        }
        if (unit != 0) {
            output.writeInt32(7, unit);
        }
        // Bools are written only when true, as a one-byte tag and a one-byte value.
        if (isPause) {
            output.writeBool(8, isPause);
        }
        if (isQuiet) {
            output.writeBool(9, isQuiet);
        }
        if (eitherSideOnce) {
            output.writeBool(10, eitherSideOnce);
        }
        if (sortingValue != 0) {
            output.writeInt32(11, sortingValue);
        }
        if (createTime != null) {
            output.writeMessage(12, createTime);
        }
        if (updateTime != null) {
            output.writeMessage(13, updateTime);
        }
        if (resources != null && resources.length > 0) {
            for (int i = 0; i < resources.length; i++) {
                ResourceData element = resources[i];
                if (element != null) {
                    output.writeMessage(14, element);
                }
            }
        }
        // Unknown fields kept from parsing go after all the known ones.
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // The size starts from the unknown fields, then adds each field under the same condition
        // writeTo uses.
        int size = super.computeSerializedSize();
        if (id != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, id);
        }
        if (!name.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, name);
        }
        if (!alias.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, alias);
        }
        if (aliases != null && aliases.length > 0) {
            int dataSize = 0;
            int dataCount = 0;
            for (int i = 0; i < aliases.length; i++) {
                String element = aliases[i];
                if (element != null) {
                    dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                    dataCount++;
                }
            }
            size += dataSize;
            // Tag 34 fits in one byte, so each counted element adds 1: the aliases "ab" and "c"
            // give (1+2) + (1+1) plus 2 tag bytes, 7 bytes in all.
            size += 1 * dataCount;
        }
        if (category != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, category);
        }
        if (level != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, level);
        }
        if (unit != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, unit);
        }
        if (isPause) {
            // computeBoolSize gives 2 here: one byte for tag 64 and one for the value.
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(8, isPause);
        }
        if (isQuiet) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(9, isQuiet);
        }
        if (eitherSideOnce) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(10, eitherSideOnce);
        }
        if (sortingValue != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(11, sortingValue);
        }
        if (createTime != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(12, createTime);
        }
        if (updateTime != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(13, updateTime);
        }
        if (resources != null && resources.length > 0) {
            for (int i = 0; i < resources.length; i++) {
                ResourceData element = resources[i];
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(14, element);
                }
            }
        }
        return size;
    }

    /**
     * The message is not cleared first, so merging into a used message overwrites scalars, merges
     * into existing timestamps and appends to arrays.
     */
    public ActionData mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Each tag is the field number times 8 plus the wire type: 8 is field 1 as a varint,
            // 18 is field 2 length-delimited, 98 is field 12 and 114 is field 14.
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // The position of default in the switch doesn't change matching. A false
                    // return stops parsing and keeps what was read so far.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    id = input.readInt32();
                    break;
                }
                case 18: {
                    name = input.readString();
                    break;
                }
                case 26: {
                    alias = input.readString();
                    break;
                }
                case 34: {
                    // The run of consecutive tag-34 entries ahead is counted without consuming
                    // them, so the array is sized once: 2 aliases already held and 3 more in a row
                    // give 5.
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    int i = aliases == null ? 0 : aliases.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(aliases, 0, newArray, 0, i);
                    }
                    // readTag after each element consumes the next element's repeated tag; the
                    // last element is read without it, so the outer loop reads the following tag
                    // itself.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    aliases = newArray;
                    break;
                }
                case 40: {
                    category = input.readInt32();
                    break;
                }
                case 48: {
                    level = input.readInt32();
                    break;
                }
                case 56: {
                    unit = input.readInt32();
                    break;
                }
                case 64: {
                    isPause = input.readBool();
                    break;
                }
                case 72: {
                    isQuiet = input.readBool();
                    break;
                }
                case 80: {
                    eitherSideOnce = input.readBool();
                    break;
                }
                case 88: {
                    sortingValue = input.readInt32();
                    break;
                }
                case 98: {
                    if (createTime == null) {
                        // The timestamp is created only when first seen, and a second field 12
                        // merges into the same object rather than replacing it.
                        createTime = new com.google.protobuf.nano.Timestamp();
                    }
                    input.readMessage(createTime);
                    break;
                }
                case 106: {
                    if (updateTime == null) {
                        updateTime = new com.google.protobuf.nano.Timestamp();
                    }
                    input.readMessage(updateTime);
                    break;
                }
                case 114: {
                    // This uses the same run count as aliases, but each slot gets a new
                    // ResourceData filled by readMessage, which reads the length prefix and stops
                    // at its end.
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 114);
                    int i = resources == null ? 0 : resources.length;
                    ResourceData[] newArray = new ResourceData[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(resources, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ResourceData();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new ResourceData();
                    input.readMessage(newArray[i]);
                    resources = newArray;
                    break;
                }
            }
        }
    }
}
