// Stand-in: obfuscated copy of protobuf-javanano's MessageNano; bridges mergeFrom / writeTo /
// computeSerializedSize to the obfuscated a(a_2) / a(b) / a(). It extends the real
// ExtendableMessageNano (a MessageNano) so that the messages are both a j and what the service
// descriptors' message factories create them as.
package com.c.b.a;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public abstract class j extends ExtendableMessageNano<j> {

    /**
     * cachedSize: -1 until the size has been computed. Protected like the real cachedSize, so
     * MessageNano.toString (which prints public fields) does not show it.
     */
    protected volatile int b_3 = -1;

    /** mergeFrom */
    public abstract j a(a_2 input) throws IOException;

    /** writeTo */
    public void a(b output) throws IOException {
    }

    /** computeSerializedSize */
    protected int a() {
        return 0;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return a(new a_2(input));
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        a(new b(output));
    }

    @Override
    protected int computeSerializedSize() {
        int size = a();
        b_3 = size;
        return size;
    }

    /** Uses b_3, which the messages' clear() resets, as the cached size. */
    @Override
    public int getCachedSize() {
        if (b_3 < 0) {
            getSerializedSize();
        }
        return b_3;
    }
}
