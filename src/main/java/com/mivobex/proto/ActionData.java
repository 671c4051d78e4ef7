package com.mivobex.proto;

import java.io.IOException;

/**
 * One action with its resources (field 14). Repeated fields append on parse, and null elements
 * are skipped on write.
 */
public final class ActionData extends com.c.b.a.c<ActionData> {

    public int id;
    public String name;
    public String alias;
    public String[] aliases;
    public int category;
    public int level;
    public int unit;
    public boolean isPause;
    public boolean isQuiet;
    public boolean eitherSideOnce;
    public int sortingValue;
    public com.c.b.a.l createTime;
    public com.c.b.a.l updateTime;
    public ResourceData[] resources;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public static ActionData[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.c.b.a.g.c) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new ActionData[0];
                }
            }
        }
        return emptyArrayCache;
    }

    private static volatile ActionData[] emptyArrayCache;

    public ActionData() {
        clear();
    }

    public ActionData clear() {
        id = 0;
        name = "";
        alias = "";
        aliases = com.c.b.a.n.f;
        category = 0;
        level = 0;
        unit = 0;
        isPause = false;
        isQuiet = false;
        eitherSideOnce = false;
        sortingValue = 0;
        createTime = null;
        updateTime = null;
        resources = ResourceData.emptyArray();
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (id != 0) {
            output.a(1, id);
        }
        if (!name.equals("")) {
            output.a(2, name);
        }
        if (!alias.equals("")) {
            output.a(3, alias);
        }
        if (aliases != null && aliases.length > 0) {
            for (int i = 0; i < aliases.length; i++) {
                String element = aliases[i];
                if (element != null) {
                    output.a(4, element);
                }
            }
        }
        if (category != 0) {
            output.a(5, category);
        }
        if (level != 0) {
            output.a(6, level);
        }
        if (unit != 0) {
            output.a(7, unit);
        }
        if (isPause) {
            output.a(8, isPause);
        }
        if (isQuiet) {
            output.a(9, isQuiet);
        }
        if (eitherSideOnce) {
            output.a(10, eitherSideOnce);
        }
        if (sortingValue != 0) {
            output.a(11, sortingValue);
        }
        if (createTime != null) {
            output.b(12, createTime);
        }
        if (updateTime != null) {
            output.b(13, updateTime);
        }
        if (resources != null && resources.length > 0) {
            for (int i = 0; i < resources.length; i++) {
                ResourceData element = resources[i];
                if (element != null) {
                    output.b(14, element);
                }
            }
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (id != 0) {
            size += com.c.b.a.b.g(1, id);
        }
        if (!name.equals("")) {
            size += com.c.b.a.b.b(2, name);
        }
        if (!alias.equals("")) {
            size += com.c.b.a.b.b(3, alias);
        }
        if (aliases != null && aliases.length > 0) {
            int dataSize = 0;
            int dataCount = 0;
            for (int i = 0; i < aliases.length; i++) {
                String element = aliases[i];
                if (element != null) {
                    dataSize += com.c.b.a.b.b(element);
                    dataCount++;
                }
            }
            size += dataSize;
            size += 1 * dataCount;
        }
        if (category != 0) {
            size += com.c.b.a.b.g(5, category);
        }
        if (level != 0) {
            size += com.c.b.a.b.g(6, level);
        }
        if (unit != 0) {
            size += com.c.b.a.b.g(7, unit);
        }
        if (isPause) {
            size += com.c.b.a.b.b(8, isPause);
        }
        if (isQuiet) {
            size += com.c.b.a.b.b(9, isQuiet);
        }
        if (eitherSideOnce) {
            size += com.c.b.a.b.b(10, eitherSideOnce);
        }
        if (sortingValue != 0) {
            size += com.c.b.a.b.g(11, sortingValue);
        }
        if (createTime != null) {
            size += com.c.b.a.b.d(12, createTime);
        }
        if (updateTime != null) {
            size += com.c.b.a.b.d(13, updateTime);
        }
        if (resources != null && resources.length > 0) {
            for (int i = 0; i < resources.length; i++) {
                ResourceData element = resources[i];
                if (element != null) {
                    size += com.c.b.a.b.d(14, element);
                }
            }
        }
        return size;
    }

    public ActionData mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    id = input.g();
                    break;
                }
                case 18: {
                    name = input.k();
                    break;
                }
                case 26: {
                    alias = input.k();
                    break;
                }
                case 34: {
                    int arrayLength = com.c.b.a.n.a(input, 34);
                    int i = aliases == null ? 0 : aliases.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(aliases, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.k();
                        input.a();
                    }
                    newArray[i] = input.k();
                    aliases = newArray;
                    break;
                }
                case 40: {
                    category = input.g();
                    break;
                }
                case 48: {
                    level = input.g();
                    break;
                }
                case 56: {
                    unit = input.g();
                    break;
                }
                case 64: {
                    isPause = input.j();
                    break;
                }
                case 72: {
                    isQuiet = input.j();
                    break;
                }
                case 80: {
                    eitherSideOnce = input.j();
                    break;
                }
                case 88: {
                    sortingValue = input.g();
                    break;
                }
                case 98: {
                    if (createTime == null) {
                        createTime = new com.c.b.a.l();
                    }
                    input.a(createTime);
                    break;
                }
                case 106: {
                    if (updateTime == null) {
                        updateTime = new com.c.b.a.l();
                    }
                    input.a(updateTime);
                    break;
                }
                case 114: {
                    int arrayLength = com.c.b.a.n.a(input, 114);
                    int i = resources == null ? 0 : resources.length;
                    ResourceData[] newArray = new ResourceData[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(resources, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ResourceData();
                        input.a(newArray[i]);
                        input.a();
                    }
                    newArray[i] = new ResourceData();
                    input.a(newArray[i]);
                    resources = newArray;
                    break;
                }
            }
        }
    }
}
