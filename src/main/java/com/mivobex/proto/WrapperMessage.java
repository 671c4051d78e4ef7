package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;

import java.io.IOException;

/**
 * code is written only when nonzero and message only when non-empty. payload is written as nested
 * field 3 when set.
 */
public final class WrapperMessage extends c<WrapperMessage>
{
  public int      code;
  public String   message;
  public CompositeMessage payload;

  @Override
  public j a(a_2 input) throws IOException
  {
    return mergeFrom(input);
  }

  public WrapperMessage() { clear(); }

  public WrapperMessage clear()
  {
    code    = 0;
    message = "";
    payload = null;
    a       = null;
    b_3        = -1;
    return this;
  }

  public void a(b output) throws java.io.IOException
  {
    if (code != 0) { output.a(1, code); }
    if (!message.equals("")) { output.a(2, message); }
    if (payload != null) { output.b(3, payload); }
    super.a(output);
  }

  protected int a()
  {
    int size = super.a();
    if (code != 0) { size += b.g(1, code); }
    if (!message.equals("")) { size += b.b(2, message); }
    if (payload != null) { size += b.d(3, payload); }
    return size;
  }

  public WrapperMessage mergeFrom(a_2 input) throws java.io.IOException
  {
    while (true)
    {
      int tag = input.a();

      switch (tag)
      {
        case 0:
          return this;
        case 8:
          int code = input.g();
          // Codes other than 0 and 1 are skipped, leaving the earlier code in place.
          switch (code)
          {
            case 1:
            case 0:
              this.code = code;
            default:
            {
              continue;
            }
          }

        case 18:
          this.message = input.k();
          continue;
        case 26:
          // An existing payload is reused, so a second field 3 merges into it instead of replacing
          // it.
          if (this.payload == null)
          {
            this.payload = new CompositeMessage();
          }
          input.a(this.payload);
          continue;
      }
      if (!a(input, tag)) {
        break;
      }
    }
    return this;
  }
}
