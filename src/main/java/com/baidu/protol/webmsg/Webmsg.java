package com.baidu.protol.webmsg;

import com.a.a.a.a_2;
import com.a.a.a.b_2;
import com.a.a.a.c_2;
import com.a.a.a.d_2;
import com.a.a.a.e_2;
import com.a.a.a.g;

import java.io.IOException;

/**
 * Web messages of the chat protocol.
 */
public interface Webmsg {

    /** A web message: text sent to or from the web side of the account. */
    public static final class MsgBody extends e_2 {

        public int authtype;
        public byte[] msg;

        public MsgBody() {
            clear();
        }

        public static MsgBody parseFrom(byte[] data) throws d_2 {
            return e_2.mergeFrom(new MsgBody(), data);
        }

        public MsgBody clear() {
            authtype = 0;
            msg = g.h;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(b_2 output) throws IOException {
            output.a(1, authtype);
            output.a(2, msg);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += b_2.d(1, authtype);
            size += b_2.b(2, msg);
            return size;
        }

        @Override
        public MsgBody mergeFrom(a_2 input) throws IOException {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        authtype = input.c();
                        break;
                    case 18:
                        msg = input.h();
                        break;
                    default:
                        if (!g.a(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }
}
