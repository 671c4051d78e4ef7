package com.mivobex.proto;

import java.io.IOException;

public final class LevelTagMessage extends com.google.protobuf.nano.ExtendableMessageNano<LevelTagMessage> {

    public int level;

    public String tag;

    public LevelTagMessage() {
        clear();
    }

    public LevelTagMessage clear() {
        level = 0;
        // tag must stay non-null, because writeTo() and the size method call equals on it.
        tag = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (level != 0) {
            output.writeInt32(1, level);
        }
        if (!tag.equals("")) {
            output.writeString(2, tag);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (level != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, level);
        }
        if (!tag.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, tag);
        }
        return size;
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    public LevelTagMessage readFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // Values other than 0 and 1 are dropped, and level keeps its previous value.
                case 8: {
                    int value = input.readInt32();
                    switch (value) {
                        default:
                            break;
                        case 0:
                        case 1:
                            level = value;
                            break;
                    }
                    break;
                }
                case 18: {
                    // The local tag shadows the field here, so this.tag is needed to store field
                    // 2.
                    this.tag = input.readString();
                    break;
                }
            }
        }
    }

}
