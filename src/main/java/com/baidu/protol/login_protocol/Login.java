/*
 * Holds the chat protocol's login, logout, heartbeat, status, contact-list, batch and notification
 * messages as protobuf nano classes. Each class sizes, writes and parses its own wire form. A
 * sender fills public fields or calls setters, then the base class's serialization uses
 * computeSerializedSize and writeTo. A receiver calls parseFrom, where present, or mergeFrom,
 * which reads tags until the input ends. Public scalar and byte fields are always written and
 * public message fields only when not null, while every private field has a setter and a bit in
 * bitField0_ that decides whether it goes out. Messages nest CgTypes.User, and notify_sess_stat
 * nests SessBody.MsgBody.ChangeSessionNode.
 */
package com.baidu.protol.login_protocol;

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
 * Login, status and contact messages of the chat protocol.
 */
public interface Login {

    /** Login request. */
    public static final class login extends MessageNano {

        /**
         * Presence bits for the optional fields: 0x1 status, 0x2 username, 0x4 passwd, 0x8
         * checkinfo, 0x10 servicetype, 0x20 vcode, 0x40 industry, 0x80 retry, 0x100 version, 0x200
         * reserved, 0x400 publicip. A set bit makes writeTo emit the field even when its value is
         * 0 or empty. A clear bit leaves the field out, and only the setters and mergeFrom set
         * bits.
         */
        private int bitField0_;
        /**
         * Written as field 1 only when not null. Parsing creates it on the first field 1 and
         * merges any later field 1 into the same object.
         */
        public CgTypes.User user;
        /**
         * eid, device and role have no presence bit and are always written, so even zeros cost two
         * bytes each, one tag byte and one value byte.
         */
        public int eid;
        public int device;
        public int role;
        private int status_;
        private byte[] username_;
        private byte[] passwd_;
        private byte[] checkinfo_;
        private int servicetype_;
        /**
         * mac and ip are repeated bytes fields 10 and 11. Each non-null element is one wire entry,
         * in array order, and null elements are skipped by both writeTo and computeSerializedSize.
         */
        public byte[][] mac;
        public byte[][] ip;
        private byte[] vcode_;
        private byte[] industry_;
        private int retry_;
        private byte[] version_;
        private byte[] reserved_;
        private byte[] publicip_;
        /**
         * Written as field 18 only when not null; its tag, 146, takes two varint bytes.
         */
        public push_info pushinfo;

        /**
         * Starts from clear() so the arrays hold the shared empty defaults and the nested messages
         * are null before any use.
         */
        public login() {
            clear();
        }

        public int getStatus() {
            return status_;
        }

        /**
         * Setters store the value, set the field's bit and return this for chaining. new
         * login().setStatus(0) therefore writes field 5 as tag 40 plus value 0, two bytes, while a
         * login whose status was never set writes nothing for it.
         */
        public login setStatus(int value) {
            status_ = value;
            bitField0_ |= 0x1;
            return this;
        }

        public byte[] getUsername() {
            return username_;
        }

        /**
         * The array reference is stored, not copied, so later changes to the caller's array show
         * up in whatever is written afterwards.
         */
        public login setUsername(byte[] value) {
            username_ = value;
            bitField0_ |= 0x2;
            return this;
        }

        public byte[] getPasswd() {
            return passwd_;
        }

        public login setPasswd(byte[] value) {
            passwd_ = value;
            bitField0_ |= 0x4;
            return this;
        }

        public byte[] getCheckinfo() {
            return checkinfo_;
        }

        public login setCheckinfo(byte[] value) {
            checkinfo_ = value;
            bitField0_ |= 0x8;
            return this;
        }

        public int getServicetype() {
            return servicetype_;
        }

        /**
         * servicetype is field 9 with bit 0x10 here; in logout the same name is field 5 with bit
         * 0x1.
         */
        public login setServicetype(int value) {
            servicetype_ = value;
            bitField0_ |= 0x10;
            return this;
        }

        public byte[] getVcode() {
            return vcode_;
        }

        public login setVcode(byte[] value) {
            vcode_ = value;
            bitField0_ |= 0x20;
            return this;
        }

        public byte[] getIndustry() {
            return industry_;
        }

        public login setIndustry(byte[] value) {
            industry_ = value;
            bitField0_ |= 0x40;
            return this;
        }

        public int getRetry() {
            return retry_;
        }

        /**
         * retry is field 14, a varint: a retry of 3 with the bit set costs two bytes, tag 112 and
         * value 3.
         */
        public login setRetry(int value) {
            retry_ = value;
            bitField0_ |= 0x80;
            return this;
        }

        public byte[] getVersion() {
            return version_;
        }

        public login setVersion(byte[] value) {
            version_ = value;
            bitField0_ |= 0x100;
            return this;
        }

        public byte[] getReserved() {
            return reserved_;
        }

        public login setReserved(byte[] value) {
            reserved_ = value;
            bitField0_ |= 0x200;
            return this;
        }

        public byte[] getPublicip() {
            return publicip_;
        }

        /**
         * publicip is field 17. From field 16 up the tag needs two bytes, so even an empty
         * publicip costs three bytes once set.
         */
        public login setPublicip(byte[] value) {
            publicip_ = value;
            bitField0_ |= 0x400;
            return this;
        }

