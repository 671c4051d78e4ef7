package com.mivobex.proto;

import java.io.IOException;

/**
 * kind and extras are plain fields. Fields 2, 3 and 4 form a oneof held in value, and valueCase
 * names which one is set.
 */
public final class Value extends com.c.b.a.c<Value> {

    public int kind;

    public com.c.b.a.l extras;

    // oneof: 2 = message, 3 = float, 4 = int, 0 = unset
    private int valueCase = 0;
    /**
     * Holds a Payload, a boxed Float or a boxed Integer to match valueCase. The casts in the
     * getters, write and size depend on this pairing.
     */
    private Object value;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    /**
     * This is a double-checked lock, and it relies on emptyArrayCache being volatile so other
     * threads see a fully built array.
     */
    public static Value[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.c.b.a.g.c) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new Value[0];
                }
            }
        }
        return emptyArrayCache;
    }

    /**
     * code accepts any int on parse, unlike the range-checked kind of the outer class.
     */
    public static final class Payload extends com.c.b.a.c<Payload> {

        public int code;

        public String detail;

        @Override
        public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public Payload() {
            clear();
        }

        public Payload clear() {
            code = 0;
            detail = "";
            a = null;
            b_3 = -1;
            return this;
        }

        public void a(com.c.b.a.b output)
                throws IOException {
            if (code != 0) {
                output.a(1, code);
            }
            if (!detail.equals("")) {
                output.a(2, detail);
            }
            super.a(output);
        }

        protected int a() {
            int size = super.a();
            if (code != 0) {
                size += com.c.b.a.b.g(1, code);
            }
            if (!detail.equals("")) {
                size += com.c.b.a.b.b(2, detail);
            }
            return size;
        }

        public Payload mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                        code = input.g();
                        break;
                    }
                    case 18: {
                        detail = input.k();
                        break;
                    }
                }
            }
        }

    }

    /**
     * Must stay volatile for the double-checked lock in emptyArray().
     */
    private static volatile Value[] emptyArrayCache;

    public Value() {
        clear();
    }

    public Value clear() {
        kind = 0;
        extras = null;
        clearValue();
        a = null;
        b_3 = -1;
        return this;
    }

    /**
     * Returns null, not a default Payload, when another case or no case is set.
     */
    public Payload getMessageValue() {
        return valueCase == 2 ? (Payload) value : null;
    }

    public Value setMessageValue(Payload value) {
        // Null is rejected, so case 2 always pairs with a non-null Payload.
        if (value == null) { throw new java.lang.NullPointerException(); }
        valueCase = 2;
        this.value = value;
        return this;
    }

    /**
     * Returns 0.0 unless the float case is the one set.
     */
    public float getFloatValue() {
        return valueCase == 3 ? ((Float) value).floatValue() : 0.0F;
    }

    /**
     * Setting any case replaces whatever the oneof held before.
     */
    public Value setFloatValue(float value) {
        valueCase = 3;
        this.value = value;
        return this;
    }

    public int getIntValue() {
        return valueCase == 4 ? ((Integer) value).intValue() : 0;
    }

    public Value setIntValue(int value) {
        valueCase = 4;
        this.value = value;
        return this;
    }

    public Value clearValue() {
        valueCase = 0;
        value = null;
        return this;
    }


    public void a(com.c.b.a.b output)
            throws IOException {
        if (kind != 0) {
            output.a(1, kind);
        }
        // At most one of these three branches runs, since valueCase holds one value.
        if (valueCase == 2) {
            output.b(2, (com.c.b.a.j) value);
        }
        if (valueCase == 3) {
            output.a(3, ((Float) value).floatValue());
        }
        if (valueCase == 4) {
            output.a(4, ((Integer) value).intValue());
        }
        if (extras != null) {
            output.b(5, extras);
        }
        super.a(output);
    }

    protected int a() {
        int size = super.a();
        if (kind != 0) {
            size += com.c.b.a.b.g(1, kind);
        }
        if (valueCase == 2) {
            size += com.c.b.a.b.d(2, (com.c.b.a.j) value);
        }
        if (valueCase == 3) {
            size += com.c.b.a.b.b(3, ((Float) value).floatValue());
        }
        if (valueCase == 4) {
            size += com.c.b.a.b.g(4, ((Integer) value).intValue());
        }
        if (extras != null) {
            size += com.c.b.a.b.d(5, extras);
        }
        return size;
    }

    public Value mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                    int value = input.g();
                    // kind keeps only 0 to 9.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            kind = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 18: {
                    // A Payload is reused only if the message case is already set. After a float
                    // or an int, a fresh one replaces the old value.
                    if (valueCase != 2) {
                        this.value = new Payload();
					}
					input.a((com.c.b.a.j) this.value);
					this.valueCase = 2;
					break;
				}
				// Tag 29 is field 3, wire type 5 (3 << 3 | 5), which is a 32-bit value.
				case 29: {
					this.value = input.d();
					this.valueCase = 3;
					break;
				}
				case 32: {
					this.value = input.g();
					this.valueCase = 4;
					break;
				}
				// As the last case, this one needs no break. Repeated extras merge into one
				// instance.
				case 42:
					if (this.extras == null) {
						this.extras = new com.c.b.a.l();
					}
					input.a(this.extras);
			}
		}
	}
}
