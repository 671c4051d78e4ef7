/*
 * Holds seven int32 values as fields 1 to 7 and converts them to and from the wire format. writeTo
 * and computeSerializedSize test the same zero conditions in the same field order, so a value of 0
 * produces no bytes and reads back as 0 from a cleared message. mergeFrom maps each varint tag,
 * the field number times 8, to its field and overwrites any earlier value. Any other tag goes to
 * the base class, which keeps it and writes it after the known fields.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Energy results of one workout, fields 1 to 7. A 0 is not written.
 */
public final class Payload extends com.google.protobuf.nano.ExtendableMessageNano<Payload> {

    public int energyTotal;
    public int energyUpper;
    public int energyLower;
    public int energyCore;
    public int energyWhole;
    public int energyOxygen;
    public int energyFlexibility;

    public Payload() {
        clear();
    }

    /**
     * mergeFrom only overwrites fields present in the input, so a reused message keeps old values
     * unless it is cleared before parsing.
     */
    public Payload clear() {
        energyTotal = 0;
        energyUpper = 0;
        energyLower = 0;
        energyCore = 0;
        energyWhole = 0;
        energyOxygen = 0;
        energyFlexibility = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        // int32 values are written as varints; a negative value takes ten bytes, and
        // computeInt32Size reports the same.
        if (energyTotal != 0) {
            output.writeInt32(1, energyTotal);
        }
        if (energyUpper != 0) {
            output.writeInt32(2, energyUpper);
        }
        if (energyLower != 0) {
            output.writeInt32(3, energyLower);
        }
        if (energyCore != 0) {
            output.writeInt32(4, energyCore);
        }
        if (energyWhole != 0) {
            output.writeInt32(5, energyWhole);
        }
        if (energyOxygen != 0) {
            output.writeInt32(6, energyOxygen);
        }
        if (energyFlexibility != 0) {
            output.writeInt32(7, energyFlexibility);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Example: energyTotal 300 with all others 0 gives 3 bytes, one tag byte plus a two-byte
        // varint for 300.
        int size = super.computeSerializedSize();
        if (energyTotal != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, energyTotal);
        }
        if (energyUpper != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, energyUpper);
        }
        if (energyLower != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, energyLower);
        }
        if (energyCore != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, energyCore);
        }
        if (energyWhole != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, energyWhole);
        }
        if (energyOxygen != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, energyOxygen);
        }
        if (energyFlexibility != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, energyFlexibility);
        }
        return size;
    }

    public Payload mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tags 8, 16 and so on up to 56 are fields 1 to 7 with wire type 0. A known field sent
            // with another wire type lands in default, is kept as unknown and leaves the field
            // unchanged.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // A false result means an end-group tag, which ends this message.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    energyTotal = input.readInt32();
                    break;
                }
                case 16: {
                    energyUpper = input.readInt32();
                    break;
                }
                case 24: {
                    energyLower = input.readInt32();
                    break;
                }
                case 32: {
                    energyCore = input.readInt32();
                    break;
                }
                case 40: {
                    energyWhole = input.readInt32();
                    break;
                }
                case 48: {
                    energyOxygen = input.readInt32();
                    break;
                }
                case 56: {
                    energyFlexibility = input.readInt32();
                    break;
                }
            }
        }
    }
}
