/*
 * Holds a type code, an optional Timestamp and one of three alternatives (a nested Payload, a
 * float or an int) as protobuf nano fields 1 to 5. The alternative lives in one Object field
 * marked by valueCase, and the getters, setters, writeTo, computeSerializedSize and mergeFrom all
 * branch on that case. Each of them depends on the boxed type in value agreeing with valueCase.
 * Setting one alternative discards whichever was set before.
 */
package com.mivobex.proto;

import java.io.IOException;

/**
 * type and createTime are plain fields. Fields 2, 3 and 4 form a oneof held in value, and valueCase
 * names which one is set.
 */
public final class Value extends com.google.protobuf.nano.ExtendableMessageNano<Value> {

    public int type;

    public com.google.protobuf.nano.Timestamp createTime;

    // oneof: 2 = message, 3 = float, 4 = int, 0 = unset
    private int valueCase = 0;
    /**
     * Holds a Payload, Float or Integer that matches valueCase, or null when valueCase is 0. A
     * mismatch would make the casts in the getters and writeTo throw ClassCastException.
     */
    private Object value;

    /**
     * Creates the zero-length array lazily, checking twice around the library's shared lock. Every
     * later call returns the same instance.
     */
    public static Value[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new Value[0];
                }
            }
        }
        return emptyArrayCache;
    }

    /**
     * value accepts any int on parse, unlike the range-checked type of the outer class.
     */
    public static final class Payload extends com.google.protobuf.nano.ExtendableMessageNano<Payload> {

        public int value;

        public String detail;

        public Payload() {
            clear();
        }

        public Payload clear() {
            value = 0;
            detail = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws IOException {
            if (value != 0) {
                output.writeInt32(1, value);
            }
            if (!detail.equals("")) {
                output.writeString(2, detail);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (value != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, value);
            }
            if (!detail.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, detail);
            }
            return size;
        }

        public Payload mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Any int is stored, including negatives, which computeInt32Size counts as
                    // ten-byte varints.
                    case 8: {
                        value = input.readInt32();
                        break;
                    }
                    case 18: {
                        detail = input.readString();
                        break;
                    }
                }
            }
        }

    }

    /**
     * Declared volatile so a thread that sees it non-null in emptyArray also sees the finished
     * array.
     */
    private static volatile Value[] emptyArrayCache;

    public Value() {
        clear();
    }

    /**
     * clearValue resets the oneof too, so after clear the getters return null, 0.0F and 0.
     */
    public Value clear() {
        type = 0;
        createTime = null;
        clearValue();
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    /**
     * Returns null rather than throwing when another alternative, or none, is set.
     */
    public Payload getMessageValue() {
        return valueCase == 2 ? (Payload) value : null;
    }

    /**
     * Null is refused so that valueCase 2 always comes with a Payload that writeTo can cast and
     * write.
     */
    public Value setMessageValue(Payload value) {
        if (value == null) { throw new java.lang.NullPointerException(); }
        valueCase = 2;
        this.value = value;
        return this;
    }

    /**
     * Unboxes the stored Float only when valueCase is 3. For example, after setIntValue(5) this
     * returns 0.0F because valueCase is 4.
     */
    public float getFloatValue() {
        return valueCase == 3 ? ((Float) value).floatValue() : 0.0F;
    }

    /**
     * Autoboxes to Float, which getFloatValue and writeTo cast back. It replaces any Payload or
     * int set before.
     */
    public Value setFloatValue(float value) {
        valueCase = 3;
        this.value = value;
        return this;
    }

    public int getIntValue() {
        return valueCase == 4 ? ((Integer) value).intValue() : 0;
    }

    /**
     * Setting 0 still marks case 4, so a zero int is written as field 4, unlike the plain type
     * field, which skips zero.
     */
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


    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (type != 0) {
            output.writeInt32(1, type);
        }
        // At most one of these three branches fires, chosen by valueCase. With valueCase 0 no
        // alternative is written.
        if (valueCase == 2) {
            output.writeMessage(2, (com.google.protobuf.nano.MessageNano) value);
        }
        if (valueCase == 3) {
            output.writeFloat(3, ((Float) value).floatValue());
        }
        if (valueCase == 4) {
            output.writeInt32(4, ((Integer) value).intValue());
        }
        if (createTime != null) {
            output.writeMessage(5, createTime);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (valueCase == 2) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, (com.google.protobuf.nano.MessageNano) value);
        }
        if (valueCase == 3) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFloatSize(3, ((Float) value).floatValue());
        }
        if (valueCase == 4) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, ((Integer) value).intValue());
        }
        if (createTime != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, createTime);
        }
        return size;
    }

    public Value mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    int value = input.readInt32();
                    // type keeps only 0 to 9.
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
                            type = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // A second field 2 merges into the Payload already held. When another case is set,
                // a fresh Payload replaces it first.
                case 18: {
                    if (valueCase != 2) {
                        this.value = new Payload();
					}
					input.readMessage((com.google.protobuf.nano.MessageNano) this.value);
					this.valueCase = 2;
					break;
				}
				// Tag 29 is field 3 with the fixed 32-bit wire type. Reading it replaces any
				// earlier alternative.
				case 29: {
					this.value = input.readFloat();
					this.valueCase = 3;
					break;
				}
				// Tag 32 is field 4 as a varint. The last alternative on the wire wins: an int
				// after a float leaves valueCase at 4.
				case 32: {
					this.value = input.readInt32();
					this.valueCase = 4;
					break;
				}
				// As the last case, this one needs no break. Repeated createTime fields merge into one
				// instance.
				case 42:
					if (this.createTime == null) {
						this.createTime = new com.google.protobuf.nano.Timestamp();
					}
					input.readMessage(this.createTime);
			}
		}
	}
}
