/*
 * Encodes and decodes, in the protobuf nano wire format, a code (field 1), message string (2) and
 * CompositeMessage payload (3), writing each only when set. On reading, code is kept only when it
 * is 0 or 1, and a repeated payload field is merged into the existing payload.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class WrapperMessage extends ExtendableMessageNano<WrapperMessage>
{
  public int      code;
  public String   message;
  public CompositeMessage payload;

  public WrapperMessage() { clear(); }

  public WrapperMessage clear()
  {
    code    = 0;
    message = "";
    payload = null;
    unknownFieldData       = null;
    cachedSize        = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException
  {
    if (code != 0) { output.writeInt32(1, code); }
    // message must be non-null since equals is called on it; clear sets it to "".
    if (!message.equals("")) { output.writeString(2, message); }
    if (payload != null) { output.writeMessage(3, payload); }
    super.writeTo(output);
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (code != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, code); }
    if (!message.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, message); }
    // Counts the payload's own size plus its tag and length prefix, matching writeMessage in
    // writeTo.
    if (payload != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, payload); }
    return size;
  }

  public WrapperMessage mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException
  {
    while (true)
    {
      int tag = input.readTag();

      switch (tag)
      {
        case 0:
          return this;
        case 8:
          int code = input.readInt32();
          // 0 and 1 fall through to the assignment. Any other value, such as 2, skips it, keeps
          // the earlier code and is not stored as unknown.
          switch (code)
          {
            case 1:
            case 0:
              this.code = code;
            default:
            {
              continue;
            }
          }

        case 18:
          this.message = input.readString();
          continue;
        case 26:
          // Creates the payload on the first field 3; later occurrences merge into the same
          // object, so their repeated entries append.
          if (this.payload == null)
          {
            this.payload = new CompositeMessage();
          }
          input.readMessage(this.payload);
          continue;
      }
      // A false return from storeUnknownField stops parsing.
      if (!storeUnknownField(input, tag)) {
        break;
      }
    }
    return this;
  }
}