        /**
         * Resets every field and presence bit so one object can be reused. cachedSize -1 marks the
         * size cached by the base class as out of date, so it is recomputed before the next write.
         */
        public login clear() {
            bitField0_ = 0;
            user = null;
            eid = 0;
            device = 0;
            role = 0;
            status_ = 0;
            username_ = WireFormatNano.EMPTY_BYTES;
            passwd_ = WireFormatNano.EMPTY_BYTES;
            checkinfo_ = WireFormatNano.EMPTY_BYTES;
            servicetype_ = 0;
            // The shared zero-length array stands for no entries; mergeFrom replaces it with a new
            // array instead of writing into it.
            mac = WireFormatNano.EMPTY_BYTES_ARRAY;
            ip = WireFormatNano.EMPTY_BYTES_ARRAY;
            vcode_ = WireFormatNano.EMPTY_BYTES;
            industry_ = WireFormatNano.EMPTY_BYTES;
            retry_ = 0;
            version_ = WireFormatNano.EMPTY_BYTES;
            reserved_ = WireFormatNano.EMPTY_BYTES;
            publicip_ = WireFormatNano.EMPTY_BYTES;
            pushinfo = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields go out in field-number order. Every write here needs a matching term in
            // computeSerializedSize, because a nested message's length prefix comes from that
            // size; a mismatch corrupts the stream of the outer message.
            if (user != null) {
                output.writeMessage(1, user);
            }
            output.writeInt32(2, eid);
            output.writeInt32(3, device);
            output.writeInt32(4, role);
            // Each optional field goes out only when its bit is set; the value itself is never
            // tested.
            if ((bitField0_ & 0x1) != 0) {
                output.writeInt32(5, status_);
            }
            if ((bitField0_ & 0x2) != 0) {
                output.writeBytes(6, username_);
            }
            if ((bitField0_ & 0x4) != 0) {
                output.writeBytes(7, passwd_);
            }
            if ((bitField0_ & 0x8) != 0) {
                output.writeBytes(8, checkinfo_);
            }
            if ((bitField0_ & 0x10) != 0) {
                output.writeInt32(9, servicetype_);
            }
            // Each non-null element becomes its own field-10 entry, so three MAC strings give
            // three entries with tag 82.
            if (mac != null) {
                for (byte[] element : mac) {
                    if (element != null) {
                        output.writeBytes(10, element);
                    }
                }
            }
            if (ip != null) {
                for (byte[] element : ip) {
                    if (element != null) {
                        output.writeBytes(11, element);
                    }
                }
            }
            if ((bitField0_ & 0x20) != 0) {
                output.writeBytes(12, vcode_);
            }
            if ((bitField0_ & 0x40) != 0) {
                output.writeBytes(13, industry_);
            }
            if ((bitField0_ & 0x80) != 0) {
                output.writeInt32(14, retry_);
            }
            if ((bitField0_ & 0x100) != 0) {
                output.writeBytes(15, version_);
            }
            if ((bitField0_ & 0x200) != 0) {
                output.writeBytes(16, reserved_);
            }
            if ((bitField0_ & 0x400) != 0) {
                output.writeBytes(17, publicip_);
            }
            if (pushinfo != null) {
                output.writeMessage(18, pushinfo);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Sums the encoded length of each field writeTo emits, under the same conditions,
            // starting from the base class's share.
            int size = super.computeSerializedSize();
            if (user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            // Worked numbers: eid 0 gives 2 bytes; eid 300 gives 3, a tag plus a two-byte varint;
            // a negative eid gives 11, since a negative int32 is sign-extended to a ten-byte
            // varint.
            size += CodedOutputByteBufferNano.computeInt32Size(2, eid);
            size += CodedOutputByteBufferNano.computeInt32Size(3, device);
            size += CodedOutputByteBufferNano.computeInt32Size(4, role);
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, status_);
            }
            if ((bitField0_ & 0x2) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(6, username_);
            }
            if ((bitField0_ & 0x4) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(7, passwd_);
            }
            if ((bitField0_ & 0x8) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(8, checkinfo_);
            }
            if ((bitField0_ & 0x10) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(9, servicetype_);
            }
            // The null test must match writeTo's, or the size would count entries that are never
            // written.
            if (mac != null) {
                for (byte[] element : mac) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeBytesSize(10, element);
                    }
                }
            }
            if (ip != null) {
                for (byte[] element : ip) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeBytesSize(11, element);
                    }
                }
            }
            if ((bitField0_ & 0x20) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(12, vcode_);
            }
            if ((bitField0_ & 0x40) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(13, industry_);
            }
            if ((bitField0_ & 0x80) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(14, retry_);
            }
            if ((bitField0_ & 0x100) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(15, version_);
            }
            if ((bitField0_ & 0x200) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(16, reserved_);
            }
            if ((bitField0_ & 0x400) != 0) {
                // Example: a set but empty publicip adds 3 bytes, two for tag 138 and one for
                // length 0.
                size += CodedOutputByteBufferNano.computeBytesSize(17, publicip_);
            }
            if (pushinfo != null) {
                // computeMessageSize adds the tag, the length prefix and the nested push_info's
                // own serialized size.
                size += CodedOutputByteBufferNano.computeMessageSize(18, pushinfo);
            }
            return size;
        }

        @Override
        public login mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads one tag per pass and dispatches on it; tag 0 means the input ended. Input
            // merges into what the object already holds: absent fields keep their values, scalars
            // and byte fields are overwritten, and mac and ip grow by appending.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 (1 << 3) with wire type 2, length-delimited; the user is
                    // read into the existing User when there is one.
                    case 10: {
                        if (user == null) {
                            user = new CgTypes.User();
                        }
                        input.readMessage(user);
                        break;
                    }
                    // Tags 16, 24 and 32 are fields 2, 3 and 4 with wire type 0, varint; these
                    // fields have no presence bit to set.
                    case 16:
                        eid = input.readInt32();
                        break;
                    case 24:
                        device = input.readInt32();
                        break;
                    case 32:
                        role = input.readInt32();
                        break;
                    // Parsed optional fields set their bit, so a received status of 0 is written
                    // back out if the message is sent on.
                    case 40:
                        status_ = input.readInt32();
                        bitField0_ |= 0x1;
                        break;
                    case 50:
                        username_ = input.readBytes();
                        bitField0_ |= 0x2;
                        break;
                    case 58:
                        passwd_ = input.readBytes();
                        bitField0_ |= 0x4;
                        break;
                    case 66:
                        checkinfo_ = input.readBytes();
                        bitField0_ |= 0x8;
                        break;
                    case 72:
                        servicetype_ = input.readInt32();
                        bitField0_ |= 0x10;
                        break;
                    // Tag 82 is field 10, length-delimited. getRepeatedFieldArrayLength counts
                    // this entry plus the entries with the same tag that follow directly, without
                    // consuming them. Example: mac already holds 1 entry and three tag-82 entries
                    // follow in a row; arrayLength is 3, the new array has 4 slots, slot 0 is
                    // copied and slots 1 to 3 are read.
                    case 82: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 82);
                        int i = mac == null ? 0 : mac.length;
                        byte[][] newArray = new byte[i + arrayLength][];
                        if (i != 0) {
                            System.arraycopy(mac, 0, newArray, 0, i);
                        }
                        // Between entries, readTag consumes the repeated tag of the next one. The
                        // last entry is read after the loop without reading a tag, so the outer
                        // loop sees whatever tag follows the run.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readBytes();
                            input.readTag();
                        }
                        newArray[i] = input.readBytes();
                        mac = newArray;
                        break;
                    }
                    // Tag 90 is field 11, ip, grown the same way as mac.
                    case 90: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 90);
                        int i = ip == null ? 0 : ip.length;
                        byte[][] newArray = new byte[i + arrayLength][];
                        if (i != 0) {
                            System.arraycopy(ip, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readBytes();
                            input.readTag();
                        }
                        newArray[i] = input.readBytes();
                        ip = newArray;
                        break;
                    }
                    // Tags 98 and 106 are fields 12 and 13, length-delimited, each setting its
                    // bit.
                    case 98:
                        vcode_ = input.readBytes();
                        bitField0_ |= 0x20;
                        break;
                    case 106:
                        industry_ = input.readBytes();
                        bitField0_ |= 0x40;
                        break;
                    // Tag 112 is field 14 with wire type 0, the retry count.
                    case 112:
                        retry_ = input.readInt32();
                        bitField0_ |= 0x80;
                        break;
                    case 122:
                        version_ = input.readBytes();
                        bitField0_ |= 0x100;
                        break;
                    // Tag 130 is field 16: 16 << 3 | 2, which takes two bytes as a varint, as do
                    // 138 and 146 below.
                    case 130:
                        reserved_ = input.readBytes();
                        bitField0_ |= 0x200;
                        break;
                    case 138:
                        publicip_ = input.readBytes();
                        bitField0_ |= 0x400;
                        break;
                    // Tag 146 is field 18; a second occurrence merges into the push_info already
                    // read.
                    case 146: {
                        if (pushinfo == null) {
                            pushinfo = new push_info();
                        }
                        input.readMessage(pushinfo);
                        break;
                    }
                    // Any other tag is skipped by parseUnknownField and its content dropped, so a
                    // message that is sent on loses fields this class does not know. A false
                    // result, from an end-group tag, ends parsing.
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /** Push channel of the logged-in device. */
    public static final class push_info extends MessageNano {

        /**
         * Bit 0x1 marks userId and bit 0x2 marks channelId as present; type has no bit.
         */
        private int bitField0_;
        /**
         * Always written as field 1, a varint, even when 0.
         */
        public int type;
        private byte[] userId_;
        private byte[] channelId_;

        public push_info() {
            clear();
        }

        public byte[] getUserId() {
            return userId_;
        }

        /**
         * Sets bit 0x1, so the id is written even when the array is empty.
         */
        public push_info setUserId(byte[] value) {
            userId_ = value;
            bitField0_ |= 0x1;
            return this;
        }

        public byte[] getChannelId() {
            return channelId_;
        }

        public push_info setChannelId(byte[] value) {
            channelId_ = value;
            bitField0_ |= 0x2;
            return this;
        }

        /**
         * Clearing drops both presence bits, so a reused push_info writes only type until a setter
         * runs again.
         */
        public push_info clear() {
            bitField0_ = 0;
            type = 0;
            userId_ = WireFormatNano.EMPTY_BYTES;
            channelId_ = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeInt32(1, type);
            if ((bitField0_ & 0x1) != 0) {
                output.writeBytes(2, userId_);
            }
            if ((bitField0_ & 0x2) != 0) {
                output.writeBytes(3, channelId_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: type 1 with a 10-byte userId set and channelId unset gives 2 + 12 + 0 = 14
            // bytes; login adds a two-byte tag and one length byte for field 18, 17 bytes in all.
            size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(2, userId_);
            }
            if ((bitField0_ & 0x2) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(3, channelId_);
            }
            return size;
        }

        @Override
        public push_info mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // Tags 8, 18 and 26 are fields 1, 2 and 3: type as a varint, the two ids
                // length-delimited.
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        type = input.readInt32();
                        break;
                    case 18:
                        userId_ = input.readBytes();
                        bitField0_ |= 0x1;
                        break;
                    case 26:
                        channelId_ = input.readBytes();
                        bitField0_ |= 0x2;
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

    /** Login answer; result 0 is success. */
    public static final class login_ack extends MessageNano {

        /**
         * Bits: 0x1 token, 0x2 status, 0x4 reserved, 0x8 authfailinfo; result, nickname and user
         * have none.
         */
        private int bitField0_;
        public int result;
        private byte[] token_;
        /**
         * Always written as field 3, an empty array included.
         */
        public byte[] nickname;
        private int status_;
        private byte[] reserved_;
        /**
         * Field 6, written only when not null.
         */
        public CgTypes.User user;
        private byte[] authfailinfo_;

        public login_ack() {
            clear();
        }

        /**
         * Parses a whole byte array into a new object; malformed input throws
         * InvalidProtocolBufferNanoException instead of returning a partly filled message.
         */
        public static login_ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new login_ack(), data);
        }

        public byte[] getToken() {
            return token_;
        }

        /**
         * Token bit 0x1. A login_ack received without field 2 keeps the empty default and a clear
         * bit.
         */
        public login_ack setToken(byte[] value) {
            token_ = value;
            bitField0_ |= 0x1;
            return this;
        }

        public int getStatus() {
            return status_;
        }

        public login_ack setStatus(int value) {
            status_ = value;
            bitField0_ |= 0x2;
            return this;
        }

        public byte[] getReserved() {
            return reserved_;
        }

        public login_ack setReserved(byte[] value) {
            reserved_ = value;
            bitField0_ |= 0x4;
            return this;
        }

        public byte[] getAuthfailinfo() {
            return authfailinfo_;
        }

        public login_ack setAuthfailinfo(byte[] value) {
            authfailinfo_ = value;
            bitField0_ |= 0x8;
            return this;
        }

        public login_ack clear() {
            bitField0_ = 0;
            result = 0;
            token_ = WireFormatNano.EMPTY_BYTES;
            nickname = WireFormatNano.EMPTY_BYTES;
            status_ = 0;
            reserved_ = WireFormatNano.EMPTY_BYTES;
            user = null;
            authfailinfo_ = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // result is written even when 0, so an answer always carries at least tag 8 and one
            // value byte.
            output.writeInt32(1, result);
            if ((bitField0_ & 0x1) != 0) {
                output.writeBytes(2, token_);
            }
            // An empty nickname still costs two bytes, tag 26 and length 0.
            output.writeBytes(3, nickname);
            if ((bitField0_ & 0x2) != 0) {
                output.writeInt32(4, status_);
            }
            if ((bitField0_ & 0x4) != 0) {
                output.writeBytes(5, reserved_);
            }
            if (user != null) {
                output.writeMessage(6, user);
            }
            if ((bitField0_ & 0x8) != 0) {
                output.writeBytes(7, authfailinfo_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: result 0, a 4-byte token set and an empty nickname give 2 + 6 + 2 = 10
            // bytes.
            size += CodedOutputByteBufferNano.computeInt32Size(1, result);
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(2, token_);
            }
            size += CodedOutputByteBufferNano.computeBytesSize(3, nickname);
            if ((bitField0_ & 0x2) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, status_);
            }
            if ((bitField0_ & 0x4) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(5, reserved_);
            }
            if (user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, user);
            }
            if ((bitField0_ & 0x8) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(7, authfailinfo_);
            }
            return size;
        }

        @Override
        public login_ack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1, a varint. 18, 26, 42 and 58 are length-delimited fields 2,
                    // 3, 5 and 7, and 32 is field 4, a varint.
                    case 8:
                        result = input.readInt32();
                        break;
                    case 18:
                        token_ = input.readBytes();
                        bitField0_ |= 0x1;
                        break;
                    case 26:
                        nickname = input.readBytes();
                        break;
                    case 32:
                        status_ = input.readInt32();
                        bitField0_ |= 0x2;
                        break;
                    case 42:
                        reserved_ = input.readBytes();
                        bitField0_ |= 0x4;
                        break;
                    // Tag 50 is field 6, the user, merged into an existing User if one was read
                    // before.
                    case 50: {
                        if (user == null) {
                            user = new CgTypes.User();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 58:
                        authfailinfo_ = input.readBytes();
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

    /** Logout request. */
    public static final class logout extends MessageNano {

        /**
         * Bits: 0x1 servicetype, 0x2 token, 0x4 publicip. These bits and field numbers differ from
         * login's for the same names.
         */
        private int bitField0_;
        public CgTypes.User user;
        public int eid;
        public int device;
        public int role;
        private int servicetype_;
        private byte[] token_;
        /**
         * Repeated bytes fields 7 and 8 here, where login uses 10 and 11; null elements are
         * skipped.
         */
        public byte[][] mac;
        public byte[][] ip;
        private byte[] publicip_;

        public logout() {
            clear();
        }

        public int getServicetype() {
            return servicetype_;
        }

        /**
         * servicetype is field 5 here, a varint, written only after this setter or a parsed tag
         * 40.
         */
        public logout setServicetype(int value) {
            servicetype_ = value;
            bitField0_ |= 0x1;
            return this;
        }

        public byte[] getToken() {
            return token_;
        }

        /**
         * Field 6, length-delimited; the stored array is the caller's own, not a copy.
         */
        public logout setToken(byte[] value) {
            token_ = value;
            bitField0_ |= 0x2;
            return this;
        }

        public byte[] getPublicip() {
            return publicip_;
        }

        public logout setPublicip(byte[] value) {
            publicip_ = value;
            bitField0_ |= 0x4;
            return this;
        }

        /**
         * Resets all values and bits; cachedSize -1 forces the next size request to recompute.
         */
        public logout clear() {
            bitField0_ = 0;
            user = null;
            eid = 0;
            device = 0;
            role = 0;
            servicetype_ = 0;
            token_ = WireFormatNano.EMPTY_BYTES;
            mac = WireFormatNano.EMPTY_BYTES_ARRAY;
            ip = WireFormatNano.EMPTY_BYTES_ARRAY;
            publicip_ = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // The order and conditions here must match computeSerializedSize term for term.
            if (user != null) {
                output.writeMessage(1, user);
            }
            // eid, device and role go out unconditionally, as in login.
            output.writeInt32(2, eid);
            output.writeInt32(3, device);
            output.writeInt32(4, role);
            if ((bitField0_ & 0x1) != 0) {
                output.writeInt32(5, servicetype_);
            }
            if ((bitField0_ & 0x2) != 0) {
                output.writeBytes(6, token_);
            }
            // Each non-null mac element is one field-7 entry with tag 58.
            if (mac != null) {
                for (byte[] element : mac) {
                    if (element != null) {
                        output.writeBytes(7, element);
                    }
                }
            }
            if (ip != null) {
                for (byte[] element : ip) {
                    if (element != null) {
                        output.writeBytes(8, element);
                    }
                }
            }
            // publicip is field 9 with a one-byte tag, so once set it costs two bytes even when
            // empty.
            if ((bitField0_ & 0x4) != 0) {
                output.writeBytes(9, publicip_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            // Example: user null, eid 5, device 1, role 0 and nothing else set give 2 + 2 + 2 = 6
            // bytes.
            size += CodedOutputByteBufferNano.computeInt32Size(2, eid);
            size += CodedOutputByteBufferNano.computeInt32Size(3, device);
            size += CodedOutputByteBufferNano.computeInt32Size(4, role);
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, servicetype_);
            }
            if ((bitField0_ & 0x2) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(6, token_);
            }
            if (mac != null) {
                for (byte[] element : mac) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeBytesSize(7, element);
                    }
                }
            }
            if (ip != null) {
                for (byte[] element : ip) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeBytesSize(8, element);
                    }
                }
            }
            if ((bitField0_ & 0x4) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(9, publicip_);
            }
            return size;
        }

        @Override
        public logout mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Same dispatch as login, but with this message's numbering: tag 40 is servicetype, 50
            // token, 58 mac, 66 ip and 74 publicip.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (user == null) {
                            user = new CgTypes.User();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 16:
                        eid = input.readInt32();
                        break;
                    case 24:
                        device = input.readInt32();
                        break;
                    case 32:
                        role = input.readInt32();
                        break;
                    // Tag 40 is field 5 here, servicetype; in login, tag 40 is status.
                    case 40:
                        servicetype_ = input.readInt32();
                        bitField0_ |= 0x1;
                        break;
                    case 50:
                        token_ = input.readBytes();
                        bitField0_ |= 0x2;
                        break;
                    // Tag 58 is field 7, mac. The run of consecutive tag-58 entries is counted
                    // first and appended after any entries already held.
                    case 58: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                        int i = mac == null ? 0 : mac.length;
                        byte[][] newArray = new byte[i + arrayLength][];
                        if (i != 0) {
                            System.arraycopy(mac, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readBytes();
                            input.readTag();
                        }
                        newArray[i] = input.readBytes();
                        mac = newArray;
                        break;
                    }
                    // Tag 66 is field 8, ip, read the same way. With ip empty and two entries in a
                    // row, arrayLength is 2: the loop reads slot 0 and the tag after it, and slot
                    // 1 is read after the loop.
                    case 66: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                        int i = ip == null ? 0 : ip.length;
                        byte[][] newArray = new byte[i + arrayLength][];
                        if (i != 0) {
                            System.arraycopy(ip, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readBytes();
                            input.readTag();
                        }
                        newArray[i] = input.readBytes();
                        ip = newArray;
                        break;
                    }
                    // Tag 74 is field 9 with wire type 2.
                    case 74:
                        publicip_ = input.readBytes();
                        bitField0_ |= 0x4;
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

    /** Logout answer. */
    public static final class logout_ack extends MessageNano {

        /**
         * The only field, field 1; written even when 0.
         */
        public int result;

        public logout_ack() {
            clear();
        }

        /**
         * Whole-array parse into a new logout_ack; malformed bytes throw.
         */
        public static logout_ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new logout_ack(), data);
        }

        /**
         * There are no presence bits here, so clearing only zeroes result and drops the cached
         * size.
         */
        public logout_ack clear() {
            result = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeInt32(1, result);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // result 0, or any value up to 127, gives 2 bytes; 128 gives 3; a negative value gives
            // 11.
            size += CodedOutputByteBufferNano.computeInt32Size(1, result);
            return size;
        }

        @Override
        public logout_ack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 with wire type 0; every other tag is skipped.
                    case 8:
                        result = input.readInt32();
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

    /** Heartbeat of an agent. */
    public static final class agt_heartbeat extends MessageNano {

        /**
         * Bit 0x1 marks the token as present; user, eid and device have none.
         */
        private int bitField0_;
        /**
         * Field 1, written only when not null.
         */
        public CgTypes.User user;
        public int eid;
        public int device;
        private byte[] token_;

        public agt_heartbeat() {
            clear();
        }

        public byte[] getToken() {
            return token_;
        }

        /**
         * Sets bit 0x1, so even an empty token is sent, as tag 34 and length 0.
         */
        public agt_heartbeat setToken(byte[] value) {
            token_ = value;
            bitField0_ |= 0x1;
            return this;
        }

        public agt_heartbeat clear() {
            bitField0_ = 0;
            user = null;
            eid = 0;
            device = 0;
            token_ = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (user != null) {
                output.writeMessage(1, user);
            }
            // eid and device always go out, at least two bytes each.
            output.writeInt32(2, eid);
            output.writeInt32(3, device);
            if ((bitField0_ & 0x1) != 0) {
                output.writeBytes(4, token_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: no user, eid 7, device 2 and a 16-byte token set give 2 + 2 + 18 = 22
            // bytes.
            int size = super.computeSerializedSize();
            if (user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            size += CodedOutputByteBufferNano.computeInt32Size(2, eid);
            size += CodedOutputByteBufferNano.computeInt32Size(3, device);
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, token_);
            }
            return size;
        }

        @Override
        public agt_heartbeat mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1, the user; tags 16 and 24 are eid and device.
                    case 10: {
                        if (user == null) {
                            user = new CgTypes.User();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 16:
                        eid = input.readInt32();
                        break;
                    case 24:
                        device = input.readInt32();
                        break;
                    // Tag 34 is field 4, length-delimited, the token.
                    case 34:
                        token_ = input.readBytes();
                        bitField0_ |= 0x1;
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

    /** Heartbeat answer. */
    public static final class agt_heartbeat_ack extends MessageNano {

        /**
         * result is the answer's only field, field 1.
         */
        public int result;

        public agt_heartbeat_ack() {
            clear();
        }

        /**
         * Parses a full byte array; an unknown field is skipped rather than rejected.
         */
        public static agt_heartbeat_ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new agt_heartbeat_ack(), data);
        }

        public agt_heartbeat_ack clear() {
            result = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Written even when 0.
            output.writeInt32(1, result);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeInt32Size(1, result);
            return size;
        }

        @Override
        public agt_heartbeat_ack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 as a varint.
                    case 8:
                        result = input.readInt32();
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

    /** Change of an agent's status. */
    public static final class agt_changestat extends MessageNano {

        /**
         * Bit 0x1 marks the token; the requested status is a public field and has no bit.
         */
        private int bitField0_;
        public CgTypes.User user;
        public int eid;
        public int device;
        /**
         * Field 4, always written, even when 0.
         */
        public int status;
        private byte[] token_;

        public agt_changestat() {
            clear();
        }

        public byte[] getToken() {
            return token_;
        }

        /**
         * Sets bit 0x1 so the token is written as field 5.
         */
        public agt_changestat setToken(byte[] value) {
            token_ = value;
            bitField0_ |= 0x1;
            return this;
        }

        public agt_changestat clear() {
            bitField0_ = 0;
            user = null;
            eid = 0;
            device = 0;
            status = 0;
            token_ = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (user != null) {
                output.writeMessage(1, user);
            }
            // eid, device and status go out without a presence test.
            output.writeInt32(2, eid);
            output.writeInt32(3, device);
            output.writeInt32(4, status);
            if ((bitField0_ & 0x1) != 0) {
                output.writeBytes(5, token_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: user null, eid 1, device 1, status 2 and no token give three fields of 2
            // bytes, 6 bytes.
            int size = super.computeSerializedSize();
            if (user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            size += CodedOutputByteBufferNano.computeInt32Size(2, eid);
            size += CodedOutputByteBufferNano.computeInt32Size(3, device);
            size += CodedOutputByteBufferNano.computeInt32Size(4, status);
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(5, token_);
            }
            return size;
        }

        @Override
        public agt_changestat mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (user == null) {
                            user = new CgTypes.User();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 16:
                        eid = input.readInt32();
                        break;
                    case 24:
                        device = input.readInt32();
                        break;
                    // Tag 32 is field 4, the status, a varint.
                    case 32:
                        status = input.readInt32();
                        break;
                    // Tag 42 is field 5, the token, which sets bit 0x1.
                    case 42:
                        token_ = input.readBytes();
                        bitField0_ |= 0x1;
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

    /** Answer to a status change. */
    public static final class agt_changestat_ack extends MessageNano {

        /**
         * Both fields are public and written every time, result as field 1 and status as field 2.
         */
        public int result;
        public int status;

        public agt_changestat_ack() {
            clear();
        }

        /**
         * Whole-array parse into a new object; malformed bytes throw.
         */
        public static agt_changestat_ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new agt_changestat_ack(), data);
        }

        public agt_changestat_ack clear() {
            result = 0;
            status = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeInt32(1, result);
            output.writeInt32(2, status);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: result 0 and status 3 give 2 + 2 = 4 bytes.
            size += CodedOutputByteBufferNano.computeInt32Size(1, result);
            size += CodedOutputByteBufferNano.computeInt32Size(2, status);
            return size;
        }

        @Override
        public agt_changestat_ack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        result = input.readInt32();
                        break;
                    // Tag 16 is field 2, status.
                    case 16:
                        status = input.readInt32();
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

    /** Request of the contact list (agents and visitors). */
    public static final class agt_getcomlist extends MessageNano {

        /**
         * Bit 0x1 marks the token.
         */
        private int bitField0_;
        /**
         * The asking user, field 1, written only when not null.
         */
        public CgTypes.User user;
        public int eid;
        private byte[] token_;

        public agt_getcomlist() {
            clear();
        }

        public byte[] getToken() {
            return token_;
        }

        /**
         * Sets bit 0x1 so the token goes out as field 3.
         */
        public agt_getcomlist setToken(byte[] value) {
            token_ = value;
            bitField0_ |= 0x1;
            return this;
        }

        public agt_getcomlist clear() {
            bitField0_ = 0;
            user = null;
            eid = 0;
            token_ = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (user != null) {
                output.writeMessage(1, user);
            }
            // eid is always written.
            output.writeInt32(2, eid);
            if ((bitField0_ & 0x1) != 0) {
                output.writeBytes(3, token_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: a user of 8 serialized bytes, eid 0 and no token give 1 + 1 + 8 = 10 bytes
            // for the user plus 2 for eid, 12 bytes.
            int size = super.computeSerializedSize();
            if (user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            size += CodedOutputByteBufferNano.computeInt32Size(2, eid);
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(3, token_);
            }
            return size;
        }

        @Override
        public agt_getcomlist mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (user == null) {
                            user = new CgTypes.User();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 16:
                        eid = input.readInt32();
                        break;
                    // Tag 26 is field 3, the token.
                    case 26:
                        token_ = input.readBytes();
                        bitField0_ |= 0x1;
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

    /** Contact list. */
    public static final class agt_getcomlist_ack extends MessageNano {

        /** An agent of the list. */
        public static final class csr_node extends MessageNano {

            /**
             * Shared zero-length array, created lazily by emptyArray; volatile, so every thread
             * sees the fully built array.
             */
            private static volatile csr_node[] _emptyArray;
            /**
             * Bit 0x1 marks info.
             */
            private int bitField0_;
            public CgTypes.User user;
            public int eid;
            public int device;
            /**
             * Always written as field 4, even when empty.
             */
            public byte[] nickname;
            private byte[] info_;

            public csr_node() {
                clear();
            }

            /**
             * Double-checked creation: the unlocked read skips the lock once the array exists, and
             * the re-check under the lock makes sure only one array is made. The outer message's
             * clear() uses it as the default of csrs.
             */
            public static csr_node[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new csr_node[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public byte[] getInfo() {
                return info_;
            }

            /**
             * Sets bit 0x1 so info is written as field 5.
             */
            public csr_node setInfo(byte[] value) {
                info_ = value;
                bitField0_ |= 0x1;
                return this;
            }

            /**
             * nickname resets to the empty array but is still written; info stays out until it is
             * set again.
             */
            public csr_node clear() {
                bitField0_ = 0;
                user = null;
                eid = 0;
                device = 0;
                nickname = WireFormatNano.EMPTY_BYTES;
                info_ = WireFormatNano.EMPTY_BYTES;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (user != null) {
                    output.writeMessage(1, user);
                }
                output.writeInt32(2, eid);
                output.writeInt32(3, device);
                // nickname goes out without a presence test.
                output.writeBytes(4, nickname);
                if ((bitField0_ & 0x1) != 0) {
                    output.writeBytes(5, info_);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Example: user null, eid 1, device 0, a 6-byte nickname and no info give 2 + 2 +
                // 8 = 12 bytes.
                int size = super.computeSerializedSize();
                if (user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, user);
                }
                size += CodedOutputByteBufferNano.computeInt32Size(2, eid);
                size += CodedOutputByteBufferNano.computeInt32Size(3, device);
                size += CodedOutputByteBufferNano.computeBytesSize(4, nickname);
                if ((bitField0_ & 0x1) != 0) {
                    size += CodedOutputByteBufferNano.computeBytesSize(5, info_);
                }
                return size;
            }

            @Override
            public csr_node mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 10 is user, 16 eid, 24 device, 34 nickname and 42 info; only info
                        // also sets a bit, 0x1.
                        case 10: {
                            if (user == null) {
                                user = new CgTypes.User();
                            }
                            input.readMessage(user);
                            break;
                        }
                        case 16:
                            eid = input.readInt32();
                            break;
                        case 24:
                            device = input.readInt32();
                            break;
                        case 34:
                            nickname = input.readBytes();
                            break;
                        case 42:
                            info_ = input.readBytes();
                            bitField0_ |= 0x1;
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

        /** A visitor of the list. */
        public static final class vst_node extends MessageNano {

            /**
             * Lazily built shared empty array, as in csr_node.
             */
            private static volatile vst_node[] _emptyArray;
            /**
             * Bits: 0x1 siteid, 0x2 info.
             */
            private int bitField0_;
            public CgTypes.User user;
            public int eid;
            public int device;
            public byte[] nickname;
            /**
             * siteid is a fixed64, field 5, so once set it always costs 9 bytes, whatever its
             * value.
             */
            private long siteid_;
            private byte[] info_;

            public vst_node() {
                clear();
            }

            public static vst_node[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new vst_node[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public long getSiteid() {
                return siteid_;
            }

            /**
             * Sets bit 0x1; a site id of 0 set this way is still written.
             */
            public vst_node setSiteid(long value) {
                siteid_ = value;
                bitField0_ |= 0x1;
                return this;
            }

            public byte[] getInfo() {
                return info_;
            }

            public vst_node setInfo(byte[] value) {
                info_ = value;
                bitField0_ |= 0x2;
                return this;
            }

            public vst_node clear() {
                bitField0_ = 0;
                user = null;
                eid = 0;
                device = 0;
                nickname = WireFormatNano.EMPTY_BYTES;
                siteid_ = 0L;
                info_ = WireFormatNano.EMPTY_BYTES;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (user != null) {
                    output.writeMessage(1, user);
                }
                output.writeInt32(2, eid);
                output.writeInt32(3, device);
                output.writeBytes(4, nickname);
                if ((bitField0_ & 0x1) != 0) {
                    // writeFixed64 emits eight little-endian bytes after the tag, with no varint
                    // encoding.
                    output.writeFixed64(5, siteid_);
                }
                if ((bitField0_ & 0x2) != 0) {
                    output.writeBytes(6, info_);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, user);
                }
                size += CodedOutputByteBufferNano.computeInt32Size(2, eid);
                size += CodedOutputByteBufferNano.computeInt32Size(3, device);
                size += CodedOutputByteBufferNano.computeBytesSize(4, nickname);
                if ((bitField0_ & 0x1) != 0) {
                    // computeFixed64Size(5, any value) is 1 tag byte plus 8, 9 bytes.
                    size += CodedOutputByteBufferNano.computeFixed64Size(5, siteid_);
                }
                if ((bitField0_ & 0x2) != 0) {
                    size += CodedOutputByteBufferNano.computeBytesSize(6, info_);
                }
                return size;
            }

            @Override
            public vst_node mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            if (user == null) {
                                user = new CgTypes.User();
                            }
                            input.readMessage(user);
                            break;
                        }
                        case 16:
                            eid = input.readInt32();
                            break;
                        case 24:
                            device = input.readInt32();
                            break;
                        case 34:
                            nickname = input.readBytes();
                            break;
                        // Tag 41 is field 5 with wire type 1, 64-bit: 5 << 3 | 1.
                        case 41:
                            siteid_ = input.readFixed64();
                            bitField0_ |= 0x1;
                            break;
                        // Tag 50 is field 6, info, which sets bit 0x2.
                        case 50:
                            info_ = input.readBytes();
                            bitField0_ |= 0x2;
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

        /**
         * Bit 0x1 marks reason.
         */
        private int bitField0_;
        public int result;
        private byte[] reason_;
        /**
         * csrs is repeated field 3 and visitors repeated field 4. Each element is a
         * length-prefixed nested message, and the defaults are the shared empty arrays.
         */
        public csr_node[] csrs;
        public vst_node[] visitors;

        public agt_getcomlist_ack() {
            clear();
        }

        /**
         * Parses a whole byte array; nested csr_node and vst_node entries are parsed as they come.
         */
        public static agt_getcomlist_ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new agt_getcomlist_ack(), data);
        }

        public byte[] getReason() {
            return reason_;
        }

        public agt_getcomlist_ack setReason(byte[] value) {
            reason_ = value;
            bitField0_ |= 0x1;
            return this;
        }

        /**
         * The arrays reset to the shared empty arrays, not to null, so loops over them still work
         * after clear.
         */
        public agt_getcomlist_ack clear() {
            bitField0_ = 0;
            result = 0;
            reason_ = WireFormatNano.EMPTY_BYTES;
            csrs = csr_node.emptyArray();
            visitors = vst_node.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // result is always written; reason only once set.
            output.writeInt32(1, result);
            if ((bitField0_ & 0x1) != 0) {
                output.writeBytes(2, reason_);
            }
            if (csrs != null) {
                for (csr_node element : csrs) {
                    if (element != null) {
                        // The length before each csr_node comes from its serialized size, so each
                        // element's own writeTo and computeSerializedSize must agree.
                        output.writeMessage(3, element);
                    }
                }
            }
            if (visitors != null) {
                for (vst_node element : visitors) {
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
            // Example: result 0, no reason, one csr_node of 12 bytes and no visitors give 2 + (1 +
            // 1 + 12) = 16 bytes.
            size += CodedOutputByteBufferNano.computeInt32Size(1, result);
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(2, reason_);
            }
            if (csrs != null) {
                for (csr_node element : csrs) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            if (visitors != null) {
                for (vst_node element : visitors) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                }
            }
            return size;
        }

        @Override
        public agt_getcomlist_ack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        result = input.readInt32();
                        break;
                    case 18:
                        reason_ = input.readBytes();
                        bitField0_ |= 0x1;
                        break;
                    // Tag 26 is field 3, one csr_node per entry. Each slot gets a new csr_node
                    // filled by readMessage, which reads the length prefix and stops there. A run
                    // of consecutive entries is added in one step, and a later run is appended
                    // after it.
                    case 26: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = csrs == null ? 0 : csrs.length;
                        csr_node[] newArray = new csr_node[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(csrs, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new csr_node();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new csr_node();
                        input.readMessage(newArray[i]);
                        csrs = newArray;
                        break;
                    }
                    // Tag 34 is field 4, the visitors, read the same way into new vst_node
                    // objects.
                    case 34: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = visitors == null ? 0 : visitors.length;
                        vst_node[] newArray = new vst_node[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(visitors, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new vst_node();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new vst_node();
                        input.readMessage(newArray[i]);
                        visitors = newArray;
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

    /** Request of the status of contacts. */
    public static final class agt_getcomstat extends MessageNano {

        /** An agent whose status is asked. */
        public static final class csr_node extends MessageNano {

            /**
             * Lazily built shared empty array.
             */
            private static volatile csr_node[] _emptyArray;
            /**
             * csr_node has no optional fields and so no presence bits: user is written when not
             * null, eid and device always.
             */
            public CgTypes.User user;
            public int eid;
            public int device;

            public csr_node() {
                clear();
            }

            public static csr_node[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new csr_node[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public csr_node clear() {
                user = null;
                eid = 0;
                device = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (user != null) {
                    output.writeMessage(1, user);
                }
                // eid and device are always written, 4 bytes at least.
                output.writeInt32(2, eid);
                output.writeInt32(3, device);
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, user);
                }
                size += CodedOutputByteBufferNano.computeInt32Size(2, eid);
                size += CodedOutputByteBufferNano.computeInt32Size(3, device);
                return size;
            }

            @Override
            public csr_node mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tags 10, 16 and 24 are fields 1, 2 and 3.
                        case 10: {
                            if (user == null) {
                                user = new CgTypes.User();
                            }
                            input.readMessage(user);
                            break;
                        }
                        case 16:
                            eid = input.readInt32();
                            break;
                        case 24:
                            device = input.readInt32();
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

        /** A visitor whose status is asked. */
        public static final class vst_node extends MessageNano {

            private static volatile vst_node[] _emptyArray;
            /**
             * Bit 0x1 marks siteid.
             */
            private int bitField0_;
            public CgTypes.User user;
            public int eid;
            public int device;
            /**
             * siteid is fixed64 field 4 here, one field number lower than in agt_getcomlist_ack's
             * vst_node.
             */
            private long siteid_;

            public vst_node() {
                clear();
            }

            public static vst_node[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new vst_node[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public long getSiteid() {
                return siteid_;
            }

            /**
             * Sets bit 0x1 so the site id is sent, nine bytes on the wire.
             */
            public vst_node setSiteid(long value) {
                siteid_ = value;
                bitField0_ |= 0x1;
                return this;
            }

            public vst_node clear() {
                bitField0_ = 0;
                user = null;
                eid = 0;
                device = 0;
                siteid_ = 0L;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (user != null) {
                    output.writeMessage(1, user);
                }
                output.writeInt32(2, eid);
                output.writeInt32(3, device);
                if ((bitField0_ & 0x1) != 0) {
                    output.writeFixed64(4, siteid_);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, user);
                }
                size += CodedOutputByteBufferNano.computeInt32Size(2, eid);
                size += CodedOutputByteBufferNano.computeInt32Size(3, device);
                if ((bitField0_ & 0x1) != 0) {
                    size += CodedOutputByteBufferNano.computeFixed64Size(4, siteid_);
                }
                return size;
            }

            @Override
            public vst_node mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            if (user == null) {
                                user = new CgTypes.User();
                            }
                            input.readMessage(user);
                            break;
                        }
                        case 16:
                            eid = input.readInt32();
                            break;
                        case 24:
                            device = input.readInt32();
                            break;
                        // Tag 33 is field 4 with wire type 1: 4 << 3 | 1.
                        case 33:
                            siteid_ = input.readFixed64();
                            bitField0_ |= 0x1;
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

        /**
         * Bit 0x1 marks the token.
         */
        private int bitField0_;
        public CgTypes.User user;
        public int eid;
        private byte[] token_;
        /**
         * csrs is repeated field 4 and visitors repeated field 5 here; in agt_getcomstat_ack they
         * are fields 3 and 4.
         */
        public csr_node[] csrs;
        public vst_node[] visitors;

        public agt_getcomstat() {
            clear();
        }

        public byte[] getToken() {
            return token_;
        }

        public agt_getcomstat setToken(byte[] value) {
            token_ = value;
            bitField0_ |= 0x1;
            return this;
        }

        public agt_getcomstat clear() {
            bitField0_ = 0;
            user = null;
            eid = 0;
            token_ = WireFormatNano.EMPTY_BYTES;
            csrs = csr_node.emptyArray();
            visitors = vst_node.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (user != null) {
                output.writeMessage(1, user);
            }
            // eid is always written; the token only once set.
            output.writeInt32(2, eid);
            if ((bitField0_ & 0x1) != 0) {
                output.writeBytes(3, token_);
            }
            // One field-4 entry per non-null csr_node.
            if (csrs != null) {
                for (csr_node element : csrs) {
                    if (element != null) {
                        output.writeMessage(4, element);
                    }
                }
            }
            if (visitors != null) {
                for (vst_node element : visitors) {
                    if (element != null) {
                        output.writeMessage(5, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            size += CodedOutputByteBufferNano.computeInt32Size(2, eid);
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(3, token_);
            }
            if (csrs != null) {
                for (csr_node element : csrs) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                }
            }
            if (visitors != null) {
                for (vst_node element : visitors) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            return size;
        }

        @Override
        public agt_getcomstat mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (user == null) {
                            user = new CgTypes.User();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 16:
                        eid = input.readInt32();
                        break;
                    case 26:
                        token_ = input.readBytes();
                        bitField0_ |= 0x1;
                        break;
                    // Tag 34 is field 4, the agents asked about; in agt_getcomstat_ack the same
                    // tag carries visitors.
                    case 34: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = csrs == null ? 0 : csrs.length;
                        csr_node[] newArray = new csr_node[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(csrs, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new csr_node();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new csr_node();
                        input.readMessage(newArray[i]);
                        csrs = newArray;
                        break;
                    }
                    // Tag 42 is field 5, the visitors, appended after any already held.
                    case 42: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        int i = visitors == null ? 0 : visitors.length;
                        vst_node[] newArray = new vst_node[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(visitors, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new vst_node();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new vst_node();
                        input.readMessage(newArray[i]);
                        visitors = newArray;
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

    /** Status of contacts. */
    public static final class agt_getcomstat_ack extends MessageNano {

        /** Status of an agent and the sessions it is in. */
        public static final class csr_node extends MessageNano {

            private static volatile csr_node[] _emptyArray;
            public CgTypes.User user;
            public int device;
            public int stat;
            /**
             * sessionid is repeated bytes field 4: one entry per session, with null elements
             * skipped.
             */
            public byte[][] sessionid;

            public csr_node() {
                clear();
            }

            public static csr_node[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new csr_node[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public csr_node clear() {
                user = null;
                device = 0;
                stat = 0;
                sessionid = WireFormatNano.EMPTY_BYTES_ARRAY;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (user != null) {
                    output.writeMessage(1, user);
                }
                // device and stat are always written, as fields 2 and 3.
                output.writeInt32(2, device);
                output.writeInt32(3, stat);
                // Each non-null session id becomes one tag-34 entry.
                if (sessionid != null) {
                    for (byte[] element : sessionid) {
                        if (element != null) {
                            output.writeBytes(4, element);
                        }
                    }
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, user);
                }
                size += CodedOutputByteBufferNano.computeInt32Size(2, device);
                size += CodedOutputByteBufferNano.computeInt32Size(3, stat);
                // Example: user null, device 1, stat 2 and two 8-byte session ids give 2 + 2 + 10
                // + 10 = 24 bytes.
                if (sessionid != null) {
                    for (byte[] element : sessionid) {
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeBytesSize(4, element);
                        }
                    }
                }
                return size;
            }

            @Override
            public csr_node mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            if (user == null) {
                                user = new CgTypes.User();
                            }
                            input.readMessage(user);
                            break;
                        }
                        case 16:
                            device = input.readInt32();
                            break;
                        case 24:
                            stat = input.readInt32();
                            break;
                        // Tag 34 is field 4, grown as in the other repeated bytes fields: the run
                        // is counted, old entries are copied and new entries follow them.
                        case 34: {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                            int i = sessionid == null ? 0 : sessionid.length;
                            byte[][] newArray = new byte[i + arrayLength][];
                            if (i != 0) {
                                System.arraycopy(sessionid, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = input.readBytes();
                                input.readTag();
                            }
                            newArray[i] = input.readBytes();
                            sessionid = newArray;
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

        /** Status of a visitor. */
        public static final class vst_node extends MessageNano {

            private static volatile vst_node[] _emptyArray;
            /**
             * Bits: 0x1 sessionid, 0x2 info, 0x4 siteid, 0x8 timestamp.
             */
            private int bitField0_;
            public CgTypes.User user;
            public int device;
            public int stat;
            /**
             * Unlike csr_node, a visitor carries a single session id, optional field 4.
             */
            private byte[] sessionid_;
            private byte[] info_;
            /**
             * siteid is an int32 varint here, field 6, while the vst_node types of the two
             * requests above use fixed64.
             */
            private int siteid_;
            /**
             * timestamp is fixed64 field 7, 9 bytes once set.
             */
            private long timestamp_;

            public vst_node() {
                clear();
            }

            public static vst_node[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new vst_node[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public byte[] getSessionid() {
                return sessionid_;
            }

            public vst_node setSessionid(byte[] value) {
                sessionid_ = value;
                bitField0_ |= 0x1;
                return this;
            }

            public byte[] getInfo() {
                return info_;
            }

            public vst_node setInfo(byte[] value) {
                info_ = value;
                bitField0_ |= 0x2;
                return this;
            }

            public int getSiteid() {
                return siteid_;
            }

            /**
             * Sets bit 0x4; a siteid of 0 set this way still costs 2 bytes.
             */
            public vst_node setSiteid(int value) {
                siteid_ = value;
                bitField0_ |= 0x4;
                return this;
            }

            public long getTimestamp() {
                return timestamp_;
            }

            public vst_node setTimestamp(long value) {
                timestamp_ = value;
                bitField0_ |= 0x8;
                return this;
            }

            /**
             * All four bits drop, so a reused node writes only device, stat and, when not null,
             * user.
             */
            public vst_node clear() {
                bitField0_ = 0;
                user = null;
                device = 0;
                stat = 0;
                sessionid_ = WireFormatNano.EMPTY_BYTES;
                info_ = WireFormatNano.EMPTY_BYTES;
                siteid_ = 0;
                timestamp_ = 0L;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (user != null) {
                    output.writeMessage(1, user);
                }
                output.writeInt32(2, device);
                output.writeInt32(3, stat);
                if ((bitField0_ & 0x1) != 0) {
                    output.writeBytes(4, sessionid_);
                }
                if ((bitField0_ & 0x2) != 0) {
                    output.writeBytes(5, info_);
                }
                if ((bitField0_ & 0x4) != 0) {
                    output.writeInt32(6, siteid_);
                }
                if ((bitField0_ & 0x8) != 0) {
                    output.writeFixed64(7, timestamp_);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, user);
                }
                size += CodedOutputByteBufferNano.computeInt32Size(2, device);
                size += CodedOutputByteBufferNano.computeInt32Size(3, stat);
                if ((bitField0_ & 0x1) != 0) {
                    size += CodedOutputByteBufferNano.computeBytesSize(4, sessionid_);
                }
                if ((bitField0_ & 0x2) != 0) {
                    size += CodedOutputByteBufferNano.computeBytesSize(5, info_);
                }
                if ((bitField0_ & 0x4) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(6, siteid_);
                }
                if ((bitField0_ & 0x8) != 0) {
                    // Example: user null, device 0, stat 1, a 10-byte sessionid, siteid 100 and a
                    // timestamp set give 2 + 2 + 12 + 2 + 9 = 27 bytes.
                    size += CodedOutputByteBufferNano.computeFixed64Size(7, timestamp_);
                }
                return size;
            }

            @Override
            public vst_node mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            if (user == null) {
                                user = new CgTypes.User();
                            }
                            input.readMessage(user);
                            break;
                        }
                        case 16:
                            device = input.readInt32();
                            break;
                        case 24:
                            stat = input.readInt32();
                            break;
                        case 34:
                            sessionid_ = input.readBytes();
                            bitField0_ |= 0x1;
                            break;
                        case 42:
                            info_ = input.readBytes();
                            bitField0_ |= 0x2;
                            break;
                        // Tag 48 is field 6 with wire type 0, the varint siteid.
                        case 48:
                            siteid_ = input.readInt32();
                            bitField0_ |= 0x4;
                            break;
                        // Tag 57 is field 7 with wire type 1: 7 << 3 | 1.
                        case 57:
                            timestamp_ = input.readFixed64();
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

        /**
         * Bit 0x1 marks reason.
         */
        private int bitField0_;
        public int result;
        private byte[] reason_;
        public csr_node[] csrs;
        /**
         * csrs is field 3 and visitors field 4 here.
         */
        public vst_node[] visitors;

        public agt_getcomstat_ack() {
            clear();
        }

        /**
         * Whole-array parse into a new object; throws on malformed bytes.
         */
        public static agt_getcomstat_ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new agt_getcomstat_ack(), data);
        }

        public byte[] getReason() {
            return reason_;
        }

        public agt_getcomstat_ack setReason(byte[] value) {
            reason_ = value;
            bitField0_ |= 0x1;
            return this;
        }

        public agt_getcomstat_ack clear() {
            bitField0_ = 0;
            result = 0;
            reason_ = WireFormatNano.EMPTY_BYTES;
            csrs = csr_node.emptyArray();
            visitors = vst_node.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeInt32(1, result);
            if ((bitField0_ & 0x1) != 0) {
                output.writeBytes(2, reason_);
            }
            if (csrs != null) {
                for (csr_node element : csrs) {
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            if (visitors != null) {
                for (vst_node element : visitors) {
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
            size += CodedOutputByteBufferNano.computeInt32Size(1, result);
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(2, reason_);
            }
            if (csrs != null) {
                for (csr_node element : csrs) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            if (visitors != null) {
                for (vst_node element : visitors) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                }
            }
            return size;
        }

        @Override
        public agt_getcomstat_ack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        result = input.readInt32();
                        break;
                    case 18:
                        reason_ = input.readBytes();
                        bitField0_ |= 0x1;
                        break;
                    // Tag 26 is field 3, the agents, each read into a new csr_node.
                    case 26: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = csrs == null ? 0 : csrs.length;
                        csr_node[] newArray = new csr_node[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(csrs, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new csr_node();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new csr_node();
                        input.readMessage(newArray[i]);
                        csrs = newArray;
                        break;
                    }
                    // Tag 34 is field 4, the visitors, each read into a new vst_node.
                    case 34: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = visitors == null ? 0 : visitors.length;
                        vst_node[] newArray = new vst_node[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(visitors, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new vst_node();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new vst_node();
                        input.readMessage(newArray[i]);
                        visitors = newArray;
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

    /** Several packets sent as one. */
    public static final class batch_msg extends MessageNano {

        /** One packet: its header bytes and its body. */
        public static final class item extends MessageNano {

            private static volatile item[] _emptyArray;
            /**
             * msghead and msg are fields 1 and 2, both always written, each as its own
             * length-delimited byte string.
             */
            public byte[] msghead;
            public byte[] msg;

            public item() {
                clear();
            }

            public static item[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new item[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public item clear() {
                msghead = WireFormatNano.EMPTY_BYTES;
                msg = WireFormatNano.EMPTY_BYTES;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // An item with both arrays empty still costs 4 bytes.
                output.writeBytes(1, msghead);
                output.writeBytes(2, msg);
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano.computeBytesSize(1, msghead);
                size += CodedOutputByteBufferNano.computeBytesSize(2, msg);
                return size;
            }

            @Override
            public item mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tags 10 and 18 are fields 1 and 2.
                        case 10:
                            msghead = input.readBytes();
                            break;
                        case 18:
                            msg = input.readBytes();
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

        /**
         * Bit 0x1 marks loginid.
         */
        private int bitField0_;
        /**
         * Repeated items, field 1; the default is the shared empty array.
         */
        public item[] msg;
        /**
         * loginid is fixed64 field 2, 9 bytes once set.
         */
        private long loginid_;

        public batch_msg() {
            clear();
        }

        public static batch_msg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new batch_msg(), data);
        }

        public long getLoginid() {
            return loginid_;
        }

        public batch_msg setLoginid(long value) {
            loginid_ = value;
            bitField0_ |= 0x1;
            return this;
        }

        public batch_msg clear() {
            bitField0_ = 0;
            msg = item.emptyArray();
            loginid_ = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (msg != null) {
                for (item element : msg) {
                    if (element != null) {
                        // Each non-null item is one field-1 entry; null items are skipped.
                        output.writeMessage(1, element);
                    }
                }
            }
            if ((bitField0_ & 0x1) != 0) {
                output.writeFixed64(2, loginid_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (msg != null) {
                for (item element : msg) {
                    if (element != null) {
                        // Example: two items of 4 and 20 bytes and a loginid set give (1 + 1 + 4)
                        // + (1 + 1 + 20) + 9 = 37 bytes.
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano.computeFixed64Size(2, loginid_);
            }
            return size;
        }

        @Override
        public batch_msg mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1, the items: a run of consecutive entries becomes new item
                    // objects appended to msg.
                    case 10: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = msg == null ? 0 : msg.length;
                        item[] newArray = new item[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(msg, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new item();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new item();
                        input.readMessage(newArray[i]);
                        msg = newArray;
                        break;
                    }
                    // Tag 17 is field 2 with wire type 1: 2 << 3 | 1.
                    case 17:
                        loginid_ = input.readFixed64();
                        bitField0_ |= 0x1;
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

    /** Status change of an agent. */
    public static final class notify_agt_stat extends MessageNano {

        /**
         * There are no optional fields: user is written when not null and every other field every
         * time.
         */
        public CgTypes.User user;
        public int eid;
        public int device;
        public byte[] nickname;
        public int status;

        public notify_agt_stat() {
            clear();
        }

        public static notify_agt_stat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new notify_agt_stat(), data);
        }

        public notify_agt_stat clear() {
            user = null;
            eid = 0;
            device = 0;
            nickname = WireFormatNano.EMPTY_BYTES;
            status = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (user != null) {
                output.writeMessage(1, user);
            }
            output.writeInt32(2, eid);
            output.writeInt32(3, device);
            output.writeBytes(4, nickname);
            // status is field 5, a varint.
            output.writeInt32(5, status);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            size += CodedOutputByteBufferNano.computeInt32Size(2, eid);
            size += CodedOutputByteBufferNano.computeInt32Size(3, device);
            size += CodedOutputByteBufferNano.computeBytesSize(4, nickname);
            size += CodedOutputByteBufferNano.computeInt32Size(5, status);
            return size;
        }

        @Override
        public notify_agt_stat mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (user == null) {
                            user = new CgTypes.User();
                        }
                        input.readMessage(user);
                        break;
                    }
                    // Tags 16, 24, 34 and 40 are eid, device, nickname and status.
                    case 16:
                        eid = input.readInt32();
                        break;
                    case 24:
                        device = input.readInt32();
                        break;
                    case 34:
                        nickname = input.readBytes();
                        break;
                    case 40:
                        status = input.readInt32();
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

    /** The server ends this login; reason tells why. */
    public static final class notify_kickout extends MessageNano {

        /**
         * The only field, field 1.
         */
        public int reason;

        public notify_kickout() {
            clear();
        }

        /**
         * Parses a whole byte array; a kick-out without field 1 reads as reason 0.
         */
        public static notify_kickout parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new notify_kickout(), data);
        }

        public notify_kickout clear() {
            reason = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeInt32(1, reason);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // reason 0 gives 2 bytes, as does any value up to 127.
            size += CodedOutputByteBufferNano.computeInt32Size(1, reason);
            return size;
        }

        @Override
        public notify_kickout mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        reason = input.readInt32();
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

    /** Status change of the parties of a session. */
    public static final class notify_sess_stat extends MessageNano {

        /**
         * Bits: 0x1 siteid, 0x2 reason, 0x4 adata.
         */
        private int bitField0_;
        /**
         * sessionid is field 1 and is always written, empty or not.
         */
        public byte[] sessionid;
        public int eid;
        private long siteid_;
        private byte[] reason_;
        private byte[] adata_;
        /**
         * Repeated field 6, made of SessBody.MsgBody.ChangeSessionNode messages.
         */
        public SessBody.MsgBody.ChangeSessionNode[] csrs;

        public notify_sess_stat() {
            clear();
        }

        public static notify_sess_stat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new notify_sess_stat(), data);
        }

        public long getSiteid() {
            return siteid_;
        }

        /**
         * siteid is fixed64 field 3; setting it adds 9 bytes.
         */
        public notify_sess_stat setSiteid(long value) {
            siteid_ = value;
            bitField0_ |= 0x1;
            return this;
        }

        public byte[] getReason() {
            return reason_;
        }

        public notify_sess_stat setReason(byte[] value) {
            reason_ = value;
            bitField0_ |= 0x2;
            return this;
        }

        public byte[] getAdata() {
            return adata_;
        }

        public notify_sess_stat setAdata(byte[] value) {
            adata_ = value;
            bitField0_ |= 0x4;
            return this;
        }

        /**
         * csrs resets to ChangeSessionNode's shared empty array.
         */
        public notify_sess_stat clear() {
            bitField0_ = 0;
            sessionid = WireFormatNano.EMPTY_BYTES;
            eid = 0;
            siteid_ = 0L;
            reason_ = WireFormatNano.EMPTY_BYTES;
            adata_ = WireFormatNano.EMPTY_BYTES;
            csrs = SessBody.MsgBody.ChangeSessionNode.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeBytes(1, sessionid);
            output.writeInt32(2, eid);
            if ((bitField0_ & 0x1) != 0) {
                output.writeFixed64(3, siteid_);
            }
            if ((bitField0_ & 0x2) != 0) {
                output.writeBytes(4, reason_);
            }
            if ((bitField0_ & 0x4) != 0) {
                output.writeBytes(5, adata_);
            }
            if (csrs != null) {
                // Each non-null node becomes one length-prefixed field-6 entry, whose length comes
                // from the node's own size.
                for (SessBody.MsgBody.ChangeSessionNode element : csrs) {
                    if (element != null) {
                        output.writeMessage(6, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: a 16-byte sessionid, eid 3, siteid set and nothing else give 18 + 2 + 9 =
            // 29 bytes.
            size += CodedOutputByteBufferNano.computeBytesSize(1, sessionid);
            size += CodedOutputByteBufferNano.computeInt32Size(2, eid);
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano.computeFixed64Size(3, siteid_);
            }
            if ((bitField0_ & 0x2) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, reason_);
            }
            if ((bitField0_ & 0x4) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(5, adata_);
            }
            if (csrs != null) {
                for (SessBody.MsgBody.ChangeSessionNode element : csrs) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(6, element);
                    }
                }
            }
            return size;
        }

        @Override
        public notify_sess_stat mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        sessionid = input.readBytes();
                        break;
                    case 16:
                        eid = input.readInt32();
                        break;
                    // Tag 25 is field 3 with wire type 1, the fixed64 site id.
                    case 25:
                        siteid_ = input.readFixed64();
                        bitField0_ |= 0x1;
                        break;
                    case 34:
                        reason_ = input.readBytes();
                        bitField0_ |= 0x2;
                        break;
                    case 42:
                        adata_ = input.readBytes();
                        bitField0_ |= 0x4;
                        break;
                    // Tag 50 is field 6: each entry of a run becomes a new ChangeSessionNode
                    // appended to csrs.
                    case 50: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                        int i = csrs == null ? 0 : csrs.length;
                        SessBody.MsgBody.ChangeSessionNode[] newArray = new SessBody.MsgBody.ChangeSessionNode[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(csrs, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new SessBody.MsgBody.ChangeSessionNode();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new SessBody.MsgBody.ChangeSessionNode();
                        input.readMessage(newArray[i]);
                        csrs = newArray;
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

    /** Status change of a visitor. */
    public static final class notify_vst_stat extends MessageNano {

        /**
         * Bits: 0x1 sessionid, 0x2 visitorInfo, 0x4 reason, 0x8 lststatus.
         */
        private int bitField0_;
        public CgTypes.User user;
        public int device;
        public int status;
        /**
         * siteid is a public int32 varint, field 4, always written.
         */
        public int siteid;
        private byte[] sessionid_;
        private byte[] visitorInfo_;
        private byte[] reason_;
        private int lststatus_;

        public notify_vst_stat() {
            clear();
        }

        public static notify_vst_stat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new notify_vst_stat(), data);
        }

        public byte[] getSessionid() {
            return sessionid_;
        }

        public notify_vst_stat setSessionid(byte[] value) {
            sessionid_ = value;
            bitField0_ |= 0x1;
            return this;
        }

        public byte[] getVisitorInfo() {
            return visitorInfo_;
        }

        public notify_vst_stat setVisitorInfo(byte[] value) {
            visitorInfo_ = value;
            bitField0_ |= 0x2;
            return this;
        }

        public byte[] getReason() {
            return reason_;
        }

        public notify_vst_stat setReason(byte[] value) {
            reason_ = value;
            bitField0_ |= 0x4;
            return this;
        }

        public int getLststatus() {
            return lststatus_;
        }

        /**
         * lststatus is field 8, written only after this setter or a parsed tag 64.
         */
        public notify_vst_stat setLststatus(int value) {
            lststatus_ = value;
            bitField0_ |= 0x8;
            return this;
        }

        public notify_vst_stat clear() {
            bitField0_ = 0;
            user = null;
            device = 0;
            status = 0;
            siteid = 0;
            sessionid_ = WireFormatNano.EMPTY_BYTES;
            visitorInfo_ = WireFormatNano.EMPTY_BYTES;
            reason_ = WireFormatNano.EMPTY_BYTES;
            lststatus_ = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (user != null) {
                output.writeMessage(1, user);
            }
            // device, status and siteid go out every time.
            output.writeInt32(2, device);
            output.writeInt32(3, status);
            output.writeInt32(4, siteid);
            if ((bitField0_ & 0x1) != 0) {
                output.writeBytes(5, sessionid_);
            }
            if ((bitField0_ & 0x2) != 0) {
                output.writeBytes(6, visitorInfo_);
            }
            if ((bitField0_ & 0x4) != 0) {
                output.writeBytes(7, reason_);
            }
            if ((bitField0_ & 0x8) != 0) {
                output.writeInt32(8, lststatus_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: user null, device 1, status 2, siteid 300 and lststatus 1 set give 2 + 2 +
            // 3 + 2 = 9 bytes.
            int size = super.computeSerializedSize();
            if (user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            size += CodedOutputByteBufferNano.computeInt32Size(2, device);
            size += CodedOutputByteBufferNano.computeInt32Size(3, status);
            size += CodedOutputByteBufferNano.computeInt32Size(4, siteid);
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(5, sessionid_);
            }
            if ((bitField0_ & 0x2) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(6, visitorInfo_);
            }
            if ((bitField0_ & 0x4) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(7, reason_);
            }
            if ((bitField0_ & 0x8) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(8, lststatus_);
            }
            return size;
        }

        @Override
        public notify_vst_stat mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (user == null) {
                            user = new CgTypes.User();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 16:
                        device = input.readInt32();
                        break;
                    case 24:
                        status = input.readInt32();
                        break;
                    // Tag 32 is field 4, siteid.
                    case 32:
                        siteid = input.readInt32();
                        break;
                    // Tags 42, 50 and 58 are fields 5, 6 and 7, the optional byte fields, each
                    // setting its own bit.
                    case 42:
                        sessionid_ = input.readBytes();
                        bitField0_ |= 0x1;
                        break;
                    case 50:
                        visitorInfo_ = input.readBytes();
                        bitField0_ |= 0x2;
                        break;
                    case 58:
                        reason_ = input.readBytes();
                        bitField0_ |= 0x4;
                        break;
                    // Tag 64 is field 8 with wire type 0: 8 << 3 | 0.
                    case 64:
                        lststatus_ = input.readInt32();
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

    /** A visitor forwarded to this agent. */
    public static final class vst_pack extends MessageNano {

        /**
         * There are no presence bits: user is written when not null, device and siteid always.
         */
        public CgTypes.User user;
        public int device;
        public int siteid;

        public vst_pack() {
            clear();
        }

        /**
         * Parses a whole byte array into a new vst_pack.
         */
        public static vst_pack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new vst_pack(), data);
        }

        public vst_pack clear() {
            user = null;
            device = 0;
            siteid = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (user != null) {
                output.writeMessage(1, user);
            }
            output.writeInt32(2, device);
            output.writeInt32(3, siteid);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: user null, device 0 and siteid 42 give 2 + 2 = 4 bytes.
            int size = super.computeSerializedSize();
            if (user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            size += CodedOutputByteBufferNano.computeInt32Size(2, device);
            size += CodedOutputByteBufferNano.computeInt32Size(3, siteid);
            return size;
        }

        @Override
        public vst_pack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (user == null) {
                            user = new CgTypes.User();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 16:
                        device = input.readInt32();
                        break;
                    // Tag 24 is field 3, siteid.
                    case 24:
                        siteid = input.readInt32();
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
}
