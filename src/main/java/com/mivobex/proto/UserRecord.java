/*
 * Pairs a nested UserInfo, exercise, at field 1 with an int32 time at field 2, and offers a shared
 * empty array in the same way UserInfo does. A null exercise and a zero time are left out on
 * write. On read, a second field 1 merges into the existing UserInfo instead of replacing it.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class UserRecord extends com.google.protobuf.nano.ExtendableMessageNano<UserRecord> {

  private static volatile UserRecord[] emptyArrayCache;

  public static UserRecord[] emptyArray() {
    // Double-checked lazy initialization
    if (emptyArrayCache == null) {
      synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
        if (emptyArrayCache == null) {
          emptyArrayCache = new UserRecord[0];
        }
      }
    }
    return emptyArrayCache;
  }

  public UserInfo exercise;

  public int time;

  public UserRecord() {
    clear();
  }

  public UserRecord clear() {
    // exercise starts out null, so callers must create a UserInfo before setting its fields.
    exercise = null;
    time = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
      throws IOException {
    if (exercise != null) {
      output.writeMessage(1, exercise);
    }
    if (time != 0) {
      output.writeInt32(2, time);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (exercise != null) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, exercise);
    }
    if (time != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, time);
    }
    return size;
  }

  @Override
  public UserRecord mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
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
        // Tag 10 is field 1, length-delimited (1*8+2); readMessage reads the length prefix and
        // then lets UserInfo.mergeFrom parse only that many bytes.
        case 10: {
          if (exercise == null) {
            exercise = new UserInfo();
          }
          input.readMessage(exercise);
          break;
        }
        case 16: {
          time = input.readInt32();
          break;
        }
      }
    }
  }
}
