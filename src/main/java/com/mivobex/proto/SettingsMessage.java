package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.g;
import com.c.b.a.i;
import com.c.b.a.j;

import java.io.IOException;
import java.util.Map;

/**
 * Fields are numbered 1 to 5, and a field left at its cleared value (0, "" or null) is not written
 * at all.
 */
public final class SettingsMessage extends c<SettingsMessage>
{
  public int    mode;
  public String name;
  public Map<String, Integer> counts;
  public Map<Integer, Integer>   codes;
  public Map<Integer, Counter> values;

  @Override
  public j a(a_2 input) throws IOException
  {
    return mergeFrom(input);
  }

  public SettingsMessage() { clear(); }

  public SettingsMessage clear()
  {
    mode   = 0;
    name   = "";
    counts = null;
    codes  = null;
    values = null;
    a      = null;
    b_3       = -1;
    return this;
  }

  public void a(b output) throws java.io.IOException
  {
    if (mode != 0) { output.a(1, mode); }
    if (!name.equals("")) { output.a(2, name); }
    // The two trailing numbers are the key and value type codes. The size method and the reader
    // must pass the same codes, or the computed size will not match the bytes written.
    if (counts != null) { g.a(output, counts, 3, 9, 5); }
    if (codes  != null) { g.a(output, codes, 4, 5, 5); }
    if (values != null) { g.a(output, values, 5, 5, 11); }
    super.a(output);
  }

  protected int a()
  {
    int size = super.a();
    if (mode != 0) { size += b.g(1, mode); }
    if (!name.equals("")) { size += b.b(2, name); }
    if (counts != null) { size += g.a(counts, 3, 9, 5); }
    if (codes  != null) { size += g.a(codes, 4, 5, 5); }
    if (values != null) { size += g.a(values, 5, 5, 11); }
    return size;
  }

  public SettingsMessage mergeFrom(a_2 input) throws java.io.IOException
  {
    i.b field = i.a();

    while (true)
    {
      int tag = input.a();
      switch (tag)
      {
        case 0:
          return this;
        case 8:
          // Only mode 0 and 1 are stored. Any other value is skipped and the earlier mode is kept,
          // because case 1 and 0 fall through into the shared continue.
          int mode = input.g();
          switch (mode)
          {
            case 1:
            case 0:
              this.mode = mode;
            default:
            {
              continue;
            }
          }

        case 18:
          this.name = input.k();
          continue;
        case 26:
          // 10 and 16 are the entry tags: field 1 length-delimited (10 = 1<<3|2) and field 2
          // varint (16 = 2<<3|0). These match the String keys and Integer values.
          this.counts = g.a(input, this.counts, field, 9, 5, null, 10, 16);

          continue;
        case 34:
          this.codes = g.a(input, this.codes, field, 5, 5, null, 8, 16);

          continue;
        case 42:
          this.values = g.a(input, this.values, field, 5, 11, new Counter(), 8, 18);

          continue;
      }
      if (!a(input, tag))
      {
        break;
      }
    }
    return this;
  }
}
