/*
 * Encodes and decodes, in the protobuf nano wire format, two int32 fields, kind (1) and level (2),
 * each written only when nonzero. On reading, kind takes any value, but level is kept only when it
 * lies in 0–9.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class RangeMessage extends ExtendableMessageNano<RangeMessage>
{
  public int kind;
  public int level;

  public RangeMessage() { clear(); }

  public RangeMessage clear()
  {
    kind  = 0;
    level = 0;
    unknownFieldData     = null;
    cachedSize      = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException
  {
    // level is written whatever its value, while mergeFrom keeps only 0–9, so a level of 12 set in
    // code does not survive a round trip.
    if (kind != 0) { output.writeInt32(1, kind); }
    if (level != 0) { output.writeInt32(2, level); }
    super.writeTo(output);
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (kind != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, kind); }
    if (level != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, level); }
    return size;
  }

  public RangeMessage mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException
  {
    while (true)
    {
      // Tag 8 is field 1 and tag 16 is field 2, both varints.
      int field = input.readTag();
      switch (field)
      {
        case 0:
          return this;
        case 8:
          kind = input.readInt32();
          continue;
        case 16:
          int level = input.readInt32();
          // 0 to 9 fall through to the assignment. A value such as 12 skips it, keeping the
          // earlier level, and is not stored as unknown.
          switch (level)
          {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
              this.level = level;
            default:
            {
              continue;
            }
          }

      }
      // A false return from storeUnknownField stops parsing.
      if (!storeUnknownField(input, field))
      {
        break;
      }
    }
    return this;
  }
}
