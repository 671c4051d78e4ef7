// Stand-in: obfuscated copy of protobuf-javanano's ExtendableMessageNano (unknown-field handling
// only; extensions are not used). Cannot extend the real class because it must be a j.
package com.c.b.a;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public abstract class c<M extends c<M>> extends j {

    /**
     * unknownFieldData: the unknown fields read so far, each as its tag varint followed by its
     * raw bytes, concatenated in arrival order; null when there are none.
     */
    protected byte[] a;

    /** computeSerializedSize: the size of the unknown fields. */
    @Override
    protected int a() {
        return a == null ? 0 : a.length;
    }

    /** writeTo: writes the unknown fields back unchanged. */
    @Override
    public void a(b output) throws IOException {
        if (a != null) {
            output.out.writeRawBytes(a);
        }
    }

    /**
     * storeUnknownField: skips the field with the real buffer's skipField and keeps its bytes.
     * Returns false for an end-group tag, as the real method does.
     */
    protected final boolean a(a_2 input, int tag) throws IOException {
        CodedInputByteBufferNano in = input.in;
        int start = in.getPosition();
        if (!in.skipField(tag)) {
            return false;
        }
        byte[] body = in.getData(start, in.getPosition() - start);
        int tagSize = CodedOutputByteBufferNano.computeRawVarint32Size(tag);
        int old = a == null ? 0 : a.length;
        byte[] grown = new byte[old + tagSize + body.length];
        if (old > 0) {
            System.arraycopy(a, 0, grown, 0, old);
        }
        CodedOutputByteBufferNano.newInstance(grown, old, tagSize).writeRawVarint32(tag);
        System.arraycopy(body, 0, grown, old + tagSize, body.length);
        a = grown;
        return true;
    }
}
