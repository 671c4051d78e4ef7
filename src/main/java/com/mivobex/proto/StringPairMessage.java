package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.j;

import java.io.IOException;

/**
 * Each field is skipped on write while it is 0 or empty, so an empty title cannot be told apart
 * from an absent one.
 */
public final class StringPairMessage extends c<StringPairMessage>
{
  public int    category;
  public String title;
  public String description;

  @Override
  public j a(a_2 input) throws IOException
  {
    return mergeFrom(input);
  }

  public StringPairMessage() { clear(); }

  public StringPairMessage clear()
  {
    category    = 0;
    title       = "";
    description = "";
    a           = null;
    b_3            = -1;
    return this;
  }

  public void a(b output) throws java.io.IOException
  {
    if (category != 0) { output.a(1, category); }
    if (!title.equals("")) { output.a(2, title); }
    if (!description.equals("")) { output.a(3, description); }
    super.a(output);
  }

  protected int a()
  {
    int size = super.a();

    if (category != 0) { size += b.g(1, category); }
    if (!title.equals("")) { size += b.b(2, title); }
    if (!description.equals("")) { size += b.b(3, description); }
    return size;
  }

  public StringPairMessage mergeFrom(a_2 input) throws java.io.IOException
  {
    while (true)
    {
      int tag = input.a();
      switch (tag)
      {
        case 0:
          return this;
        case 8:
          int cat = input.g();
          // Categories 0 to 2 are kept. Any other value is skipped and the earlier category
          // remains.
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
          title = input.k();
          continue;
        case 26:
          description = input.k();
          continue;
      }
      if (!a(input, tag)) {
        break;
      }
    }
    return this;
  }
}
