package com.mivobex.proto;

import java.io.IOException;

/**
 * One resource of an action: type, name, url, size and its create and update times.
 */
public final class ResourceData extends com.c.b.a.c<ResourceData> {

    public int type;
    public String name;
    public String url;
    public long size;
    public com.c.b.a.l createTime;
    public com.c.b.a.l updateTime;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public static ResourceData[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.c.b.a.g.c) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new ResourceData[0];
                }
            }
        }
        return emptyArrayCache;
    }

    private static volatile ResourceData[] emptyArrayCache;

    public ResourceData() {
        clear();
    }

    public ResourceData clear() {
        type = 0;
        name = "";
        url = "";
        size = 0L;
        createTime = null;
        updateTime = null;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (type != 0) {
            output.a(1, type);
        }
        if (!name.equals("")) {
            output.a(2, name);
        }
        if (!url.equals("")) {
            output.a(3, url);
        }
        if (size != 0L) {
            output.b(4, size);
        }
        if (createTime != null) {
            output.b(5, createTime);
        }
        if (updateTime != null) {
            output.b(6, updateTime);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (type != 0) {
            size += com.c.b.a.b.g(1, type);
        }
        if (!name.equals("")) {
            size += com.c.b.a.b.b(2, name);
        }
        if (!url.equals("")) {
            size += com.c.b.a.b.b(3, url);
        }
        // The local size shadows the field, so this.size is needed to reach field 4.
        if (this.size != 0L) {
            size += com.c.b.a.b.g(4, this.size);
        }
        if (createTime != null) {
            size += com.c.b.a.b.d(5, createTime);
        }
        if (updateTime != null) {
            size += com.c.b.a.b.d(6, updateTime);
        }
        return size;
    }

    public ResourceData mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    type = input.g();
                    break;
                }
                case 18: {
                    name = input.k();
                    break;
                }
                case 26: {
                    url = input.k();
                    break;
                }
                case 32: {
                    size = input.f();
                    break;
                }
                case 42: {
                    if (createTime == null) {
                        createTime = new com.c.b.a.l();
                    }
                    input.a(createTime);
                    break;
                }
                case 50: {
                    if (updateTime == null) {
                        updateTime = new com.c.b.a.l();
                    }
                    input.a(updateTime);
                    break;
                }
            }
        }
    }
}
