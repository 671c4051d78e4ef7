/*
 * Holds five integer mode settings for a team as a nano message, and JoinTeamRequest embeds it as
 * its field 3. Each mode is a varint under field numbers 1 to 5. A zero mode is skipped by both
 * writeTo and computeSerializedSize, and mergeFrom leaves it at the zero that clear() sets. As an
 * embedded message, it is measured here and then wrapped with a tag and length prefix by
 * computeMessageSize in JoinTeamRequest.
 */
package com.mivobex.proto.api.model;

import java.io.IOException;

public final class TeamOptions extends com.google.protobuf.nano.ExtendableMessageNano<TeamOptions> {

    public int updateInfoMode;

    public int inviteMode;

    public int updateExtMode;

    public int joinMode;

    public int beInviteMode;

    public TeamOptions() {
        clear();
    }

    public TeamOptions clear() {
        updateInfoMode = 0;
        inviteMode = 0;
        updateExtMode = 0;
        joinMode = 0;
        beInviteMode = 0;
        unknownFieldData = null;
        // -1 means the size is unknown, so the next query recomputes it.
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (updateInfoMode != 0) {
            output.writeInt32(1, updateInfoMode);
        }
        if (inviteMode != 0) {
            output.writeInt32(2, inviteMode);
        }
        if (updateExtMode != 0) {
            output.writeInt32(3, updateExtMode);
        }
        if (joinMode != 0) {
            output.writeInt32(4, joinMode);
        }
        if (beInviteMode != 0) {
            output.writeInt32(5, beInviteMode);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (updateInfoMode != 0) {
            // Example: joinMode 1 alone gives computeInt32Size(4, 1) = 2 bytes (tag 32, then value
            // 1), so setting all five modes to 1 gives 10.
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, updateInfoMode);
        }
        if (inviteMode != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, inviteMode);
        }
        if (updateExtMode != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, updateExtMode);
        }
        if (joinMode != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, joinMode);
        }
        if (beInviteMode != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, beInviteMode);
        }
        return size;
    }

    /**
     * When reached through readMessage in JoinTeamRequest, the input is limited to this message's
     * length, so readTag returns 0 at the end of the nested bytes.
     */
    public TeamOptions mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown tags are kept for rewriting; false ends the read.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // The tags are the field number times 8 with wire type 0: 8, 16, 24, 32, 40 for
                // fields 1 to 5.
                case 8: {
                    updateInfoMode = input.readInt32();
                    break;
                }
                case 16: {
                    inviteMode = input.readInt32();
                    break;
                }
                case 24: {
                    updateExtMode = input.readInt32();
                    break;
                }
                case 32: {
                    joinMode = input.readInt32();
                    break;
                }
                case 40: {
                    beInviteMode = input.readInt32();
                    break;
                }
            }
        }
    }

}
