/*
 * Describes a request to join a team as a protobuf nano message with four fields, numbered 1 to 4.
 * clear() sets the defaults, and the constructor runs it. writeTo and computeSerializedSize each
 * skip an empty string or a null options in the same way, so the size always matches the bytes
 * written. mergeFrom reads the fields back by tag, so anything left out arrives as its cleared
 * default.
 */
package com.mivobex.proto.api.model;

import java.io.IOException;

/**
 * The age travels as a string of whole years.
 */
public final class JoinTeamRequest extends com.google.protobuf.nano.ExtendableMessageNano<JoinTeamRequest> {

    public String account;

    public String age;

    public TeamOptions options;

    public String teamId;

    public JoinTeamRequest() {
        clear();
    }

    public JoinTeamRequest clear() {
        account = "";
        age = "";
        options = null;
        teamId = "";
        unknownFieldData = null;
        // -1 marks the size as not yet computed, so a later size query measures again instead of
        // reusing an old total.
        cachedSize = -1;
        return this;
    }

    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (!account.equals("")) {
            output.writeString(1, account);
        }
        if (!age.equals("")) {
            output.writeString(2, age);
        }
        if (options != null) {
            output.writeMessage(3, options);
        }
        if (!teamId.equals("")) {
            output.writeString(4, teamId);
        }
        // The base class writes the unknown fields that storeUnknownField kept, after the known
        // ones.
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        // The base size counts those kept unknown fields, so the total covers everything writeTo
        // emits.
        int size = super.computeSerializedSize();
        if (!account.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, account);
        }
        if (!age.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, age);
        }
        if (options != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, options);
        }
        if (!teamId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, teamId);
        }
        return size;
    }

    public JoinTeamRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number shifted left by 3, OR'ed with the wire type; 0 means the
            // input is used up.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // An unrecognised field is stored for rewriting; a false return, as at an
                    // end-group tag, stops the read.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // 10 = 1 << 3 | 2: field 1, length-delimited. The cases below follow the same
                // pattern for fields 2 to 4.
                case 10: {
                    account = input.readString();
                    break;
                }
                case 18: {
                    age = input.readString();
                    break;
                }
                case 26: {
                    // An existing options is merged into rather than replaced, so a field 3 that
                    // appears twice combines both.
                    if (options == null) {
                        options = new TeamOptions();
                    }
                    input.readMessage(options);
                    break;
                }
                case 34: {
                    teamId = input.readString();
                    break;
                }
            }
        }
    }

}
