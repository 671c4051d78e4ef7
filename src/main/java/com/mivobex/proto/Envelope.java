/*
 * Holds a status code, a text message and an optional nested SyncRequest body as protobuf nano
 * fields 1 to 3. writeTo leaves out each field still at its cleared value, and
 * computeSerializedSize applies the same tests so its size matches the bytes written. mergeFrom
 * reads tags until readTag returns 0 or storeUnknownField declines a tag.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class Envelope extends com.google.protobuf.nano.ExtendableMessageNano<Envelope> {

	public int status;

	public String message;

	public SyncRequest body;

	public Envelope() {
		clear();
	}

	/**
	 * Resets each field to its default and sets cachedSize to -1, so the next size request
	 * recomputes it rather than reusing a stale value.
	 */
	public Envelope clear() {
		status = 0;
		message = "";
		body = null;
		unknownFieldData = null;
		cachedSize = -1;
		return this;
	}

	public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
			throws IOException {
		if (status != 0) {
			output.writeInt32(1, status);
		}
		// message must be non-null, because equals is called on it here and in computeSerializedSize().
		if (!message.equals("")) {
			output.writeString(2, message);
		}
		if (body != null) {
			output.writeMessage(3, body);
		}
		super.writeTo(output);
	}

	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (status != 0) {
			size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, status);
		}
		if (!message.equals("")) {
			size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, message);
		}
		if (body != null) {
			size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, body);
		}
		return size;
	}

	public Envelope mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0:
					return this;
				default: {
					if (!storeUnknownField(input, tag)) {
						return this;
					}
					break;
				}
				// Tag 8 is field 1 as a varint. Values outside 0 to 4 are dropped: a 7 on the wire
				// leaves status at its earlier value.
				case 8: {
					int value = input.readInt32();
					switch (value) {
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
							status = value;
							break;
						default:
							break;
					}
					break;
				}
				case 18: {
					message = input.readString();
					break;
				}
				// A second field 3 merges into the body already held instead of replacing it.
				case 26: {
					if (body == null) {
						body = new SyncRequest();
					}
					input.readMessage(body);
					break;
				}
			}
		}
	}

}
