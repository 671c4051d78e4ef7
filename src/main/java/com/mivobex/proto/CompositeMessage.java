package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.g;
import com.c.b.a.i;
import com.c.b.a.j;
import com.c.b.a.n;

import java.io.IOException;
import java.util.Map;

/**
 * Reading merges into this message. version is overwritten, index entries are added to the map,
 * and entries and groups are appended after existing elements.
 */
public final class CompositeMessage extends c<CompositeMessage>
{
  public int    version;
  public Map<Integer, Integer>   index;
  public LabelCountMessage[] entries;
  public SessionLabel[]  groups;

  @Override
  public j a(a_2 input) throws IOException
  {
    return mergeFrom(input);
  }

  public CompositeMessage() { clear(); }

  public CompositeMessage clear()
  {
    version = 0;
    index   = null;
    entries = LabelCountMessage.emptyArray();
    groups  = SessionLabel.getEmptyArray();
    a       = null;
    b_3        = -1;
    return this;
  }

  public void a(b output) throws java.io.IOException
  {
    int i;

    if (version != 0) { output.a(1, version); }
    // The type codes 5 and 5 must match the size method and the reader's entry tags 8 and 16,
    // which are field 1 and field 2, both varint.
    if (index != null) { g.a(output, index, 2, 5, 5); }

    if (entries != null && entries.length > 0)
    {
      for (i = 0; i < entries.length; ++i)
      {
        LabelCountMessage entry = entries[i];

        if (entry != null)
        {
          output.b(3, entry);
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
          output.b(4, group);
        }
      }
    }

    super.a(output);
  }

  protected int a()
  {
    int i = super.a();

    if (version != 0) { i += b.g(1, version); }
    if (index != null) { i += g.a(index, 2, 5, 5); }

    if (entries != null && entries.length > 0)
    {
      // The loop variable shadows the map field index, so the map is sized above, before the
      // shadowing begins.
      for (int index = 0; index < entries.length; index++)
      {
        LabelCountMessage array = entries[index];

        if (array != null)
        {
          i += b.d(3, array);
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
          i += b.d(4, array);
        }
      }
    }

    return i;
  }

  public CompositeMessage mergeFrom(a_2 input) throws java.io.IOException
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
          // version is stored as read, with no range check.
          int version = input.g();
          this.version = version;
          continue;

        case 18:
          index = g.a(input, index, field, 5, 5, null, 8, 16);
          continue;

        case 26:
          int len2 = n.a(input, 26);
          int c2   = entries == null ? 0 : entries.length;
          LabelCountMessage[] list2 = new LabelCountMessage[len2 + c2];

          // Existing entries keep their places ahead of the new ones.
          if (c2 != 0) { System.arraycopy(entries, 0, list2, 0, c2); }

          // The next tag is consumed between elements. The last element is read alone, so the
          // outer loop reads the tag after it; groups below follow the same rule.
          for (; c2 < list2.length - 1; c2++)
          {
            list2[c2] = new LabelCountMessage();
            input.a(list2[c2]);
            input.a();
          }

          list2[c2] = new LabelCountMessage();
          input.a(list2[c2]);
          entries = list2;
          continue;

        case 34:
          int len3 = n.a(input, 34);
          int c3   = groups == null ? 0 : groups.length;
          SessionLabel[] list3 = new SessionLabel[len3 + c3];

          if (c3 != 0) { System.arraycopy(groups, 0, list3, 0, c3); }

          for (; c3 < list3.length - 1; c3++)
          {
            list3[c3] = new SessionLabel();
            input.a(list3[c3]);
            input.a();
          }

          list3[c3] = new SessionLabel();
          input.a(list3[c3]);
          groups = list3;
          continue;
      }

      if (!a(input, tag)) {
        break;
      }
    }
    return this;
  }
}
