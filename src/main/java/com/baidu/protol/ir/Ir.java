/*
 * Defines protobuf nano message classes for a message body and its acknowledgement. The body holds
 * an id, push and media kinds, an optional nested LightAppInfo, content bytes and a list of
 * Receiver messages, each of which holds a list of Device messages. Parsing creates a cleared
 * instance and calls mergeFrom. mergeFrom reads tags until it gets 0 and sends each known field to
 * its reader, passing nested messages through readMessage into the child's own mergeFrom. Writing
 * goes through computeSerializedSize and writeTo, which must list the same fields under the same
 * conditions. Device and MsgBodyAck record which optional fields are set in bitField0_; every
 * other field is written even when it holds its default.
 */
package com.baidu.protol.ir;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Holds only nested message classes and has no members of its own, so it is used purely as a
 * namespace.
 */
public interface Ir {

    /*下发:push消息协议*/
    public final static class MsgBody extends MessageNano {
        /**
         * These are the only values MsgBody.mergeFrom accepts for field 2. Any other number read
         * from the wire leaves pushtype at its current value, which is 1 after clear().
         */
        public interface PushType {
            int PUSH_ONE_NATIVE = 1;
            int PUSH_ONE_LIGHT = 2;
        }

        /**
         * Receiver.mergeFrom accepts only these six values, 0 through 5, for field 3. 0 is also
         * the value clear() assigns to authtype.
         */
        public interface AuthType {
            int LOCAL = 0;
            int UC = 1;
            int PAST = 2;
            int UUAP = 3;
            int BRG = 4;
            int DUZHAN = 5;
        }

        /**
         * MsgBody.mergeFrom accepts only 0 through 4 for field 4. A value of 7 on the wire is
         * skipped, and type keeps its previous value.
         */
        public interface MediaType {
            int HTML = 0;
            int FILE = 1;
            int VOICE = 2;
            int VIDEO = 3;
            int OTHER = 4;
        }

        /**
         * Device.mergeFrom accepts only 1 through 5 for field 1, and 1 is the default that clear()
         * and clearType() restore.
         */
        public interface DeviceType {
            int DEV_BROWSER = 1;
            int DEV_PC = 2;
            int DEV_ANDROID = 3;
            int DEV_IOS = 4;
            int DEV_WINPHONE = 5;
        }

        /**
         * Has no presence tracking, so an empty field and an unset field are the same thing.
         * writeTo emits all four fields anyway. For example, a fresh instance serializes to 8
         * bytes: each field takes one tag byte plus one zero length byte.
         */
        public final static class LightAppInfo extends MessageNano {
            /**
             * A shared zero-length array, created at most once. Because it has no elements, all
             * callers can hold the same instance.
             */
            private static volatile LightAppInfo[] _emptyArray;
            public byte[] accesstoken;
            public byte[] title;
            public byte[] intro;
            public byte[] url;

            public LightAppInfo() {
                clear();
            }

            /**
             * Uses double-checked locking. The volatile field lets the unlocked first check see an
             * array that another thread has finished publishing. The lock is the library-wide one
             * from InternalNano.
             */
            public static LightAppInfo[] emptyArray() {
                if (LightAppInfo._emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (LightAppInfo._emptyArray == null) {
                            LightAppInfo._emptyArray = new LightAppInfo[0];
                        }
                    }
                }
                return LightAppInfo._emptyArray;
            }

