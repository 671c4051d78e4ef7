/*
 * Defines a nano protobuf message with an enum-like int32 category as field 1 and two strings,
 * source and target, as fields 2 and 3. Empty strings and a zero category count as unset: writeTo
 * skips them, computeSerializedSize leaves them out of the count, and mergeFrom leaves them at
 * their reset defaults unless the stream carries them.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class Route extends ExtendableMessageNano<Route> {

    public int category;

    public String source;

    public String target;

    public Route() {
        reset();
    }

    /**
     * Strings start as empty rather than null because writeTo and computeSerializedSize call
     * equals on them; a null there makes those calls throw.
     */
    public Route reset() {
        category = 0;
        source = "";
        target = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (category != 0) {
            out.writeInt32(1, category);
        }
        if (!source.equals("")) {
            out.writeString(2, source);
        }
        if (!target.equals("")) {
            out.writeString(3, target);
        }
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (category != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, category);
        }
        if (!source.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, source);
        }
        if (!target.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, target);
        }
        return size;
    }

    @Override
    public Route mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    int value = in.readInt32();
                    // Only 0 to 5 are stored; any other number is read and dropped, leaving
                    // category as it was.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5: {
                            category = value;
                            break;
                        }
                    }
                    break;
                }
                case 18: {
                    source = in.readString();
                    break;
                }
                // Tag 26 is field 3 with wire type 2, a length-prefixed string; a later occurrence
                // replaces the earlier target.
                case 26: {
                    target = in.readString();
                    break;
                }
                default: {
                    if (!storeUnknownField(in, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
