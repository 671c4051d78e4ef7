/*
 * Message with fields numbered 1 to 7. writeTo emits them in number order, and
 * computeSerializedSize adds them up under the same conditions, so a change to one needs the same
 * change in the other. mergeFrom reads until tag 0 or an end-group tag. When a sub-message field
 * repeats, it is merged into the existing object rather than replacing it.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * Holds a kind, two BirthDate messages, a timestamp, an amount and two nested Timestamp
 * messages. Zero and null fields are left out on write.
 */
public final class TradeRecord extends com.google.protobuf.nano.ExtendableMessageNano<TradeRecord> {

  public int kind;

  public BirthDate from;

  public BirthDate to;

  /**
   * Uses the int64 encoding, so it is read under tag 32 (field 4) and sized with computeInt64Size;
   * a negative value still costs ten varint bytes.
   */
  public long timestamp;

  public int amount;

  public com.google.protobuf.nano.Timestamp payload;

  public com.google.protobuf.nano.Timestamp signature;

  public TradeRecord() {
    clear();
  }

  public TradeRecord clear() {
    kind = 0;
    from = null;
    to = null;
    timestamp = 0L;
    amount = 0;
    payload = null;
    signature = null;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
      throws IOException {
    if (kind != 0) {
      output.writeInt32(1, kind);
    }
    if (from != null) {
      output.writeMessage(2, from);
    }
    if (to != null) {
      output.writeMessage(3, to);
    }
    // Compared against 0L; a timestamp of exactly 0 is not written, and it reads back as 0 anyway
    // because clear starts it there.
    if (timestamp != 0L) {
      output.writeInt64(4, timestamp);
    }
    if (amount != 0) {
      output.writeInt32(5, amount);
    }
    if (payload != null) {
      output.writeMessage(6, payload);
    }
    if (signature != null) {
      output.writeMessage(7, signature);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (kind != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, kind);
    }
    if (from != null) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, from);
    }
    if (to != null) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, to);
    }
    if (timestamp != 0L) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, timestamp);
    }
    if (amount != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, amount);
    }
    if (payload != null) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, payload);
    }
    if (signature != null) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, signature);
    }
    return size;
  }

  @Override
  public TradeRecord mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
      throws IOException {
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
          kind = input.readInt32();
          break;
        }
        case 18: {
          // from is created only the first time field 2 is seen. A second field 2 in the same
          // input merges into the same BirthDate, so later values overwrite or add to the earlier
          // ones instead of starting fresh.
          if (from == null) {
            from = new BirthDate();
          }
          input.readMessage(from);
          break;
        }
        case 26: {
          if (to == null) {
            to = new BirthDate();
          }
          input.readMessage(to);
          break;
        }
        case 32: {
          timestamp = input.readInt64();
          break;
        }
        case 40: {
          amount = input.readInt32();
          break;
        }
        // Tag 50 is field 6 with the length-delimited wire type (6*8+2); tag 58 below is field 7
        // in the same way.
        case 50: {
          if (payload == null) {
            payload = new com.google.protobuf.nano.Timestamp();
          }
          input.readMessage(payload);
          break;
        }
        case 58: {
          if (signature == null) {
            signature = new com.google.protobuf.nano.Timestamp();
          }
          input.readMessage(signature);
          break;
        }
      }
    }
  }
}
