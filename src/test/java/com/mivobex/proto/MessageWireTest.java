/*
 * Round-trips IntArrayMessage through protobuf-nano's own toByteArray and mergeFrom to show how
 * the generated message merges. The mode field ignores a value out of range, and the repeated
 * values field accepts the packed form and appends to what it already holds. Both cases merge
 * twice into the same object, so the second read shows what a merge keeps, not what a fresh parse
 * gives.
 */
package com.mivobex.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's messages go through the real protobuf-nano runtime directly. */
@RunWith(RobolectricTestRunner.class)
public class MessageWireTest {

    @Test
    public void writtenMessageReadsBackAndDropsAModeOutOfRange() throws Exception {
        IntArrayMessage sent = new IntArrayMessage();
        sent.mode = 3;
        // 300 takes more than one varint byte, and -1 checks that a negative value keeps its sign.
        sent.values = new int[] {7, 300, -1};
        byte[] bytes = MessageNano.toByteArray(sent);
        // The size the message computes must match the bytes it writes.
        assertEquals(bytes.length, sent.getSerializedSize());

        IntArrayMessage back = MessageNano.mergeFrom(new IntArrayMessage(), bytes);
        assertEquals(3, back.mode);
        assertArrayEquals(new int[] {7, 300, -1}, back.values);

        // mergeFrom keeps only modes 0 to 3: a later mode 5 leaves the earlier 3 in place
        sent.mode = 5;
        MessageNano.mergeFrom(back, MessageNano.toByteArray(sent));
        assertEquals(3, back.mode);
    }

    @Test
    public void packedValuesAppendToTheOnesAlreadyRead() throws Exception {
        // Four bytes hold exactly the tag, the length and the two values, so mergeFrom reads no
        // trailing bytes.
        byte[] packed = new byte[4];
        CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(packed);
        // Field 2 with wire type 2 (length-delimited) is the packed form of a repeated varint
        // field; this tag fits in one byte.
        out.writeTag(2, 2);
        // The length counts the bytes that follow, and 4 and 5 take one byte each.
        out.writeRawVarint32(2);
        out.writeRawVarint32(4);
        out.writeRawVarint32(5);

        IntArrayMessage one = new IntArrayMessage();
        one.values = new int[] {1};
        IntArrayMessage back = MessageNano.mergeFrom(new IntArrayMessage(), MessageNano.toByteArray(one));
        // {1} from the first parse plus 4 and 5 from the packed bytes gives {1, 4, 5}.
        MessageNano.mergeFrom(back, packed);
        assertArrayEquals(new int[] {1, 4, 5}, back.values);
    }
}
