package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;

import java.io.IOException;

/**
 * On read, priority accepts 0 to 3 and state accepts 0 to 2. Out-of-range values are ignored and
 * the fields keep what they held.
 */
public final class DetailMessage extends c<DetailMessage>
{
  public int  priority;
  public String title;
  public long   timestamp;
  public String subtitle;
  public String summary;
  public int  state;

  @Override
  public j a(a_2 input) throws IOException
  {
    return mergeFrom(input);
  }

  public DetailMessage() { clear(); }

  public DetailMessage clear()
  {
    priority  = 0;
    title     = "";
    timestamp = 0L;
    subtitle  = "";
    summary   = "";
    state     = 0;
    a         = null;
    b_3          = -1;
    return this;
  }

  public void a(b output) throws java.io.IOException
  {
    if (priority != 0) { output.a(1, priority); }
    if (!title.equals("")) { output.a(2, title); }
    // timestamp is written only when nonzero, and the size method must test the same condition.
    if (timestamp != 0) { output.b(3, timestamp); }
    if (!subtitle.equals("")) { output.a(4, subtitle); }
    if (!summary.equals("")) { output.a(5, summary); }
    if (state != 0) { output.a(6, state); }
    super.a(output);
  }

  protected int a()
  {
    int size = super.a();
    if (priority != 0) { size += b.g(1, priority); }
    if (!title.equals("")) { size += b.b(2, title); }
    if (timestamp != 0) { size += b.g(3, timestamp); }
    if (!subtitle.equals("")) { size += b.b(4, subtitle); }
    if (!summary.equals("")) { size += b.b(5, summary); }
    if (state != 0) { size += b.g(6, state); }
    return size;
  }

  public DetailMessage mergeFrom(a_2 input) throws java.io.IOException
  {
    while (true)
    {
      int tag = input.a();
      switch (tag)
      {
        case 0:
          return this;
        case 8:
          int priority = input.g();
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
          this.title = input.k();
          continue;
        // Tag 24 is field 3 as a varint (3<<3|0).
        case 24:
          this.timestamp = input.f();
          continue;
        case 34:
          this.subtitle = input.k();
          continue;
        case 42:
          this.summary = input.k();
          continue;
        case 48:
          int state = input.g();
          // A state that is negative or above 2 is skipped, leaving the earlier state in place.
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
      if (!a(input, tag)) {
        break;
      }
    }
    return this;
  }
}
