/*
 * Supplies MINA with the length-prefixed Thrift encoder and decoder; one instance of each is built
 * with the factory and handed to every session that asks.
 */
package com.dorletix.im.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 自定义编解码工厂类
 */
public class CodecFactory  implements ProtocolCodecFactory {

    private RequestEncoder encoder = null;
    private ResponseDecoder decoder = null;


    /**
     * Both are built once here, not on each call to getEncoder or getDecoder.
     */
    public CodecFactory() {
        encoder = new RequestEncoder();
        decoder = new ResponseDecoder();
    }
    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return decoder;
    }
}
