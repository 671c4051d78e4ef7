/*
 * Encodes and decodes, in the protobuf nano wire format, a six-field message: a priority, title,
 * int64 timestamp, subtitle, summary and state, numbered 1 to 6. Fields equal to their default (0
 * or "") are left out on writing. On reading, priority keeps only 0–3 and state keeps only 0–2;
 * other values are dropped.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class DetailMessage extends ExtendableMessageNano<DetailMessage>
{
  public int  priority;
  public String title;
  public long   timestamp;
  public String subtitle;
  public String summary;
  public int  state;

  public DetailMessage() { clear(); }

  public DetailMessage clear()
  {
    priority  = 0;
    title     = "";
    timestamp = 0L;
    subtitle  = "";
    summary   = "";
    state     = 0;
    unknownFieldData         = null;
    cachedSize          = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException
  {
    if (priority != 0) { output.writeInt32(1, priority); }
    // The strings must be non-null, since equals is called on them; clear sets them to "".
    if (!title.equals("")) { output.writeString(2, title); }
    // Field 3 is an int64 varint, so a negative timestamp takes 10 bytes.
    if (timestamp != 0) { output.writeInt64(3, timestamp); }
    if (!subtitle.equals("")) { output.writeString(4, subtitle); }
    if (!summary.equals("")) { output.writeString(5, summary); }
    if (state != 0) { output.writeInt32(6, state); }
    super.writeTo(output);
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (priority != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, priority); }
    if (!title.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, title); }
    if (timestamp != 0) { size += CodedOutputByteBufferNano.computeInt64Size(3, timestamp); }
    if (!subtitle.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, subtitle); }
    if (!summary.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(5, summary); }
    if (state != 0) { size += CodedOutputByteBufferNano.computeInt32Size(6, state); }
    return size;
  }

  public DetailMessage mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException
  {
    while (true)
    {
      // Handled tags: 8 field 1, 18 field 2, 24 field 3 (3 << 3 | 0), 34 field 4, 42 field 5 and
      // 48 field 6.
      int tag = input.readTag();
      switch (tag)
      {
        case 0:
          return this;
        case 8:
          int priority = input.readInt32();
          // Values 0 to 3 fall through to the assignment and then to continue. Any other value,
          // such as 7, skips the assignment, so priority keeps its earlier value and the value is
          // not stored as unknown.
          switch (priority)
          {
            case 1:
            case 2:
            case 3:
            case 0:
              this.priority = priority;
            default:
            {
              continue;
            }
          }

        case 18:
          this.title = input.readString();
          continue;
        case 24:
          this.timestamp = input.readInt64();
          continue;
        case 34:
          this.subtitle = input.readString();
          continue;
        case 42:
          this.summary = input.readString();
          continue;
        case 48:
          int state = input.readInt32();
          // Same scheme as priority, with only 0, 1 and 2 kept; a 3 is dropped.
          switch (state)
          {
            case 1:
            case 2:
            case 0:
              this.state = state;
            default:
            {
              continue;
            }
          }

      }
      // A false return from storeUnknownField ends parsing, and the method returns this.
      if (!storeUnknownField(input, tag)) {
        break;
      }
    }
    return this;
  }
}
