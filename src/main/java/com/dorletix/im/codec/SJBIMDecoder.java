/*
 * Splits accumulated bytes into length-prefixed frames, turns each body into an SJBRespone with
 * Thrift, and passes it downstream. When a frame is incomplete, the buffer rewinds to its mark and
 * the method returns false, so the cumulative base waits for more bytes before trying again.
 */
package com.dorletix.im.codec;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.im.packets.SJBRespone;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.thrift.TDeserializer;

public class SJBIMDecoder extends CumulativeProtocolDecoder {

    @Override
    protected boolean doDecode(IoSession _ioSession, IoBuffer ioBuffer,
			       ProtocolDecoderOutput out) throws Exception {

	// Each packet is a 4-byte length prefix followed by a Thrift-serialized response
	while (ioBuffer.remaining() > 4) {
	    ioBuffer.mark();
	    int packLength = ioBuffer.getInt();
	    // For example, a prefix of 10 with only 6 body bytes buffered takes the else branch and
	    // rewinds to just before the prefix.
	    if (packLength <= ioBuffer.remaining()) {
		try {
		    byte[] packContent = new byte[packLength];
		    ioBuffer.get(packContent);
		    SJBRespone mResp = new SJBRespone();
		    TDeserializer deserializer = new TDeserializer();
		    deserializer.deserialize(mResp, packContent, 0, packContent.length);
		    out.write(mResp);
		    ioBuffer.free();
		} catch (Exception e) {
		    ioBuffer.reset();
		    return false;
		}
	    } else {
		ioBuffer.reset();
		Logger2.e("%s", "粘包");
		// 粘包
		return false;
	    }
	}
	// Returns true only when every byte was consumed. With 1 to 4 bytes left (a partial prefix) it
	// returns false and waits for more.
	if (ioBuffer.remaining() == 0) {
	    return true;
	}
	return false;
    }
}
