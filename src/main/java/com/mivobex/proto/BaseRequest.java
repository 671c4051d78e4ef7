/*
 * Message with no declared fields: mergeFrom keeps every tag it reads as unknown data, and the
 * inherited writeTo writes that data back, so a parse followed by a write carries all fields
 * through.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class BaseRequest extends com.google.protobuf.nano.ExtendableMessageNano<BaseRequest> {

    public BaseRequest() {
        clear();
    }

    public BaseRequest clear() {
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public BaseRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns 0 once the input is used up, which ends the loop.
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
