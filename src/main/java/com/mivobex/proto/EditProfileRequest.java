/*
 * Holds profile values as fields 1 to 6: nick, gender, height, weight, a nested BirthDate and an
 * avatar URL. It moves them to and from protobuf bytes. The same class is also read as the profile
 * payload inside GetUserProfileResponse. mergeFrom fills the fields, and writeTo and
 * computeSerializedSize skip every value still at its default, checking the fields in the same
 * order.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class EditProfileRequest extends com.google.protobuf.nano.ExtendableMessageNano<EditProfileRequest> {

    public String nick;

    public int gender;

    public int height;

    public int weight;

    public BirthDate birthday;

    public String avatarUrl;

    public EditProfileRequest() {
        clear();
    }

    /**
     * Resets the strings to empty, the numbers to zero and birthday to null, and drops any kept
     * unknown fields. It runs from the constructor, so a new object never holds null strings.
     */
    public EditProfileRequest clear() {
        nick = "";
        gender = 0;
        height = 0;
        weight = 0;
        birthday = null;
        avatarUrl = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        // Only values that differ from the default are written. After a round trip, a gender,
        // height or weight of 0 or an empty string cannot be told apart from a field that was
        // never set.
        if (!nick.equals("")) {
            output.writeString(1, nick);
        }
        if (gender != 0) {
            output.writeInt32(2, gender);
        }
        if (height != 0) {
            output.writeInt32(3, height);
        }
        if (weight != 0) {
            output.writeInt32(4, weight);
        }
        if (birthday != null) {
            output.writeMessage(5, birthday);
        }
        if (!avatarUrl.equals("")) {
            output.writeString(6, avatarUrl);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!nick.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, nick);
        }
        if (gender != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, gender);
        }
        if (height != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, height);
        }
        if (weight != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, weight);
        }
        // The null check must match writeTo. computeMessageSize includes the nested BirthDate's
        // own size plus its length prefix.
        if (birthday != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, birthday);
        }
        if (!avatarUrl.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, avatarUrl);
        }
        return size;
    }

    public EditProfileRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                // The tags are the field number shifted left three bits plus the wire type: 0 for
                // the int fields (16, 24, 32) and 2 for strings and messages (10, 42, 50).
                case 10: {
                    nick = input.readString();
                    break;
                }
                case 16: {
                    gender = input.readInt32();
                    break;
                }
                case 24: {
                    height = input.readInt32();
                    break;
                }
                case 32: {
                    weight = input.readInt32();
                    break;
                }
                // The first birthday record creates the object, and later ones merge into it
                // instead of replacing it.
                case 42: {
                    if (birthday == null) {
                        birthday = new BirthDate();
                    }
                    input.readMessage(birthday);
                    break;
                }
                case 50: {
                    avatarUrl = input.readString();
                    break;
                }
            }
        }
    }

}
