/*
 * Encodes and decodes the protocol buffer messages used to count offline messages and to fetch
 * them, either for one sender or for a batch of senders and sessions. Each message class keeps
 * always-sent fields in public fields, and optional fields in private fields behind setters that
 * set bits in bitField0_. For each class, writeTo, computeSerializedSize and mergeFrom walk the
 * same field numbers, so the computed size always matches the emitted bytes. The three answer
 * classes expose parseFrom(byte[]), which merges into a fresh instance. Nested list items are
 * built one by one as repeated tags arrive. Every constructor calls clear(), so an instance starts
 * with null submessages, shared empty arrays and cachedSize -1.
 */
package com.baidu.protol.offline_protocol;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.sess.SessBody;

import java.io.IOException;

/**
 * Offline message messages of the chat protocol.
 */
public interface Offline {

    /** Request of the number of offline messages. */
    public static final class get_offline_count extends MessageNano {

        /**
         * Bit 0x1 records whether type_ was set, either by setType or by reading tag 32. writeTo
         * and computeSerializedSize both test this bit, so a type that was never set is left off
         * the wire.
         */
        private int bitField0_;
        /**
         * Field 1. A null value means absent and writes nothing. mergeFrom creates the object on
         * the first tag 10 and merges any later occurrence into that same object instead of
         * replacing it.
         */
        public CgTypes.User user;
        /**
         * Field 2. It is written on every writeTo, even when it is 0. A value of 0 costs 2 bytes:
         * one tag byte and one value byte.
         */
        public int eid;
        /**
         * Field 3, also always written. A negative value such as -1 is sign-extended to a 10-byte
         * varint, so it costs 11 bytes with its tag.
         */
        public int role;
        /**
         * Field 4, optional. It is private so that every write goes through setType, which keeps
         * the presence bit in step with the value.
         */
        private int type_;

        /**
         * Defaults live only in clear(), so the constructor and any reuse of an instance start
         * from the same state.
         */
        public get_offline_count() {
            clear();
        }

        public int getType() {
            return type_;
        }

        /**
         * The presence bit is set even for 0, so setType(0) still puts field 4 on the wire as 2
         * bytes. A type that was never set adds nothing. Returns this so calls can be chained.
         */
        public get_offline_count setType(int value) {
            type_ = value;
            bitField0_ |= 0x1;
            return this;
        }

