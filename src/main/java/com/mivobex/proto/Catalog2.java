/*
 * Defines a nano protobuf message with an enum-like int32 state as field 1, a string name as field
 * 2 and a repeated Option list as field 3. writeTo and computeSerializedSize both leave out fields
 * at their defaults (zero, empty string, empty or null array), and they must stay in step because
 * the computed size becomes the length prefix when the message is nested. mergeFrom reads tags
 * until end of input and updates only the fields it meets.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Catalog2 extends ExtendableMessageNano<Catalog2> {

    public int state;

    public String name;

    public Option[] entries;

    public Catalog2() {
        reset();
    }

    public Catalog2 reset() {
        state = 0;
        name = "";
        entries = Option.emptyArray();
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (state != 0) {
            out.writeInt32(1, state);
        }
        if (!name.equals("")) {
            out.writeString(2, name);
        }
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; ++i) {
                Option element = entries[i];
                if (element != null) {
                    out.writeMessage(3, element);
                }
            }
        }
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (state != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, state);
        }
        if (!name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, name);
        }
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; ++i) {
                Option element = entries[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        return size;
    }

    @Override
    public Catalog2 mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    int value = in.readInt32();
                    // Only 0 and 1 are stored; any other number is consumed from the stream but
                    // leaves state unchanged.
                    switch (value) {
                        case 0:
                        case 1: {
                            state = value;
                            break;
                        }
                    }
                    break;
                }
                case 18: {
                    name = in.readString();
                    break;
                }
                case 26: {
                    // Tag 26 is field 3 with wire type 2. The runtime counts the run of
                    // back-to-back tag-26 entries without consuming them, and new entries are
                    // appended after any already held, so merging twice accumulates entries.
                    int length = WireFormatNano.getRepeatedFieldArrayLength(in, 26);
                    int i = entries == null ? 0 : entries.length;
                    Option[] n = new Option[i + length];
                    if (i != 0) {
                        System.arraycopy(entries, 0, n, 0, i);
                    }
                    // All entries but the last are followed by readTag, which consumes the next
                    // tag 26 already known to be there; the last leaves the following tag to the
                    // outer loop. Example: 2 held plus a run of 3 gives length 5, with slots 2 to
                    // 4 filled here.
                    for (; i < n.length - 1; ++i) {
                        n[i] = new Option();
                        in.readMessage(n[i]);
                        in.readTag();
                    }
                    n[i] = new Option();
                    in.readMessage(n[i]);
                    entries = n;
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
