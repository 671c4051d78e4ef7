package com.mivobex.proto;

import java.io.IOException;

/**
 * Response of GetActionRecord: per action its total and its best records.
 */
public final class ActionRecordResponse extends com.c.b.a.c<ActionRecordResponse> {

    public int status;
    public String message;
    public ActionRecord[] records;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    /**
     * The total done of one action and its best records.
     */
    public static final class ActionRecord extends com.c.b.a.c<ActionRecord> {

        public int total;
        public Stats[] stats;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public static ActionRecord[] emptyArray() {
            if (emptyArrayCache == null) {
                synchronized (com.c.b.a.g.c) {
                    if (emptyArrayCache == null) {
                        emptyArrayCache = new ActionRecord[0];
                    }
                }
            }
            return emptyArrayCache;
        }

        private static volatile ActionRecord[] emptyArrayCache;

        public ActionRecord() {
            clear();
        }

        public ActionRecord clear() {
            total = 0;
            stats = Stats.emptyArray();
            a = null;
            b_3 = -1;
            return this;
        }

        @Override
        public void a(com.c.b.a.b output) throws IOException {
            if (total != 0) {
                output.a(1, total);
            }
            if (stats != null && stats.length > 0) {
                for (int i = 0; i < stats.length; i++) {
                    Stats element = stats[i];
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
            if (total != 0) {
                size += com.c.b.a.b.g(1, total);
            }
            if (stats != null && stats.length > 0) {
                for (int i = 0; i < stats.length; i++) {
                    Stats element = stats[i];
                    if (element != null) {
                        size += com.c.b.a.b.d(2, element);
                    }
                }
            }
            return size;
        }

        public ActionRecord mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                        total = input.g();
                        break;
                    }
                    case 18: {
                        // New elements are appended after those already read.
                        int length = com.c.b.a.n.a(input, 18);
                        int i = stats == null ? 0 : stats.length;
                        Stats[] newArray = new Stats[i + length];
                        if (i != 0) {
                            System.arraycopy(stats, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Stats();
                            input.a(newArray[i]);
                            input.a();
                        }
                        newArray[i] = new Stats();
                        input.a(newArray[i]);
                        stats = newArray;
                        break;
                    }
                }
            }
        }
    }

    public ActionRecordResponse() {
        clear();
    }

    public ActionRecordResponse clear() {
        status = 0;
        message = "";
        records = ActionRecord.emptyArray();
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (status != 0) {
            output.a(1, status);
        }
        if (!message.equals("")) {
            output.a(2, message);
        }
        if (records != null && records.length > 0) {
            for (int i = 0; i < records.length; i++) {
                ActionRecord element = records[i];
                if (element != null) {
                    output.b(3, element);
                }
            }
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (status != 0) {
            size += com.c.b.a.b.g(1, status);
        }
        if (!message.equals("")) {
            size += com.c.b.a.b.b(2, message);
        }
        if (records != null && records.length > 0) {
            for (int i = 0; i < records.length; i++) {
                ActionRecord element = records[i];
                if (element != null) {
                    size += com.c.b.a.b.d(3, element);
                }
            }
        }
        return size;
    }

    public ActionRecordResponse mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    status = input.g();
                    break;
                }
                case 18: {
                    message = input.k();
                    break;
                }
                case 26: {
                    // New elements are appended after those already read.
                    int length = com.c.b.a.n.a(input, 26);
                    int i = records == null ? 0 : records.length;
                    ActionRecord[] newArray = new ActionRecord[i + length];
                    if (i != 0) {
                        System.arraycopy(records, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ActionRecord();
                        input.a(newArray[i]);
                        input.a();
                    }
                    newArray[i] = new ActionRecord();
                    input.a(newArray[i]);
                    records = newArray;
                    break;
                }
            }
        }
    }
}
