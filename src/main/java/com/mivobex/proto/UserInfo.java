/*
 * Message of six scalar fields: an int64 id and the int32 fields round, sequence, actionId,
 * quantity and unit, at numbers 1 to 6. emptyArray hands out one shared zero-length array, created
 * on first use under the nano library's lazy-init lock. Only non-zero fields are written. On
 * decode, unit is kept within 0 to 2, while the other fields are taken as sent.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class UserInfo extends com.google.protobuf.nano.ExtendableMessageNano<UserInfo> {

  /**
   * Declared volatile so that a thread which sees it non-null also sees the finished array; the
   * unlocked check in emptyArray relies on this.
   */
  private static volatile UserInfo[] emptyArrayCache;

  /**
   * Every call returns the same instance; sharing it is harmless because a zero-length array has
   * no elements to change.
   */
  public static UserInfo[] emptyArray() {
    // Double-checked lazy initialization
    if (emptyArrayCache == null) {
      synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
        if (emptyArrayCache == null) {
          emptyArrayCache = new UserInfo[0];
        }
      }
    }
    return emptyArrayCache;
  }

  public long id;

  public int round;

  public int sequence;

  public int actionId;

  public int quantity;

  public int unit;

  public UserInfo() {
    clear();
  }

  public UserInfo clear() {
    id = 0L;
    round = 0;
    sequence = 0;
    actionId = 0;
    quantity = 0;
    unit = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
      throws IOException {
    if (id != 0L) {
      output.writeInt64(1, id);
    }
    if (round != 0) {
      output.writeInt32(2, round);
    }
    if (sequence != 0) {
      output.writeInt32(3, sequence);
    }
    if (actionId != 0) {
      output.writeInt32(4, actionId);
    }
    if (quantity != 0) {
      output.writeInt32(5, quantity);
    }
    // unit is written only when non-zero, so 0 and absent decode the same. An out-of-range unit
    // set in code is still written, because only mergeFrom checks the range.
    if (unit != 0) {
      output.writeInt32(6, unit);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    // Starts from the unknown-field bytes counted by the parent class, then adds each present
    // field under the same test that writeTo uses.
    int size = super.computeSerializedSize();
    if (id != 0L) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, id);
    }
    if (round != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, round);
    }
    if (sequence != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, sequence);
    }
    if (actionId != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, actionId);
    }
    if (quantity != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, quantity);
    }
    if (unit != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, unit);
    }
    return size;
  }

  @Override
  public UserInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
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
          id = input.readInt64();
          break;
        }
        case 16: {
          round = input.readInt32();
          break;
        }
        case 24: {
          sequence = input.readInt32();
          break;
        }
        case 32: {
          actionId = input.readInt32();
          break;
        }
        case 40: {
          quantity = input.readInt32();
          break;
        }
        case 48: {
          // unit accepts only 0, 1 and 2, and any other value leaves unit unchanged. Tag 48 is
          // field 6 as a varint (6*8).
          int value = input.readInt32();
          switch (value) {
            case 0:
            case 1:
            case 2:
              unit = value;
              break;
          }
          break;
        }
      }
    }
  }
}
