/*
 * Defines a message with no known fields: clear resets only the unknown-field store and the cached
 * size, and mergeFrom keeps every tag it reads as unknown until the input ends.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of GetActivities. No caller reads a field yet.
 */
public final class Request extends com.google.protobuf.nano.ExtendableMessageNano<Request> {


    public Request() {
        clear();
    }

    public Request clear() {
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public Request mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Every nonzero tag lands here, since there are no field cases.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
