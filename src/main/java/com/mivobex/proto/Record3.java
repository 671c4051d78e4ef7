/*
 * Serializes one activity record to and from the protocol buffer wire format through the nano
 * runtime. clear sets every field to its default. writeTo emits only the fields that differ from
 * that default, in field-number order, and computeSerializedSize adds up the bytes for exactly the
 * same fields. mergeFrom reads tags until the input ends and folds nested messages into any
 * instances already present. The two write-side methods must test identical conditions, because an
 * enclosing message writes this size as a length prefix before these bytes.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * One activity (workout or run): the record it updates, the user's feedback, the photo and
 * its times.
 */
public final class Record3 extends com.google.protobuf.nano.ExtendableMessageNano<Record3> {

    public Timestamp ref;
    public int feeling;
    public int location;
    public String comment;
    public String photoUrl;
    public boolean hasPhoto;
    public com.google.protobuf.nano.Timestamp endTime;
    public com.google.protobuf.nano.Timestamp extension;

    public Record3() {
        clear();
    }

    public Record3 clear() {
        ref = null;
        feeling = 0;
        location = 0;
        comment = "";
        photoUrl = "";
        hasPhoto = false;
        endTime = null;
        extension = null;
        // Drops any unknown fields kept by mergeFrom; -1 marks the size as not computed, so the
        // next size request recomputes it instead of reusing a stale value.
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (ref != null) {
            output.writeMessage(1, ref);
        }
        // Zero is the default and is never written, so a reader cannot tell 0 from absent; a
        // negative value costs ten varint bytes plus the tag.
        if (feeling != 0) {
            output.writeInt32(2, feeling);
        }
        if (location != 0) {
            output.writeInt32(3, location);
        }
        if (!comment.equals("")) {
            output.writeString(4, comment);
        }
        if (!photoUrl.equals("")) {
            output.writeString(5, photoUrl);
        }
        if (hasPhoto) {
            output.writeBool(6, hasPhoto);
        }
        if (endTime != null) {
            output.writeMessage(7, endTime);
        }
        if (extension != null) {
            output.writeMessage(8, extension);
        }
        // The base class appends the unknown fields kept by mergeFrom, so they survive a
        // read-then-write round trip.
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (ref != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, ref);
        }
        if (feeling != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, feeling);
        }
        if (location != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, location);
        }
        if (!comment.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, comment);
        }
        if (!photoUrl.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, photoUrl);
        }
        if (hasPhoto) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(6, hasPhoto);
        }
        if (endTime != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, endTime);
        }
        if (extension != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, extension);
        }
        return size;
    }

    public Record3 mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number times 8 plus the wire type: 10 is field 1 length-delimited
            // (8 + 2), 16 is field 2 varint (16 + 0), and 66 is field 8 length-delimited (64 + 2).
            // A known field that arrives with another wire type falls to default and is kept as
            // unknown.
            int tag = input.readTag();
            switch (tag) {
                // readTag yields 0 at the end of the input, which ends the merge.
                case 0:
                    return this;
                default: {
                    // storeUnknownField returns false when an end-group tag closes this message,
                    // which stops the loop; any other unknown tag is stored and reading goes on.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    if (ref == null) {
                        ref = new Timestamp();
                    }
                    input.readMessage(ref);
                    break;
                }
                case 16: {
                    feeling = input.readInt32();
                    break;
                }
                case 24: {
                    location = input.readInt32();
                    break;
                }
                case 34: {
                    comment = input.readString();
                    break;
                }
                case 42: {
                    photoUrl = input.readString();
                    break;
                }
                case 48: {
                    hasPhoto = input.readBool();
                    break;
                }
                case 58: {
                    if (endTime == null) {
                        endTime = new com.google.protobuf.nano.Timestamp();
                    }
                    input.readMessage(endTime);
                    break;
                }
                case 66: {
                    if (extension == null) {
                        extension = new com.google.protobuf.nano.Timestamp();
                    }
                    input.readMessage(extension);
                    break;
                }
            }
        }
    }
}
