/*
 * Writes each outgoing Thrift request to the MINA session as a single length-prefixed buffer; any
 * message that is not a TBase fails at the cast.
 */
package com.dorletix.im.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.thrift.TBase;
import org.apache.thrift.TSerializer;

/**
 * 将 thrift 请求编码为：4字节长度 + 序列化内容
 */
public class RequestEncoder extends ProtocolEncoderAdapter {
    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out)
            throws Exception {

        TBase request = (TBase) message;
        TSerializer tSerializer = new TSerializer();
        //使用请求实例化
        byte[] contents = tSerializer.serialize(request);

        int len = contents.length;
        // The buffer is sized for the four-byte header plus the payload, so a 10-byte body gives
        // 14 bytes with a header value of 10. flip sets the position back to 0 so that write sends
        // all 14.
        IoBuffer buffer = IoBuffer.allocate(len + 4);
        buffer.putInt(len);//包长度
        buffer.put(contents);
        buffer.flip();
        out.write(buffer);
    }
}
