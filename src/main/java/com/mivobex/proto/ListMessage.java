package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;
import com.c.b.a.n;

import java.io.IOException;

public final class ListMessage extends c<ListMessage>
{
  public int status;
  public String label;
  public ContainerMessage child;
  /**
   * Field 4 may arrive one value per tag (32) or packed (34), and both forms append to ids.
   * Writing always uses the one-per-tag form.
   */
  public int[]  ids;

  @Override
  public j a(a_2 input) throws IOException
  {
    return mergeFrom(input);
  }

  public ListMessage() { clear(); }

  public ListMessage clear()
  {
    status = 0;
    label  = "";
    child  = null;
    ids    = n.a;
    a      = null;
    b_3       = -1;
    return this;
  }

  public void a(b output) throws java.io.IOException
  {
    if (status != 0) { output.a(1, status); }
    if (!label.equals("")) { output.a(2, label); }
    if (child != null) { output.b(3, child); }

    if (ids != null && ids.length > 0)
    {
      for (int i = 0; i < ids.length; ++i)
      {
        output.a(4, ids[i]);
      }
    }

    super.a(output);
  }

  protected int a()
  {
    int size = super.a();

    if (status != 0) { size += b.g(1, status); }
    if (!label.equals("")) { size += b.b(2, label); }
    if (child != null) { size += b.d(3, child); }

    if (ids != null && ids.length > 0)
    {
      int dataSize = 0;
      for (int i = 0; i < ids.length; i++)
      {
        dataSize += b.g(ids[i]);
      }

      size += dataSize;
      // This adds one tag byte per id. Tag 32 (4<<3|0) is below 128 and fits in a single byte, so
      // three ids add 3 bytes on top of their data.
      size += 1 * ids.length;
    }

    return size;
  }

  public ListMessage mergeFrom(a_2 input) throws java.io.IOException
  {
    while (true)
    {
      int tag = input.a();

      switch (tag)
      {
        case 0:
          return this;
        case 8:
          int status = input.g();
          // Only status 0 and 1 are stored; other values are skipped and the earlier status is
          // kept.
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
          this.label = input.k();
          continue;
        case 26:
          if (child == null) child = new ContainerMessage();
          input.a(child);
          continue;
        case 32:
          int len = n.a(input, 32);
          // Ids already held stay first and the new ones follow, the same pattern as for repeated
          // messages.
          int c   = ids == null ? 0 : ids.length;
          int[] list  = new int[len + c];

          if (c != 0) System.arraycopy(ids, 0, list, 0, c);

          for (; c < list.length - 1; c++)
          {
            list[c] = input.g();
            input.a();
          }

          list[c] = input.g();
          ids = list;
          continue;

        case 34:
          // packed values: count them first, then rewind and read them
          int bound  = input.e(input.s());
          int bytes  = input.y();
          int count2 = 0;

          while (input.w() > 0)
          {
            input.g();
            count2++;
          }

          // Rewinds to the start of the packed block, so the values counted above can be read into
          // the sized array.
          input.g(bytes);
          int base2 = ids == null ? 0 : ids.length;
          int[] next = new int[count2 + base2];

          if (base2 != 0) System.arraycopy(ids, 0, next, 0, base2);

          for (; base2 < next.length; base2++)
          {
            next[base2] = input.g();
          }

          ids = next;
          // Hands back the bound saved on entry once all packed values have been consumed.
          input.f(bound);
          continue;
      }
      if (!a(input, tag)) {
        break;
      }
    }
    return this;
  }
}
