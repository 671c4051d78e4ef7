// Stand-in for a second obfuscated copy of protobuf-javanano's Timestamp (com.google.b.b.l), not served by any registry: the same message as com.c.b.a.l (field c = seconds).
package com.google.b.b;

public final class l extends com.c.b.a.l {
}
