package com.mivobex.proto;

import java.io.IOException;

/**
 * Message with a nested Session body (field 1), three plain ints (2-4), an enum kind (5), extras
 * (6) and a visible flag (7). Null, 0 and false are not written.
 */
public final class Config extends com.google.protobuf.nano.ExtendableMessageNano<Config> {

        public Session body;
        public int width;
        public int height;
        public int depth;
        public int kind;
        public com.google.protobuf.nano.Timestamp extras;
        public boolean visible;

        public Config() {
            reset();
        }

        public Config reset() {
            body = null;
            width = 0;
            height = 0;
            depth = 0;
            kind = 0;
            extras = null;
            visible = false;
                unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
                        if (body != null) {
                    output.writeMessage(1, body);
            }
                if (width != 0) {
                    output.writeInt32(2, width);
                }
                if (height != 0) {
                    output.writeInt32(3, height);
                }
                if (depth != 0) {
                    output.writeInt32(4, depth);
                }
                if (kind != 0) {
                    output.writeInt32(5, kind);
                }
                        if (extras != null) {
                    output.writeMessage(6, extras);
            }
                // Only true is written. An unset flag and false read back the same.
                if (visible) {
                    output.writeBool(7, visible);
                }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
                        // The conditions here must match the write method one for one, so the size
                        // agrees with the written output.
                        if (body != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, body);
            }
                if (width != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, width);
                }
                if (height != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, height);
                }
                if (depth != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, depth);
                }
                if (kind != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, kind);
                }
                        if (extras != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, extras);
            }
                if (visible) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(7, visible);
                }
            return size;
        }

        public Config mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                                        // body and extras are created only when null. Repeated
                                        // occurrences merge into the same instance.
                                        if (body == null) {
                                            body = new Session();
                                        }
                                        input.readMessage(body);
                                        break;
                    }
                    // width, height and depth take any int value with no range check.
                    case 16: {
                        width = input.readInt32();
                        break;
                    }
                    case 24: {
                        height = input.readInt32();
                        break;
                    }
                    case 32: {
                        depth = input.readInt32();
                        break;
                    }
                    case 40: {
                                final int value = input.readInt32();
                                // kind accepts only 0, 1 and 2. Other values are ignored, and kind
                                // keeps its earlier value.
                                switch (value) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        kind = value;
                                        break;
                                    default:
                                        break;
                                }
                        break;
                    }
                    case 50: {
                                        if (extras == null) {
                                            extras = new com.google.protobuf.nano.Timestamp();
                                        }
                                        input.readMessage(extras);
                                        break;
                    }
                    case 56: {
                        visible = input.readBool();
                        break;
                    }
                }
            }
        }
}
