package com.mivobex.proto;

import java.io.IOException;

/**
 * One plan with its exercises (field 14). Repeated exercises append on parse.
 */
public final class Marker extends com.c.b.a.c<Marker> {

    public int id;
    public int type;
    public String name;
    public String title;
    public String detail;
    public int duration;
    public int level;
    public int category;
    public String iconUrl;
    public long sortingValue;
    public com.c.b.a.l createTime;
    public com.c.b.a.l updateTime;
    public int warmupStretch;
    public UserInfo[] exercises;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public static Marker[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.c.b.a.g.c) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new Marker[0];
                }
            }
        }
        return emptyArrayCache;
    }

    private static volatile Marker[] emptyArrayCache;

    public Marker() {
        clear();
    }

    public Marker clear() {
        id = 0;
        type = 0;
        name = "";
        title = "";
        detail = "";
        duration = 0;
        level = 0;
        category = 0;
        iconUrl = "";
        sortingValue = 0L;
        createTime = null;
        updateTime = null;
        warmupStretch = 0;
        exercises = UserInfo.emptyArray();
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (id != 0) {
            output.a(1, id);
        }
        if (type != 0) {
            output.a(2, type);
        }
        if (!name.equals("")) {
            output.a(3, name);
        }
        if (!title.equals("")) {
            output.a(4, title);
        }
        if (!detail.equals("")) {
            output.a(5, detail);
        }
        if (duration != 0) {
            output.a(6, duration);
        }
        if (level != 0) {
            output.a(7, level);
        }
        if (category != 0) {
            output.a(8, category);
        }
        if (!iconUrl.equals("")) {
            output.a(9, iconUrl);
        }
        if (sortingValue != 0L) {
            output.b(10, sortingValue);
        }
        if (createTime != null) {
            output.b(11, createTime);
        }
        if (updateTime != null) {
            output.b(12, updateTime);
        }
        if (warmupStretch != 0) {
            output.a(13, warmupStretch);
        }
        if (exercises != null && exercises.length > 0) {
            for (int i = 0; i < exercises.length; i++) {
                UserInfo element = exercises[i];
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
        if (type != 0) {
            size += com.c.b.a.b.g(2, type);
        }
        if (!name.equals("")) {
            size += com.c.b.a.b.b(3, name);
        }
        if (!title.equals("")) {
            size += com.c.b.a.b.b(4, title);
        }
        if (!detail.equals("")) {
            size += com.c.b.a.b.b(5, detail);
        }
        if (duration != 0) {
            size += com.c.b.a.b.g(6, duration);
        }
        if (level != 0) {
            size += com.c.b.a.b.g(7, level);
        }
        if (category != 0) {
            size += com.c.b.a.b.g(8, category);
        }
        if (!iconUrl.equals("")) {
            size += com.c.b.a.b.b(9, iconUrl);
        }
        if (sortingValue != 0L) {
            size += com.c.b.a.b.g(10, sortingValue);
        }
        if (createTime != null) {
            size += com.c.b.a.b.d(11, createTime);
        }
        if (updateTime != null) {
            size += com.c.b.a.b.d(12, updateTime);
        }
        if (warmupStretch != 0) {
            size += com.c.b.a.b.g(13, warmupStretch);
        }
        if (exercises != null && exercises.length > 0) {
            for (int i = 0; i < exercises.length; i++) {
                UserInfo element = exercises[i];
                if (element != null) {
                    size += com.c.b.a.b.d(14, element);
                }
            }
        }
        return size;
    }

    public Marker mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                case 16: {
                    type = input.g();
                    break;
                }
                case 26: {
                    name = input.k();
                    break;
                }
                case 34: {
                    title = input.k();
                    break;
                }
                case 42: {
                    detail = input.k();
                    break;
                }
                case 48: {
                    duration = input.g();
                    break;
                }
                case 56: {
                    level = input.g();
                    break;
                }
                case 64: {
                    category = input.g();
                    break;
                }
                case 74: {
                    iconUrl = input.k();
                    break;
                }
                case 80: {
                    sortingValue = input.f();
                    break;
                }
                case 90: {
                    if (createTime == null) {
                        createTime = new com.c.b.a.l();
                    }
                    input.a(createTime);
                    break;
                }
                case 98: {
                    if (updateTime == null) {
                        updateTime = new com.c.b.a.l();
                    }
                    input.a(updateTime);
                    break;
                }
                case 104: {
                    warmupStretch = input.g();
                    break;
                }
                case 114: {
                    int arrayLength = com.c.b.a.n.a(input, 114);
                    int i = exercises == null ? 0 : exercises.length;
                    UserInfo[] newArray = new UserInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(exercises, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new UserInfo();
                        input.a(newArray[i]);
                        input.a();
                    }
                    newArray[i] = new UserInfo();
                    input.a(newArray[i]);
                    exercises = newArray;
                    break;
                }
            }
        }
    }
}
