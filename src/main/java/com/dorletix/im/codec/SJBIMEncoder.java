package com.dorletix.im.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.thrift.TBase;
import org.apache.thrift.TSerializer;

/**
 * Frames each Thrift object as a 4-byte length followed by its serialized bytes.
 */
public class SJBIMEncoder extends ProtocolEncoderAdapter {

	@Override
	public void encode(IoSession _ioSession, Object o,
			ProtocolEncoderOutput _protocolEncoderOutput) throws Exception {
		// Any message that is not a TBase fails here with ClassCastException.
		TBase<?,?> obj = (TBase<?,?>) o;
		TSerializer serializer = new TSerializer();
		byte[] data = serializer.serialize(obj);
		int packcontentLength = data.length;
		IoBuffer mIoBuffer = IoBuffer.allocate(packcontentLength + 4);
		mIoBuffer.putInt(packcontentLength);
		mIoBuffer.put(data);
		mIoBuffer.flip();
		_protocolEncoderOutput.write(mIoBuffer);
	}

}
