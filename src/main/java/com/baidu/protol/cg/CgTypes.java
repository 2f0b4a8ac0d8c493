package com.baidu.protol.cg;

import com.a.a.a.a_2;
import com.a.a.a.b_2;
import com.a.a.a.c_2;
import com.a.a.a.d_2;
import com.a.a.a.e_2;
import com.a.a.a.g;

import java.io.IOException;

/**
 * Types shared by the chat protocol messages.
 *
 * Field numbers (tags) are fixed here and shared with every peer of the protocol.
 */
public interface CgTypes {

    /** A user of the chat protocol: id, the account system it belongs to, and its enterprise id. */
    public static final class User extends e_2 {

        private int bitField0_;
        public byte[] id;
        public int authtype;
        private int eid_;

        public User() {
            clear();
        }

        public int getEid() {
            return eid_;
        }

        public User setEid(int value) {
            eid_ = value;
            bitField0_ |= 0x1;
            return this;
        }

        public User clear() {
            bitField0_ = 0;
            id = g.h;
            authtype = 0;
            eid_ = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(b_2 output) throws IOException {
            output.a(1, id);
            output.a(2, authtype);
            if ((bitField0_ & 0x1) != 0) {
                output.a(3, eid_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += b_2.b(1, id);
            size += b_2.d(2, authtype);
            if ((bitField0_ & 0x1) != 0) {
                size += b_2.d(3, eid_);
            }
            return size;
        }

        @Override
        public User mergeFrom(a_2 input) throws IOException {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        id = input.h();
                        break;
                    case 16:
                        authtype = input.c();
                        break;
                    case 24:
                        eid_ = input.c();
                        bitField0_ |= 0x1;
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

    /** Visitor types. */
    public static final class Visitor {

        /** Status of a visitor. */
        public interface Status {
        }

        private Visitor() {
        }
    }
}
