/*
 * Holds two strings, an int32 kind limited on read to 0 through 4 and an optional Timestamp, and
 * converts them to and from the protobuf nano wire format. Strings are written only when not empty
 * and kind only when nonzero, so defaults cost no bytes. computeSerializedSize mirrors writeTo
 * condition for condition. The same type serves as the value type of the Catalog map and as the
 * label inside Snapshot.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.Timestamp;
import java.io.IOException;

public final class Label extends ExtendableMessageNano<Label> {
    public String name;
    public int kind;
    public String text;
    public Timestamp detail;

    public Label() {
        reset();
    }

    public Label reset() {
        // Strings default to empty rather than null because writeTo and computeSerializedSize call
        // equals on them.
        name = "";
        kind = 0;
        text = "";
        detail = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!name.equals("") ) {
            output.writeString(1, this.name);
        }
        if (kind != 0) {
            output.writeInt32(2, kind);
        }
        if (!text.equals("") ) {
            output.writeString(3, this.text);
        }
        if (detail != null) {
            output.writeMessage(4, this.detail);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!name.equals("") ) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        }
        if (kind != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, kind);
        }
        if (!text.equals("") ) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.text);
        }
        if (detail != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.detail);
        }
        return size;
    }

    public Label mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    name = input.readString();
                    break;
                case 16:
                    int value = input.readInt32();
                    // A kind outside 0 to 4 is dropped rather than kept as unknown data, and the
                    // earlier kind stays; e.g. reading 7 after 2 leaves 2.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            kind = value;
                            break;
                    }
                    continue;
                case 26:
                    text = input.readString();
                    break;
                case 34:
                    // Repeated field 4 merges into the same Timestamp instead of replacing it.
                    if (detail == null) {
                        detail = new Timestamp();
                    }
                    input.readMessage(detail);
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
