/*
 * Supplies MINA with one SJBIMEncoder and one SJBIMDecoder, both built in the constructor and
 * returned for every session. The session argument is ignored. Leftover bytes still stay separate
 * per session because the decoder's cumulative base class keeps them per session.
 */
package com.dorletix.im.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class MessageCodecFactory implements ProtocolCodecFactory {
	private SJBIMEncoder encoder = null;
	private SJBIMDecoder decoder = null;

	public MessageCodecFactory() {
		encoder = new SJBIMEncoder();
		decoder = new SJBIMDecoder();
	}

	@Override
	public ProtocolEncoder getEncoder(IoSession _ioSession) throws Exception {
		return encoder;
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession _ioSession) throws Exception {
		return decoder;
	}

}
