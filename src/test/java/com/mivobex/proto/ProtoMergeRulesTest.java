/*
 * Round-trips app messages through protobuf-nano and then merges a second encoding into the parsed
 * object, to pin down two merge behaviors. A oneof keeps only the case read last, and it merges
 * into a held Payload only when the message case is read again. A repeated nested message field
 * skips null elements when written and appends on merge, while a scalar in the same submessage is
 * overwritten. Each step asserts on the same parsed object, so the order of the merges in each
 * method matters.
 */
package com.mivobex.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.protobuf.nano.MessageNano;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Merge rules the message files state for a oneof and for repeated nested messages. */
@RunWith(RobolectricTestRunner.class)
public class ProtoMergeRulesTest {

    @Test
    public void valueOneofKeepsTheLastCaseAndReusesAPayloadOnlyInTheMessageCase() throws Exception {
        Value first = new Value();
        Value.Payload payload = new Value.Payload();
        payload.value = 70;
        first.setMessageValue(payload);
        Value back = MessageNano.mergeFrom(new Value(), MessageNano.toByteArray(first));
        // read is the Payload instance the parse left in the message case; later steps compare
        // identity with it.
        Value.Payload read = back.getMessageValue();

        // a second message case merges into the Payload already held
        Value detail = new Value();
        // Only detail is set, so after the merge, value can still be 70 only if the held Payload
        // was kept and merged into.
        Value.Payload onlyDetail = new Value.Payload();
        onlyDetail.detail = "kg";
        detail.setMessageValue(onlyDetail);
        MessageNano.mergeFrom(back, MessageNano.toByteArray(detail));
        assertSame(read, back.getMessageValue());
        assertEquals(70, back.getMessageValue().value);
        assertEquals("kg", back.getMessageValue().detail);

        // an int replaces the message case, and a later message case starts from a fresh Payload
        MessageNano.mergeFrom(back, MessageNano.toByteArray(new Value().setIntValue(65)));
        assertNull(back.getMessageValue());
        assertEquals(65, back.getIntValue());
        // With the int case set, the float case reads as its default, 0.
        assertEquals(0.0f, back.getFloatValue(), 0.0f);
        MessageNano.mergeFrom(back, MessageNano.toByteArray(detail));
        assertNotSame(read, back.getMessageValue());
        // The fresh Payload had no value written into it, so value is 0, and the int case 65 is
        // gone because the message case replaced it.
        assertEquals(0, back.getMessageValue().value);
        assertEquals(0, back.getIntValue());
    }

    @Test
    public void plansAreAppendedOnParseAndNullPlansAreNotWritten() throws Exception {
        Marker plan = new Marker();
        plan.id = 12;
        UserInfo exercise = new UserInfo();
        exercise.actionId = 301;
        exercise.quantity = 15;
        // The exercise nests a repeated message one level further, so actionId and quantity coming
        // back show that the nested encoding works.
        plan.exercises = new UserInfo[] {exercise};
        ListMessage sent = new ListMessage();
        sent.child = new ContainerMessage();
        sent.child.type = 4;
        // The null element must be skipped both when sizing and when writing, and the next two
        // checks show both.
        sent.child.items = new Marker[] {plan, null};
        byte[] bytes = MessageNano.toByteArray(sent);
        assertEquals(bytes.length, sent.getSerializedSize());

        ListMessage back = MessageNano.mergeFrom(new ListMessage(), bytes);
        // Only the one non-null plan comes back.
        assertEquals(1, back.child.items.length);
        assertEquals(301, back.child.items[0].exercises[0].actionId);
        assertEquals(15, back.child.items[0].exercises[0].quantity);

        // a second child merges into the one held: type is overwritten, plans are appended
        ContainerMessage held = back.child;
        sent.child.type = 5;
        // sent is reused, with one empty Marker as the second child's only plan.
        sent.child.items = new Marker[] {new Marker()};
        MessageNano.mergeFrom(back, MessageNano.toByteArray(sent));
        assertSame(held, back.child);
        assertEquals(5, back.child.type);
        // The plan already held plus the one merged in; the first, id 12, stays in front.
        assertEquals(2, back.child.items.length);
        assertEquals(12, back.child.items[0].id);
    }
}
