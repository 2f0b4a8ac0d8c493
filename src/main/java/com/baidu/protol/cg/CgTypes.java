/*
 * Defines User, the identity message nested in the login protocol, as a protobuf nano message,
 * plus an empty Visitor holder for a Status interface. User always writes its id and authtype, and
 * writes eid only after setEid or a parsed field 3, as recorded in bitField0_.
 */
package com.baidu.protol.cg;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Types shared by the chat protocol messages.
 *
 * Field numbers (tags) are fixed here and shared with every peer of the protocol.
 */
public interface CgTypes {

    /** A user of the chat protocol: id, the account system it belongs to, and its enterprise id. */
    public static final class User extends MessageNano {

        /**
         * Bit 0x1 marks eid as present; clear resets it, so a cleared User writes only fields 1
         * and 2.
         */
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
            id = WireFormatNano.EMPTY_BYTES;
            authtype = 0;
            eid_ = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // An empty id still goes out as two bytes, tag 10 and length 0.
            output.writeBytes(1, id);
            output.writeInt32(2, authtype);
            if ((bitField0_ & 0x1) != 0) {
                output.writeInt32(3, eid_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeBytesSize(1, id);
            size += CodedOutputByteBufferNano.computeInt32Size(2, authtype);
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, eid_);
            }
            return size;
        }

        @Override
        public User mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // Tags are the field number times 8 plus the wire type: 10 is field 1
                // length-delimited, 16 is field 2 varint and 24 is field 3 varint. Tag 0 means the
                // input ended.
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        id = input.readBytes();
                        break;
                    case 16:
                        authtype = input.readInt32();
                        break;
                    case 24:
                        eid_ = input.readInt32();
                        bitField0_ |= 0x1;
                        break;
                    default:
                        // Unknown fields are skipped and not kept; a false result, from an
                        // end-group tag, stops parsing.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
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

        /**
         * Private, so Visitor is never instantiated and only groups Status.
         */
        private Visitor() {
        }
    }
}
