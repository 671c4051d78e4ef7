// Stand-in: obfuscated copy of protobuf-javanano's CodedInputByteBufferNano; wraps the real one.
package com.c.b.a;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class a_2 {

    final CodedInputByteBufferNano in;

    a_2(CodedInputByteBufferNano in) {
        this.in = in;
    }

    /** readTag */
    public int a() throws IOException {
        return in.readTag();
    }

    /** readMessage */
    public void a(MessageNano message) throws IOException {
        in.readMessage(message);
    }

    /** readFloat */
    public float d() throws IOException {
        return in.readFloat();
    }

    /** pushLimit */
    public int e(int byteLimit) throws IOException {
        return in.pushLimit(byteLimit);
    }

    /** readInt64 */
    public long f() throws IOException {
        return in.readInt64();
    }

    /** popLimit */
    public void f(int oldLimit) {
        in.popLimit(oldLimit);
    }

    /** readInt32 */
    public int g() throws IOException {
        return in.readInt32();
    }

    /** rewindToPosition */
    public void g(int position) {
        in.rewindToPosition(position);
    }

    /** readBool */
    public boolean j() throws IOException {
        return in.readBool();
    }

    /** readString */
    public String k() throws IOException {
        return in.readString();
    }

    /** readRawVarint32 */
    public int s() throws IOException {
        return in.readRawVarint32();
    }

    /** getBytesUntilLimit */
    public int w() {
        return in.getBytesUntilLimit();
    }

    /** getPosition */
    public int y() {
        return in.getPosition();
    }
}
