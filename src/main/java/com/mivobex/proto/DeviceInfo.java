package com.mivobex.proto;

import java.io.IOException;

/**
 * Message with twelve fields numbered 1 to 12. Strings start as "", ints as 0 and nested messages
 * as null. Fields still at those values are skipped when writing, so they read back unchanged.
 */
public final class DeviceInfo extends com.c.b.a.c<DeviceInfo> {

        public String title;
        public int visibility;
        public String url;
        public String description;
        public int mode;
        public Header meta;
        public com.c.b.a.l owner;
        public com.c.b.a.l extra;
        public String token;
        public Entry[] items;
        public String hint;
        public int count;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public DeviceInfo() {
            reset();
        }

        public DeviceInfo reset() {
            title = "";
            visibility = 0;
            url = "";
            description = "";
            mode = 0;
            meta = null;
            owner = null;
            extra = null;
            token = "";
            // items starts from Entry.defaultArray() rather than null. Write and size still check
            // for null, because the field is public and can be set to null.
            items = Entry.defaultArray();
            hint = "";
            count = 0;
                a = null;
            b_3 = -1;
            return this;
        }

        @Override
        public void a(com.c.b.a.b output) throws IOException {
                        if (!title.equals("")) {
                    output.a(1, title);
            }
                if (visibility != 0) {
                    output.a(2, visibility);
                }
                        if (!url.equals("")) {
                    output.a(3, url);
            }
                        if (!description.equals("")) {
                    output.a(4, description);
            }
                if (mode != 0) {
                    output.a(5, mode);
                }
                        if (meta != null) {
                    output.b(6, meta);
            }
                        if (this.owner != null) {
                    output.b(7, this.owner);
            }
                        if (extra != null) {
                    output.b(8, extra);
            }
                        if (!token.equals("")) {
                    output.a(9, token);
            }
                        // Null elements are skipped, so the array read back can be shorter. For
                        // example, {e0, null, e2} writes two entries.
                        if (items != null && items.length > 0) {
                    for (int i = 0; i < items.length; i++) {
                        Entry element = items[i];
                        if (element != null) {
                            output.b(10, element);
                        }
                    }
            }
                        if (!hint.equals("")) {
                    output.a(11, hint);
            }
                if (count != 0) {
                    output.a(12, count);
                }
            super.a(output);
        }

        @Override
        protected int a() {
            int size = super.a();
                        // Each check here mirrors one in the write method. The size only matches
                        // the output while both skip the same fields and elements.
                        if (!title.equals("")) {
                    size += com.c.b.a.b.b(1, title);
            }
                if (visibility != 0) {
                    size += com.c.b.a.b.g(2, visibility);
                }
                        if (!url.equals("")) {
                    size += com.c.b.a.b.b(3, url);
            }
                        if (!description.equals("")) {
                    size += com.c.b.a.b.b(4, description);
            }
                if (mode != 0) {
                    size += com.c.b.a.b.g(5, mode);
                }
                        if (meta != null) {
                    size += com.c.b.a.b.d(6, meta);
            }
                        if (this.owner != null) {
                    size += com.c.b.a.b.d(7, this.owner);
            }
                        if (extra != null) {
                    size += com.c.b.a.b.d(8, extra);
            }
                        if (!token.equals("")) {
                    size += com.c.b.a.b.b(9, token);
            }
                        if (items != null && items.length > 0) {
                    for (int i = 0; i < items.length; i++) {
                        Entry element = items[i];
                        if (element != null) {
                            size += com.c.b.a.b.d(10, element);
                        }
                    }
            }
                        if (!hint.equals("")) {
                    size += com.c.b.a.b.b(11, hint);
            }
                if (count != 0) {
                    size += com.c.b.a.b.g(12, count);
                }
            return size;
        }

        public DeviceInfo mergeFrom(
                com.c.b.a.a_2 input) throws IOException {
            while (true) {
                final int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!a(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        title = input.k();
                        break;
                    }
                    case 16: {
                        final int value = input.g();
                        // visibility accepts only 0 and 1. An out-of-range value is discarded, and
                        // the old value stays.
                        switch (value) {
                            case 0:
                            case 1:
                                visibility = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 26: {
                        url = input.k();
                        break;
                    }
                    case 34: {
                        description = input.k();
                        break;
                    }
                    case 40: {
                        final int value = input.g();
                        // mode accepts 0 to 5. Other values are discarded, and mode keeps its
                        // previous value.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                mode = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 50: {
                                        // Nested messages are created only when null, so repeated
                                        // occurrences of the field merge into one instance.
                                        if (meta == null) {
                                            meta = new Header();
                                        }
                                        input.a(meta);
                                        break;
                    }
                    case 58: {
                                        if (this.owner == null) {
                                            this.owner = new com.c.b.a.l();
                                        }
                                        input.a(this.owner);
                                        break;
                    }
                    case 66: {
                                        if (extra == null) {
                                            extra = new com.c.b.a.l();
                                        }
                                        input.a(extra);
                                        break;
                    }
                    case 74: {
                        token = input.k();
                        break;
                    }
                    // Tag 82 is field 10 with wire type 2 (10 << 3 | 2).
                    case 82: {
                                        // Reads all consecutive entries with this tag and appends them to the array
                                        int arrayLength = com.c.b.a.n.a(input, 82);
                                        // New entries are appended after any already parsed, not
                                        // replacing them. Example: 2 existing items and
                                        // arrayLength 3 give a 5-slot array. Slots 0-1 are copied,
                                        // and slots 2-4 are read here.
                                        int i = items == null ? 0 : items.length;
                                        Entry[] newArray = new Entry[i + arrayLength];
                                        if (i != 0) {
                                            System.arraycopy(items, 0, newArray, 0, i);
                                        }
                                        // Each element except the last is followed by input.a(),
                                        // the same call the outer loop uses to get the next tag.
                                        // The last one is not, so the outer loop reads the
                                        // following tag itself.
                                        for (; i < newArray.length - 1; i++) {
                                            newArray[i] = new Entry();
                                            input.a(newArray[i]);
                                            input.a();
                                        }
                                        newArray[i] = new Entry();
                                        input.a(newArray[i]);
                                        items = newArray;
                                        break;
                    }
                    case 90: {
                        hint = input.k();
                        break;
                    }
                    case 96: {
                        // count takes any int without the range check applied to visibility and
                        // mode.
                        count = input.g();
                        break;
                    }
                }
            }
        }
}
