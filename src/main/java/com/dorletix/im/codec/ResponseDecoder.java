/*
 * Splits the accumulated byte stream from the server into length-prefixed frames and deserializes
 * each one into an SJBResponse handed on to MINA.
 */
package com.dorletix.im.codec;

import com.dorletix.im.packets.SJBResponse;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.thrift.TDeserializer;

public class ResponseDecoder extends CumulativeProtocolDecoder {
    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        // Loops while more than four bytes remain. The mark lets a short or unreadable frame be
        // rewound to its length header, so its bytes wait for more data.
        while (in.remaining() > 4) {
            in.mark();
            //4字节包长度
            int len = in.getInt();
            // A negative length cannot be a frame size, so decoding fails with an exception.
            if (len < 0) {
                throw new ProtocolDecoderException("Invalid packet length: " + len);
            }
            if(len>in.remaining()) {
                in.reset();
                return false;
            }
            try {
                byte[] contents = new byte[len];
                in.get(contents);

                SJBResponse response = new SJBResponse();
                TDeserializer tDeserializer = new TDeserializer();
                tDeserializer.deserialize(response, contents, 0, contents.length);

                out.write(response);
                in.free();
            } catch (Exception e) {
                in.reset();
                return false;
            }
        }
        // True only when every byte was consumed; leftover partial data returns false so the
        // cumulative decoder keeps it.
        return in.remaining() == 0;
    }
}
