/*
 * Request message that pairs an int32 at field 1 with repeated UserRecord messages at field 2.
 * writeTo and computeSerializedSize walk the same fields in the same order and skip a zero
 * warmUpTime, null elements and an empty array, so the two must always change together. mergeFrom
 * appends parsed records to whatever array is already present.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Request of CalculateEnergy: the warm-up seconds and one record per exercise done.
 */
public final class CalculateEnergyRequest extends com.google.protobuf.nano.ExtendableMessageNano<CalculateEnergyRequest> {

    public int warmUpTime;
    public UserRecord[] records;

    public CalculateEnergyRequest() {
        clear();
    }

    public CalculateEnergyRequest clear() {
        warmUpTime = 0;
        // The array starts as a shared empty array rather than null, although writeTo,
        // computeSerializedSize and mergeFrom also accept null.
        records = UserRecord.emptyArray();
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (warmUpTime != 0) {
            output.writeInt32(1, warmUpTime);
        }
        if (records != null && records.length > 0) {
            for (int i = 0; i < records.length; i++) {
                UserRecord element = records[i];
                if (element != null) {
                    // Each record is written with its own tag and length prefix, one per element;
                    // a repeated message field has no packed form.
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (warmUpTime != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, warmUpTime);
        }
        if (records != null && records.length > 0) {
            for (int i = 0; i < records.length; i++) {
                UserRecord element = records[i];
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    public CalculateEnergyRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                    warmUpTime = input.readInt32();
                    break;
                }
                // Tag 18 is field 2 with length-delimited wire type.
                case 18: {
                    // New elements are appended after those already read.
                    int length = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = records == null ? 0 : records.length;
                    UserRecord[] newArray = new UserRecord[i + length];
                    if (i != 0) {
                        System.arraycopy(records, 0, newArray, 0, i);
                    }
                    // getRepeatedFieldArrayLength counted how many consecutive tag-18 entries
                    // start here. Each entry but the last is read, and then its following tag,
                    // known to be 18, is consumed. With 2 records held and 3 arriving, newArray
                    // has 5 slots and this loop fills slots 2 and 3.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new UserRecord();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last element is read without consuming the next tag, which leaves that
                    // tag for readTag at the top of the outer loop.
                    newArray[i] = new UserRecord();
                    input.readMessage(newArray[i]);
                    records = newArray;
                    break;
                }
            }
        }
    }
}
