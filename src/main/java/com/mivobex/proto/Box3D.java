package com.mivobex.proto;

import com.c.b.a.a_2;
import com.c.b.a.b;
import com.c.b.a.c;
import com.c.b.a.g;
import com.c.b.a.j;
import com.c.b.a.l;
import java.io.IOException;

public final class Box3D extends c<Box3D> {
    /**
     * volatile lets the double-checked lock below publish the array to other threads. Every caller
     * shares one zero-length instance.
     */
    private static volatile Box3D[] emptyArrayCache;
    public l material;
    public float width;
    public float height;
    public float depth;

    @Override
    public j a(a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public static Box3D[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (g.c) {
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
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(b output) throws IOException {
        if (material != null) {
            output.b(1, this.material);
        }
        // Comparing bit patterns instead of values means -0.0f is written, because its bits differ
        // from 0.0f, and NaN is written too. Only +0.0f is skipped.
        if (Float.floatToIntBits(width) != Float.floatToIntBits(0.0f)) {
            output.a(2, width);
        }
        if (Float.floatToIntBits(height) != Float.floatToIntBits(0.0f)) {
            output.a(3, height);
        }
        if (Float.floatToIntBits(depth) != Float.floatToIntBits(0.0f)) {
            output.a(4, depth);
        }
        super.a(output);
    }

    /**
     * The float checks must stay identical to the write method, including the bit comparison, or
     * -0.0f would be sized differently from how it is written.
     */
    @Override
    protected int a() {
        int size = super.a();
        if (material != null) {
            size += b.d(1, this.material);
        }
        if (Float.floatToIntBits(width) != Float.floatToIntBits(0.0f)) {
            size += b.b(2, width);
        }
        if (Float.floatToIntBits(height) != Float.floatToIntBits(0.0f)) {
            size += b.b(3, height);
        }
        if (Float.floatToIntBits(depth) != Float.floatToIntBits(0.0f)) {
            return size + b.b(4, depth);
        }
        return size;
    }

    public Box3D mergeFrom(a_2 input) throws IOException {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // A repeated field 1 merges into the existing material.
                    if (material == null) {
                        material = new l();
                    }
                    input.a(material);
                    break;
                // Tags 21, 29 and 37 are fields 2, 3 and 4 with the 32-bit wire type (2 << 3 | 5 =
                // 21).
                case 21:
                    width = input.d();
                    break;
                case 29:
                    height = input.d();
                    break;
                case 37:
                    depth = input.d();
                    break;
                default:
                    if (!a(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
