/*
 * Carries a code as field 1, a message as field 2 and a nested EditProfileRequest as field 3, and
 * converts them to and from protobuf bytes. The nested profile is created when field 3 first
 * appears and is written only when it is non-null. writeTo and computeSerializedSize apply the
 * same checks in the same field order.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class GetUserProfileResponse extends com.google.protobuf.nano.ExtendableMessageNano<GetUserProfileResponse> {

    public int code;

    public String message;

    public EditProfileRequest profile;

    public GetUserProfileResponse() {
        clear();
    }

    /**
     * Resets code and message and sets profile to null. A cleared response therefore writes no
     * profile field at all, as opposed to an empty one.
     */
    public GetUserProfileResponse clear() {
        code = 0;
        message = "";
        profile = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (code != 0) {
            output.writeInt32(1, code);
        }
        if (!message.equals("")) {
            output.writeString(2, message);
        }
        // writeMessage writes the profile's size and then its fields. That size comes from the
        // profile's own computeSerializedSize, which must agree with its writeTo.
        if (profile != null) {
            output.writeMessage(3, profile);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (code != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, code);
        }
        if (!message.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, message);
        }
        if (profile != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, profile);
        }
        return size;
    }

    public GetUserProfileResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                    code = input.readInt32();
                    break;
                }
                case 18: {
                    message = input.readString();
                    break;
                }
                // Tag 26 is field 3, length-delimited. A second profile record merges into the
                // existing object, so a field set in either record is kept.
                case 26: {
                    if (profile == null) {
                        profile = new EditProfileRequest();
                    }
                    input.readMessage(profile);
                    break;
                }
            }
        }
    }

}