            /**
             * Builds a new cleared instance and merges the whole byte array into it. Malformed
             * input raises InvalidProtocolBufferNanoException instead of returning a partly filled
             * object.
             */
            public static LightAppInfo parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new LightAppInfo(), data);
            }

            /**
             * Reads from the stream's current position until mergeFrom stops, either at a 0 tag or
             * at an unknown field the library declines to skip.
             */
            public static LightAppInfo parseFrom(final CodedInputByteBufferNano input) throws IOException {
                return new LightAppInfo().mergeFrom(input);
            }

            /**
             * Called by the constructor. It puts every field into the state mergeFrom expects, so
             * merging into a fresh object starts from empty bytes rather than null.
             */
            public LightAppInfo clear() {
                this.accesstoken = WireFormatNano.EMPTY_BYTES;
                this.title = WireFormatNano.EMPTY_BYTES;
                this.intro = WireFormatNano.EMPTY_BYTES;
                this.url = WireFormatNano.EMPTY_BYTES;
                // A value of -1 marks the cached size as not yet computed. Any cached size from
                // before the reset would no longer match the fields.
                this.cachedSize = -1;
                return this;
            }

            @Override
            protected int computeSerializedSize() {
                // Field numbers and their order must match writeTo exactly. The size computed here
                // is the size the output buffer gets.
                int n = super.computeSerializedSize();
                n += CodedOutputByteBufferNano.computeBytesSize(1, this.accesstoken);
                n += CodedOutputByteBufferNano.computeBytesSize(2, this.title);
                n += CodedOutputByteBufferNano.computeBytesSize(3, this.intro);
                return n + CodedOutputByteBufferNano.computeBytesSize(4, this.url);
            }

            @Override
            public LightAppInfo mergeFrom(final CodedInputByteBufferNano input) throws IOException {
                // Each tag is (field number << 3) | wire type, and readTag returns 0 once the
                // input or the current nested limit is used up.
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            break;
                        }
                        // 10 = 1 << 3 | 2, which is field 1 as length-delimited bytes. 18, 26 and
                        // 34 are fields 2, 3 and 4 the same way. A repeated tag replaces the
                        // earlier bytes instead of appending to them.
                        case 10: {
                            this.accesstoken = input.readBytes();
                            continue;
                        }
                        case 18: {
                            this.title = input.readBytes();
                            continue;
                        }
                        case 26: {
                            this.intro = input.readBytes();
                            continue;
                        }
                        case 34: {
                            this.url = input.readBytes();
                            continue;
                        }
                        default: {
                            // A false result from WireFormatNano.parseUnknownField also ends the
                            // merge; true moves on to the next tag.
                            if (WireFormatNano.parseUnknownField(input, tag)) {
                                continue;
                            }
                            break;
                        }
                    }
                    // The inner break statements only leave the switch. This break leaves the
                    // while loop, so both a 0 tag and a refused unknown field end the merge and
                    // return this.
                    break;
                }
                return this;
            }

            @Override
            public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
                // Fields are written in ascending field-number order, and all four are written
                // even when empty, to agree with computeSerializedSize.
                output.writeBytes(1, this.accesstoken);
                output.writeBytes(2, this.title);
                output.writeBytes(3, this.intro);
                output.writeBytes(4, this.url);
                super.writeTo(output);
            }
        }

        /**
         * Tracks each field's presence separately from its value. A field counts toward size and
         * output only while its bit is set, even if it holds a non-default value.
         */
        public final static class Device extends MessageNano {
            private static volatile Device[] _emptyArray;
            /**
             * Bit 0x1 marks type, 0x2 mid, 0x4 mchannelid and 0x8 pushtoken. Each setter, each
             * clearer and mergeFrom update the matching bit.
             */
            private int bitField0_;
            private int type_;
            private byte[] mid_;
            private byte[] mchannelid_;
            private byte[] pushtoken_;

            public Device() {
                clear();
            }

            public static Device[] emptyArray() {
                if (Device._emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (Device._emptyArray == null) {
                            Device._emptyArray = new Device[0];
                        }
                    }
                }
                return Device._emptyArray;
            }

            public static Device parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Device(), data);
            }

            public static Device parseFrom(final CodedInputByteBufferNano input) throws IOException {
                return new Device().mergeFrom(input);
            }

            /**
             * True only after setType or after a value of 1 through 5 was parsed for field 1.
             * getType returns 1 when the bit is unset.
             */
            public boolean hasType() {
                return (this.bitField0_ & 0x1) != 0x0;
            }

            public int getType() {
                return this.type_;
            }

            /**
             * Accepts any int without checking it against DeviceType, and marks the field present
             * so writeTo will emit it.
             */
            public Device setType(final int type_) {
                this.type_ = type_;
                this.bitField0_ |= 0x1;
                return this;
            }

            /**
             * Restores the default 1 and clears bit 0x1. 0xFFFFFFFE is the complement of 0x1, so
             * the other presence bits are left untouched.
             */
            public Device clearType() {
                this.type_ = 1;
                this.bitField0_ &= 0xFFFFFFFE;
                return this;
            }

            public boolean hasMid() {
                return (this.bitField0_ & 0x2) != 0x0;
            }

            public byte[] getMid() {
                return this.mid_;
            }

            /**
             * Rejects null so that computeSerializedSize and writeTo never see a null array behind
             * a set bit. The given array is stored as is.
             */
            public Device setMid(final byte[] mid) {
                if (mid == null) {
                    throw new NullPointerException();
                }
                this.mid_ = mid;
                this.bitField0_ |= 0x2;
                return this;
            }

            /**
             * Resets the value to empty bytes and clears only bit 0x2. The mask 0xFFFFFFFD is the
             * complement of 0x2.
             */
            public Device clearMid() {
                this.mid_ = WireFormatNano.EMPTY_BYTES;
                this.bitField0_ &= 0xFFFFFFFD;
                return this;
            }

            public boolean hasMchannelid() {
                return (this.bitField0_ & 0x4) != 0x0;
            }

            public byte[] getMchannelid() {
                return this.mchannelid_;
            }

            /**
             * Same null rule as setMid, for bit 0x4.
             */
            public Device setMchannelid(final byte[] mchannelid) {
                if (mchannelid == null) {
                    throw new NullPointerException();
                }
                this.mchannelid_ = mchannelid;
                this.bitField0_ |= 0x4;
                return this;
            }

            /**
             * 0xFFFFFFFB is the complement of 0x4, so only mchannelid's presence bit is dropped.
             */
            public Device clearMchannelid() {
                this.mchannelid_ = WireFormatNano.EMPTY_BYTES;
                this.bitField0_ &= 0xFFFFFFFB;
                return this;
            }

            public boolean hasPushtoken() {
                return (this.bitField0_ & 0x8) != 0x0;
            }

            public byte[] getPushtoken() {
                return this.pushtoken_;
            }

            /**
             * Same null rule as setMid, for bit 0x8.
             */
            public Device setPushtoken(final byte[] pushtoken) {
                if (pushtoken == null) {
                    throw new NullPointerException();
                }
                this.pushtoken_ = pushtoken;
                this.bitField0_ |= 0x8;
                return this;
            }

            /**
             * 0xFFFFFFF7 is the complement of 0x8.
             */
            public Device clearPushtoken() {
                this.pushtoken_ = WireFormatNano.EMPTY_BYTES;
                this.bitField0_ &= 0xFFFFFFF7;
                return this;
            }

            /**
             * Zeroing bitField0_ marks every field absent, so a cleared Device serializes to zero
             * bytes of its own.
             */
            public Device clear() {
                this.bitField0_ = 0;
                this.type_ = 1;
                this.mid_ = WireFormatNano.EMPTY_BYTES;
                this.mchannelid_ = WireFormatNano.EMPTY_BYTES;
                this.pushtoken_ = WireFormatNano.EMPTY_BYTES;
                this.cachedSize = -1;
                return this;
            }

            @Override
            protected int computeSerializedSize() {
                int n = super.computeSerializedSize();
                // Only fields whose bit is set are counted. For example, with only type set to 3,
                // the size is 2 bytes: one tag byte plus a one-byte varint.
                if ((this.bitField0_ & 0x1) != 0x0) {
                    n += CodedOutputByteBufferNano.computeInt32Size(1, this.type_);
                }
                if ((this.bitField0_ & 0x2) != 0x0) {
                    n += CodedOutputByteBufferNano.computeBytesSize(2, this.mid_);
                }
                if ((this.bitField0_ & 0x4) != 0x0) {
                    n += CodedOutputByteBufferNano.computeBytesSize(3, this.mchannelid_);
                }
                if ((this.bitField0_ & 0x8) != 0x0) {
                    n += CodedOutputByteBufferNano.computeBytesSize(4, this.pushtoken_);
                }
                return n;
            }

            public Device mergeFrom(final CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            break;
                        }
                        // 8 = 1 << 3 | 0, which is field 1 as a varint. An out-of-range value
                        // leaves both type_ and bit 0x1 as they were, so hasType does not turn
                        // true.
                        case 8: {
                            final int value = input.readInt32();
                            // unknown enum values are ignored
                            switch (value) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5: {
                                    this.type_ = value;
                                    this.bitField0_ |= 0x1;
                                    continue;
                                }
                                default: {
                                    continue;
                                }
                            }
                        }
                        // The presence bit is set even for zero-length bytes, so a parsed empty
                        // mid is written back out on the next writeTo.
                        case 18: {
                            this.mid_ = input.readBytes();
                            this.bitField0_ |= 0x2;
                            continue;
                        }
                        case 26: {
                            this.mchannelid_ = input.readBytes();
                            this.bitField0_ |= 0x4;
                            continue;
                        }
                        case 34: {
                            this.pushtoken_ = input.readBytes();
                            this.bitField0_ |= 0x8;
                            continue;
                        }
                        default: {
                            if (WireFormatNano.parseUnknownField(input, tag)) {
                                continue;
                            }
                            break;
                        }
                    }
                    break;
                }
                return this;
            }

            /**
             * The conditions here must stay identical to computeSerializedSize. Otherwise the
             * precomputed size and the bytes actually written disagree.
             */
            public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
                if ((this.bitField0_ & 0x1) != 0x0) {
                    output.writeInt32(1, this.type_);
                }
                if ((this.bitField0_ & 0x2) != 0x0) {
                    output.writeBytes(2, this.mid_);
                }
                if ((this.bitField0_ & 0x4) != 0x0) {
                    output.writeBytes(3, this.mchannelid_);
                }
                if ((this.bitField0_ & 0x8) != 0x0) {
                    output.writeBytes(4, this.pushtoken_);
                }
                super.writeTo(output);
            }
        }

        /**
         * Fields other than devices are written unconditionally. For siteid, userid and authtype,
         * a default value cannot be told apart from a missing one after parsing.
         */
        public final static class Receiver extends MessageNano {
            private static volatile Receiver[] _emptyArray;

            public long siteid;
            public byte[] userid;
            public int authtype;
            public Device[] devices;

            public Receiver() {
                clear();
            }

            public static Receiver[] emptyArray() {
                if (Receiver._emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (Receiver._emptyArray == null) {
                            Receiver._emptyArray = new Receiver[0];
                        }
                    }
                }
                return Receiver._emptyArray;
            }

            public static Receiver parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Receiver(), data);
            }

            public static Receiver parseFrom(final CodedInputByteBufferNano input) throws IOException {
                return new Receiver().mergeFrom(input);
            }

            public Receiver clear() {
                this.siteid = 0L;
                this.userid = WireFormatNano.EMPTY_BYTES;
                this.authtype = 0;
                // Starts from the shared empty array, so the repeated-field merge below sees a
                // length of 0 and does not copy anything.
                this.devices = Device.emptyArray();
                this.cachedSize = -1;
                return this;
            }

            @Override
            protected int computeSerializedSize() {
                int n = super.computeSerializedSize();
                // siteid is fixed64, so its size never depends on its value: 1 tag byte plus 8
                // data bytes, 9 in all.
                n += CodedOutputByteBufferNano.computeFixed64Size(1, this.siteid);
                n += CodedOutputByteBufferNano.computeBytesSize(2, this.userid);
                n += CodedOutputByteBufferNano.computeInt32Size(3, this.authtype);
                // Null entries in devices are skipped here and in writeTo alike, so they drop out
                // on a round trip instead of failing.
                if (this.devices != null && this.devices.length > 0) {
                    for (int i = 0; i < this.devices.length; ++i) {
                        final Device device = this.devices[i];
                        if (device != null) {
                            n += CodedOutputByteBufferNano.computeMessageSize(4, device);
                        }
                    }
                }
                return n;
            }

            @Override
            public Receiver mergeFrom(final CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            break;
                        }
                        // 9 = 1 << 3 | 1, which is field 1 as a 64-bit fixed value.
                        case 9: {
                            this.siteid = input.readFixed64();
                            continue;
                        }
                        case 18: {
                            this.userid = input.readBytes();
                            continue;
                        }
                        // 24 = 3 << 3 | 0. Values outside 0 through 5 are consumed from the input
                        // but never stored.
                        case 24: {
                            final int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5: {
                                    this.authtype = value;
                                    continue;
                                }
                                default: {
                                    continue;
                                }
                            }
                        }
                        case 34: {
                            // count of consecutive repeated entries with this tag
                            final int count = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                            int length;
                            // devices is a public field and may have been set to null by a caller.
                            // Treating null as length 0 lets the merge still build a fresh array.
                            if (this.devices == null) {
                                length = 0;
                            }
                            else {
                                length = this.devices.length;
                            }
                            // Existing devices are kept at the front and the new ones are
                            // appended. Merging twice accumulates entries rather than replacing
                            // them.
                            final Device[] merged = new Device[count + length];
                            if (length != 0) {
                                System.arraycopy(this.devices, 0, merged, 0, length);
                            }
                            // Entries are read in a row, and input.readTag() runs between them but not
                            // after the last one, so the tag that follows the final entry is left
                            // to the outer loop. Example: 2 existing devices and a count of 3 give
                            // merged a length of 5; this loop fills indices 2 and 3, and index 4
                            // is filled below.
                            while (length < merged.length - 1) {
                                merged[length] = new Device();
                                input.readMessage(merged[length]);
                                input.readTag();
                                ++length;
                            }
                            // The count includes the entry whose tag was just read, so it is at
                            // least 1 and merged always has a free slot at this index.
                            merged[length] = new Device();
                            input.readMessage(merged[length]);
                            this.devices = merged;
                            continue;
                        }
                        default: {
                            if (WireFormatNano.parseUnknownField(input, tag)) {
                                continue;
                            }
                            break;
                        }
                    }
                    break;
                }
                return this;
            }

            @Override
            public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
                // Fields are written in ascending field-number order, with the repeated devices
                // last, to agree with computeSerializedSize.
                output.writeFixed64(1, this.siteid);
                output.writeBytes(2, this.userid);
                output.writeInt32(3, this.authtype);
                if (this.devices != null && this.devices.length > 0) {
                    for (int i = 0; i < this.devices.length; ++i) {
                        final Device device = this.devices[i];
                        if (device != null) {
                            output.writeMessage(4, device);
                        }
                    }
                }
                // The base writeTo runs after all fields of this message have been written.
                super.writeTo(output);
            }
        }

        /**
         * Shared zero-length array for MsgBody, created lazily in the same way as the nested
         * classes' arrays.
         */
        private static volatile MsgBody[] _emptyArray;
        public long id;
        public int pushtype;
        /**
         * null means absent. Unlike the other fields, info is written only when non-null, and
         * mergeFrom creates it on first sight of field 3.
         */
        public LightAppInfo info;
        /**
         * Holds a MediaType value when filled by mergeFrom, but callers can assign any int.
         */
        public int type;
        public byte[] content;
        /**
         * Encoded as fixed32, not as a varint, so it always occupies 4 data bytes on the wire
         * whatever its value.
         */
        public int eid;
        public byte[] ename;
        public long timestamp;
        public Receiver[] receivers;

        public MsgBody() {
            clear();
        }

        public static MsgBody[] emptyArray() {
            if (MsgBody._emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (MsgBody._emptyArray == null) {
                        MsgBody._emptyArray = new MsgBody[0];
                    }
                }
            }
            return MsgBody._emptyArray;
        }

        public static MsgBody parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MsgBody(), data);
        }

        public static MsgBody parseFrom(final CodedInputByteBufferNano input) throws IOException {
            return new MsgBody().mergeFrom(input);
        }

        /**
         * pushtype is reset to 1, not 0, matching the first PushType value. info is reset to null,
         * so it will not be written.
         */
        public MsgBody clear() {
            this.id = 0L;
            this.pushtype = 1;
            this.info = null;
            this.type = 0;
            this.content = WireFormatNano.EMPTY_BYTES;
            this.eid = 0;
            this.ename = WireFormatNano.EMPTY_BYTES;
            this.timestamp = 0L;
            this.receivers = Receiver.emptyArray();
            this.cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int n = super.computeSerializedSize();
            // Every field except info and the receiver entries contributes to the size. An
            // all-default body still counts id, pushtype, type, content, eid, ename and timestamp.
            n += CodedOutputByteBufferNano.computeFixed64Size(1, this.id);
            n += CodedOutputByteBufferNano.computeInt32Size(2, this.pushtype);
            // Skipping a null info here must match the null check in writeTo.
            if (this.info != null) {
                n += CodedOutputByteBufferNano.computeMessageSize(3, this.info);
            }
            n += CodedOutputByteBufferNano.computeInt32Size(4, this.type);
            n += CodedOutputByteBufferNano.computeBytesSize(5, this.content);
            // 1 tag byte plus 4 data bytes makes 5 bytes for eid regardless of its value.
            n += CodedOutputByteBufferNano.computeFixed32Size(6, this.eid);
            n += CodedOutputByteBufferNano.computeBytesSize(7, this.ename);
            n += CodedOutputByteBufferNano.computeFixed64Size(8, this.timestamp);
            // Null receivers are skipped, the same way Receiver handles null devices.
            if (this.receivers != null && this.receivers.length > 0) {
                for (int i = 0; i < this.receivers.length; ++i) {
                    final Receiver receiver = this.receivers[i];
                    if (receiver != null) {
                        n += CodedOutputByteBufferNano.computeMessageSize(9, receiver);
                    }
                }
            }
            return n;
        }

        /**
         * Singular fields are overwritten as they are read. info is merged in place, and receivers
         * are appended.
         */
        public MsgBody mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    case 9: {
                        // Tag 9 is field 1 as fixed64.
                        this.id = input.readFixed64();
                        continue;
                    }
                    // 16 = 2 << 3 | 0. Only 1 and 2 are stored; any other value is read and
                    // dropped, and the loop moves on to the next tag.
                    case 16: {
                        final int value = input.readInt32();
                        switch (value) {
                            case 1:
                            case 2: {
                                this.pushtype = value;
                                continue;
                            }
                            default: {
                                continue;
                            }
                        }
                    }
                    // 26 = 3 << 3 | 2. Reading into an existing info merges the new bytes into it,
                    // so LightAppInfo fields absent from this occurrence keep their earlier
                    // values.
                    case 26: {
                        if (this.info == null) {
                            this.info = new LightAppInfo();
                        }
                        input.readMessage(this.info);
                        continue;
                    }
                    // 32 = 4 << 3 | 0. Values 0 through 4 are stored in type.
                    case 32: {
                        final int mediaType = input.readInt32();
                        switch (mediaType) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4: {
                                this.type = mediaType;
                                continue;
                            }
                            default: {
                                continue;
                            }
                        }
                    }
                    // 42 = 5 << 3 | 2. The bytes replace content entirely.
                    case 42: {
                        this.content = input.readBytes();
                        continue;
                    }
                    // Tag 53 is field 6 as a fixed 32-bit value (53 = 6 << 3 | 5). It is sized
                    // with CodedOutputByteBufferNano.computeFixed32Size and written with
                    // output.writeFixed32, unlike the other ints, and the two calls have to agree.
                    case 53: {
                        this.eid = input.readFixed32();
                        continue;
                    }
                    // 58 = 7 << 3 | 2, the ename bytes.
                    case 58: {
                        this.ename = input.readBytes();
                        continue;
                    }
                    // 65 = 8 << 3 | 1, the timestamp as fixed64.
                    case 65: {
                        this.timestamp = input.readFixed64();
                        continue;
                    }
                    // 74 = 9 << 3 | 2. Receivers are appended using the same count-then-fill
                    // scheme as Receiver.devices.
                    case 74: {
                        final int count = WireFormatNano.getRepeatedFieldArrayLength(input, 74);
                        int length;
                        if (this.receivers == null) {
                            length = 0;
                        }
                        else {
                            length = this.receivers.length;
                        }
                        final Receiver[] merged = new Receiver[count + length];
                        if (length != 0) {
                            System.arraycopy(this.receivers, 0, merged, 0, length);
                        }
                        // With no prior receivers and a count of 1, merged has length 1. This loop
                        // is skipped, and the single entry is read into index 0 below without
                        // reading a further tag.
                        while (length < merged.length - 1) {
                            merged[length] = new Receiver();
                            input.readMessage(merged[length]);
                            input.readTag();
                            ++length;
                        }
                        merged[length] = new Receiver();
                        input.readMessage(merged[length]);
                        // The field is reassigned only after every new entry has been read. An
                        // IOException part-way through therefore leaves the old array in place.
                        this.receivers = merged;
                        continue;
                    }
                    default: {
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            continue;
                        }
                        break;
                    }
                }
                break;
            }
            return this;
        }

        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            // Fields go out in ascending field-number order, with receivers last, to agree with
            // computeSerializedSize.
            output.writeFixed64(1, this.id);
            output.writeInt32(2, this.pushtype);
            // info is the only singular field guarded by null, and receivers entries are the only
            // repeated ones.
            if (this.info != null) {
                output.writeMessage(3, this.info);
            }
            output.writeInt32(4, this.type);
            output.writeBytes(5, this.content);
            output.writeFixed32(6, this.eid);
            output.writeBytes(7, this.ename);
            output.writeFixed64(8, this.timestamp);
            if (this.receivers != null && this.receivers.length > 0) {
                for (int i = 0; i < this.receivers.length; ++i) {
                    final Receiver receiver = this.receivers[i];
                    if (receiver != null) {
                        output.writeMessage(9, receiver);
                    }
                }
            }
            super.writeTo(output);
        }
    }

    /*上报:ACK协议 消息ID*/
    public final static class MsgBodyAck extends MessageNano {

        /**
         * Shared zero-length array for MsgBodyAck, created lazily under the library-wide lock.
         */
        private static volatile MsgBodyAck[] _emptyArray;

        /**
         * id, result and timestamp are fixed64 and are always written. Unlike failinfo_, they
         * carry no presence bit.
         */
        public long id; //消息ID
        public long result; //消息结果
        public long timestamp; //时间戳
        private int bitField0_; //标记失败信息是否已设置

        private byte[] failinfo_; //失败信息

        public MsgBodyAck() {
            clear();
        }

        public static MsgBodyAck[] emptyArray() {
            if (MsgBodyAck._emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (MsgBodyAck._emptyArray == null) {
                        MsgBodyAck._emptyArray = new MsgBodyAck[0];
                    }
                }
            }
            return MsgBodyAck._emptyArray;
        }

        public static MsgBodyAck parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MsgBodyAck(), data);
        }

        public static MsgBodyAck parseFrom(final CodedInputByteBufferNano input) throws IOException {
            return new MsgBodyAck().mergeFrom(input);
        }

        /**
         * True after setFailinfo or after field 3 was parsed, including a zero-length value.
         */
        public boolean hasFailinfo() {
            return (bitField0_ & 0x1) != 0;
        }

        public byte[] getFailinfo() {
            return failinfo_;
        }

        /**
         * Rejects null, so a set bit always points at a real array. The array is stored without
         * copying.
         */
        public MsgBodyAck setFailinfo(final byte[] failinfo) {
            if (failinfo == null) {
                throw new NullPointerException();
            }
            failinfo_ = failinfo;
            bitField0_ |= 0x1;
            return this;
        }

        /**
         * Restores empty bytes and clears the presence bit, so failinfo is omitted from later
         * output.
         */
        public MsgBodyAck clearFailinfo() {
            failinfo_ = WireFormatNano.EMPTY_BYTES;
            bitField0_ &= 0xFFFFFFFE;
            return this;
        }

        /**
         * Clears the presence bit together with the values, so a fresh ack writes only id, result
         * and timestamp.
         */
        public MsgBodyAck clear() {
            bitField0_ = 0;

            id = 0L;
            result = 0L;
            failinfo_ = WireFormatNano.EMPTY_BYTES;
            timestamp = 0L;

            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            // Without failinfo, the size is 3 × 9 = 27 bytes. Adding a 5-byte failinfo adds 1 tag
            // byte, 1 length byte and 5 data bytes, giving 34.
            int n = super.computeSerializedSize();
            {
                n += CodedOutputByteBufferNano.computeFixed64Size(1, id);
                n += CodedOutputByteBufferNano.computeFixed64Size(2, result);
                if ((bitField0_ & 0x1) != 0) {
                    n += CodedOutputByteBufferNano.computeBytesSize(3, failinfo_);
                }
                n += CodedOutputByteBufferNano.computeFixed64Size(4, timestamp);
            }
            return n;
        }

        public MsgBodyAck mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // Tag 9 is field 1 as fixed64.
                    case 9: {
                        id = input.readFixed64();
                        continue;
                    }
                    // 17 = 2 << 3 | 1, the result as fixed64.
                    case 17: {
                        result = input.readFixed64();
                        continue;
                    }
                    // 26 = 3 << 3 | 2. Setting the bit here keeps failinfo present on
                    // re-serialization even when it is empty.
                    case 26: {
                        failinfo_ = input.readBytes();
                        bitField0_ |= 0x1;
                        continue;
                    }
                    // 33 = 4 << 3 | 1, the timestamp as fixed64.
                    case 33: {
                        timestamp = input.readFixed64();
                        continue;
                    }
                    default: {
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            continue;
                        }
                        break;
                    }
                }
                break;
            }
            return this;
        }

        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            {
                // failinfo sits between result and timestamp to keep field numbers ascending. Its
                // bit test must match computeSerializedSize.
                output.writeFixed64(1, this.id);
                output.writeFixed64(2, this.result);
                if ((bitField0_ & 0x1) != 0) {
                    output.writeBytes(3, failinfo_);
                }
                output.writeFixed64(4, this.timestamp);
            }
            // The base writeTo runs last, after the four ack fields.
            super.writeTo(output);
        }
    }
}
