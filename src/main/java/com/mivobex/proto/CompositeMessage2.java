/*
 * Holds fifteen numbered fields of one protobuf nano message and converts them to and from the
 * wire format. clear() sets every field to its default. writeTo() and computeSerializedSize() test
 * the fields in the same order with the same skip rules, so the computed byte count matches what
 * is written. readFields() dispatches on each tag and merges into the current values rather than
 * resetting them. Unknown tags are kept through storeUnknownField, and the superclass writes them
 * back after the known fields.
 */
package com.mivobex.proto;

import java.io.IOException;
import java.util.Map;

public final class CompositeMessage2 extends com.google.protobuf.nano.ExtendableMessageNano<CompositeMessage2> {

    /**
     * Field 1 is written as a nested message only when non-null. readFields() creates it the first
     * time it appears and merges later occurrences into it.
     */
    public Record3 header;

    /**
     * Field 2. readFields() stores only 0 or 1 and ignores other values, while writeTo() writes
     * any non-zero value.
     */
    public int priority;

    public int retries;

    public long timestamp;

    /**
     * Field 5 is a nested Timestamp message, created and merged the same way as header.
     */
    public com.google.protobuf.nano.Timestamp extras;

    public int offset;

    public int limit;

    public int count;

    public int size;

    /**
     * Field 10 maps int to int. Null means no entries, and readFields() creates the map through
     * mergeMapEntry on the first entry.
     */
    public Map<Integer, Integer> attributes;

    /**
     * Field 11 is repeated. Null elements are skipped on write and in the size sum, and
     * readFields() appends new elements after the existing ones.
     */
    public Box3D[] items;

    public boolean enabled;

    public String description;

    /**
     * Field 14 is repeated and is handled exactly like items.
     */
    public IndexedMessage[] children;

    public long deadline;

    public CompositeMessage2() {
        clear();
    }

