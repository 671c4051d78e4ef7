package com.mivobex.proto;

import java.io.IOException;

/**
 * Repeated fields grow on each parse and keep earlier elements. A second header or footer is
 * merged into the instance already held.
 */
public final class SyncRequest extends com.c.b.a.c<SyncRequest> {

	public ChannelInfo[] items;

	public ContainerMessage header;

	public Envelope2 footer;

	public int[] indexes;

	public Weights[] groups;

	@Override
	public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
		return mergeFrom(input);
	}

	public SyncRequest() {
		clear();
	}

	/**
	 * Arrays are reset to empty, not null. The write and size methods still tolerate null arrays.
	 */
	public SyncRequest clear() {
		items = ChannelInfo.getEmptyArray();
		header = null;
		footer = null;
		indexes = com.c.b.a.n.a;
		groups = Weights.emptyArray();
		a = null;
		b_3 = -1;
		return this;
	}

	/**
	 * Null elements in items and groups are skipped, so they do not survive a round trip. These
	 * conditions must stay in step with a() below, which sizes the same output.
	 */
	public void a(com.c.b.a.b output)
			throws IOException {
		if (items != null
				&& items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				ChannelInfo element = items[i];
				if (element != null) {
					output.b(1, element);
				}
			}
		}
		if (header != null) {
			output.b(2, header);
		}
		if (footer != null) {
			output.b(3, footer);
		}
		if (indexes != null
				&& indexes.length > 0) {
			for (int i = 0; i < indexes.length; i++) {
				// indexes are always written unpacked, one tag per value. mergeFrom also accepts
				// the packed form under tag 34.
				output.a(4, indexes[i]);
			}
		}
		if (groups != null
				&& groups.length > 0) {
			for (int i = 0; i < groups.length; i++) {
				Weights element = groups[i];
				if (element != null) {
					output.b(5, element);
				}
			}
		}
		super.a(output);
	}

	protected int a() {
		int size = super.a();
		if (items != null
				&& items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				ChannelInfo element = items[i];
				if (element != null) {
					size += com.c.b.a.b
							.d(1, element);
				}
			}
		}
		if (header != null) {
			size += com.c.b.a.b.d(2, header);
		}
		if (footer != null) {
			size += com.c.b.a.b.d(3, footer);
		}
		if (indexes != null
				&& indexes.length > 0) {
			int dataSize = 0;
			for (int i = 0; i < indexes.length; i++) {
				dataSize += com.c.b.a.b.g(indexes[i]);
			}
			size += dataSize;
			// Tag 32 is field 4, varint (4 << 3 | 0). It fits in one byte, so three indexes add 3
			// tag bytes plus their values.
			size += 1 * indexes.length;
		}
		if (groups != null
				&& groups.length > 0) {
			for (int i = 0; i < groups.length; i++) {
				Weights element = groups[i];
				if (element != null) {
					size += com.c.b.a.b.d(5, element);
				}
			}
		}
		return size;
	}

	public SyncRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
				case 10: {
					int arrayLength = com.c.b.a.n.a(input, 10);
					// Existing elements are copied first, and new ones are appended after them.
					int i = items == null ? 0 : items.length;
					ChannelInfo[] newArray = new ChannelInfo[i + arrayLength];
					if (i != 0) {
						System.arraycopy(items, 0, newArray, 0, i);
					}
					// Every element but the last is followed by the same call the outer loop uses
					// to fetch a tag. The last one leaves the next tag for the outer loop to read.
					for (; i < newArray.length - 1; i++) {
						newArray[i] = new ChannelInfo();
						input.a(newArray[i]);
						input.a();
					}

					newArray[i] = new ChannelInfo();
					input.a(newArray[i]);
					items = newArray;
					break;
				}
				case 18: {
					// A second header occurrence merges into the first rather than replacing it.
					if (header == null) {
						header = new ContainerMessage();
					}
					input.a(header);
					break;
				}
				case 26: {
					if (footer == null) {
						footer = new Envelope2();
					}
					input.a(footer);
					break;
				}
				case 32: {
					int arrayLength = com.c.b.a.n.a(input, 32);
					int i = indexes == null ? 0 : indexes.length;
					int[] newArray = new int[i + arrayLength];
					if (i != 0) {
						System.arraycopy(indexes, 0, newArray, 0, i);
					}
					for (; i < newArray.length - 1; i++) {
						newArray[i] = input.g();
						input.a();
					}

					newArray[i] = input.g();
					indexes = newArray;
					break;
				}
				case 34: {
					// packed form: count the values first, then rewind and read them
					int length = input.e(
							input.s());
					int pos = input.y();
					int arrayLength = 0;
					while (input.w() > 0) {
						input.g();
						arrayLength++;
					}

					// Rewind to the first packed value so the values can be read again into the
					// sized array.
					input.g(pos);
					int i = indexes == null ? 0 : indexes.length;
					int[] newArray = new int[i + arrayLength];
					if (i != 0) {
						System.arraycopy(indexes, 0, newArray, 0, i);
					}
					for (; i < newArray.length; i++) {
						newArray[i] = input.g();
					}
					indexes = newArray;
					input.f(length);
					break;
				}
				case 42: {
					int arrayLength = com.c.b.a.n.a(input, 42);
					int i = groups == null ? 0 : groups.length;
					Weights[] newArray = new Weights[i + arrayLength];
					if (i != 0) {
						System.arraycopy(groups, 0, newArray, 0, i);
					}
					for (; i < newArray.length - 1; i++) {
						newArray[i] = new Weights();
						input.a(newArray[i]);
						input.a();
					}

					newArray[i] = new Weights();
					input.a(newArray[i]);
					groups = newArray;
					break;
				}
			}
		}
	}

}
