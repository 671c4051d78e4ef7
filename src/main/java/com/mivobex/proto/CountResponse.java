/*
 * Wire message with one int32 field, count, at field number 1. writeTo and computeSerializedSize
 * skip count when it is 0, so a zero count and an absent one read back the same. mergeFrom fills
 * count from tag 8 and keeps any other tag as an unknown field.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class CountResponse extends com.google.protobuf.nano.ExtendableMessageNano<CountResponse> {

  public int count;

  public CountResponse() {
    clear();
  }

  public CountResponse clear() {
    count = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
      throws IOException {
    if (count != 0) {
      output.writeInt32(1, count);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (count != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, count);
    }
    return size;
  }

  @Override
  public CountResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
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
        // Tag 8 is field 1 with the varint wire type (1*8+0).
        case 8: {
          count = input.readInt32();
          break;
        }
      }
    }
  }
}
