package com.mivobex.proto;

import java.io.IOException;

public final class Record4 extends com.c.b.a.c<Record4> {

    public int type;

    public String label;

    public String url;

    public String extra;

    public String description;

    public String summary;

    public Account primary;

    public Account secondary;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Record4() {
        clear();
    }

    public Record4 clear() {
        type = 0;
        label = "";
        url = "";
        extra = "";
        description = "";
        summary = "";
        primary = null;
        secondary = null;
        a = null;
        b_3 = -1;
        return this;
    }

    public void a(com.c.b.a.b output)
            throws IOException {
        if (type != 0) {
            output.a(1, type);
        }
        if (!label.equals("")) {
            output.a(2, label);
        }
        if (!url.equals("")) {
            output.a(3, url);
        }
        if (!extra.equals("")) {
            output.a(4, extra);
        }
        if (!description.equals("")) {
            output.a(5, description);
        }
        if (!summary.equals("")) {
            output.a(6, summary);
        }
        if (primary != null) {
            output.b(7, primary);
        }
        if (secondary != null) {
            output.b(8, secondary);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (type != 0) {
            size += com.c.b.a.b.g(1, type);
        }
        if (!label.equals("")) {
            size += com.c.b.a.b.b(2, label);
        }
        if (!url.equals("")) {
            size += com.c.b.a.b.b(3, url);
        }
        if (!extra.equals("")) {
            size += com.c.b.a.b.b(4, extra);
        }
        if (!description.equals("")) {
            size += com.c.b.a.b.b(5, description);
        }
        if (!summary.equals("")) {
            size += com.c.b.a.b.b(6, summary);
        }
        if (primary != null) {
            size += com.c.b.a.b.d(7, primary);
        }
        if (secondary != null) {
            size += com.c.b.a.b.d(8, secondary);
        }
        return size;
    }

    public Record4 mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    label = input.k();
                    break;
                }
                case 26: {
                    url = input.k();
                    break;
                }
                case 34: {
                    extra = input.k();
                    break;
                }
                case 42: {
                    description = input.k();
                    break;
                }
                case 50: {
                    summary = input.k();
                    break;
                }
                case 58: {
                    if (primary == null) {
                        primary = new Account();
                    }
                    input.a(primary);
                    break;
                }
                case 66: {
                    if (secondary == null) {
                        secondary = new Account();
                    }
                    input.a(secondary);
                    break;
                }
            }
        }
    }

    /**
     * One account of a bind check: its last exercise text and that exercise's time.
     */
    public static final class Account extends com.c.b.a.c<Account> {

        public String lastTime;

        public com.c.b.a.l planInfo;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public Account() {
            clear();
        }

        public Account clear() {
            lastTime = "";
            planInfo = null;
            a = null;
            b_3 = -1;
            return this;
        }

        public void a(com.c.b.a.b output)
                throws IOException {
            if (!lastTime.equals("")) {
                output.a(1, lastTime);
            }
            if (planInfo != null) {
                output.b(2, planInfo);
            }
            super.a(output);
        }

        protected int a() {
            int size = super.a();
            if (!lastTime.equals("")) {
                size += com.c.b.a.b.b(1, lastTime);
            }
            if (planInfo != null) {
                size += com.c.b.a.b.d(2, planInfo);
            }
            return size;
        }

        public Account mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    case 10: {
                        lastTime = input.k();
                        break;
                    }
                    case 18: {
                        if (planInfo == null) {
                            planInfo = new com.c.b.a.l();
                        }
                        input.a(planInfo);
                        break;
                    }
                }
            }
        }

    }

}
