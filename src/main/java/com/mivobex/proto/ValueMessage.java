package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;

import java.io.IOException;

/**
 * Same layout as IndexedMessage but without the shared empty array. Both fields are taken as read
 * and written only when nonzero.
 */
public final class ValueMessage extends c<ValueMessage>
{
  public int kind;
  public int level;

  @Override
  public j a(a_2 input) throws IOException
  {
    return mergeFrom(input);
  }

  public ValueMessage() { clear(); }

  public ValueMessage clear()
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

  public ValueMessage mergeFrom(a_2 input) throws java.io.IOException
  {
    while (true)
    {
      int field = input.a();
      switch (field)
      {
        case 0:
          return this;
        case 8:
          kind = input.g();
          continue;
        case 16:
          level = input.g();
          continue;
      }
      // Tags not handled above go to a(input, tag), and a false return stops parsing.
      if (!a(input, field))
      {
        break;
      }
    }
    return this;
  }
}
