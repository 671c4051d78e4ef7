/*
 * Encodes and decodes, in the protobuf nano wire format, a category (field 1) and two strings,
 * title (2) and description (3), writing each only when it differs from its default. On reading,
 * category is kept only when it is 0, 1 or 2.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class StringPairMessage extends ExtendableMessageNano<StringPairMessage>
{
  public int    category;
  public String title;
  public String description;

  public StringPairMessage() { clear(); }

  public StringPairMessage clear()
  {
    category    = 0;
    title       = "";
    description = "";
    unknownFieldData           = null;
    cachedSize            = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException
  {
    if (category != 0) { output.writeInt32(1, category); }
    // title and description must be non-null because equals is called on them; clear sets both to
    // "".
    if (!title.equals("")) { output.writeString(2, title); }
    if (!description.equals("")) { output.writeString(3, description); }
    super.writeTo(output);
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();

    if (category != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, category); }
    if (!title.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, title); }
    if (!description.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, description); }
    return size;
  }

  public StringPairMessage mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException
  {
    while (true)
    {
      // Tag 8 is field 1 varint; 18 and 26 are fields 2 and 3 length-delimited.
      int tag = input.readTag();
      switch (tag)
      {
        case 0:
          return this;
        case 8:
          int cat = input.readInt32();
          // 0 to 2 fall through to the assignment. Another value, such as 5, skips it, so the
          // earlier category stays and the value is not stored as unknown.
          switch (cat)
          {
            case 0:
            case 1:
            case 2:
              category = cat;
            default:
            {
              continue;
            }
          }

        case 18:
          // A later title or description replaces the earlier one.
          title = input.readString();
          continue;
        case 26:
          description = input.readString();
          continue;
      }
      // A false return from storeUnknownField ends parsing, and the method returns this.
      if (!storeUnknownField(input, tag)) {
        break;
      }
    }
    return this;
  }
}
