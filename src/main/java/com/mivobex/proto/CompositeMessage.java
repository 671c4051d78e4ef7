/*
 * Encodes and decodes, in the protobuf nano wire format, a message made of an int32 version (field
 * 1), an int32-to-int32 map (field 2) and two repeated submessage lists (fields 3 and 4). writeTo
 * and computeSerializedSize check each field under the same conditions, so the size computed up
 * front matches the bytes written. mergeFrom reads tags until the input ends. It appends runs of
 * repeated elements to the arrays already present and merges map entries into any existing map.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

public final class CompositeMessage extends ExtendableMessageNano<CompositeMessage>
{
  /**
   * Written only when nonzero, so 0 and an absent field read back the same way.
   */
  public int    version;
  /**
   * Null means no map; each pair goes out as one field-2 entry with an int32 key and value (type
   * code 5).
   */
  public Map<Integer, Integer>   index;
  public LabelCountMessage[] entries;
  public SessionLabel[]  groups;

  public CompositeMessage() { clear(); }

  /**
   * Sets cachedSize to -1 so that the next size query recomputes it; the constructor relies on
   * this for the initial state.
   */
  public CompositeMessage clear()
  {
    version = 0;
    index   = null;
    entries = LabelCountMessage.emptyArray();
    groups  = SessionLabel.getEmptyArray();
    unknownFieldData       = null;
    cachedSize        = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException
  {
    int i;

    if (version != 0) { output.writeInt32(1, version); }
    if (index != null) { InternalNano.serializeMapField(output, index, 2, 5, 5); }

    // Null slots are skipped both here and in computeSerializedSize, which keeps the size and the
    // written bytes equal.
    if (entries != null && entries.length > 0)
    {
      for (i = 0; i < entries.length; ++i)
      {
        LabelCountMessage entry = entries[i];

        if (entry != null)
        {
          output.writeMessage(3, entry);
        }
      }
    }

    if (groups != null && groups.length > 0)
    {
      for (i = 0; i < groups.length; ++i)
      {
        SessionLabel group = groups[i];

        if (group != null)
        {
          output.writeMessage(4, group);
        }
      }
    }

    // Appends stored unknown fields and extensions after the known fields.
    super.writeTo(output);
  }

  protected int computeSerializedSize()
  {
    // Starts from the size of the unknown fields and extensions, then adds each known field under
    // the same condition writeTo uses.
    int i = super.computeSerializedSize();

    if (version != 0) { i += CodedOutputByteBufferNano.computeInt32Size(1, version); }
    if (index != null) { i += InternalNano.computeMapFieldSize(index, 2, 5, 5); }

    if (entries != null && entries.length > 0)
    {
      // Inside these loops the name index is the loop counter and hides the map field.
      for (int index = 0; index < entries.length; index++)
      {
        LabelCountMessage array = entries[index];

        if (array != null)
        {
          i += CodedOutputByteBufferNano.computeMessageSize(3, array);
        }
      }
    }

    if (groups != null && groups.length > 0)
    {
      for (int index = 0; index < groups.length; index++)
      {
        SessionLabel array = groups[index];

        if (array != null)
        {
          i += CodedOutputByteBufferNano.computeMessageSize(4, array);
        }
      }
    }

    return i;
  }

  public CompositeMessage mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException
  {
    // Used by mergeMapEntry to create the map when index is still null.
    MapFactories.MapFactory field = MapFactories.getMapFactory();

    while (true)
    {
      // A tag is (field number << 3) | wire type: 26 is field 3 (3 << 3 = 24) with wire type 2,
      // length-delimited. A tag of 0 means the input has ended.
      int tag = input.readTag();
      switch (tag)
      {
        case 0:
          return this;

        case 8:
          // Any int32 is accepted, and a later field 1 overwrites an earlier one.
          int version = input.readInt32();
          this.version = version;
          continue;

        case 18:
          // Reads one entry (key tag 8, value tag 16) into index, creating the map if it is null;
          // a repeated key overwrites the earlier value.
          index = InternalNano.mergeMapEntry(input, index, field, 5, 5, null, 8, 16);
          continue;

        case 26:
          // Counts the tag-26 fields that follow in a row, starting with the current one. With 2
          // existing entries and a run of 3, the new array has 5 slots and the new elements go to
          // 2, 3 and 4.
          int len2 = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
          int c2   = entries == null ? 0 : entries.length;
          LabelCountMessage[] list2 = new LabelCountMessage[len2 + c2];

          if (c2 != 0) { System.arraycopy(entries, 0, list2, 0, c2); }

          // After each element but the last, readTag consumes the next tag 26 of the run; the last
          // element is read without it, so the outer readTag sees the following field.
          for (; c2 < list2.length - 1; c2++)
          {
            list2[c2] = new LabelCountMessage();
            input.readMessage(list2[c2]);
            input.readTag();
          }

          list2[c2] = new LabelCountMessage();
          input.readMessage(list2[c2]);
          entries = list2;
          continue;

        case 34:
          int len3 = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
          // Same append-in-runs scheme as entries, here for field 4 into groups.
          int c3   = groups == null ? 0 : groups.length;
          SessionLabel[] list3 = new SessionLabel[len3 + c3];

          if (c3 != 0) { System.arraycopy(groups, 0, list3, 0, c3); }

          for (; c3 < list3.length - 1; c3++)
          {
            list3[c3] = new SessionLabel();
            input.readMessage(list3[c3]);
            input.readTag();
          }

          list3[c3] = new SessionLabel();
          input.readMessage(list3[c3]);
          groups = list3;
          continue;
      }

      // Unmatched tags, including a known field number with a different wire type, go to
      // storeUnknownField; a false return stops parsing.
      if (!storeUnknownField(input, tag)) {
        break;
      }
    }
    return this;
  }
}