    /**
     * Resets every field to its default and returns this so calls can chain. Arrays go back to the
     * empty arrays from emptyArray() rather than null. Setting unknownFieldData to null drops any
     * kept unknown fields, and cachedSize -1 marks the size as not computed, so the next size
     * query runs computeSerializedSize() again.
     */
    public CompositeMessage2 clear() {
        header = null;
        priority = 0;
        retries = 0;
        timestamp = 0L;
        extras = null;
        offset = 0;
        limit = 0;
        count = 0;
        size = 0;
        attributes = null;
        items = Box3D.emptyArray();
        enabled = false;
        // description must stay non-null, because writeTo() and the size method call equals on it.
        description = "";
        children = IndexedMessage.emptyArray();
        deadline = 0L;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    /**
     * Writes fields in field-number order and skips each one that holds its default (0, false,
     * null, empty string or empty array), so a default reads back as the default. Any change here
     * must be matched in computeSerializedSize().
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (header != null) {
            output.writeMessage(1, header);
        }
        if (priority != 0) {
            output.writeInt32(2, priority);
        }
        if (retries != 0) {
            output.writeInt32(3, retries);
        }
        if (timestamp != 0) {
            output.writeInt64(4, timestamp);
        }
        if (extras != null) {
            output.writeMessage(5, extras);
        }
        if (offset != 0) {
            output.writeInt32(6, offset);
        }
        if (limit != 0) {
            output.writeInt32(7, limit);
        }
        if (count != 0) {
            output.writeInt32(8, count);
        }
        if (size != 0) {
            output.writeInt32(9, size);
        }
        if (attributes != null) {
            // Writes each map entry as a separate field-10 record. The two trailing type codes
            // must stay the same as in computeMapFieldSize and mergeMapEntry, or the size and the
            // parsing go out of step.
            com.google.protobuf.nano.InternalNano.serializeMapField(output, attributes, 10, 5, 5);
        }
        // Each non-null element is written as its own field-11 record, not packed.
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                Box3D element = items[i];
                if (element != null) {
                    output.writeMessage(11, element);
                }
            }
        }
        if (enabled) {
            output.writeBool(12, enabled);
        }
        if (!description.equals("")) {
            output.writeString(13, description);
        }
        if (children != null && children.length > 0) {
            for (int i = 0; i < children.length; i++) {
                IndexedMessage element = children[i];
                if (element != null) {
                    output.writeMessage(14, element);
                }
            }
        }
        if (deadline != 0) {
            output.writeInt64(15, deadline);
        }
        super.writeTo(output);
    }

    /**
     * Starts from the superclass size, which covers kept unknown fields. It then adds the tagged
     * size of each field that writeTo() would write, under the same conditions.
     */
    @Override
    protected int computeSerializedSize() {
        // This local size shadows the size field, which is why field 9 below is read through
        // this.size.
        int size = super.computeSerializedSize();
        if (header != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, header);
        }
        if (priority != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, priority);
        }
        if (retries != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, retries);
        }
        if (timestamp != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, timestamp);
        }
        if (extras != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, extras);
        }
        if (offset != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, offset);
        }
        if (limit != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, limit);
        }
        if (count != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(8, count);
        }
        if (this.size != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(9, this.size);
        }
        if (attributes != null) {
            size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(attributes, 10, 5, 5);
        }
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                Box3D element = items[i];
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(11, element);
                }
            }
        }
        if (enabled) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(12, enabled);
        }
        if (!description.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(13, description);
        }
        if (children != null && children.length > 0) {
            for (int i = 0; i < children.length; i++) {
                IndexedMessage element = children[i];
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(14, element);
                }
            }
        }
        if (deadline != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(15, deadline);
        }
        return size;
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    /**
     * Reads tags until the end of input (tag 0) or until storeUnknownField returns false, merging
     * into the current values. Each tag is the field number shifted left by three plus the wire
     * type, so 10 is field 1 as length-delimited and 16 is field 2 as a varint.
     */
    public CompositeMessage2 readFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        // One entry buffer is shared by all map entries read in this call.
        com.google.protobuf.nano.MapFactories.MapFactory attributes_tmp_entryBuf = com.google.protobuf.nano.MapFactories.getMapFactory();
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                default:
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 0:
                    return this;
                case 10: {
                    if (header == null) {
                        header = new Record3();
                    }
                    input.readMessage(header);
                    break;
                }
                // Only 0 and 1 are kept. Any other value is read and dropped, and priority keeps
                // what it held.
                case 16: {
                    int value = input.readInt32();
                    switch (value) {
                        default:
                            break;
                        case 0:
                        case 1:
                            priority = value;
                            break;
                    }
                    break;
                }
                // Same 0-or-1 filter as priority.
                case 24: {
                    int value = input.readInt32();
                    switch (value) {
                        default:
                            break;
                        case 0:
                        case 1:
                            retries = value;
                            break;
                    }
                    break;
                }
                case 32: {
                    timestamp = input.readInt64();
                    break;
                }
                case 42: {
                    if (extras == null) {
                        extras = new com.google.protobuf.nano.Timestamp();
                    }
                    input.readMessage(extras);
                    break;
                }
                case 48: {
                    offset = input.readInt32();
                    break;
                }
                case 56: {
                    limit = input.readInt32();
                    break;
                }
                case 64: {
                    count = input.readInt32();
                    break;
                }
                // No local size exists here, so this assigns the field-9 value.
                case 72: {
                    size = input.readInt32();
                    break;
                }
                // The 8 and 16 are the tags of each entry's key (field 1) and value (field 2) in
                // varint form.
                case 82: {
                    attributes = com.google.protobuf.nano.InternalNano.mergeMapEntry(input, attributes, attributes_tmp_entryBuf, 5, 5, null, 8, 16);
                    break;
                }
                // getRepeatedFieldArrayLength counts how many field-11 records follow in a row,
                // starting with this one. The new array keeps the old elements and appends the
                // run. Example: with 2 existing items and 3 consecutive records, the array has 5
                // slots. Slots 2 and 3 are each read and followed by readTag() to skip the next
                // tag. Slot 4 is read last without readTag(), which leaves the next tag for the
                // outer loop.
                case 90: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 90);
                    int i = items == null ? 0 : items.length;
                    Box3D[] newArray = new Box3D[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(items, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Box3D();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new Box3D();
                    input.readMessage(newArray[i]);
                    items = newArray;
                    break;
                }
                case 96: {
                    enabled = input.readBool();
                    break;
                }
                case 106: {
                    description = input.readString();
                    break;
                }
                // Same append logic as items, for field 14.
                case 114: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 114);
                    int i = children == null ? 0 : children.length;
                    IndexedMessage[] newArray = new IndexedMessage[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(children, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new IndexedMessage();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new IndexedMessage();
                    input.readMessage(newArray[i]);
                    children = newArray;
                    break;
                }
                case 120: {
                    deadline = input.readInt64();
                    break;
                }
            }
        }
    }

}
