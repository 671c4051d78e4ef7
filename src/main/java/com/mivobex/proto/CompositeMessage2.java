package com.mivobex.proto;

import java.io.IOException;
import java.util.Map;

public final class CompositeMessage2 extends com.c.b.a.c<CompositeMessage2> {

    public Record3 header;

    public int priority;

    public int retries;

    public long timestamp;

    public com.c.b.a.l extras;

    public int offset;

    public int limit;

    public int count;

    public int size;

    public Map<Integer, Integer> attributes;

    public Box3D[] items;

    public boolean enabled;

    public String description;

    public IndexedMessage[] children;

    public long deadline;

    public CompositeMessage2() {
        clear();
    }

    /**
     * Repeated fields reset to shared empty arrays rather than null. header, extras and attributes
     * reset to null and are created when first read.
     */
    public CompositeMessage2 clear() {
        header = null;
        priority = 0;
        retries = 0;
        timestamp = 0L;
        extras = null;
        offset = 0;
        limit = 0;
        count = 0;
        size = 0;
        attributes = null;
        items = Box3D.emptyArray();
        enabled = false;
        // description must stay non-null, because a() and the size method call equals on it.
        description = "";
        children = IndexedMessage.emptyArray();
        deadline = 0L;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (header != null) {
            output.b(1, header);
        }
        if (priority != 0) {
            output.a(2, priority);
        }
        if (retries != 0) {
            output.a(3, retries);
        }
        if (timestamp != 0) {
            output.b(4, timestamp);
        }
        if (extras != null) {
            output.b(5, extras);
        }
        if (offset != 0) {
            output.a(6, offset);
        }
        if (limit != 0) {
            output.a(7, limit);
        }
        if (count != 0) {
            output.a(8, count);
        }
        if (size != 0) {
            output.a(9, size);
        }
        if (attributes != null) {
            // attributes goes out as field 10 entries. The 5, 5 pair here must match the pair used
            // in the size method and in readFields.
            com.c.b.a.g.a(output, attributes, 10, 5, 5);
        }
        // Null elements of items and children are skipped here and in the size method, so the two
        // stay in step.
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                Box3D element = items[i];
                if (element != null) {
                    output.b(11, element);
                }
            }
        }
        // enabled is written only when true. False reads back as the default.
        if (enabled) {
            output.a(12, enabled);
        }
        if (!description.equals("")) {
            output.a(13, description);
        }
        if (children != null && children.length > 0) {
            for (int i = 0; i < children.length; i++) {
                IndexedMessage element = children[i];
                if (element != null) {
                    output.b(14, element);
                }
            }
        }
        if (deadline != 0) {
            output.b(15, deadline);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (header != null) {
            size += com.c.b.a.b.d(1, header);
        }
        if (priority != 0) {
            size += com.c.b.a.b.g(2, priority);
        }
        if (retries != 0) {
            size += com.c.b.a.b.g(3, retries);
        }
        if (timestamp != 0) {
            size += com.c.b.a.b.g(4, timestamp);
        }
        if (extras != null) {
            size += com.c.b.a.b.d(5, extras);
        }
        if (offset != 0) {
            size += com.c.b.a.b.g(6, offset);
        }
        if (limit != 0) {
            size += com.c.b.a.b.g(7, limit);
        }
        if (count != 0) {
            size += com.c.b.a.b.g(8, count);
        }
        // The local size shadows the field, so this.size is needed to reach field 9.
        if (this.size != 0) {
            size += com.c.b.a.b.g(9, this.size);
        }
        if (attributes != null) {
            size += com.c.b.a.g.a(attributes, 10, 5, 5);
        }
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                Box3D element = items[i];
                if (element != null) {
                    size += com.c.b.a.b.d(11, element);
                }
            }
        }
        if (enabled) {
            size += com.c.b.a.b.b(12, enabled);
        }
        if (!description.equals("")) {
            size += com.c.b.a.b.b(13, description);
        }
        if (children != null && children.length > 0) {
            for (int i = 0; i < children.length; i++) {
                IndexedMessage element = children[i];
                if (element != null) {
                    size += com.c.b.a.b.d(14, element);
                }
            }
        }
        if (deadline != 0) {
            size += com.c.b.a.b.g(15, deadline);
        }
        return size;
    }

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return readFields(input);
    }

    public CompositeMessage2 readFields(com.c.b.a.a_2 input) throws IOException {
        // One entry buffer per readFields call, reused for every attributes entry read in that
        // call.
        com.c.b.a.i.b attributes_tmp_entryBuf = com.c.b.a.i.a();
        while (true) {
            int tag = input.a();
            switch (tag) {
                default:
                    if (!a(input, tag)) {
                        return this;
                    }
                    break;
                case 0:
                    return this;
                // An existing header is read into rather than replaced, so repeated occurrences of
                // field 1 merge. extras at tag 42 behaves the same.
                case 10: {
                    if (header == null) {
                        header = new Record3();
                    }
                    input.a(header);
                    break;
                }
                // priority (tag 16) and retries (tag 24) accept only 0 and 1. Other values leave
                // the field unchanged.
                case 16: {
                    int value = input.g();
                    switch (value) {
                        default:
                            break;
                        case 0:
                        case 1:
                            priority = value;
                            break;
                    }
                    break;
                }
                case 24: {
                    int value = input.g();
                    switch (value) {
                        default:
                            break;
                        case 0:
                        case 1:
                            retries = value;
                            break;
                    }
                    break;
                }
                // Tag 32 is field 4 and tag 120 is field 15, both read into long fields.
                case 32: {
                    timestamp = input.f();
                    break;
                }
                case 42: {
                    if (extras == null) {
                        extras = new com.c.b.a.l();
                    }
                    input.a(extras);
                    break;
                }
                case 48: {
                    offset = input.g();
                    break;
                }
                case 56: {
                    limit = input.g();
                    break;
                }
                case 64: {
                    count = input.g();
                    break;
                }
                case 72: {
                    // No local size exists in this method, so this assigns the field.
                    size = input.g();
                    break;
                }
                case 82: {
                    // 8 and 16 are the entry's key and value tags (fields 1 and 2, wire type 0).
                    // The current map is passed in, so entries add to it.
                    attributes = com.c.b.a.g.a(input, attributes, attributes_tmp_entryBuf, 5, 5, null, 8, 16);
                    break;
                }
                // Tag 90 is field 11 with wire type 2 (11 << 3 | 2). Each element gets a fresh
                // Box3D, appended after the existing items.
                case 90: {
                    int arrayLength = com.c.b.a.n.a(input, 90);
                    int i = items == null ? 0 : items.length;
                    Box3D[] newArray = new Box3D[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(items, 0, newArray, 0, i);
                    }
                    // Between elements, the call that yields tag is repeated. The last one is read
                    // without it, so the loop top reads the next tag. Assumes arrayLength is at
                    // least one.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Box3D();
                        input.a(newArray[i]);
                        input.a();
                    }
                    newArray[i] = new Box3D();
                    input.a(newArray[i]);
                    items = newArray;
                    break;
                }
                case 96: {
                    enabled = input.j();
                    break;
                }
                case 106: {
                    description = input.k();
                    break;
                }
                // Tag 114 is field 14 with wire type 2. children are appended the same way as
                // items, one new IndexedMessage per element.
                case 114: {
                    int arrayLength = com.c.b.a.n.a(input, 114);
                    int i = children == null ? 0 : children.length;
                    IndexedMessage[] newArray = new IndexedMessage[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(children, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new IndexedMessage();
                        input.a(newArray[i]);
                        input.a();
                    }
                    newArray[i] = new IndexedMessage();
                    input.a(newArray[i]);
                    children = newArray;
                    break;
                }
                case 120: {
                    deadline = input.f();
                    break;
                }
            }
        }
    }

}
