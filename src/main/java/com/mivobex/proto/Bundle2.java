/*
 * Holds repeated ChannelInfo and Marker messages, an optional Envelope2 and a repeated int32 list,
 * and converts them to and from the protobuf nano wire format. writeTo emits every non-null
 * element under its own tag, and computeSerializedSize counts the same elements, so the two must
 * change together. mergeFrom appends parsed elements to whatever arrays are already present,
 * growing each array once per run of equal tags. It accepts the int list both as one value per tag
 * and in packed form.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class Bundle2 extends ExtendableMessageNano<Bundle2> {
    public ChannelInfo[] segments;
    public Marker[] markers;
    public Envelope2 metadata;
    public int[] flags;

    public Bundle2() {
        reset();
    }

    public Bundle2 reset() {
        // Arrays start as shared empty arrays rather than null, though the write and size paths
        // also tolerate null.
        segments = ChannelInfo.getEmptyArray();
        markers = Marker.emptyArray();
        metadata = null;
        flags = WireFormatNano.EMPTY_INT_ARRAY;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (segments != null && segments.length > 0) {
            for (int i = 0; i < segments.length; i++) {
                ChannelInfo element = segments[i];
                // Null slots are skipped here and in computeSerializedSize, so they drop out of
                // the output without breaking the size.
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (markers != null && markers.length > 0) {
            for (int i2 = 0; i2 < markers.length; i2++) {
                Marker element2 = markers[i2];
                if (element2 != null) {
                    output.writeMessage(2, element2);
                }
            }
        }
        if (metadata != null) {
            output.writeMessage(3, metadata);
        }
        if (flags != null && flags.length > 0) {
            // Each int is written with its own tag 32 (field 4, varint), not packed.
            for (int i3 : flags) {
                output.writeInt32(4, i3);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (segments != null && segments.length > 0) {
            for (int i = 0; i < segments.length; i++) {
                ChannelInfo element = segments[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        if (markers != null && markers.length > 0) {
            for (int i2 = 0; i2 < markers.length; i2++) {
                Marker element2 = markers[i2];
                if (element2 != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element2);
                }
            }
        }
        if (metadata != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, metadata);
        }
        if (flags == null || flags.length <= 0) {
            return size;
        }
        int dataSize2 = 0;
        for (int element3 : flags) {
            dataSize2 += CodedOutputByteBufferNano.computeInt32SizeNoTag(element3);
        }
        // Every int needs a one-byte tag, since 32 fits in a single varint byte. For example,
        // flags {1, 300} add 1 + 2 data bytes plus 2 tag bytes, giving 5.
        return (size + dataSize2) + (flags.length * 1);
    }

    public Bundle2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // The library counts how many consecutive tags 10 start here, so the array
                    // grows once per run. For example, 2 existing segments and a run of 3 give a
                    // 5-slot array with the old 2 copied to the front.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = segments == null ? 0 : segments.length;
                    ChannelInfo[] newArray = new ChannelInfo[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(segments, 0, newArray, 0, i);
                    }
                    while (true) {
                        int i2 = i;
                        // Between elements the next tag is consumed because it is known to be 10
                        // again; after the last element the tag is left for the outer loop to
                        // read.
                        if (i2 < newArray.length - 1) {
                            newArray[i2] = new ChannelInfo();
                            input.readMessage(newArray[i2]);
                            input.readTag();
                            i = i2 + 1;
                        } else {
                            newArray[i2] = new ChannelInfo();
                            input.readMessage(newArray[i2]);
                            segments = newArray;
                            break;
                        }
                    }
                    break;
                // Field 2 uses the same appending scheme as segments: count the run, grow once,
                // copy the old elements first.
                case 18:
                    int arrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i3 = markers == null ? 0 : markers.length;
                    Marker[] newArray2 = new Marker[(arrayLength2 + i3)];
                    if (i3 != 0) {
                        System.arraycopy(markers, 0, newArray2, 0, i3);
                    }
                    while (true) {
                        int i4 = i3;
                        if (i4 < newArray2.length - 1) {
                            newArray2[i4] = new Marker();
                            input.readMessage(newArray2[i4]);
                            input.readTag();
                            i3 = i4 + 1;
                        } else {
                            newArray2[i4] = new Marker();
                            input.readMessage(newArray2[i4]);
                            markers = newArray2;
                            break;
                        }
                    }
                    break;
                // A second occurrence of field 3 merges into the existing Envelope2.
                case 26:
                    if (metadata == null) {
                        metadata = new Envelope2();
                    }
                    input.readMessage(metadata);
                    break;
                // This is the unpacked form, one int per tag 32, appended the same way as the
                // message arrays.
                case 32:
                    int arrayLength3 = WireFormatNano.getRepeatedFieldArrayLength(input, 32);
                    int i5 = flags == null ? 0 : flags.length;
                    int[] newArray3 = new int[(arrayLength3 + i5)];
                    if (i5 != 0) {
                        System.arraycopy(flags, 0, newArray3, 0, i5);
                    }
                    while (true) {
                        int i6 = i5;
                        if (i6 < newArray3.length - 1) {
                            newArray3[i6] = input.readInt32();
                            input.readTag();
                            i5 = i6 + 1;
                        } else {
                            newArray3[i6] = input.readInt32();
                            flags = newArray3;
                            break;
                        }
                    }
                    break;
                case 34:
                    // packed values: count them first, then rewind and read them
                    int length = input.pushLimit(input.readRawVarint32());
                    int startPos = input.getPosition();
                    int i8 = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt32();
                        i8++;
                    }
                    input.rewindToPosition(startPos);
                    int j = flags == null ? 0 : flags.length;
                    int[] newArray4 = new int[(i8 + j)];
                    if (j != 0) {
                        System.arraycopy(flags, 0, newArray4, 0, j);
                    }
                    // Reads exactly the counted number of values; e.g. 3 old flags and 4 packed
                    // values fill slots 3 through 6.
                    while (j < newArray4.length) {
                        newArray4[j] = input.readInt32();
                        j++;
                    }
                    flags = newArray4;
                    input.popLimit(length);
                    break;
                default:
                    // Unknown tags are stored and re-emitted by super.writeTo; a false result
                    // stops parsing and returns the message as read so far.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
