package com.mivobex.proto;

import java.io.IOException;

/**
 * status keeps only 0 to 4 when parsed. Any other value is dropped, and the previous status stays.
 */
public final class Envelope extends com.c.b.a.c<Envelope> {

	public int status;

	public String message;

	public SyncRequest body;

	@Override
	public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
		return mergeFrom(input);
	}

	public Envelope() {
		clear();
	}

	public Envelope clear() {
		status = 0;
		message = "";
		body = null;
		a = null;
		b_3 = -1;
		return this;
	}

	public void a(com.c.b.a.b output)
			throws IOException {
		if (status != 0) {
			output.a(1, status);
		}
		// message must be non-null, because equals is called on it here and in a().
		if (!message.equals("")) {
			output.a(2, message);
		}
		if (body != null) {
			output.b(3, body);
		}
		super.a(output);
	}

	protected int a() {
		int size = super.a();
		if (status != 0) {
			size += com.c.b.a.b.g(1, status);
		}
		if (!message.equals("")) {
			size += com.c.b.a.b.b(2, message);
		}
		if (body != null) {
			size += com.c.b.a.b.d(3, body);
		}
		return size;
	}

	public Envelope mergeFrom(com.c.b.a.a_2 input) throws IOException {
		while (true) {
			int tag = input.a();
			switch (tag) {
				case 0:
					return this;
				default: {
					if (!a(input, tag)) {
						return this;
					}
					break;
				}
				case 8: {
					int value = input.g();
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
					message = input.k();
					break;
				}
				case 26: {
					// Repeated body occurrences merge into one SyncRequest.
					if (body == null) {
						body = new SyncRequest();
					}
					input.a(body);
					break;
				}
			}
		}
	}

}
