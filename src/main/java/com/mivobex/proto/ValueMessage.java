/*
 * Encodes and decodes, in the protobuf nano wire format, two int32 fields, kind (1) and level (2).
 * Each is written only when nonzero and read back with any value accepted, so a round trip keeps
 * any value.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class ValueMessage extends ExtendableMessageNano<ValueMessage>
{
  public int kind;
  public int level;

  public ValueMessage() { clear(); }

  /**
   * Sets cachedSize to -1 so that the next size query recomputes it from the fields.
   */
  public ValueMessage clear()
  {
    kind  = 0;
    level = 0;
    unknownFieldData     = null;
    cachedSize      = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException
  {
    if (kind != 0) { output.writeInt32(1, kind); }
    // Zero values are omitted, and reading then leaves the defaults of 0 in place.
    if (level != 0) { output.writeInt32(2, level); }
    super.writeTo(output);
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    // Must stay in step with writeTo: each nonzero field adds a one-byte tag plus its varint, and
    // a negative value takes 10 bytes.
    if (kind != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, kind); }
    if (level != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, level); }
    return size;
  }

  public ValueMessage mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException
  {
    while (true)
    {
      // Tag 8 is field 1 varint and tag 16 is field 2 varint; a tag of 0 means the input has
      // ended.
      int field = input.readTag();
      switch (field)
      {
        case 0:
          return this;
        case 8:
          // No range check on either field; the last occurrence in the input wins.
          kind = input.readInt32();
          continue;
        case 16:
          level = input.readInt32();
          continue;
      }
      // Tags not handled above go to storeUnknownField(input, tag), and a false return stops parsing.
      if (!storeUnknownField(input, field))
      {
        break;
      }
    }
    return this;
  }
}
