/*
 * Holds a status, a message and a map from Long keys to Value messages as protobuf nano fields 1
 * to 3. The map goes on the wire as one field 3 entry per key, and InternalNano helpers encode,
 * size and parse those entries in writeTo, computeSerializedSize and mergeFrom. mergeFrom stores
 * the map returned by mergeMapEntry back into entries after each entry is read.
 */
package com.mivobex.proto;

import java.io.IOException;
import java.util.Map;

/**
 * entries maps Long keys to Value, and null means nothing is written. status keeps only 0 or 1 on
 * parse.
 */
public final class Table extends com.google.protobuf.nano.ExtendableMessageNano<Table> {

    public int status;

    public String message;

    public Map<Long, Value> entries;

    public Table() {
        clear();
    }

    /**
     * message is reset to empty, not null, because writeTo and computeSerializedSize call equals
     * on it.
     */
    public Table clear() {
        status = 0;
        message = "";
        entries = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (status != 0) {
            output.writeInt32(1, status);
        }
        if (!message.equals("")) {
            output.writeString(2, message);
        }
        if (entries != null) {
            // The arguments give field 3, key type code 3 (int64) and value type code 11
            // (message). They must match the ones passed in computeSerializedSize.
            com.google.protobuf.nano.InternalNano.serializeMapField(output, entries, 3, 3, 11);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (status != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, status);
        }
        if (!message.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, message);
        }
        if (entries != null) {
            size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(entries, 3, 3, 11);
        }
        return size;
    }

    public Table mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        // The map factory is fetched once per mergeFrom call and reused for every entry this call
        // reads.
        com.google.protobuf.nano.MapFactories.MapFactory map_entries;
        map_entries = com.google.protobuf.nano.MapFactories.getMapFactory();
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
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                            status = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 18: {
                    message = input.readString();
                    break;
                }
                // Each tag 26 record is one map entry. Inside it the key is read under tag 8 and
                // the Value under tag 18, which are fields 1 and 2 of the entry.
                case 26: {
                    entries = com.google.protobuf.nano.InternalNano.mergeMapEntry(input, entries, map_entries, 3, 11, new Value(), 8, 18);
                    break;
                }
            }
        }
    }

}
