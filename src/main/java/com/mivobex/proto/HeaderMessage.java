/*
 * Keeps no fields of its own. mergeFrom passes every tag to storeUnknownField, and because writeTo
 * and computeSerializedSize are not overridden, only the base class writes and sizes the data it
 * kept.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Message whose fields no caller reads. Every field is kept as an unknown field and written back
 * unchanged.
 */
public final class HeaderMessage extends com.google.protobuf.nano.ExtendableMessageNano<HeaderMessage> {

    public HeaderMessage() {
        clear();
    }

    /**
     * Dropping unknownFieldData discards everything that was read.
     */
    public HeaderMessage clear() {
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public HeaderMessage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
            }
        }
    }
}