        /**
         * Clears the presence bits along with the values, so a reused instance stops emitting
         * optional fields. cachedSize -1 makes the next size query recompute instead of returning
         * a stale length.
         */
        public get_offline_count clear() {
            bitField0_ = 0;
            user = null;
            eid = 0;
            role = 0;
            type_ = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // writeMessage writes the tag, then the child's cached length, then its bytes. The
            // child's length must therefore be current, which computeSerializedSize ensures when
            // it sizes the child first.
            if (user != null) {
                output.writeMessage(1, user);
            }
            output.writeInt32(2, eid);
            output.writeInt32(3, role);
            // Optional field 4 is emitted only when its bit is set, matching the same test in
            // computeSerializedSize.
            if ((bitField0_ & 0x1) != 0) {
                output.writeInt32(4, type_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must add exactly what writeTo emits, field by field. Example: user null, eid 5, role
            // 0, type not set gives 2 + 2 = 4 bytes. After setType(1) it gives 6 bytes.
            int size = super.computeSerializedSize();
            if (user != null) {
                // computeMessageSize counts the tag, the length prefix and the child's own size.
                // It also caches that size in the child for the later writeMessage call.
                size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            size += CodedOutputByteBufferNano.computeInt32Size(2, eid);
            size += CodedOutputByteBufferNano.computeInt32Size(3, role);
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, type_);
            }
            return size;
        }

        @Override
        public get_offline_count mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // readTag returns (field number << 3) | wire type for the next field, or 0 at the
                // end of the input or of the enclosing submessage.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 10 is field 1 with wire type 2 (length-delimited). readMessage limits
                    // parsing to the declared length before merging into user.
                    case 10: {
                        if (user == null) {
                            user = new CgTypes.User();
                        }
                        input.readMessage(user);
                        break;
                    }
                    // 16 is field 2 with wire type 0 (varint). A repeated occurrence overwrites
                    // the earlier value.
                    case 16:
                        eid = input.readInt32();
                        break;
                    case 24:
                        role = input.readInt32();
                        break;
                    // 32 is field 4 as a varint. Setting the bit here means a decoded type is
                    // written again if the message is re-encoded.
                    case 32:
                        type_ = input.readInt32();
                        bitField0_ |= 0x1;
                        break;
                    default:
                        // Unknown fields are skipped and not stored, so re-encoding drops them. A
                        // false result stops parsing and returns what was read so far.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /** Number of offline messages, per sender and per session. */
    public static final class get_offline_count_ack extends MessageNano {

        /** Offline messages of one sender. */
        public static final class CountBody extends MessageNano {

            /**
             * A single zero-length array shared by every cleared parent, created on first use. The
             * field is volatile so the double-checked creation in emptyArray publishes the array
             * correctly.
             */
            private static volatile CountBody[] _emptyArray;
            /**
             * Bit 0x1 marks role_ as present.
             */
            private int bitField0_;
            /**
             * Field 1. It stays null unless assigned or read from tag 10.
             */
            public CgTypes.User sender;
            /**
             * Field 2, always written, even when it is 0.
             */
            public int count;
            /**
             * Field 3, optional and reached through setRole.
             */
            private int role_;

            public CountBody() {
                clear();
            }

            /**
             * The first check avoids taking the lock once the array exists. The second check,
             * inside the lock, ensures that racing threads create only one array. Sharing it is
             * harmless because an array of length zero holds no slots to change.
             */
            public static CountBody[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new CountBody[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public int getRole() {
                return role_;
            }

            /**
             * Marks role as present even for 0, so setRole(0) adds 2 bytes to the encoding.
             */
            public CountBody setRole(int value) {
                role_ = value;
                bitField0_ |= 0x1;
                return this;
            }

            /**
             * Resets the presence bit with the values, so role is no longer written after clear.
             */
            public CountBody clear() {
                bitField0_ = 0;
                sender = null;
                count = 0;
                role_ = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // A null sender writes nothing for field 1.
                if (sender != null) {
                    output.writeMessage(1, sender);
                }
                output.writeInt32(2, count);
                // Field 3 is emitted only after setRole or after decoding tag 24.
                if ((bitField0_ & 0x1) != 0) {
                    output.writeInt32(3, role_);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Example: sender null, count 3, role unset gives 2 bytes. Adding setRole(1) gives
                // 4 bytes.
                int size = super.computeSerializedSize();
                if (sender != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, sender);
                }
                size += CodedOutputByteBufferNano.computeInt32Size(2, count);
                if ((bitField0_ & 0x1) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, role_);
                }
                return size;
            }

            @Override
            public CountBody mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 10 merges into an existing sender rather than replacing it, so a
                        // second occurrence updates only the fields it carries.
                        case 10: {
                            if (sender == null) {
                                sender = new CgTypes.User();
                            }
                            input.readMessage(sender);
                            break;
                        }
                        // 16 is field 2 as a varint; the last occurrence wins.
                        case 16:
                            count = input.readInt32();
                            break;
                        // 24 is field 3. Setting the bit keeps role present on re-encoding.
                        case 24:
                            role_ = input.readInt32();
                            bitField0_ |= 0x1;
                            break;
                        default:
                            // A false result from the skip ends parsing early and keeps the values
                            // read so far.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }
        }

        /** Offline messages of one session. */
        public static final class SidCountBody extends MessageNano {

            /**
             * A shared zero-length array with the same lazy, double-checked creation as in
             * CountBody.
             */
            private static volatile SidCountBody[] _emptyArray;
            /**
             * Field 1, raw bytes. It defaults to the shared empty byte array and is always
             * written, so an empty value still costs 2 bytes: the tag and a zero length.
             */
            public byte[] sid;
            /**
             * Field 2, always written.
             */
            public int count;

            public SidCountBody() {
                clear();
            }

            /**
             * Hands out one shared zero-length array, so clearing a parent allocates nothing.
             */
            public static SidCountBody[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SidCountBody[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * This class has no optional fields, so it keeps no presence bits.
             */
            public SidCountBody clear() {
                sid = WireFormatNano.EMPTY_BYTES;
                count = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // Both fields are unconditional, so a cleared instance encodes to 4 bytes.
                output.writeBytes(1, sid);
                output.writeInt32(2, count);
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // computeBytesSize counts the tag, the length varint and the bytes. A 16-byte sid
                // costs 1 + 1 + 16 = 18 bytes.
                size += CodedOutputByteBufferNano.computeBytesSize(1, sid);
                size += CodedOutputByteBufferNano.computeInt32Size(2, count);
                return size;
            }

            @Override
            public SidCountBody mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // readBytes returns a new array, so a repeated tag 10 replaces the earlier
                        // sid instead of appending to it.
                        case 10:
                            sid = input.readBytes();
                            break;
                        // 16 is field 2 as a varint.
                        case 16:
                            count = input.readInt32();
                            break;
                        default:
                            // Unknown fields are dropped. A false result ends parsing.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }
        }

        /**
         * Bit 0x1 marks type_ as present.
         */
        private int bitField0_;
        /**
         * Field 1, always written.
         */
        public int result;
        /**
         * Field 2, optional, set through setType.
         */
        private int type_;
        /**
         * Repeated field 3. Each non-null element becomes its own tag-26 entry, and null slots are
         * skipped on both write and size.
         */
        public CountBody[] item;
        /**
         * Repeated field 4, handled the same way as item.
         */
        public SidCountBody[] sidItem;

        public get_offline_count_ack() {
            clear();
        }

        /**
         * Merges the bytes into a fresh instance. It throws InvalidProtocolBufferNanoException
         * when the data is malformed or truncated.
         */
        public static get_offline_count_ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new get_offline_count_ack(), data);
        }

        public int getType() {
            return type_;
        }

        /**
         * Sets the bit even for 0, so setType(0) writes field 2.
         */
        public get_offline_count_ack setType(int value) {
            type_ = value;
            bitField0_ |= 0x1;
            return this;
        }

        /**
         * Points the arrays at the shared empty arrays, so a fresh message holds zero items
         * without allocating. Decoding then appends to them.
         */
        public get_offline_count_ack clear() {
            bitField0_ = 0;
            result = 0;
            type_ = 0;
            item = CountBody.emptyArray();
            sidItem = SidCountBody.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Field 1 is written first and unconditionally.
            output.writeInt32(1, result);
            if ((bitField0_ & 0x1) != 0) {
                output.writeInt32(2, type_);
            }
            // A null array, or null slots inside it, write nothing. An array of length 3 holding
            // one null therefore sends two entries.
            if (item != null) {
                for (CountBody element : item) {
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            // Same handling as item, using field 4.
            if (sidItem != null) {
                for (SidCountBody element : sidItem) {
                    if (element != null) {
                        output.writeMessage(4, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Each summed term must match one write in writeTo. Example: result 0, type unset, one
            // empty CountBody item gives 2 + 2 = 4 bytes, the item being its tag plus a zero
            // length.
            size += CodedOutputByteBufferNano.computeInt32Size(1, result);
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, type_);
            }
            if (item != null) {
                for (CountBody element : item) {
                    if (element != null) {
                        // Skips null slots exactly as writeTo does, so the length prefix agrees
                        // with the bytes.
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            if (sidItem != null) {
                for (SidCountBody element : sidItem) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                }
            }
            return size;
        }

        @Override
        public get_offline_count_ack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 8 is field 1 as a varint.
                    case 8:
                        result = input.readInt32();
                        break;
                    // 16 is field 2 as a varint; its presence bit is set as it is read.
                    case 16:
                        type_ = input.readInt32();
                        bitField0_ |= 0x1;
                        break;
                    // 26 is field 3, length-delimited. Consecutive entries are read in one batch.
                    case 26: {
                        // Counts the run of consecutive tag-26 entries, including the one whose
                        // tag was just read, then rewinds the input. The result is therefore at
                        // least 1.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        // New items are appended after any existing ones, so merging two buffers
                        // joins their lists.
                        int i = item == null ? 0 : item.length;
                        // Example: item holds 2 and three tag-26 entries follow. newArray has
                        // length 5, the copy fills indexes 0 and 1, the loop reads indexes 2 and
                        // 3, and index 4 is read last.
                        CountBody[] newArray = new CountBody[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(item, 0, newArray, 0, i);
                        }
                        // Every entry except the last is followed by an identical tag that was
                        // already counted. readTag consumes that tag so the next readMessage
                        // starts at the length prefix.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new CountBody();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The last entry is read without consuming the following tag, which the
                        // outer loop then reads and dispatches.
                        newArray[i] = new CountBody();
                        input.readMessage(newArray[i]);
                        item = newArray;
                        break;
                    }
                    // 34 is field 4, length-delimited. The same batch read appends SidCountBody
                    // entries.
                    case 34: {
                        // Counts the run of consecutive tag-34 entries and rewinds the input.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = sidItem == null ? 0 : sidItem.length;
                        SidCountBody[] newArray = new SidCountBody[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(sidItem, 0, newArray, 0, i);
                        }
                        // Consumes the repeated tag between entries, as for field 3.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new SidCountBody();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new SidCountBody();
                        input.readMessage(newArray[i]);
                        sidItem = newArray;
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /** Request of the offline messages of one sender. */
    public static final class get_offline_list extends MessageNano {

        /**
         * Bits 0x1, 0x2 and 0x4 mark starttime_, endtime_ and type_ as present, in that order.
         */
        private int bitField0_;
        /**
         * Field 1, written only when it is not null.
         */
        public CgTypes.User receiver;
        /**
         * Field 2, written only when it is not null.
         */
        public CgTypes.User sender;
        /**
         * Fields 3, 4 and 5 (eid, role and size) are written on every writeTo, even when they are
         * zero.
         */
        public int eid;
        public int role;
        /**
         * The name also serves as the local running total in computeSerializedSize, where
         * this.size must be used to reach this field.
         */
        public int size;
        /**
         * Field 6, encoded as fixed64. It always takes 8 bytes whatever its value, so 9 bytes with
         * its tag.
         */
        private long starttime_;
        /**
         * Field 7, fixed64, optional.
         */
        private long endtime_;
        /**
         * Field 8, int32, optional.
         */
        private int type_;

        public get_offline_list() {
            clear();
        }

        public long getStarttime() {
            return starttime_;
        }

        /**
         * Sets bit 0x1, so field 6 is written even when the value is 0.
         */
        public get_offline_list setStarttime(long value) {
            starttime_ = value;
            bitField0_ |= 0x1;
            return this;
        }

        public long getEndtime() {
            return endtime_;
        }

        /**
         * Sets bit 0x2, which enables field 7.
         */
        public get_offline_list setEndtime(long value) {
            endtime_ = value;
            bitField0_ |= 0x2;
            return this;
        }

        public int getType() {
            return type_;
        }

        /**
         * Sets bit 0x4, which enables field 8.
         */
        public get_offline_list setType(int value) {
            type_ = value;
            bitField0_ |= 0x4;
            return this;
        }

        /**
         * Clears all three presence bits along with the values.
         */
        public get_offline_list clear() {
            bitField0_ = 0;
            receiver = null;
            sender = null;
            eid = 0;
            role = 0;
            size = 0;
            starttime_ = 0L;
            endtime_ = 0L;
            type_ = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (receiver != null) {
                output.writeMessage(1, receiver);
            }
            if (sender != null) {
                output.writeMessage(2, sender);
            }
            output.writeInt32(3, eid);
            output.writeInt32(4, role);
            output.writeInt32(5, size);
            if ((bitField0_ & 0x1) != 0) {
                // writeFixed64 emits exactly 8 little-endian bytes after the tag.
                output.writeFixed64(6, starttime_);
            }
            if ((bitField0_ & 0x2) != 0) {
                output.writeFixed64(7, endtime_);
            }
            if ((bitField0_ & 0x4) != 0) {
                output.writeInt32(8, type_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // The local name shadows the field named size.
            int size = super.computeSerializedSize();
            if (receiver != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, receiver);
            }
            if (sender != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, sender);
            }
            size += CodedOutputByteBufferNano.computeInt32Size(3, eid);
            size += CodedOutputByteBufferNano.computeInt32Size(4, role);
            // this.size is field 5. A bare size here would be the running total.
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.size);
            // Example: receiver and sender null, eid 1, role 2, size 20, with both times set,
            // gives 2 + 2 + 2 + 9 + 9 = 24 bytes.
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano.computeFixed64Size(6, starttime_);
            }
            if ((bitField0_ & 0x2) != 0) {
                size += CodedOutputByteBufferNano.computeFixed64Size(7, endtime_);
            }
            if ((bitField0_ & 0x4) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(8, type_);
            }
            return size;
        }

        @Override
        public get_offline_list mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1. It merges into an existing receiver.
                    case 10: {
                        if (receiver == null) {
                            receiver = new CgTypes.User();
                        }
                        input.readMessage(receiver);
                        break;
                    }
                    // 18 is field 2 with wire type 2. It merges into an existing sender.
                    case 18: {
                        if (sender == null) {
                            sender = new CgTypes.User();
                        }
                        input.readMessage(sender);
                        break;
                    }
                    // 24, 32 and 40 are fields 3, 4 and 5 as varints; the last occurrence of each
                    // wins.
                    case 24:
                        eid = input.readInt32();
                        break;
                    case 32:
                        role = input.readInt32();
                        break;
                    case 40:
                        size = input.readInt32();
                        break;
                    // 49 is field 6 with wire type 1, a 64-bit fixed value: (6 << 3) | 1.
                    case 49:
                        starttime_ = input.readFixed64();
                        bitField0_ |= 0x1;
                        break;
                    // 57 is field 7 with wire type 1: (7 << 3) | 1.
                    case 57:
                        endtime_ = input.readFixed64();
                        bitField0_ |= 0x2;
                        break;
                    // 64 is field 8 as a varint.
                    case 64:
                        type_ = input.readInt32();
                        bitField0_ |= 0x4;
                        break;
                    default:
                        // Unknown fields are skipped and not kept. A false result ends parsing.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /** Offline messages of one sender. */
    public static final class get_offline_list_ack extends MessageNano {

        /**
         * Field 1, always written.
         */
        public int result;
        /**
         * Field 2, written only when it is not null.
         */
        public CgTypes.User sender;
        /**
         * Repeated field 3. Null slots are skipped when writing and sizing.
         */
        public SessBody.MsgBody[] msgs;
        /**
         * Field 4, always written.
         */
        public int more;

        public get_offline_list_ack() {
            clear();
        }

        /**
         * Decodes a complete buffer into a fresh instance. It throws
         * InvalidProtocolBufferNanoException on malformed input.
         */
        public static get_offline_list_ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new get_offline_list_ack(), data);
        }

        /**
         * This class has no optional fields, so it keeps no presence bits.
         */
        public get_offline_list_ack clear() {
            result = 0;
            sender = null;
            msgs = SessBody.MsgBody.emptyArray();
            more = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeInt32(1, result);
            if (sender != null) {
                output.writeMessage(2, sender);
            }
            // Each non-null message becomes its own tag-3 entry, in array order.
            if (msgs != null) {
                for (SessBody.MsgBody element : msgs) {
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            // Field 4 is written after the messages. Decoding does not depend on this order.
            output.writeInt32(4, more);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Must mirror writeTo. A cleared instance comes to 4 bytes: fields 1 and 4 at 2 bytes
            // each.
            size += CodedOutputByteBufferNano.computeInt32Size(1, result);
            if (sender != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, sender);
            }
            if (msgs != null) {
                for (SessBody.MsgBody element : msgs) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            size += CodedOutputByteBufferNano.computeInt32Size(4, more);
            return size;
        }

        @Override
        public get_offline_list_ack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        result = input.readInt32();
                        break;
                    // 18 is field 2. Repeated occurrences merge into one sender.
                    case 18: {
                        if (sender == null) {
                            sender = new CgTypes.User();
                        }
                        input.readMessage(sender);
                        break;
                    }
                    // 26 is field 3. Consecutive entries are counted, then read in one batch and
                    // appended to msgs.
                    case 26: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = msgs == null ? 0 : msgs.length;
                        SessBody.MsgBody[] newArray = new SessBody.MsgBody[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(msgs, 0, newArray, 0, i);
                        }
                        // The loop reads all but the last entry, each followed by its
                        // already-counted tag. The last one leaves the next tag for the outer
                        // loop.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new SessBody.MsgBody();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new SessBody.MsgBody();
                        input.readMessage(newArray[i]);
                        msgs = newArray;
                        break;
                    }
                    // 32 is field 4 as a varint.
                    case 32:
                        more = input.readInt32();
                        break;
                    default:
                        // A false result ends parsing with the values read so far.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /** Request of offline messages by sender and by session. */
    public static final class get_offline_list_by_sid extends MessageNano {

        /** Offline messages asked of one sender. */
        public static final class sender extends MessageNano {

            /**
             * A shared zero-length array, created once under the library lock.
             */
            private static volatile sender[] _emptyArray;
            /**
             * Bits 0x1, 0x2 and 0x4 mark starttime_, endtime_ and type_ as present.
             */
            private int bitField0_;
            /**
             * Inside this class the simple name sender means this field, not the class, since a
             * variable takes precedence over a type of the same name.
             */
            public CgTypes.User sender;
            /**
             * Field 2, always written. computeSerializedSize reaches it as this.size because the
             * local total shadows it.
             */
            public int size;
            /**
             * Field 3, always written.
             */
            public int senderRole;
            /**
             * Field 4, fixed64: 9 bytes with its tag when present.
             */
            private long starttime_;
            /**
             * Field 5, fixed64, optional.
             */
            private long endtime_;
            /**
             * Field 6, int32, optional.
             */
            private int type_;

            public sender() {
                clear();
            }

            /**
             * Double-checked creation: at most one array is built even when threads race.
             */
            public static sender[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new sender[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public long getStarttime() {
                return starttime_;
            }

            /**
             * Sets bit 0x1, so field 4 is written even when the value is 0.
             */
            public sender setStarttime(long value) {
                starttime_ = value;
                bitField0_ |= 0x1;
                return this;
            }

            public long getEndtime() {
                return endtime_;
            }

            /**
             * Sets bit 0x2, which enables field 5.
             */
            public sender setEndtime(long value) {
                endtime_ = value;
                bitField0_ |= 0x2;
                return this;
            }

            public int getType() {
                return type_;
            }

            /**
             * Sets bit 0x4, which enables field 6.
             */
            public sender setType(int value) {
                type_ = value;
                bitField0_ |= 0x4;
                return this;
            }

            /**
             * Here sender refers to the User field; the class name is obscured inside its own
             * body.
             */
            public sender clear() {
                bitField0_ = 0;
                sender = null;
                size = 0;
                senderRole = 0;
                starttime_ = 0L;
                endtime_ = 0L;
                type_ = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (sender != null) {
                    output.writeMessage(1, sender);
                }
                output.writeInt32(2, size);
                output.writeInt32(3, senderRole);
                // The optional fixed64 and int32 fields are written only when their bits are set.
                if ((bitField0_ & 0x1) != 0) {
                    output.writeFixed64(4, starttime_);
                }
                if ((bitField0_ & 0x2) != 0) {
                    output.writeFixed64(5, endtime_);
                }
                if ((bitField0_ & 0x4) != 0) {
                    output.writeInt32(6, type_);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (sender != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, sender);
                }
                // Example: a null user, size 10, senderRole 0, no optional fields gives 2 + 2 = 4
                // bytes.
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.size);
                size += CodedOutputByteBufferNano.computeInt32Size(3, senderRole);
                if ((bitField0_ & 0x1) != 0) {
                    size += CodedOutputByteBufferNano.computeFixed64Size(4, starttime_);
                }
                if ((bitField0_ & 0x2) != 0) {
                    size += CodedOutputByteBufferNano.computeFixed64Size(5, endtime_);
                }
                if ((bitField0_ & 0x4) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(6, type_);
                }
                return size;
            }

            @Override
            public sender mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 10 is field 1. Repeated occurrences merge into one User.
                        case 10: {
                            if (sender == null) {
                                sender = new CgTypes.User();
                            }
                            input.readMessage(sender);
                            break;
                        }
                        // 16 and 24 are fields 2 and 3 as varints.
                        case 16:
                            size = input.readInt32();
                            break;
                        case 24:
                            senderRole = input.readInt32();
                            break;
                        // 33 is field 4 as fixed64: (4 << 3) | 1. Tag values belong to each
                        // message, so 33 means something else in other classes.
                        case 33:
                            starttime_ = input.readFixed64();
                            bitField0_ |= 0x1;
                            break;
                        // 41 is field 5 as fixed64: (5 << 3) | 1.
                        case 41:
                            endtime_ = input.readFixed64();
                            bitField0_ |= 0x2;
                            break;
                        // 48 is field 6 as a varint.
                        case 48:
                            type_ = input.readInt32();
                            bitField0_ |= 0x4;
                            break;
                        default:
                            // Unknown fields are dropped. A false result ends parsing.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }
        }

        /** Offline messages asked of one session. */
        public static final class sid extends MessageNano {

            /**
             * A shared zero-length array, lazily created.
             */
            private static volatile sid[] _emptyArray;
            /**
             * Bits 0x1 and 0x2 mark starttime_ and endtime_ as present.
             */
            private int bitField0_;
            /**
             * Field 1, raw bytes. Inside this class the simple name sid means this field.
             */
            public byte[] sid;
            /**
             * Field 2, always written.
             */
            public int size;
            /**
             * Field 3, fixed64, optional.
             */
            private long starttime_;
            /**
             * Field 4, fixed64, optional.
             */
            private long endtime_;

            public sid() {
                clear();
            }

            /**
             * Creates the shared array at most once and returns the same object on every later
             * call.
             */
            public static sid[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new sid[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public long getStarttime() {
                return starttime_;
            }

            /**
             * Sets bit 0x1 even for 0.
             */
            public sid setStarttime(long value) {
                starttime_ = value;
                bitField0_ |= 0x1;
                return this;
            }

            public long getEndtime() {
                return endtime_;
            }

            /**
             * Sets bit 0x2 even for 0.
             */
            public sid setEndtime(long value) {
                endtime_ = value;
                bitField0_ |= 0x2;
                return this;
            }

            /**
             * Resets sid to the shared empty byte array rather than null, so writeBytes always has
             * an array to write.
             */
            public sid clear() {
                bitField0_ = 0;
                sid = WireFormatNano.EMPTY_BYTES;
                size = 0;
                starttime_ = 0L;
                endtime_ = 0L;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // The sid is written unconditionally, so an empty value still sends a tag and a
                // zero length.
                output.writeBytes(1, sid);
                output.writeInt32(2, size);
                if ((bitField0_ & 0x1) != 0) {
                    output.writeFixed64(3, starttime_);
                }
                if ((bitField0_ & 0x2) != 0) {
                    output.writeFixed64(4, endtime_);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano.computeBytesSize(1, sid);
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.size);
                // Example: a 4-byte sid with size 5 and both times set gives 6 + 2 + 9 + 9 = 26
                // bytes.
                if ((bitField0_ & 0x1) != 0) {
                    size += CodedOutputByteBufferNano.computeFixed64Size(3, starttime_);
                }
                if ((bitField0_ & 0x2) != 0) {
                    size += CodedOutputByteBufferNano.computeFixed64Size(4, endtime_);
                }
                return size;
            }

            @Override
            public sid mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // readBytes replaces the earlier sid; it does not append.
                        case 10:
                            sid = input.readBytes();
                            break;
                        case 16:
                            size = input.readInt32();
                            break;
                        // 25 is field 3 as fixed64: (3 << 3) | 1.
                        case 25:
                            starttime_ = input.readFixed64();
                            bitField0_ |= 0x1;
                            break;
                        // 33 is field 4 as fixed64 in this message.
                        case 33:
                            endtime_ = input.readFixed64();
                            bitField0_ |= 0x2;
                            break;
                        default:
                            // A false result ends parsing early.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }
        }

        /**
         * Field 1, written only when it is not null.
         */
        public CgTypes.User receiver;
        /**
         * Fields 2 and 3 are always written.
         */
        public int eid;
        public int role;
        /**
         * Repeated field 4, built from nested sender entries. Null slots are skipped.
         */
        public sender[] senders;
        /**
         * Repeated field 5, built from nested sid entries. Null slots are skipped.
         */
        public sid[] sids;

        public get_offline_list_by_sid() {
            clear();
        }

        /**
         * This class has no optional fields, so it keeps no presence bits.
         */
        public get_offline_list_by_sid clear() {
            receiver = null;
            eid = 0;
            role = 0;
            // sender and sid resolve to the nested classes only because this class has no field
            // with those names. Adding such a field would make these calls refer to the field.
            senders = sender.emptyArray();
            sids = sid.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (receiver != null) {
                output.writeMessage(1, receiver);
            }
            // eid and role are sent on every writeTo.
            output.writeInt32(2, eid);
            output.writeInt32(3, role);
            // Each non-null sender entry becomes one tag-4 entry, in array order.
            if (senders != null) {
                for (sender element : senders) {
                    if (element != null) {
                        output.writeMessage(4, element);
                    }
                }
            }
            // Each non-null sid entry becomes one tag-5 entry.
            if (sids != null) {
                for (sid element : sids) {
                    if (element != null) {
                        output.writeMessage(5, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must match writeTo term for term. A cleared instance comes to 4 bytes: eid and role
            // at 2 bytes each.
            int size = super.computeSerializedSize();
            if (receiver != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, receiver);
            }
            size += CodedOutputByteBufferNano.computeInt32Size(2, eid);
            size += CodedOutputByteBufferNano.computeInt32Size(3, role);
            if (senders != null) {
                for (sender element : senders) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                }
            }
            if (sids != null) {
                for (sid element : sids) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            return size;
        }

        @Override
        public get_offline_list_by_sid mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1. It merges into an existing receiver.
                    case 10: {
                        if (receiver == null) {
                            receiver = new CgTypes.User();
                        }
                        input.readMessage(receiver);
                        break;
                    }
                    // 16 and 24 are fields 2 and 3 as varints.
                    case 16:
                        eid = input.readInt32();
                        break;
                    case 24:
                        role = input.readInt32();
                        break;
                    // 34 is field 4. The run of consecutive entries is counted and appended after
                    // any existing senders.
                    case 34: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = senders == null ? 0 : senders.length;
                        sender[] newArray = new sender[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(senders, 0, newArray, 0, i);
                        }
                        // All but the last entry are followed by a counted tag that readTag
                        // consumes.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new sender();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new sender();
                        input.readMessage(newArray[i]);
                        senders = newArray;
                        break;
                    }
                    // 42 is field 5: (5 << 3) | 2. Entries are appended to sids the same way.
                    case 42: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        int i = sids == null ? 0 : sids.length;
                        sid[] newArray = new sid[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(sids, 0, newArray, 0, i);
                        }
                        // The last sid is read outside the loop so its following tag stays for the
                        // outer switch.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new sid();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new sid();
                        input.readMessage(newArray[i]);
                        sids = newArray;
                        break;
                    }
                    default:
                        // Unknown fields are skipped. A false result ends parsing.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /** Offline messages by session and by sender. */
    public static final class get_offline_list_by_sid_ack extends MessageNano {

        /** Offline messages of one session. */
        public static final class sid_msg extends MessageNano {

            /**
             * A shared zero-length array, lazily created.
             */
            private static volatile sid_msg[] _emptyArray;
            /**
             * Field 1, always written, even when it is empty.
             */
            public byte[] sid;
            /**
             * Repeated field 2. Null slots are skipped.
             */
            public SessBody.MsgBody[] msgs;
            /**
             * Field 3, always written.
             */
            public int more;

            public sid_msg() {
                clear();
            }

            /**
             * Double-checked creation of the single shared array.
             */
            public static sid_msg[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new sid_msg[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * This class has no optional fields, so it keeps no presence bits.
             */
            public sid_msg clear() {
                sid = WireFormatNano.EMPTY_BYTES;
                msgs = SessBody.MsgBody.emptyArray();
                more = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // The sid is written before the messages. A cleared instance encodes to 4 bytes.
                output.writeBytes(1, sid);
                if (msgs != null) {
                    for (SessBody.MsgBody element : msgs) {
                        if (element != null) {
                            output.writeMessage(2, element);
                        }
                    }
                }
                output.writeInt32(3, more);
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // Counts the tag, the length varint and the sid bytes, matching writeBytes.
                size += CodedOutputByteBufferNano.computeBytesSize(1, sid);
                if (msgs != null) {
                    for (SessBody.MsgBody element : msgs) {
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                        }
                    }
                }
                size += CodedOutputByteBufferNano.computeInt32Size(3, more);
                return size;
            }

            @Override
            public sid_msg mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // readBytes replaces any earlier sid.
                        case 10:
                            sid = input.readBytes();
                            break;
                        // 18 is field 2. Consecutive message entries are counted, then appended to
                        // msgs.
                        case 18: {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                            int i = msgs == null ? 0 : msgs.length;
                            SessBody.MsgBody[] newArray = new SessBody.MsgBody[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(msgs, 0, newArray, 0, i);
                            }
                            // All but the last entry are followed by a counted tag that readTag
                            // consumes.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new SessBody.MsgBody();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new SessBody.MsgBody();
                            input.readMessage(newArray[i]);
                            msgs = newArray;
                            break;
                        }
                        // 24 is field 3 as a varint.
                        case 24:
                            more = input.readInt32();
                            break;
                        default:
                            // A false result ends parsing.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }
        }

        /** Offline messages of one sender. */
        public static final class sender_msg extends MessageNano {

            /**
             * A shared zero-length array, lazily created.
             */
            private static volatile sender_msg[] _emptyArray;
            /**
             * Field 1, written only when it is not null.
             */
            public CgTypes.User sender;
            /**
             * Field 2, always written.
             */
            public int senderRole;
            /**
             * Repeated field 3. Null slots are skipped.
             */
            public SessBody.MsgBody[] msgs;
            /**
             * Field 4, always written.
             */
            public int more;

            public sender_msg() {
                clear();
            }

            /**
             * Creates the shared array at most once.
             */
            public static sender_msg[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new sender_msg[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * This class has no optional fields, so it keeps no presence bits.
             */
            public sender_msg clear() {
                sender = null;
                senderRole = 0;
                msgs = SessBody.MsgBody.emptyArray();
                more = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // A null sender omits field 1 from the encoding.
                if (sender != null) {
                    output.writeMessage(1, sender);
                }
                output.writeInt32(2, senderRole);
                if (msgs != null) {
                    for (SessBody.MsgBody element : msgs) {
                        if (element != null) {
                            output.writeMessage(3, element);
                        }
                    }
                }
                output.writeInt32(4, more);
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Mirrors writeTo. A cleared instance comes to 4 bytes: fields 2 and 4.
                int size = super.computeSerializedSize();
                if (sender != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, sender);
                }
                size += CodedOutputByteBufferNano.computeInt32Size(2, senderRole);
                if (msgs != null) {
                    for (SessBody.MsgBody element : msgs) {
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                        }
                    }
                }
                size += CodedOutputByteBufferNano.computeInt32Size(4, more);
                return size;
            }

            @Override
            public sender_msg mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 10 merges into an existing sender.
                        case 10: {
                            if (sender == null) {
                                sender = new CgTypes.User();
                            }
                            input.readMessage(sender);
                            break;
                        }
                        // 16 is field 2 as a varint.
                        case 16:
                            senderRole = input.readInt32();
                            break;
                        // 26 is field 3. A counted batch of messages is appended to msgs.
                        case 26: {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                            int i = msgs == null ? 0 : msgs.length;
                            SessBody.MsgBody[] newArray = new SessBody.MsgBody[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(msgs, 0, newArray, 0, i);
                            }
                            // The loop consumes the counted tag between entries; the last entry
                            // leaves the next tag unread.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new SessBody.MsgBody();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new SessBody.MsgBody();
                            input.readMessage(newArray[i]);
                            msgs = newArray;
                            break;
                        }
                        // 32 is field 4 as a varint.
                        case 32:
                            more = input.readInt32();
                            break;
                        default:
                            // A false result ends parsing.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }
        }

        /**
         * Field 1, always written.
         */
        public int result;
        /**
         * Repeated field 2, one entry per session. Null slots are skipped.
         */
        public sid_msg[] sidMsgs;
        /**
         * Repeated field 3, one entry per sender. Null slots are skipped.
         */
        public sender_msg[] senderMsgs;

        public get_offline_list_by_sid_ack() {
            clear();
        }

        /**
         * Decodes a full buffer into a fresh instance. It throws
         * InvalidProtocolBufferNanoException on bad data.
         */
        public static get_offline_list_by_sid_ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new get_offline_list_by_sid_ack(), data);
        }

        /**
         * This class has no optional fields, so it keeps no presence bits.
         */
        public get_offline_list_by_sid_ack clear() {
            result = 0;
            sidMsgs = sid_msg.emptyArray();
            senderMsgs = sender_msg.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Field 1 is always sent. The session entries come before the sender entries.
            output.writeInt32(1, result);
            if (sidMsgs != null) {
                for (sid_msg element : sidMsgs) {
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            if (senderMsgs != null) {
                for (sender_msg element : senderMsgs) {
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must mirror writeTo. A cleared instance comes to 2 bytes.
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeInt32Size(1, result);
            if (sidMsgs != null) {
                for (sid_msg element : sidMsgs) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            if (senderMsgs != null) {
                for (sender_msg element : senderMsgs) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            return size;
        }

        @Override
        public get_offline_list_by_sid_ack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 8 is field 1 as a varint.
                    case 8:
                        result = input.readInt32();
                        break;
                    // 18 is field 2. A counted run of session entries is appended to sidMsgs.
                    case 18: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = sidMsgs == null ? 0 : sidMsgs.length;
                        sid_msg[] newArray = new sid_msg[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(sidMsgs, 0, newArray, 0, i);
                        }
                        // Consumes the counted tag after each entry except the last.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new sid_msg();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new sid_msg();
                        input.readMessage(newArray[i]);
                        sidMsgs = newArray;
                        break;
                    }
                    // 26 is field 3. A counted run of sender entries is appended to senderMsgs.
                    case 26: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = senderMsgs == null ? 0 : senderMsgs.length;
                        sender_msg[] newArray = new sender_msg[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(senderMsgs, 0, newArray, 0, i);
                        }
                        // The last entry is read outside the loop so its following tag is left for
                        // the outer switch.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new sender_msg();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new sender_msg();
                        input.readMessage(newArray[i]);
                        senderMsgs = newArray;
                        break;
                    }
                    default:
                        // Unknown fields are dropped. A false result ends parsing.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }
}
