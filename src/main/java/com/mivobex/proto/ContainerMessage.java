package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;
import com.c.b.a.n;

import java.io.IOException;

/**
 * Reading merges into this message. type is overwritten, items are appended, and header and extra
 * are merged into any instance already present.
 */
public final class ContainerMessage extends c<ContainerMessage>
{
  public int      type;
  public Marker[] items;
  public HeaderMessage       header;
  public com.c.b.a.l       extra;

  @Override
  public j a(a_2 input) throws IOException
  {
    return mergeFrom(input);
  }

  public ContainerMessage() { clear(); }

  public ContainerMessage clear()
  {
    type   = 0;
    items  = Marker.emptyArray();
    header = null;
    extra  = null;
    a      = null;
    b_3       = -1;
    return this;
  }

  public void a(b output) throws java.io.IOException
  {
    if (type != 0) { output.a(1, type); }

    // Null entries are skipped here and in the size method alike, so the two stay in step.
    if (items != null && items.length > 0)
    {
      for (int i = 0; i < items.length; ++i)
      {
        Marker item = items[i];
        if (item != null)
        {
          output.b(2, item);
        }
      }
    }

    if (header != null) { output.b(3, header); }
    if (extra  != null) { output.b(4, extra); }
    super.a(output);
  }

  protected int a()
  {
    int size = super.a();

    if (type != 0) { size += b.g(1, type); }

    if (items != null && items.length > 0)
    {
      for (int i = 0; i < items.length; ++i)
      {
        Marker item = items[i];
        if (item != null)
        {
          size += b.d(2, item);
        }
      }
    }

    if (header != null) { size += b.d(3, header); }
    if (extra  != null) { size += b.d(4, extra); }
    return size;
  }

  public ContainerMessage mergeFrom(a_2 input) throws java.io.IOException
  {
    while (true)
    {
      int tag = input.a();
      switch (tag)
      {
        case 0:
          return this;
        case 8:
          type = input.g();
          continue;
        case 18:
          int len = n.a(input, 18);
          int c   = items == null ? 0 : items.length;
          Marker[] list  = new Marker[len + c];

          // Items already held keep their places ahead of the newly read ones.
          if (c != 0) { System.arraycopy(items, 0, list, 0, c); }

          // The next tag is consumed between elements. The last element is read without it, so the
          // outer loop reads the following tag itself.
          for (; c < list.length - 1; c++)
          {
            list[c] = new Marker();
            input.a(list[c]);
            input.a();
          }

          list[c] = new Marker();
          input.a(list[c]);
          items = list;
          continue;
        case 26:

          // An existing header is reused, so a repeated field 3 merges into it instead of
          // replacing it.
          if (header == null)
          {
            header = new HeaderMessage();
          }
          input.a(header);
          continue;
        case 34:
          if (extra == null)
          {
            extra = new com.c.b.a.l();
          }
          input.a(extra);
          continue;
      }
      if (!a(input, tag)) {
        break;
      }
    }
    return this;
  }
}
