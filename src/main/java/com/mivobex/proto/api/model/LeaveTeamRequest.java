/*
 * Carries only the id of the team to leave, in the same nano message form. An empty id is left out
 * of both writeTo and computeSerializedSize, which keeps the two in step. mergeFrom reads the id
 * back from tag 10, which is 1 << 3 | 2 (field 1, length-delimited).
 */
package com.mivobex.proto.api.model;

import java.io.IOException;

public final class LeaveTeamRequest extends com.google.protobuf.nano.ExtendableMessageNano<LeaveTeamRequest> {

    public String teamId;

    public LeaveTeamRequest() {
        clear();
    }

    public LeaveTeamRequest clear() {
        teamId = "";
        unknownFieldData = null;
        // Resetting to -1 makes the next size query recount rather than trust an old value.
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (!teamId.equals("")) {
            output.writeString(1, teamId);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!teamId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, teamId);
        }
        return size;
    }

    public LeaveTeamRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown fields are kept for super.writeTo to write again; a false return
                    // ends the read.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    teamId = input.readString();
                    break;
                }
            }
        }
    }

}
