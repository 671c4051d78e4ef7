/*
 * Holds an int32 level limited on read to 0 through 4 and two strings, and converts them to and
 * from the protobuf nano wire format. Each field is written only when it differs from its default,
 * and computeSerializedSize sums the same fields.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import java.io.IOException;

public final class Record extends ExtendableMessageNano<Record> {
    public int level;
    public String title;
    public String summary;

    public Record() {
        reset();
    }

    public Record reset() {
        level = 0;
        title = "";
        summary = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Level 0 is the default and is left out, so it reads back the same as an unset level.
        if (level != 0) {
            output.writeInt32(1, level);
        }
        if (!title.equals("") ) {
            output.writeString(2, this.title);
        }
        if (!summary.equals("") ) {
            output.writeString(3, this.summary);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (level != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, level);
        }
        if (!title.equals("") ) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.title);
        }
        if (!summary.equals("") ) {
            return size + CodedOutputByteBufferNano.computeStringSize(3, this.summary);
        }
        return size;
    }

    public Record mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    int value = input.readInt32();
                    // Levels outside 0 to 4 vanish without becoming unknown data; e.g. reading 9
                    // leaves the current level as it was.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            level = value;
                            break;
                    }
                    continue;
                case 18:
                    // A repeated string field keeps only the last value read.
                    title = input.readString();
                    break;
                case 26:
                    summary = input.readString();
                    break;
                default:
                    // Unknown tags are stored and written back by super.writeTo; a false result
                    // returns the message as parsed so far.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
