/*
 * Three int32 paging values, pageIndex, pageSize and total, at field numbers 1 to 3. Each is
 * written only when non-zero. mergeFrom reads tags 8, 16 and 24 (field number times 8, varint
 * type) into them and stores any other tag as an unknown field.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class Paging extends com.google.protobuf.nano.ExtendableMessageNano<Paging> {

  public int pageIndex;

  public int pageSize;

  public int total;

  public Paging() {
    clear();
  }

  /**
   * A cachedSize of -1 marks the size as not yet computed, so the next size query calls
   * computeSerializedSize again instead of using a stale value.
   */
  public Paging clear() {
    pageIndex = 0;
    pageSize = 0;
    total = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
      throws IOException {
    if (pageIndex != 0) {
      output.writeInt32(1, pageIndex);
    }
    if (pageSize != 0) {
      output.writeInt32(2, pageSize);
    }
    if (total != 0) {
      output.writeInt32(3, total);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (pageIndex != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, pageIndex);
    }
    if (pageSize != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, pageSize);
    }
    if (total != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, total);
    }
    return size;
  }

  @Override
  public Paging mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // storeUnknownField returns false for an end-group tag, which ends the parse of this
          // message and returns what has been read so far.
          if (!storeUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          pageIndex = input.readInt32();
          break;
        }
        case 16: {
          pageSize = input.readInt32();
          break;
        }
        case 24: {
          total = input.readInt32();
          break;
        }
      }
    }
  }
}
