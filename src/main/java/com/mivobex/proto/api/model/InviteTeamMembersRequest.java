/*
 * Protobuf nano message with teamId as string field 1 and memberCount as int32 field 2. writeTo
 * and computeSerializedSize omit an empty teamId and a zero memberCount. mergeFrom reads tags 10
 * and 16 in whatever order they arrive and keeps the last value of each. Calling clear(), as the
 * constructor does, resets both fields and any stored unknown fields.
 */
package com.mivobex.proto.api.model;

import java.io.IOException;

public final class InviteTeamMembersRequest extends com.google.protobuf.nano.ExtendableMessageNano<InviteTeamMembersRequest> {

    public String teamId;

    public int memberCount;

    public InviteTeamMembersRequest() {
        clear();
    }

    public InviteTeamMembersRequest clear() {
        teamId = "";
        memberCount = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (!teamId.equals("")) {
            output.writeString(1, teamId);
        }
        if (memberCount != 0) {
            output.writeInt32(2, memberCount);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!teamId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, teamId);
        }
        // A negative memberCount is sign-extended to 64 bits, so computeInt32Size charges ten
        // value bytes for it; -1 adds 1 + 10 = 11.
        if (memberCount != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, memberCount);
        }
        return size;
    }

    public InviteTeamMembersRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                case 10: {
                    teamId = input.readString();
                    break;
                }
                // 16 is field 2 as a varint (2 << 3 | 0).
                case 16: {
                    memberCount = input.readInt32();
                    break;
                }
            }
        }
    }

}
