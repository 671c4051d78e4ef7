/*
 * Pairs a DeviceInfo (field 1) with a Config (field 2) and encodes both as nested protobuf
 * messages, each left out while null. writeTo and computeSerializedSize apply the same null
 * checks, so the precomputed size fits the written bytes. mergeFrom parses the nested messages
 * back into any instances already present.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class Bundle3 extends com.google.protobuf.nano.ExtendableMessageNano<Bundle3> {

        public DeviceInfo challenge;
        public Config progress;

        /**
         * Returns one shared zero-length array, built on the first call. The second null check
         * inside the lock keeps two threads that both saw null from each building one. After that,
         * every call returns the same array.
         */
        public static Bundle3[] defaultArray() {
            if (cache == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (cache == null) {
                                cache = new Bundle3[0];
                            }
                        }
                    }
                    return cache;
        }

        /**
         * Declared volatile so that a thread reading it without the lock sees the array stored
         * under the lock.
         */
        private static volatile Bundle3[] cache;

        public Bundle3() {
            reset();
        }

        public Bundle3 reset() {
            challenge = null;
            progress = null;
                unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
                        if (challenge != null) {
                    output.writeMessage(1, challenge);
            }
                        if (progress != null) {
                    output.writeMessage(2, progress);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
                        if (challenge != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, challenge);
            }
                        if (progress != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, progress);
            }
            return size;
        }

        public Bundle3 mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2 (1 × 8 + 2). An existing challenge is
                    // merged into rather than replaced, so two field 1 records combine.
                    case 10: {
                                        if (challenge == null) {
                                            challenge = new DeviceInfo();
                                        }
                                        input.readMessage(challenge);
                                        break;
                    }
                    case 18: {
                                        if (progress == null) {
                                            progress = new Config();
                                        }
                                        input.readMessage(progress);
                                        break;
                    }
                }
            }
        }
}
