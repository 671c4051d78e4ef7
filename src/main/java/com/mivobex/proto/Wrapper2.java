package com.mivobex.proto;

import java.io.IOException;

/**
 * Request of UpdateCalipersBodyFat. Fields 1 and 2 form a oneof held in measures, and measuresCase
 * names which one is set.
 */
public final class Wrapper2 extends com.c.b.a.c<Wrapper2> {

    public int rank;
    public int weight;
    public String label;
    public com.c.b.a.l details;
    public com.c.b.a.l meta;

    // oneof: 1 = counts, 2 = sizes, 0 = unset
    private int measuresCase = 0;
    private Object measures;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    /**
     * Three caliper skinfolds of one gender, in the order the form takes them.
     */
    public static final class Counts extends com.c.b.a.c<Counts> {

        public int hits;
        public int misses;
        public int errors;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public Counts() {
            clear();
        }

        public Counts clear() {
            hits = 0;
            misses = 0;
            errors = 0;
            a = null;
            b_3 = -1;
            return this;
        }

        @Override
        public void a(com.c.b.a.b output) throws IOException {
            if (hits != 0) {
                output.a(1, hits);
            }
            if (misses != 0) {
                output.a(2, misses);
            }
            if (errors != 0) {
                output.a(3, errors);
            }
            super.a(output);
        }

        @Override
        protected int a() {
            int size = super.a();
            if (hits != 0) {
                size += com.c.b.a.b.g(1, hits);
            }
            if (misses != 0) {
                size += com.c.b.a.b.g(2, misses);
            }
            if (errors != 0) {
                size += com.c.b.a.b.g(3, errors);
            }
            return size;
        }

        public Counts mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                        hits = input.g();
                        break;
                    }
                    case 16: {
                        misses = input.g();
                        break;
                    }
                    case 24: {
                        errors = input.g();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Three caliper skinfolds of the other genders, in the order the form takes them.
     */
    public static final class Sizes extends com.c.b.a.c<Sizes> {

        public int width;
        public int height;
        public int depth;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public Sizes() {
            clear();
        }

        public Sizes clear() {
            width = 0;
            height = 0;
            depth = 0;
            a = null;
            b_3 = -1;
            return this;
        }

        @Override
        public void a(com.c.b.a.b output) throws IOException {
            if (width != 0) {
                output.a(1, width);
            }
            if (height != 0) {
                output.a(2, height);
            }
            if (depth != 0) {
                output.a(3, depth);
            }
            super.a(output);
        }

        @Override
        protected int a() {
            int size = super.a();
            if (width != 0) {
                size += com.c.b.a.b.g(1, width);
            }
            if (height != 0) {
                size += com.c.b.a.b.g(2, height);
            }
            if (depth != 0) {
                size += com.c.b.a.b.g(3, depth);
            }
            return size;
        }

        public Sizes mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                        width = input.g();
                        break;
                    }
                    case 16: {
                        height = input.g();
                        break;
                    }
                    case 24: {
                        depth = input.g();
                        break;
                    }
                }
            }
        }
    }

    public Wrapper2() {
        clear();
    }

    public Wrapper2 clear() {
        rank = 0;
        weight = 0;
        label = "";
        details = null;
        meta = null;
        measuresCase = 0;
        measures = null;
        a = null;
        b_3 = -1;
        return this;
    }

    /**
     * Setting either case replaces whatever the oneof held before.
     */
    public Wrapper2 setCounts(Counts value) {
        if (value == null) {
            throw new NullPointerException();
        }
        measuresCase = 1;
        measures = value;
        return this;
    }

    public Wrapper2 setSizes(Sizes value) {
        if (value == null) {
            throw new NullPointerException();
        }
        measuresCase = 2;
        measures = value;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (measuresCase == 1 || measuresCase == 2) {
            output.b(measuresCase, (com.c.b.a.j) measures);
        }
        if (rank != 0) {
            output.a(3, rank);
        }
        if (weight != 0) {
            output.a(4, weight);
        }
        if (!label.equals("")) {
            output.a(5, label);
        }
        if (details != null) {
            output.b(6, details);
        }
        if (meta != null) {
            output.b(7, meta);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (measuresCase == 1 || measuresCase == 2) {
            size += com.c.b.a.b.d(measuresCase, (com.c.b.a.j) measures);
        }
        if (rank != 0) {
            size += com.c.b.a.b.g(3, rank);
        }
        if (weight != 0) {
            size += com.c.b.a.b.g(4, weight);
        }
        if (!label.equals("")) {
            size += com.c.b.a.b.b(5, label);
        }
        if (details != null) {
            size += com.c.b.a.b.d(6, details);
        }
        if (meta != null) {
            size += com.c.b.a.b.d(7, meta);
        }
        return size;
    }

    public Wrapper2 mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    if (measuresCase != 1) {
                        measures = new Counts();
                    }
                    input.a((com.c.b.a.j) measures);
                    measuresCase = 1;
                    break;
                }
                case 18: {
                    if (measuresCase != 2) {
                        measures = new Sizes();
                    }
                    input.a((com.c.b.a.j) measures);
                    measuresCase = 2;
                    break;
                }
                case 24: {
                    rank = input.g();
                    break;
                }
                case 32: {
                    weight = input.g();
                    break;
                }
                case 42: {
                    label = input.k();
                    break;
                }
                case 50: {
                    if (details == null) {
                        details = new com.c.b.a.l();
                    }
                    input.a(details);
                    break;
                }
                case 58: {
                    if (meta == null) {
                        meta = new com.c.b.a.l();
                    }
                    input.a(meta);
                    break;
                }
            }
        }
    }
}
