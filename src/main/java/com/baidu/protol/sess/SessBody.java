/*
 * Defines protocol-buffer nano messages for session traffic. MsgBody holds sender and receiver
 * users, repeated Content items, repeated ChangeSessionNode entries and scalar session fields, and
 * it nests the two inner classes and CgTypes.User as length-delimited sub-messages. Each class
 * follows the same cycle: clear() resets values and presence bits, setters store a value and raise
 * a bit in bitField0_, and computeSerializedSize() and writeTo() walk the fields in ascending
 * field-number order under matching conditions. mergeFrom() reads tags until end of input,
 * overwriting scalars, merging nested users and appending to repeated arrays.
 */
package com.baidu.protol.sess;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.baidu.protol.cg.CgTypes;

import java.io.IOException;

/**
 * Session messages of the chat protocol: the message body of chat content and session commands.
 */
public interface SessBody {

    /** Chat content and session commands (invite, bye, transfer, join...) between users. */
    public static final class MsgBody extends MessageNano {

        /** Media type of a content item. */
        public interface MediaType {
        }

        /** One content item of a message. */
        public static final class Content extends MessageNano {

            /**
             * Shared zero-length array returned by emptyArray(). It is volatile so the
             * double-checked initialization publishes a fully built array to other threads.
             */
            private static volatile Content[] _emptyArray;
            /**
             * Presence bits for optional fields, of which only 0x1 (timestamp) is used here. A
             * field with a bit is emitted only when the bit is set, whatever its value.
             */
            private int bitField0_;
            /**
             * Has no presence bit, so it is written on every writeTo even when 0; the same holds
             * for content below, even when empty.
             */
            public int type;
            private long timestamp_;
            public byte[] content;

            /**
             * Calling clear() here puts the defaults in place before first use, including the
             * stale size marker.
             */
            public Content() {
                clear();
            }

