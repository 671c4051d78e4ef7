/*
 * Encodes a setting entry, made of an int type, a name and an on/off flag, as fields 1 to 3 of the
 * protocol buffer wire format. mergeFrom reads the entry, writeTo writes it, and
 * computeSerializedSize counts exactly the fields writeTo emits.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class Setting extends com.google.protobuf.nano.ExtendableMessageNano<Setting> {

    public int type;

    public String name;

    public boolean active;

    public Setting() {
        clear();
    }

    public Setting clear() {
        type = 0;
        name = "";
        active = false;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (type != 0) {
            output.writeInt32(1, type);
        }
        // name must not be null, since equals would throw NullPointerException; clear sets it to
        // the empty string.
        if (!name.equals("")) {
            output.writeString(2, name);
        }
        // false is the default and is never written, so only an active setting adds field 3: tag
        // 24 plus one byte, two bytes in all.
        if (active) {
            output.writeBool(3, active);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (!name.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, name);
        }
        if (active) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(3, active);
        }
        return size;
    }

    public Setting mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Tag 24 is field 3 varint (3 × 8 + 0); readBool treats any nonzero varint as
                // true.
                case 24: {
                    active = input.readBool();
                    break;
                }
            }
        }
    }

}
