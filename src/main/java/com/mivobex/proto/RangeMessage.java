package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;

import java.io.IOException;

/**
 * kind is stored as read, but level is kept only when it lies between 0 and 9.
 */
public final class RangeMessage extends c<RangeMessage>
{
  public int kind;
  public int level;

  @Override
  public j a(a_2 input) throws IOException
  {
    return mergeFrom(input);
  }

  public RangeMessage() { clear(); }

  public RangeMessage clear()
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

  public RangeMessage mergeFrom(a_2 input) throws java.io.IOException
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
          int level = input.g();
          // A level outside 0 to 9 is dropped without error and the previous level remains. The
          // assignment falls through into the shared continue.
          switch (level)
          {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
              this.level = level;
            default:
            {
              continue;
            }
          }

      }
      if (!a(input, field))
      {
        break;
      }
    }
    return this;
  }
}
