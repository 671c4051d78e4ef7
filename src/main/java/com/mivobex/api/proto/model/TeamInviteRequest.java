/*
 * Holds a team id and an inviter as protobuf nano string fields 1 and 2. The constructor calls
 * clear, so neither field is ever null; clear also drops stored unknown fields and sets cachedSize
 * to -1, meaning the size is not yet computed. writeTo and computeSerializedSize both skip empty
 * strings, so an empty field is never written and reads back as empty. mergeFrom reads tags until
 * the input ends.
 */
package com.mivobex.api.proto.model;

import java.io.IOException;

public final class TeamInviteRequest extends com.google.protobuf.nano.ExtendableMessageNano<TeamInviteRequest> {

    public String teamId;

    public String inviter;

    public TeamInviteRequest() {
        clear();
    }

    public TeamInviteRequest clear() {
        teamId = "";
        inviter = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (!teamId.equals("")) {
            output.writeString(1, teamId);
        }
        if (!inviter.equals("")) {
            output.writeString(2, inviter);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!teamId.equals("")) {
            // For a teamId of "abc" this adds 5 bytes: one tag byte, one length byte and three
            // bytes of text.
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, teamId);
        }
        if (!inviter.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, inviter);
        }
        return size;
    }

    public TeamInviteRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Unknown tags are kept for writeTo to copy out again; a false return, as on an
                // end-group tag, ends the merge.
                default: {
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2); tag 18 is
                // field 2 with the same wire type.
                case 10: {
                    teamId = input.readString();
                    break;
                }
                case 18: {
                    inviter = input.readString();
                    break;
                }
            }
        }
    }

}
