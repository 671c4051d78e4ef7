/*
 * Encodes and decodes, in the protobuf nano wire format, an int32 type (field 1), repeated Marker
 * messages (field 2), a HeaderMessage (field 3) and a Timestamp (field 4). writeTo and
 * computeSerializedSize visit the same fields under the same conditions, so the two have to change
 * together. mergeFrom loops over tags until the input ends, appending each run of Markers to
 * items. A repeated header or timestamp field is merged into the object already held.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ContainerMessage extends ExtendableMessageNano<ContainerMessage>
{
  public int      type;
  public Marker[] items;
  public HeaderMessage       header;
  /**
   * Null means the timestamp is absent and nothing is written for field 4.
   */
  public com.google.protobuf.nano.Timestamp       extra;

  public ContainerMessage() { clear(); }

  public ContainerMessage clear()
  {
    type   = 0;
    // items starts as an empty array rather than null, although writeTo and mergeFrom also accept
    // null.
    items  = Marker.emptyArray();
    header = null;
    extra  = null;
    unknownFieldData      = null;
    cachedSize       = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException
  {
    // A zero type is omitted, so reading it back gives the default 0.
    if (type != 0) { output.writeInt32(1, type); }

    if (items != null && items.length > 0)
    {
      for (int i = 0; i < items.length; ++i)
      {
        Marker item = items[i];
        // Null slots are not written and are not counted in computeSerializedSize.
        if (item != null)
        {
          output.writeMessage(2, item);
        }
      }
    }

    if (header != null) { output.writeMessage(3, header); }
    if (extra  != null) { output.writeMessage(4, extra); }
    // Unknown fields and extensions kept from parsing are written after the known ones.
    super.writeTo(output);
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();

    if (type != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, type); }

    if (items != null && items.length > 0)
    {
      for (int i = 0; i < items.length; ++i)
      {
        Marker item = items[i];
        if (item != null)
        {
          size += CodedOutputByteBufferNano.computeMessageSize(2, item);
        }
      }
    }

    if (header != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, header); }
    if (extra  != null) { size += CodedOutputByteBufferNano.computeMessageSize(4, extra); }
    return size;
  }

  public ContainerMessage mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException
  {
    while (true)
    {
      int tag = input.readTag();
      switch (tag)
      {
        case 0:
          return this;
        case 8:
          // Any int32 is taken, and the last occurrence wins.
          type = input.readInt32();
          continue;
        case 18:
          // Counts the run of consecutive tag-18 fields. For example, 1 existing Marker and a run
          // of 2 gives a 3-slot array; readTag between elements consumes the repeated tag.
          int len = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
          int c   = items == null ? 0 : items.length;
          Marker[] list  = new Marker[len + c];

          if (c != 0) { System.arraycopy(items, 0, list, 0, c); }

          for (; c < list.length - 1; c++)
          {
            list[c] = new Marker();
            input.readMessage(list[c]);
            input.readTag();
          }

          list[c] = new Marker();
          input.readMessage(list[c]);
          items = list;
          continue;
        case 26:

          // A second field 3 is merged into the existing header rather than replacing it,
          // following the protobuf rule for singular submessages.
          if (header == null)
          {
            header = new HeaderMessage();
          }
          input.readMessage(header);
          continue;
        case 34:
          if (extra == null)
          {
            extra = new com.google.protobuf.nano.Timestamp();
          }
          input.readMessage(extra);
          continue;
      }
      // A false return from storeUnknownField ends the loop and returns this.
      if (!storeUnknownField(input, tag)) {
        break;
      }
    }
    return this;
  }
}