            /**
             * Builds one shared empty array lazily under the library-wide lock; the second null
             * check inside the lock stops two threads from each creating one. MsgBody.clear() uses
             * it as the default for its content field, so the result is shared and never a fresh
             * array.
             */
            public static Content[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Content[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public long getTimestamp() {
                return timestamp_;
            }

            /**
             * Marks the timestamp present even for 0, so writeTo then emits field 2 as a tag byte
             * plus eight zero bytes. Returns this for chaining.
             */
            public Content setTimestamp(long value) {
                timestamp_ = value;
                bitField0_ |= 0x1;
                return this;
            }

            /**
             * Resets every field and clears all presence bits. Setting cachedSize to -1 marks any
             * previously computed size as stale, so the next size query recomputes it.
             */
            public Content clear() {
                bitField0_ = 0;
                type = 0;
                timestamp_ = 0L;
                content = WireFormatNano.EMPTY_BYTES;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // Writes fields in ascending field-number order. A negative type costs ten bytes
                // because int32 varints are sign-extended to 64 bits.
                output.writeInt32(1, type);
                if ((bitField0_ & 0x1) != 0) {
                    output.writeFixed64(2, timestamp_);
                }
                output.writeBytes(3, content);
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano.computeInt32Size(1, type);
                if ((bitField0_ & 0x1) != 0) {
                    size += CodedOutputByteBufferNano.computeFixed64Size(2, timestamp_);
                }
                size += CodedOutputByteBufferNano.computeBytesSize(3, content);
                return size;
            }

            @Override
            public Content mergeFrom(CodedInputByteBufferNano input) throws IOException {
                // Reads tags until tag 0, which signals end of input. Each tag is the field number
                // shifted left three bits plus the wire type; for example, 17 = (2 << 3) | 1 is
                // the fixed64 timestamp. Values overwrite earlier ones, so merging into an
                // uncleared message keeps any field the input lacks.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8:
                            type = input.readInt32();
                            break;
                        case 17:
                            timestamp_ = input.readFixed64();
                            bitField0_ |= 0x1;
                            break;
                        case 26:
                            content = input.readBytes();
                            break;
                        default:
                            // Skips unrecognized fields, whose data is discarded.
                            // parseUnknownField returns false on an end-group tag, which ends this
                            // message.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }
        }

        /** A change of one party of a session: its right and state before and after. */
        public static final class ChangeSessionNode extends MessageNano {

            /**
             * Shared zero-length array used by MsgBody.clear() as the default for changeNode,
             * built lazily with the same double-checked locking as Content.
             */
            private static volatile ChangeSessionNode[] _emptyArray;
            /**
             * Presence bits for the four optional fields: 0x1 preRight, 0x2 curRight, 0x4 preStat
             * and 0x8 curStat.
             */
            private int bitField0_;
            /**
             * A null user means absent, and field 1 is then left out of the output.
             */
            public CgTypes.User user;
            public int type;
            private int preRight_;
            private int curRight_;
            private int preStat_;
            private int curStat_;

            public ChangeSessionNode() {
                clear();
            }

            public static ChangeSessionNode[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ChangeSessionNode[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public int getPreRight() {
                return preRight_;
            }

            /**
             * Each setter stores its value and raises its own presence bit, so a field set to 0 is
             * still written. Only clear() drops the bits again.
             */
            public ChangeSessionNode setPreRight(int value) {
                preRight_ = value;
                bitField0_ |= 0x1;
                return this;
            }

            public int getCurRight() {
                return curRight_;
            }

            public ChangeSessionNode setCurRight(int value) {
                curRight_ = value;
                bitField0_ |= 0x2;
                return this;
            }

            public int getPreStat() {
                return preStat_;
            }

            public ChangeSessionNode setPreStat(int value) {
                preStat_ = value;
                bitField0_ |= 0x4;
                return this;
            }

            public int getCurStat() {
                return curStat_;
            }

            public ChangeSessionNode setCurStat(int value) {
                curStat_ = value;
                bitField0_ |= 0x8;
                return this;
            }

            /**
             * Returns the node to its empty state: user null, all ints 0 and no optional field
             * present.
             */
            public ChangeSessionNode clear() {
                bitField0_ = 0;
                user = null;
                type = 0;
                preRight_ = 0;
                curRight_ = 0;
                preStat_ = 0;
                curStat_ = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // The user is written only when non-null, while type is always written, even as 0.
                if (user != null) {
                    output.writeMessage(1, user);
                }
                output.writeInt32(2, type);
                if ((bitField0_ & 0x1) != 0) {
                    output.writeInt32(3, preRight_);
                }
                if ((bitField0_ & 0x2) != 0) {
                    output.writeInt32(4, curRight_);
                }
                if ((bitField0_ & 0x4) != 0) {
                    output.writeInt32(5, preStat_);
                }
                if ((bitField0_ & 0x8) != 0) {
                    output.writeInt32(6, curStat_);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Mirrors writeTo field by field. Example: user null, type 0 and curRight set to 3
                // give 2 bytes for field 2 and 2 bytes for field 4, 4 in total.
                int size = super.computeSerializedSize();
                if (user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, user);
                }
                size += CodedOutputByteBufferNano.computeInt32Size(2, type);
                if ((bitField0_ & 0x1) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, preRight_);
                }
                if ((bitField0_ & 0x2) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(4, curRight_);
                }
                if ((bitField0_ & 0x4) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(5, preStat_);
                }
                if ((bitField0_ & 0x8) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(6, curStat_);
                }
                return size;
            }

            @Override
            public ChangeSessionNode mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Field 1 has wire type 2 (length-delimited). An existing User is reused
                        // and merged into, so repeated occurrences combine rather than replace one
                        // another.
                        case 10: {
                            if (user == null) {
                                user = new CgTypes.User();
                            }
                            input.readMessage(user);
                            break;
                        }
                        case 16:
                            type = input.readInt32();
                            break;
                        // Tags 24, 32, 40 and 48 are fields 3 to 6 as varints; each read also sets
                        // the matching presence bit so the value is written back out.
                        case 24:
                            preRight_ = input.readInt32();
                            bitField0_ |= 0x1;
                            break;
                        case 32:
                            curRight_ = input.readInt32();
                            bitField0_ |= 0x2;
                            break;
                        case 40:
                            preStat_ = input.readInt32();
                            bitField0_ |= 0x4;
                            break;
                        case 48:
                            curStat_ = input.readInt32();
                            bitField0_ |= 0x8;
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }
        }

        private static volatile MsgBody[] _emptyArray;
        /**
         * Presence bits for the eleven optional fields, from 0x1 for sinfo through 0x400 for
         * joinRight, assigned in field-number order.
         */
        private int bitField0_;
        /**
         * from and to are null when absent and are then skipped on write.
         */
        public CgTypes.User from;
        public CgTypes.User to;
        /**
         * Repeated field 3. It defaults to the shared empty array, and parsing appends by building
         * a new array instead of growing it in place.
         */
        public Content[] content;
        private byte[] sinfo_;
        private byte[] adata_;
        /**
         * eid, siteid and fromtype carry no presence bit and are serialized on every write, even
         * when zero.
         */
        public int eid;
        public long siteid;
        public int fromtype;
        private byte[] sessionid_;
        private int totype_;
        private byte[] reason_;
        private long systime_;
        private int readtype_;
        private int push_;
        private int joinAction_;
        private int joinType_;
        private int joinRight_;
        /**
         * Repeated field 18, handled like content but with ChangeSessionNode elements.
         */
        public ChangeSessionNode[] changeNode;

        public MsgBody() {
            clear();
        }

        /**
         * Shared zero-length MsgBody array, built once under the library lock.
         */
        public static MsgBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MsgBody[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static MsgBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Decodes a complete byte array into a fresh, cleared MsgBody. Malformed input raises
            // InvalidProtocolBufferNanoException instead of returning a partial message.
            return MessageNano.mergeFrom(new MsgBody(), data);
        }

        public byte[] getSinfo() {
            return sinfo_;
        }

        /**
         * Stores the array reference as given, with no copy in this code, and marks field 4
         * present. The other byte-array setters behave the same way.
         */
        public MsgBody setSinfo(byte[] value) {
            sinfo_ = value;
            bitField0_ |= 0x1;
            return this;
        }

        public byte[] getAdata() {
            return adata_;
        }

        public MsgBody setAdata(byte[] value) {
            adata_ = value;
            bitField0_ |= 0x2;
            return this;
        }

        public byte[] getSessionid() {
            return sessionid_;
        }

        public MsgBody setSessionid(byte[] value) {
            sessionid_ = value;
            bitField0_ |= 0x4;
            return this;
        }

        public int getTotype() {
            return totype_;
        }

        /**
         * Marks totype present even for 0, so writeTo then emits tag 80 with a one-byte zero
         * varint.
         */
        public MsgBody setTotype(int value) {
            totype_ = value;
            bitField0_ |= 0x8;
            return this;
        }

        public byte[] getReason() {
            return reason_;
        }

        public MsgBody setReason(byte[] value) {
            reason_ = value;
            bitField0_ |= 0x10;
            return this;
        }

        public long getSystime() {
            return systime_;
        }

        public MsgBody setSystime(long value) {
            systime_ = value;
            bitField0_ |= 0x20;
            return this;
        }

        public int getReadtype() {
            return readtype_;
        }

        public MsgBody setReadtype(int value) {
            readtype_ = value;
            bitField0_ |= 0x40;
            return this;
        }

        public int getPush() {
            return push_;
        }

        public MsgBody setPush(int value) {
            push_ = value;
            bitField0_ |= 0x80;
            return this;
        }

        public int getJoinAction() {
            return joinAction_;
        }

        public MsgBody setJoinAction(int value) {
            joinAction_ = value;
            bitField0_ |= 0x100;
            return this;
        }

        public int getJoinType() {
            return joinType_;
        }

        public MsgBody setJoinType(int value) {
            joinType_ = value;
            bitField0_ |= 0x200;
            return this;
        }

        public int getJoinRight() {
            return joinRight_;
        }

        public MsgBody setJoinRight(int value) {
            joinRight_ = value;
            bitField0_ |= 0x400;
            return this;
        }

        /**
         * Clears every field and presence bit. The repeated fields point back at the shared empty
         * arrays, so an element must never be stored into them directly.
         */
        public MsgBody clear() {
            bitField0_ = 0;
            from = null;
            to = null;
            content = Content.emptyArray();
            sinfo_ = WireFormatNano.EMPTY_BYTES;
            adata_ = WireFormatNano.EMPTY_BYTES;
            eid = 0;
            siteid = 0L;
            fromtype = 0;
            sessionid_ = WireFormatNano.EMPTY_BYTES;
            totype_ = 0;
            reason_ = WireFormatNano.EMPTY_BYTES;
            systime_ = 0L;
            readtype_ = 0;
            push_ = 0;
            joinAction_ = 0;
            joinType_ = 0;
            joinRight_ = 0;
            changeNode = ChangeSessionNode.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields go out in ascending field-number order, each nested message prefixed with its
            // length.
            if (from != null) {
                output.writeMessage(1, from);
            }
            if (to != null) {
                output.writeMessage(2, to);
            }
            if (content != null) {
                // Each non-null element becomes its own field-3 record. Null entries are skipped
                // silently and add nothing to the size.
                for (Content element : content) {
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            if ((bitField0_ & 0x1) != 0) {
                output.writeBytes(4, sinfo_);
            }
            if ((bitField0_ & 0x2) != 0) {
                output.writeBytes(5, adata_);
            }
            // Always written: eid as a varint, siteid as eight fixed bytes and fromtype as a
            // varint.
            output.writeInt32(6, eid);
            output.writeFixed64(7, siteid);
            output.writeInt32(8, fromtype);
            if ((bitField0_ & 0x4) != 0) {
                output.writeBytes(9, sessionid_);
            }
            if ((bitField0_ & 0x8) != 0) {
                output.writeInt32(10, totype_);
            }
            if ((bitField0_ & 0x10) != 0) {
                output.writeBytes(11, reason_);
            }
            if ((bitField0_ & 0x20) != 0) {
                output.writeFixed64(12, systime_);
            }
            if ((bitField0_ & 0x40) != 0) {
                output.writeInt32(13, readtype_);
            }
            if ((bitField0_ & 0x80) != 0) {
                output.writeInt32(14, push_);
            }
            // Fields 16 and 17 have tags 128 and 136. These exceed 127, so each tag takes two
            // varint bytes.
            if ((bitField0_ & 0x100) != 0) {
                output.writeInt32(15, joinAction_);
            }
            if ((bitField0_ & 0x200) != 0) {
                output.writeInt32(16, joinType_);
            }
            if ((bitField0_ & 0x400) != 0) {
                output.writeInt32(17, joinRight_);
            }
            if (changeNode != null) {
                for (ChangeSessionNode element : changeNode) {
                    if (element != null) {
                        output.writeMessage(18, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must match writeTo byte for byte. Example: a freshly cleared MsgBody counts 2 bytes
            // for eid, 9 for siteid (1 tag byte plus 8) and 2 for fromtype, 13 in total.
            int size = super.computeSerializedSize();
            if (from != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, from);
            }
            if (to != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, to);
            }
            if (content != null) {
                for (Content element : content) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, sinfo_);
            }
            if ((bitField0_ & 0x2) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(5, adata_);
            }
            size += CodedOutputByteBufferNano.computeInt32Size(6, eid);
            size += CodedOutputByteBufferNano.computeFixed64Size(7, siteid);
            size += CodedOutputByteBufferNano.computeInt32Size(8, fromtype);
            if ((bitField0_ & 0x4) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(9, sessionid_);
            }
            if ((bitField0_ & 0x8) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, totype_);
            }
            if ((bitField0_ & 0x10) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(11, reason_);
            }
            if ((bitField0_ & 0x20) != 0) {
                size += CodedOutputByteBufferNano.computeFixed64Size(12, systime_);
            }
            if ((bitField0_ & 0x40) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(13, readtype_);
            }
            if ((bitField0_ & 0x80) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(14, push_);
            }
            if ((bitField0_ & 0x100) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(15, joinAction_);
            }
            if ((bitField0_ & 0x200) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(16, joinType_);
            }
            if ((bitField0_ & 0x400) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(17, joinRight_);
            }
            if (changeNode != null) {
                for (ChangeSessionNode element : changeNode) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(18, element);
                    }
                }
            }
            return size;
        }

        @Override
        public MsgBody mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 with wire type 2. The sender User is created on first
                    // sight and merged into after that.
                    case 10: {
                        if (from == null) {
                            from = new CgTypes.User();
                        }
                        input.readMessage(from);
                        break;
                    }
                    case 18: {
                        if (to == null) {
                            to = new CgTypes.User();
                        }
                        input.readMessage(to);
                        break;
                    }
                    case 26: {
                        // Counts the run of consecutive tag-26 records starting at the current
                        // one, so all of them can be read into a single new array.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        // Appends after any elements already present. Example: two existing items
                        // plus a run of three give a new array of 5, with the first two copied
                        // over.
                        int i = content == null ? 0 : content.length;
                        Content[] newArray = new Content[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(content, 0, newArray, 0, i);
                        }
                        // Reads every element but the last and consumes the repeated tag that
                        // follows it. The last element has no readTag after it, so the outer
                        // loop's readTag picks up the next field.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Content();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new Content();
                        input.readMessage(newArray[i]);
                        content = newArray;
                        break;
                    }
                    case 34:
                        sinfo_ = input.readBytes();
                        bitField0_ |= 0x1;
                        break;
                    case 42:
                        adata_ = input.readBytes();
                        bitField0_ |= 0x2;
                        break;
                    case 48:
                        eid = input.readInt32();
                        break;
                    // Tag 57 = (7 << 3) | 1 is fixed64 field 7. siteid has no presence bit, so no
                    // bit is set.
                    case 57:
                        siteid = input.readFixed64();
                        break;
                    case 64:
                        fromtype = input.readInt32();
                        break;
                    case 74:
                        sessionid_ = input.readBytes();
                        bitField0_ |= 0x4;
                        break;
                    case 80:
                        totype_ = input.readInt32();
                        bitField0_ |= 0x8;
                        break;
                    case 90:
                        reason_ = input.readBytes();
                        bitField0_ |= 0x10;
                        break;
                    // Tag 97 = (12 << 3) | 1 is the fixed64 systime. Unlike siteid, it also
                    // records its presence.
                    case 97:
                        systime_ = input.readFixed64();
                        bitField0_ |= 0x20;
                        break;
                    case 104:
                        readtype_ = input.readInt32();
                        bitField0_ |= 0x40;
                        break;
                    case 112:
                        push_ = input.readInt32();
                        bitField0_ |= 0x80;
                        break;
                    case 120:
                        joinAction_ = input.readInt32();
                        bitField0_ |= 0x100;
                        break;
                    // Tag 128 is field 16, the first tag that needs a two-byte varint on the wire.
                    case 128:
                        joinType_ = input.readInt32();
                        bitField0_ |= 0x200;
                        break;
                    case 136:
                        joinRight_ = input.readInt32();
                        bitField0_ |= 0x400;
                        break;
                    // Tag 146 = (18 << 3) | 2. The changeNode run is appended the same way as
                    // content, and each element is parsed as its own length-delimited
                    // ChangeSessionNode.
                    case 146: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 146);
                        int i = changeNode == null ? 0 : changeNode.length;
                        ChangeSessionNode[] newArray = new ChangeSessionNode[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(changeNode, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ChangeSessionNode();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new ChangeSessionNode();
                        input.readMessage(newArray[i]);
                        changeNode = newArray;
                        break;
                    }
                    default:
                        // Skips unrecognized fields without keeping them, so they are lost when
                        // the message is written again. An end-group tag stops parsing.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }
}
