/*
 * Encodes and decodes, in the protobuf nano wire format, a status (field 1), a message string (2)
 * and three maps: string to int32 (3), int32 to int32 (4) and int32 to Counter (5). writeTo and
 * computeSerializedSize use the same field numbers and type codes, so the two must stay in step.
 * mergeFrom reads one map entry per tag and merges it into the map, creating the map on the first
 * entry.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MapFactories;

import java.io.IOException;
import java.util.Map;

public final class SettingsMessage extends ExtendableMessageNano<SettingsMessage>
{
  public int    status;
  public String message;
  /**
   * Null means empty; a null map writes nothing.
   */
  public Map<String, Integer> counts;
  public Map<Integer, Integer>   codes;
  public Map<Integer, Counter> values;

  public SettingsMessage() { clear(); }

  public SettingsMessage clear()
  {
    status = 0;
    message = "";
    counts = null;
    codes  = null;
    values = null;
    unknownFieldData      = null;
    cachedSize       = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException
  {
    if (status != 0) { output.writeInt32(1, status); }
    if (!message.equals("")) { output.writeString(2, message); }
    // The type codes are protobuf field types: 5 is int32, 9 is string and 11 is message.
    if (counts != null) { InternalNano.serializeMapField(output, counts, 3, 9, 5); }
    if (codes  != null) { InternalNano.serializeMapField(output, codes, 4, 5, 5); }
    if (values != null) { InternalNano.serializeMapField(output, values, 5, 5, 11); }
    super.writeTo(output);
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (status != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, status); }
    if (!message.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, message); }
    if (counts != null) { size += InternalNano.computeMapFieldSize(counts, 3, 9, 5); }
    if (codes  != null) { size += InternalNano.computeMapFieldSize(codes, 4, 5, 5); }
    if (values != null) { size += InternalNano.computeMapFieldSize(values, 5, 5, 11); }
    return size;
  }

  public SettingsMessage mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException
  {
    // Shared by all three mergeMapEntry calls to create a map when its field is null.
    MapFactories.MapFactory field = MapFactories.getMapFactory();

    while (true)
    {
      int tag = input.readTag();
      switch (tag)
      {
        case 0:
          return this;
        case 8:
          // Only status 0 and 1 are stored. Any other value is skipped and the earlier status is kept,
          // because case 1 and 0 fall through into the shared continue.
          int status = input.readInt32();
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
          this.message = input.readString();
          continue;
        case 26:
          // Key tag 10 is field 1 length-delimited (the string key); value tag 16 is field 2
          // varint. A repeated key overwrites the earlier value.
          this.counts = InternalNano.mergeMapEntry(input, this.counts, field, 9, 5, null, 10, 16);

          continue;
        case 34:
          // Both key and value are varints here, so the key tag is 8 and the value tag is 16.
          this.codes = InternalNano.mergeMapEntry(input, this.codes, field, 5, 5, null, 8, 16);

          continue;
        case 42:
          // Value tag 18 is field 2 length-delimited, for the Counter message; each field-5 entry
          // is given its own new Counter as its value default.
          this.values = InternalNano.mergeMapEntry(input, this.values, field, 5, 11, new Counter(), 8, 18);

          continue;
      }
      // Tags not matched above, including known numbers with another wire type, go to
      // storeUnknownField, and a false return ends parsing.
      if (!storeUnknownField(input, tag))
      {
        break;
      }
    }
    return this;
  }
}
