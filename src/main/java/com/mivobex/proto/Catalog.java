/*
 * Holds an int32 status limited on read to 0 or 1, a string and a map from Long keys to Label
 * messages, and converts them to and from the protobuf nano wire format. The map is serialized as
 * field 3 entries by library helpers, and writeTo and computeSerializedSize pass them the same
 * arguments.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MapFactories;
import java.io.IOException;
import java.util.Map;

public final class Catalog extends ExtendableMessageNano<Catalog> {
    public int status;
    public String message;
    public Map<Long, Label> entries;

    public Catalog() {
        reset();
    }

    public Catalog reset() {
        status = 0;
        message = "";
        // entries stays null until a map entry is read or a caller sets it; null means field 3 is
        // left out entirely.
        this.entries = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (status != 0) {
            output.writeInt32(1, status);
        }
        if (!message.equals("") ) {
            output.writeString(2, this.message);
        }
        if (this.entries != null) {
            // 3 is the field number; the next 3 and 11 are the library's descriptor type codes for
            // the int64 key and the message value.
            InternalNano.serializeMapField(output, this.entries, 3, 3, 11);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (status != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, status);
        }
        if (!message.equals("") ) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
        }
        if (this.entries != null) {
            size += InternalNano.computeMapFieldSize(this.entries, 3, 3, 11);
        }
        return size;
    }

    public Catalog mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // One factory serves every map entry read during this call.
        MapFactories.MapFactory entries_entry = MapFactories.getMapFactory();
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    int value = input.readInt32();
                    // Status values other than 0 and 1 are dropped without being stored as
                    // unknown, leaving the previous status in place.
                    switch (value) {
                        case 0:
                        case 1:
                            status = value;
                            break;
                    }
                    continue;
                case 18:
                    message = input.readString();
                    break;
                case 26:
                    // Each entry is parsed with key tag 8 and value tag 18 into a fresh Label and
                    // put into the map, which is created through the factory when still null.
                    this.entries = InternalNano.mergeMapEntry(input, this.entries, entries_entry, 3, 11, new Label(), 8, 18);
                    break;
                default:
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
