/*
 * Holds a message with an optional Timestamp in field 1 and three float fields 2 to 4, and
 * converts it to and from the protobuf nano wire format. The constructor runs reset, which puts
 * every field back to its default. writeTo and computeSerializedSize test the same conditions, so
 * the computed size matches the bytes written. mergeFrom reads tags until the input ends and lays
 * what it finds over the current values.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.Timestamp;
import java.io.IOException;

public final class Box3D extends ExtendableMessageNano<Box3D> {
    /**
     * Shared zero-length array, created once under the library's lazy-init lock; volatile lets the
     * unlocked null test in emptyArray see a fully built array.
     */
    private static volatile Box3D[] emptyArrayCache;
    public Timestamp material;
    public float width;
    public float height;
    public float depth;

    public static Box3D[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new Box3D[0];
                }
            }
        }
        return emptyArrayCache;
    }

    public Box3D() {
        reset();
    }

    public Box3D reset() {
        material = null;
        width = 0.0f;
        height = 0.0f;
        depth = 0.0f;
        unknownFieldData = null;
        // -1 marks the serialized size as not yet computed, so a reset message is sized afresh.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (material != null) {
            output.writeMessage(1, this.material);
        }
        // Comparing raw bits means -0.0f is written while +0.0f is skipped, because their bit
        // patterns differ; NaN is written too.
        if (Float.floatToIntBits(width) != Float.floatToIntBits(0.0f)) {
            output.writeFloat(2, width);
        }
        if (Float.floatToIntBits(height) != Float.floatToIntBits(0.0f)) {
            output.writeFloat(3, height);
        }
        if (Float.floatToIntBits(depth) != Float.floatToIntBits(0.0f)) {
            output.writeFloat(4, depth);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (material != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.material);
        }
        if (Float.floatToIntBits(width) != Float.floatToIntBits(0.0f)) {
            size += CodedOutputByteBufferNano.computeFloatSize(2, width);
        }
        if (Float.floatToIntBits(height) != Float.floatToIntBits(0.0f)) {
            size += CodedOutputByteBufferNano.computeFloatSize(3, height);
        }
        if (Float.floatToIntBits(depth) != Float.floatToIntBits(0.0f)) {
            return size + CodedOutputByteBufferNano.computeFloatSize(4, depth);
        }
        return size;
    }

    public Box3D mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (1<<3|2); a repeated occurrence merges into
                // the existing Timestamp instead of replacing it.
                case 10:
                    if (material == null) {
                        material = new Timestamp();
                    }
                    input.readMessage(material);
                    break;
                // Tags 21, 29 and 37 are fields 2, 3 and 4 with wire type 5 (fixed 32-bit), e.g.
                // 3<<3|5 = 29; a later value overwrites an earlier one.
                case 21:
                    width = input.readFloat();
                    break;
                case 29:
                    height = input.readFloat();
                    break;
                case 37:
                    depth = input.readFloat();
                    break;
                default:
                    // Unrecognised tags are kept as unknown field data and written back out by
                    // super.writeTo; a false result ends the parse.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
