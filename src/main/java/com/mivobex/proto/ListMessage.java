/*
 * Encodes and decodes, in the protobuf nano wire format, a status (field 1), label (2),
 * ContainerMessage child (3) and repeated int32 ids (4). writeTo emits ids unpacked, one tag 32
 * per value. mergeFrom accepts both the unpacked form (tag 32) and the packed form (tag 34),
 * appending to the existing ids in each case. computeSerializedSize mirrors the unpacked layout
 * writeTo uses.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ListMessage extends ExtendableMessageNano<ListMessage>
{
  public int status;
  public String label;
  public ContainerMessage child;
  /**
   * mergeFrom replaces this array with a new one and never writes into the shared empty array set
   * by clear.
   */
  public int[]  ids;

  public ListMessage() { clear(); }

  public ListMessage clear()
  {
    status = 0;
    label  = "";
    child  = null;
    ids    = WireFormatNano.EMPTY_INT_ARRAY;
    unknownFieldData      = null;
    cachedSize       = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException
  {
    if (status != 0) { output.writeInt32(1, status); }
    if (!label.equals("")) { output.writeString(2, label); }
    if (child != null) { output.writeMessage(3, child); }

    if (ids != null && ids.length > 0)
    {
      for (int i = 0; i < ids.length; ++i)
      {
        // Every value carries its own tag, so a zero id is still written.
        output.writeInt32(4, ids[i]);
      }
    }

    super.writeTo(output);
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();

    if (status != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, status); }
    if (!label.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, label); }
    if (child != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, child); }

    if (ids != null && ids.length > 0)
    {
      int dataSize = 0;
      for (int i = 0; i < ids.length; i++)
      {
        dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(ids[i]);
      }

      size += dataSize;
      // Tag 32 (field 4, varint) fits in one byte, so each value adds 1 tag byte. For ids {1, 300}
      // that is 1 + 2 data bytes plus 2 tag bytes, 5 in all.
      size += 1 * ids.length;
    }

    return size;
  }

  public ListMessage mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException
  {
    while (true)
    {
      int tag = input.readTag();

      switch (tag)
      {
        case 0:
          return this;
        case 8:
          int status = input.readInt32();
          // Only 0 and 1 are stored; any other value falls to continue and leaves status
          // unchanged.
          switch (status)
          {
            case 1:
            case 0:
              this.status = status;
            default:
            {
              continue;
            }
          }

        case 18:
          this.label = input.readString();
          continue;
        case 26:
          // A repeated field 3 is merged into the existing child.
          if (child == null) child = new ContainerMessage();
          input.readMessage(child);
          continue;
        case 32:
          // Uses the same run-append scheme as the message arrays: readTag after every value but
          // the last consumes the next tag 32.
          int len = WireFormatNano.getRepeatedFieldArrayLength(input, 32);
          int c   = ids == null ? 0 : ids.length;
          int[] list  = new int[len + c];

          if (c != 0) System.arraycopy(ids, 0, list, 0, c);

          for (; c < list.length - 1; c++)
          {
            list[c] = input.readInt32();
            input.readTag();
          }

          list[c] = input.readInt32();
          ids = list;
          continue;

        case 34:
          // packed values: count them first, then rewind and read them
          int bound  = input.pushLimit(input.readRawVarint32());
          // Marks the start of the packed payload so the reader can rewind there after counting;
          // pushLimit has limited reading to the length prefix's bytes.
          int bytes  = input.getPosition();
          int count2 = 0;

          // Counts varints until the limit. For example, payload bytes 01 AC 02 hold two values, 1
          // and 300.
          while (input.getBytesUntilLimit() > 0)
          {
            input.readInt32();
            count2++;
          }

          input.rewindToPosition(bytes);
          int base2 = ids == null ? 0 : ids.length;
          int[] next = new int[count2 + base2];

          if (base2 != 0) System.arraycopy(ids, 0, next, 0, base2);

          // Values come in from the end of the old ids, with no readTag between them, because
          // packed values carry no per-element tags.
          for (; base2 < next.length; base2++)
          {
            next[base2] = input.readInt32();
          }

          ids = next;
          // Restores the outer limit so that the fields after the packed block parse normally.
          input.popLimit(bound);
          continue;
      }
      if (!storeUnknownField(input, tag)) {
        break;
      }
    }
    return this;
  }
}
