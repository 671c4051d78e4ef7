// Stand-in: obfuscated copy of protobuf-javanano's CodedOutputByteBufferNano; wraps the real one.
package com.c.b.a;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class b {

    final CodedOutputByteBufferNano out;

    b(CodedOutputByteBufferNano out) {
        this.out = out;
    }

    /** writeInt32 */
    public void a(int fieldNumber, int value) throws IOException {
        out.writeInt32(fieldNumber, value);
    }

    /** writeString */
    public void a(int fieldNumber, String value) throws IOException {
        out.writeString(fieldNumber, value);
    }

    /** writeBool */
    public void a(int fieldNumber, boolean value) throws IOException {
        out.writeBool(fieldNumber, value);
    }

    /** writeFloat */
    public void a(int fieldNumber, float value) throws IOException {
        out.writeFloat(fieldNumber, value);
    }

    /** writeInt64 */
    public void b(int fieldNumber, long value) throws IOException {
        out.writeInt64(fieldNumber, value);
    }

    /** writeMessage */
    public void b(int fieldNumber, MessageNano value) throws IOException {
        out.writeMessage(fieldNumber, value);
    }

    /** computeInt32Size */
    public static int g(int fieldNumber, int value) {
        return CodedOutputByteBufferNano.computeInt32Size(fieldNumber, value);
    }

    /** computeInt64Size */
    public static int g(int fieldNumber, long value) {
        return CodedOutputByteBufferNano.computeInt64Size(fieldNumber, value);
    }

    /** computeInt32SizeNoTag */
    public static int g(int value) {
        return CodedOutputByteBufferNano.computeInt32SizeNoTag(value);
    }

    /** computeInt64SizeNoTag */
    public static int g(long value) {
        return CodedOutputByteBufferNano.computeInt64SizeNoTag(value);
    }

    /** computeStringSize */
    public static int b(int fieldNumber, String value) {
        return CodedOutputByteBufferNano.computeStringSize(fieldNumber, value);
    }

    /** computeStringSizeNoTag */
    public static int b(String value) {
        return CodedOutputByteBufferNano.computeStringSizeNoTag(value);
    }

    /** computeBoolSize */
    public static int b(int fieldNumber, boolean value) {
        return CodedOutputByteBufferNano.computeBoolSize(fieldNumber, value);
    }

    /** computeFloatSize */
    public static int b(int fieldNumber, float value) {
        return CodedOutputByteBufferNano.computeFloatSize(fieldNumber, value);
    }

    /** computeMessageSize */
    public static int d(int fieldNumber, MessageNano value) {
        return CodedOutputByteBufferNano.computeMessageSize(fieldNumber, value);
    }
}
