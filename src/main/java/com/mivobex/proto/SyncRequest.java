/*
 * Bundles repeated ChannelInfo items, an optional ContainerMessage header, an optional Envelope2
 * footer, repeated int indexes and repeated Weights groups as protobuf nano fields 1 to 5.
 * Repeated fields default to empty arrays, and writeTo emits one tagged record per element, with
 * indexes always unpacked. mergeFrom appends to the arrays rather than replacing them, so parsing
 * into an object that already holds elements keeps those elements at the front.
 */
package com.mivobex.proto;

import java.io.IOException;

public final class SyncRequest extends com.google.protobuf.nano.ExtendableMessageNano<SyncRequest> {

	public ChannelInfo[] items;

	public ContainerMessage header;

	public Envelope2 footer;

	public int[] indexes;

	public Weights[] groups;

	public SyncRequest() {
		clear();
	}

	/**
	 * Arrays are reset to empty arrays rather than null. writeTo and computeSerializedSize also
	 * accept null arrays.
	 */
	public SyncRequest clear() {
		items = ChannelInfo.getEmptyArray();
		header = null;
		footer = null;
		indexes = com.google.protobuf.nano.WireFormatNano.EMPTY_INT_ARRAY;
		groups = Weights.emptyArray();
		unknownFieldData = null;
		cachedSize = -1;
		return this;
	}

	/**
	 * Null elements in items and groups are skipped, so they do not survive a round trip. These
	 * conditions must stay in step with writeTo() below, which sizes the same output.
	 */
	public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
			throws IOException {
		if (items != null
				&& items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				ChannelInfo element = items[i];
				if (element != null) {
					output.writeMessage(1, element);
				}
			}
		}
		if (header != null) {
			output.writeMessage(2, header);
		}
		if (footer != null) {
			output.writeMessage(3, footer);
		}
		// indexes are written unpacked, one tag and varint per element, although mergeFrom also
		// accepts the packed form.
		if (indexes != null
				&& indexes.length > 0) {
			for (int i = 0; i < indexes.length; i++) {
				output.writeInt32(4, indexes[i]);
			}
		}
		if (groups != null
				&& groups.length > 0) {
			for (int i = 0; i < groups.length; i++) {
				Weights element = groups[i];
				if (element != null) {
					output.writeMessage(5, element);
				}
			}
		}
		super.writeTo(output);
	}

	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (items != null
				&& items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				ChannelInfo element = items[i];
				if (element != null) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeMessageSize(1, element);
				}
			}
		}
		if (header != null) {
			size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, header);
		}
		if (footer != null) {
			size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, footer);
		}
		if (indexes != null
				&& indexes.length > 0) {
			int dataSize = 0;
			for (int i = 0; i < indexes.length; i++) {
				dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32SizeNoTag(indexes[i]);
			}
			size += dataSize;
			// Each unpacked element carries its own one-byte tag 32. For indexes {1, 300},
			// dataSize is 1 + 2 = 3, and the two tags bring the total to 5.
			size += 1 * indexes.length;
		}
		if (groups != null
				&& groups.length > 0) {
			for (int i = 0; i < groups.length; i++) {
				Weights element = groups[i];
				if (element != null) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, element);
				}
			}
		}
		return size;
	}

	public SyncRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
				case 10: {
					// Tag 10 is field 1. getRepeatedFieldArrayLength counts the run of consecutive
					// tag 10 records starting here, so the array is grown once for the whole run.
					int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
					int i = items == null ? 0 : items.length;
					ChannelInfo[] newArray = new ChannelInfo[i + arrayLength];
					if (i != 0) {
						System.arraycopy(items, 0, newArray, 0, i);
					}
					// Every element but the last is followed by reading the next tag, which is
					// already known to be 10. The last element is read after the loop, so the tag
					// that follows the run is left for the outer readTag.
					for (; i < newArray.length - 1; i++) {
						newArray[i] = new ChannelInfo();
						input.readMessage(newArray[i]);
						input.readTag();
					}

					newArray[i] = new ChannelInfo();
					input.readMessage(newArray[i]);
					items = newArray;
					break;
				}
				case 18: {
					if (header == null) {
						header = new ContainerMessage();
					}
					input.readMessage(header);
					break;
				}
				case 26: {
					if (footer == null) {
						footer = new Envelope2();
					}
					input.readMessage(footer);
					break;
				}
				case 32: {
					// Tag 32 carries unpacked indexes. They are counted and appended the same way
					// as items, with each value read as a plain varint.
					int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 32);
					int i = indexes == null ? 0 : indexes.length;
					int[] newArray = new int[i + arrayLength];
					if (i != 0) {
						System.arraycopy(indexes, 0, newArray, 0, i);
					}
					for (; i < newArray.length - 1; i++) {
						newArray[i] = input.readInt32();
						input.readTag();
					}

					newArray[i] = input.readInt32();
					indexes = newArray;
					break;
				}
				// Tag 34 is field 4 length-delimited, which is the packed form of indexes.
				case 34: {
					// packed form: count the values first, then rewind and read them
					int length = input.pushLimit(
							input.readRawVarint32());
					int pos = input.getPosition();
					int arrayLength = 0;
					while (input.getBytesUntilLimit() > 0) {
						input.readInt32();
						arrayLength++;
					}

					// The second pass stays inside the same pushed limit. For example, a payload
					// holding the varints 1 and 300 is 3 bytes long: the count pass finds 2, and
					// both values are then appended after any existing indexes.
					input.rewindToPosition(pos);
					int i = indexes == null ? 0 : indexes.length;
					int[] newArray = new int[i + arrayLength];
					if (i != 0) {
						System.arraycopy(indexes, 0, newArray, 0, i);
					}
					for (; i < newArray.length; i++) {
						newArray[i] = input.readInt32();
					}
					indexes = newArray;
					// Restores the outer limit saved by pushLimit, so reading resumes right after
					// the packed payload.
					input.popLimit(length);
					break;
				}
				case 42: {
					// Tag 42 is field 5. Weights records are counted, appended and read with the
					// same pattern used for items.
					int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 42);
					int i = groups == null ? 0 : groups.length;
					Weights[] newArray = new Weights[i + arrayLength];
					if (i != 0) {
						System.arraycopy(groups, 0, newArray, 0, i);
					}
					for (; i < newArray.length - 1; i++) {
						newArray[i] = new Weights();
						input.readMessage(newArray[i]);
						input.readTag();
					}

					newArray[i] = new Weights();
					input.readMessage(newArray[i]);
					groups = newArray;
					break;
				}
			}
		}
	}

}
