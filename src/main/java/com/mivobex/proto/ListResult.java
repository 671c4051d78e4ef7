/*
 * Carries a status, a text message and an optional nested Paging. Fields at their defaults (0, an
 * empty string or null) are not written. computeSerializedSize mirrors writeTo field by field, so
 * the two must change together. On decode, a status other than 0 or 1 is dropped and the previous
 * value is kept.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class ListResult extends com.google.protobuf.nano.ExtendableMessageNano<ListResult> {

  public int status;

  public String message;

  public Paging page;

  public ListResult() {
    clear();
  }

  public ListResult clear() {
    status = 0;
    // Set to an empty string rather than null because writeTo and computeSerializedSize call
    // message.equals; a null message makes both throw NullPointerException.
    message = "";
    page = null;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
      throws IOException {
    if (status != 0) {
      output.writeInt32(1, status);
    }
    if (!message.equals("")) {
      output.writeString(2, message);
    }
    if (page != null) {
      output.writeMessage(3, page);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (status != 0) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, status);
    }
    if (!message.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, message);
    }
    if (page != null) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, page);
    }
    return size;
  }

  @Override
  public ListResult mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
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
          int value = input.readInt32();
          switch (value) {
            case 0:
            case 1:
              status = value;
              break;
          }
          break;
        }
        case 18: {
          message = input.readString();
          break;
        }
        case 26: {
          // Reuses an existing Paging, so a second field 3 in the same input merges into it
          // instead of replacing it.
          if (page == null) {
            page = new Paging();
          }
          input.readMessage(page);
          break;
        }
      }
    }
  }
}
