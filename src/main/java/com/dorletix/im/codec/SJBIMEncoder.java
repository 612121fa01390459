/*
 * Serializes a Thrift object and writes it as a 4-byte length followed by the bytes, the same
 * framing SJBIMDecoder reads. Any message that is not a TBase fails the cast.
 */
package com.dorletix.im.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.thrift.TBase;
import org.apache.thrift.TSerializer;

public class SJBIMEncoder extends ProtocolEncoderAdapter {

	@Override
	public void encode(IoSession session, Object message,
			ProtocolEncoderOutput out) throws Exception {
		TBase<?,?> thriftObject = (TBase<?,?>) message;
		TSerializer serializer = new TSerializer();
		byte[] data = serializer.serialize(thriftObject);
		int contentLength = data.length;
		// A 12-byte payload gives a 16-byte buffer. flip then sets position 0 and limit 16 so the
		// whole frame is written.
		IoBuffer buffer = IoBuffer.allocate(contentLength + 4);
		buffer.putInt(contentLength);
		buffer.put(data);
		buffer.flip();
		out.write(buffer);
	}

}
