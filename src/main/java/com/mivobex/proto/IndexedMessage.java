/*
 * Encodes and decodes, in the protobuf nano wire format, two int32 fields, kind (1) and level (2),
 * each written only when nonzero and read back with any value accepted. emptyArray hands out one
 * shared zero-length array, created on first use.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;

import java.io.IOException;

public final class IndexedMessage extends ExtendableMessageNano<IndexedMessage>
{
  /**
   * volatile makes a thread that sees a non-null cache also see the finished array.
   */
  private static volatile IndexedMessage[] cache;
  public int kind;
  public int level;

  public static IndexedMessage[] emptyArray()
  {
    // The first check avoids the lock once the array exists. The second, inside the lock, stops
    // two threads from each creating an array.
    if (cache == null)
    {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (cache == null)
        {
          cache = new IndexedMessage[0];
        }
      }
    }
    return cache;
  }

  public IndexedMessage() { clear(); }

  public IndexedMessage clear()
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
    if (level != 0) { output.writeInt32(2, level); }
    super.writeTo(output);
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    // Each int32 adds a one-byte tag plus its varint; a negative value takes 10 bytes.
    if (kind != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, kind); }
    if (level != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, level); }
    return size;
  }

  public IndexedMessage mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException
  {
    while (true)
    {
      int field = input.readTag();
      switch (field)
      {
        case 0:
          return this;
        case 8:
          kind = input.readInt32();
          continue;
        case 16:
          level = input.readInt32();
          continue;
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
