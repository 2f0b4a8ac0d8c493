/*
 * Defines a protobuf nano message with an int32 authtype as field 1 and a bytes msg as field 2.
 * parseFrom builds a cleared instance and fills it through mergeFrom. writeTo and
 * computeSerializedSize both emit the two fields even at their default values, so the computed
 * size matches the bytes written.
 */
package com.baidu.protol.webmsg;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Web messages of the chat protocol.
 */
public interface Webmsg {

    /** A web message: text sent to or from the web side of the account. */
    public static final class MsgBody extends MessageNano {

        public int authtype;
        public byte[] msg;

        public MsgBody() {
            clear();
        }

        public static MsgBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MsgBody(), data);
        }

        public MsgBody clear() {
            authtype = 0;
            // An empty array rather than null keeps writeBytes and computeBytesSize from ever
            // being given null.
            msg = WireFormatNano.EMPTY_BYTES;
            // A value of -1 marks the serialized size as not yet computed, so the next size query
            // recomputes it.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeInt32(1, authtype);
            output.writeBytes(2, msg);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeInt32Size(1, authtype);
            size += CodedOutputByteBufferNano.computeBytesSize(2, msg);
            return size;
        }

        @Override
        public MsgBody mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // A tag is the field number shifted left by three, OR the wire type: 8 is field 1
                // as a varint (1<<3|0), and 18 is field 2 as length-delimited (2<<3|2); 0 means
                // the input has ended.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        authtype = input.readInt32();
                        break;
                    case 18:
                        msg = input.readBytes();
                        break;
                    default:
                        // Unknown fields are skipped, and parsing stops when parseUnknownField
                        // reports an end-group tag.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }
}
