package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.g;
import com.c.b.a.j;

import java.io.IOException;

public final class IndexedMessage extends c<IndexedMessage>
{
  /**
   * The field is volatile so a thread that skips the lock below still sees the fully built array.
   */
  private static volatile IndexedMessage[] cache;
  public int kind;
  public int level;

  @Override
  public j a(a_2 input) throws IOException
  {
    return mergeFrom(input);
  }

  /**
   * Returns one shared zero-length array. The second null check under the lock stops two racing
   * threads from each creating one.
   */
  public static IndexedMessage[] emptyArray()
  {
    if (cache == null)
    {
      synchronized (g.c)
      {
        if (cache == null)
        {
          cache = new IndexedMessage[0];
        }
      }
    }
    return cache;
  }

  public IndexedMessage() { clear(); }

  public IndexedMessage clear()
  {
    kind  = 0;
    level = 0;
    a     = null;
    b_3      = -1;
    return this;
  }

  public void a(b output) throws java.io.IOException
  {
    if (kind != 0) { output.a(1, kind); }
    if (level != 0) { output.a(2, level); }
    super.a(output);
  }

  protected int a()
  {
    int size = super.a();
    if (kind != 0) { size += b.g(1, kind); }
    if (level != 0) { size += b.g(2, level); }
    return size;
  }

  public IndexedMessage mergeFrom(a_2 input) throws java.io.IOException
  {
    while (true)
    {
      int field = input.a();
      switch (field)
      {
        case 0:
          return this;
        case 8:
          // Unlike RangeMessage, kind and level here are stored as read, with no range check.
          kind = input.g();
          continue;
        case 16:
          level = input.g();
          continue;
      }
      if (!a(input, field))
      {
        break;
      }
    }
    return this;
  }
}
