/*
 * Encodes one resource entry in the protocol buffer wire format: an int, two strings and a long as
 * fields 1 to 4, and two nested time messages as fields 5 and 6. emptyArray hands out one shared
 * zero-length array for callers that need an empty list of these entries. clear sets defaults,
 * writeTo and computeSerializedSize test identical conditions, and mergeFrom dispatches on tags.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * One resource of an action: type, name, url, size and its create and update times.
 */
public final class ResourceData extends com.google.protobuf.nano.ExtendableMessageNano<ResourceData> {

    public int type;
    public String name;
    public String url;
    public long size;
    public com.google.protobuf.nano.Timestamp createTime;
    public com.google.protobuf.nano.Timestamp updateTime;

    /**
     * Lazy creation with a double check: the unsynchronized check skips the lock once the array
     * exists, and the second check inside the lock stops two threads from each creating one.
     */
    public static ResourceData[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new ResourceData[0];
                }
            }
        }
        return emptyArrayCache;
    }

    /**
     * volatile makes the array reference written under the lock visible to threads that read it
     * without taking the lock.
     */
    private static volatile ResourceData[] emptyArrayCache;

    public ResourceData() {
        clear();
    }

    public ResourceData clear() {
        type = 0;
        name = "";
        url = "";
        size = 0L;
        // Nested times reset to null rather than to empty instances, so a cleared entry writes
        // neither field 5 nor field 6.
        createTime = null;
        updateTime = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (type != 0) {
            output.writeInt32(1, type);
        }
        if (!name.equals("")) {
            output.writeString(2, name);
        }
        if (!url.equals("")) {
            output.writeString(3, url);
        }
        // Here size is the field, since no local shadows it in writeTo; a size of 0 is not
        // written.
        if (size != 0L) {
            output.writeInt64(4, size);
        }
        if (createTime != null) {
            output.writeMessage(5, createTime);
        }
        if (updateTime != null) {
            output.writeMessage(6, updateTime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (!name.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, name);
        }
        if (!url.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, url);
        }
        // The local size shadows the field, so this.size is needed to reach field 4.
        if (this.size != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, this.size);
        }
        if (createTime != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, createTime);
        }
        if (updateTime != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, updateTime);
        }
        return size;
    }

    public ResourceData mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                    type = input.readInt32();
                    break;
                }
                case 18: {
                    name = input.readString();
                    break;
                }
                case 26: {
                    url = input.readString();
                    break;
                }
                case 32: {
                    // Assigns the field, since mergeFrom has no local named size; tag 32 is field
                    // 4 varint (4 × 8 + 0).
                    size = input.readInt64();
                    break;
                }
                case 42: {
                    // Tag 42 is field 5 length-delimited (40 + 2), and tag 50 below is field 6 (48
                    // + 2); each time is created on first sight and merged into on repeats.
                    if (createTime == null) {
                        createTime = new com.google.protobuf.nano.Timestamp();
                    }
                    input.readMessage(createTime);
                    break;
                }
                case 50: {
                    if (updateTime == null) {
                        updateTime = new com.google.protobuf.nano.Timestamp();
                    }
                    input.readMessage(updateTime);
                    break;
                }
            }
        }
    }
}
