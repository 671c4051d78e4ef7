/*
 * Defines a protobuf nano message with no fields of its own. clear resets only the unknown-field
 * store and the cached size. mergeFrom keeps every tag it reads as an unknown field until the
 * input ends (tag 0) or storeUnknownField returns false.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Request of the GetRunningByAccessCode, GetWorkoutByAccessCode and
 * GetPhysicalTestReportByAccessCode calls. No caller sets a field yet.
 */
public final class AccessCodeRequest extends com.google.protobuf.nano.ExtendableMessageNano<AccessCodeRequest> {


    public AccessCodeRequest() {
        clear();
    }

    public AccessCodeRequest clear() {
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public AccessCodeRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
