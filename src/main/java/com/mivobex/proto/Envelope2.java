package com.mivobex.proto;

import java.io.IOException;

/**
 * The action list at version flags (field 1), with its actions as field 2.
 */
public final class Envelope2 extends com.c.b.a.c<Envelope2> {

    public int flags;
    public ActionData[] items;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Envelope2() {
        clear();
    }

    public Envelope2 clear() {
        flags = 0;
        items = ActionData.emptyArray();
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (flags != 0) {
            output.a(1, flags);
        }
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                ActionData element = items[i];
                if (element != null) {
                    output.b(2, element);
                }
            }
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (flags != 0) {
            size += com.c.b.a.b.g(1, flags);
        }
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                ActionData element = items[i];
                if (element != null) {
                    size += com.c.b.a.b.d(2, element);
                }
            }
        }
        return size;
    }

    public Envelope2 mergeFrom(com.c.b.a.a_2 input) throws IOException {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!a(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    flags = input.g();
                    break;
                }
                case 18: {
                    int arrayLength = com.c.b.a.n.a(input, 18);
                    int i = items == null ? 0 : items.length;
                    ActionData[] newArray = new ActionData[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(items, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ActionData();
                        input.a(newArray[i]);
                        input.a();
                    }
                    newArray[i] = new ActionData();
                    input.a(newArray[i]);
                    items = newArray;
                    break;
                }
            }
        }
    }
}
