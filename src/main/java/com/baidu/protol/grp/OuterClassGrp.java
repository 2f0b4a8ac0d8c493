/*
 * Defines Protocol Buffers nano message classes for group records, membership changes, group info
 * queries, and per-group count and message requests with their replies. All of them are nested in
 * one interface. Each class resets its fields in clear(), fills them in mergeFrom by switching on
 * raw wire tags, and writes them back in field-number order in writeTo. computeSerializedSize must
 * count exactly what writeTo emits, under the same conditions, because the length prefix written
 * before a nested message comes from that size. Optional fields are private and flagged in a
 * per-class bitField0_. Other fields are public and carry no presence flag.
 */
package com.baidu.protol.grp;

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
 * Declares no members of its own. It only groups the message classes and constant interfaces, so
 * callers name them as OuterClassGrp.Grp, OuterClassGrp.GrpBody and so on.
 */
public interface OuterClassGrp {

    /**
     * Holds a nested user, two range-checked ints, a LoginNode list, a fixed32 service type and
     * one optional byte payload. Only adata has a presence bit. type, right and servicetype are
     * written on every writeTo, even when zero.
     */
    public final static class GUser extends
            MessageNano {

        /**
         * Volatile, so a thread that sees the field non-null also sees the fully built array. This
         * is what makes the double-checked locking in emptyArray work.
         */
        private static volatile GUser[] _emptyArray;


        /**
         * Returns one shared zero-length array for lists of this type. The outer null check skips
         * the library-wide InternalNano.LAZY_INIT_LOCK after the first call. The inner check stops
         * two racing threads from each publishing their own array.
         */
        public static GUser[] emptyArray() {
            if (_emptyArray == null) {
                synchronized ((InternalNano.LAZY_INIT_LOCK)) {
                    if (_emptyArray == null) {
                        _emptyArray = new GUser[0];
                    }
                }
            }
            return _emptyArray;
        }


        /**
         * Presence bits for fields whose default cannot signal absence. Only bit 0x1 is used here,
         * for adata_. setAdata and mergeFrom set it, clearAdata and clear drop it, and writeTo and
         * computeSerializedSize test it.
         */
        private int bitField0_;
        /**
         * Field 1, null when absent. writeTo and computeSerializedSize skip it on null. mergeFrom
         * creates it on first sight and merges into it afterwards.
         */
        public CgTypes.User user;

        /**
         * mergeFrom stores only wire values 0 through 5 here. Direct assignment is not
         * range-checked, and field 2 is written even when the value is 0.
         */
        public int type;

        /**
         * Field 3. mergeFrom accepts only the four Grp.Right constants, 0 through 3. Any other
         * wire value is read and dropped.
         */
        public int right;

        /**
         * Repeated field 4. clear() sets it to the shared empty LoginNode array rather than null.
         * writeTo skips null elements.
         */
        public Grp.LoginNode[] lnodes;

        /**
         * Encoded as fixed32, so it always takes a one-byte tag plus four data bytes. A negative
         * int round-trips as its raw 32-bit pattern.
         */
        public int servicetype;

        /**
         * Kept private so presence can be tracked. It defaults to WireFormatNano.EMPTY_BYTES,
         * never null.
         */
        private byte[] adata_;


        /**
         * Delegates to clear() so every field holds its default and cachedSize is -1 before first
         * use.
         */
        public GUser() {
            clear();
        }


        /**
         * Resets every field and the presence bits, then returns this so calls can be chained.
         * Reusing one instance for a new parse requires calling this first, because mergeFrom only
         * adds to the current state.
         */
        public GUser clear() {
            bitField0_ = 0;
            user = null;
            type = 0;
            right = 0;
            lnodes = Grp.LoginNode.emptyArray();
            servicetype = 0;
            adata_ = WireFormatNano.EMPTY_BYTES;
            // A negative cachedSize tells MessageNano that no size has been computed yet. The next
            // size query then calls computeSerializedSize instead of reusing a stale value.
            cachedSize = -1;
            return this;
        }


        /**
         * Starts from a fresh instance, so the result holds only what the stream supplies plus
         * defaults. Reading stops at tag 0 or where parseUnknownField returns false.
         */
        public static GUser parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new GUser().mergeFrom(input);
        }


        /**
         * Byte-array form of parseFrom; it declares InvalidProtocolBufferNanoException instead of
         * IOException.
         */
        public static GUser parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            // MessageNano.mergeFrom wraps the array in a CodedInputByteBufferNano and runs this
            // class's mergeFrom. It then requires the last tag read to be 0. A parse that stopped
            // early is therefore reported as an exception rather than returned partly filled.
            return MessageNano.mergeFrom(new GUser(), data);
        }

        /**
         * True only after setAdata or a parsed field 6, even when the payload has zero length.
         * Such an empty payload is still written.
         */
        public boolean hasAdata() {
            return (bitField0_ & 0x00000001) != 0;
        }

        /**
         * Rejects null up front, so writeTo and computeSerializedSize never meet a null array. The
         * array is stored by reference, so later changes made by the caller show up in what is
         * written.
         */
        public GUser setAdata(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            adata_ = value;
            return this;
        }

        /**
         * Restores the empty default and drops bit 0x1, so field 6 is omitted from the next
         * writeTo.
         */
        public GUser clearAdata() {
            adata_ = WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        /**
         * Returns the stored array itself, or the shared empty array when unset. Only hasAdata
         * tells an empty payload from an absent one.
         */
        public byte[] getAdata() {
            return adata_;
        }


        /**
         * Merges into the current state instead of replacing it. Scalars are overwritten, user is
         * merged into any existing object, and lnodes is appended to. Parsing ends on tag 0, or
         * when WireFormatNano.parseUnknownField returns false for a tag not listed here.
         */
        public GUser mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            // idx is shared by the repeated-field branch. It serves as both the number of old
            // elements copied and the next slot to fill.
            int tag = 0, idx;
            while (true) {
                // readTag returns (field number << 3) | wire type, so each case label below
                // encodes both parts. For example, 45 is 5 << 3 | 5: field 5 with wire type 5
                // (fixed32).
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 with wire type 2, length-delimited. Because an existing
                    // user is reused, a second occurrence of field 1 merges into the first instead
                    // of replacing it.
                    case 10: {
                        if (user == null) {
                            user = new CgTypes.User();
                        }
                        input.readMessage(user);
                        break;
                    }
                    // Tag 16 is field 2 as a varint. A value outside 0 to 5 is still consumed, so
                    // the stream stays aligned, but type keeps whatever it held before.
                    case 16: {
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5: {
                                type = value;
                                break;
                            }
                        }
                        break;
                    }
                    // Tag 24 is field 3 as a varint, filtered against Grp.Right. For example, a
                    // wire value of 7 is read and ignored, and right keeps its previous value.
                    case 24: {
                        int value = input.readInt32();
                        switch (value) {
                            case Grp.Right.SEND_RECV:
                            case Grp.Right.RECV:
                            case Grp.Right.SEND:
                            case Grp.Right.NONE_RIGHT: {
                                right = value;
                                break;
                            }
                        }
                        break;
                    }
                    // Tag 34 is field 4, one length-delimited LoginNode per occurrence.
                    // getRepeatedFieldArrayLength counts how many tag-34 records follow back to
                    // back, then rewinds. The array is therefore reallocated once per run instead
                    // of once per element.
                    case 34: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        if (lnodes == null) {
                            idx = 0;
                        } else {
                            idx = lnodes.length;
                        }
                        // The new array holds the old elements plus the run. For example, lnodes
                        // of length 2 followed by three consecutive records gives idx 2 and a new
                        // array of length 5, with slots 0 and 1 copied over.
                        Grp.LoginNode[] newArray = new Grp.LoginNode[idx
                                + arrayLength];
                        if (idx != 0) {
                            System.arraycopy(lnodes, 0, newArray, 0, idx);
                        }
                        // Every element but the last is followed by readTag to consume the next
                        // record's tag-34 header. In the example, slots 2 and 3 are filled this
                        // way.
                        for (; idx < newArray.length - 1; idx++) {
                            newArray[idx] = new Grp.LoginNode();
                            input.readMessage(newArray[idx]);
                            input.readTag();
                        }
                        // The final slot, 4 in the example, is read without consuming another tag.
                        // The outer loop's readTag then sees whatever field follows the run.
                        newArray[idx] = new Grp.LoginNode();
                        input.readMessage(newArray[idx]);
                        lnodes = newArray;
                        break;
                    }
                    // Wire type 5 means four little-endian bytes, read here as a signed int.
                    case 45: {
                        servicetype = input.readFixed32();
                        break;
                    }
                    // Tag 50 is field 6, length-delimited. The presence bit is set even if the
                    // payload has zero length, so an empty adata survives a round trip.
                    case 50: {
                        bitField0_ |= 0x00000001;
                        adata_ = input.readBytes();
                        break;
                    }
                    // Any other tag goes to WireFormatNano.parseUnknownField. A false result stops
                    // parsing and returns the fields read so far.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Emits fields in ascending number order. user and lnodes elements are written only when
         * present, type, right and servicetype always, and adata only when its bit is set. Any
         * change to these conditions must be mirrored in computeSerializedSize, or a parent's
         * length prefix for this message will be wrong.
         */
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            int idx;
            if (user != null) {
                // writeMessage writes the tag, then the user's serialized size as a varint length,
                // then the user's own fields.
                output.writeMessage(1, user);
            }
            // Written even when 0. A varint int32 of 0 still costs two bytes, one for the tag and
            // one for the value.
            output.writeInt32(2, type);
            output.writeInt32(3, right);
            // Each non-null element becomes its own field-4 record. Null slots are skipped rather
            // than raising an error.
            if (lnodes != null && lnodes.length > 0) {
                for (idx = 0; idx < lnodes.length; idx++) {
                    Grp.LoginNode element = lnodes[idx];
                    if (element != null) {
                        output.writeMessage(4, element);
                    }
                }
            }
            // Always five bytes: a one-byte tag plus four data bytes, whatever the value.
            output.writeFixed32(5, servicetype);
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeBytes(6, adata_);
            }
            super.writeTo(output);
        }

        /**
         * Adds up the encoded length of exactly the fields writeTo emits, tags included, on top of
         * the base class's share. For example, with user null, type 1, right 0, no lnodes,
         * servicetype 0 and adata unset: 2 + 2 + 5 = 9 bytes.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (user != null) {
                // computeMessageSize counts the tag, the varint length prefix and the user's own
                // size. Asking the user for its size also refreshes that user's cached size, which
                // writeTo later reuses.
                size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            size += CodedOutputByteBufferNano.computeInt32Size(2, type);
            size += CodedOutputByteBufferNano.computeInt32Size(3, right);
            if (lnodes != null && lnodes.length > 0) {
                for (int i = 0; i < lnodes.length; i++) {
                    Grp.LoginNode element = lnodes[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                }
            }
            size += CodedOutputByteBufferNano.computeFixed32Size(5, servicetype);
            // Must test the same bit as writeTo. Otherwise the size would count bytes that are
            // never written, or miss bytes that are.
            if ((bitField0_ & 0x00000001) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(6, adata_);
            }
            return size;
        }
    }

    /**
     * Holds an id string, a creation time, a Party list, a creator user, and three optional
     * scalars tracked in bitField0_. It also hosts the LoginNode and Party message types and the
     * Right constants used by GUser, Party and ChangeGrpNode.
     */
    public final static class Grp extends
            MessageNano {
        /**
         * Two signed 64-bit ids encoded as sfixed64, plus optional tab bytes. It is the element
         * type of GUser.lnodes and Party.lnodes.
         */
        public static final class LoginNode extends
                MessageNano {

            private static volatile LoginNode[] _emptyArray;


            /**
             * Shared zero-length default for GUser.lnodes and Party.lnodes. It is created once,
             * under the same double-checked locking as GUser.emptyArray.
             */
            public static LoginNode[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized ((InternalNano.LAZY_INIT_LOCK)) {
                        if (_emptyArray == null) {
                            _emptyArray = new LoginNode[0];
                        }
                    }
                }
                return _emptyArray;
            }


            /**
             * Only bit 0x1 is used, marking tab_ as present.
             */
            private int bitField0_;
            /**
             * Field 1, sfixed64. It is written on every writeTo, including when 0, at a cost of
             * one tag byte plus eight data bytes.
             */
            public long serviceid;

            /**
             * Field 2, encoded the same way as serviceid and also written unconditionally.
             */
            public long loginid;

            /**
             * Field 3. It is private so presence can be tracked, and defaults to the shared empty
             * byte array.
             */
            private byte[] tab_;


            public LoginNode() {
                clear();
            }


            /**
             * Returns both ids to 0, tab_ to the empty array and the bit to unset. It also marks
             * the cached size stale.
             */
            public LoginNode clear() {
                bitField0_ = 0;
                serviceid = 0L;
                loginid = 0L;
                tab_ = WireFormatNano.EMPTY_BYTES;
                cachedSize = -1;
                return this;
            }


            public static LoginNode parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                // Parses from a fresh node, so no earlier state leaks into the result.
                return new LoginNode().mergeFrom(input);
            }


            public static LoginNode parseFrom(
                    byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new LoginNode(), data);
            }

            /**
             * Tells an explicitly set, possibly empty tab from the default. getTab cannot make
             * that distinction.
             */
            public boolean hasTab() {
                return (bitField0_ & 0x00000001) != 0;
            }

            /**
             * Rejects null so serialization never meets a null array. The caller's array is stored
             * without copying.
             */
            public LoginNode setTab(byte[] value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                tab_ = value;
                return this;
            }

            /**
             * Restores the empty default and clears bit 0x1, so field 3 drops out of the output.
             */
            public LoginNode clearTab() {
                tab_ = WireFormatNano.EMPTY_BYTES;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            public byte[] getTab() {
                return tab_;
            }


            /**
             * Merges into the current node. A repeated serviceid, loginid or tab simply overwrites
             * the earlier value.
             */
            public LoginNode mergeFrom(CodedInputByteBufferNano input)
                    throws IOException {
                int tag = 0;
                while (true) {
                    tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 9 is field 1 with wire type 1, eight fixed bytes interpreted as a
                        // signed long.
                        case 9: {
                            serviceid = input.readSFixed64();
                            break;
                        }
                        // Tag 17 is field 2, also wire type 1: 2 << 3 | 1.
                        case 17: {
                            loginid = input.readSFixed64();
                            break;
                        }
                        // Tag 26 is field 3, length-delimited. The bit is set whenever the field
                        // appears, even with zero bytes.
                        case 26: {
                            bitField0_ |= 0x00000001;
                            tab_ = input.readBytes();
                            break;
                        }
                        default: {
                            // parseUnknownField skips an unrecognised field according to its wire
                            // type. Nothing in this class stores those bytes, so they are not
                            // written back out.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Both ids are always written. tab follows only when its bit is set.
             */
            public void writeTo(CodedOutputByteBufferNano output)
                    throws IOException {
                output.writeSFixed64(1, serviceid);
                output.writeSFixed64(2, loginid);
                if ((bitField0_ & 0x00000001) != 0) {
                    output.writeBytes(3, tab_);
                }
                super.writeTo(output);
            }

            /**
             * With default values, a node sizes to 18 bytes, 9 per sfixed64 field, plus the base
             * class's share. A set tab adds its tag, its length varint and its byte count.
             */
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano.computeSFixed64Size(1, serviceid);
                size += CodedOutputByteBufferNano.computeSFixed64Size(2, loginid);
                if ((bitField0_ & 0x00000001) != 0) {
                    size += CodedOutputByteBufferNano.computeBytesSize(3, tab_);
                }
                return size;
            }
        }

        /**
         * Holds a range-checked type, a nested user, an optional right, optional sinfo bytes and a
         * LoginNode list. Unlike GUser, right has a presence bit here and is written only when
         * set.
         */
        public static final class Party extends
                MessageNano {

            private static volatile Party[] _emptyArray;


            /**
             * Shared zero-length default for Grp.cParties, created once under the library lock.
             */
            public static Party[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized ((InternalNano.LAZY_INIT_LOCK)) {
                        if (_emptyArray == null) {
                            _emptyArray = new Party[0];
                        }
                    }
                }
                return _emptyArray;
            }


            /**
             * Bit 0x1 marks right_ and bit 0x2 marks sinfo_.
             */
            private int bitField0_;
            /**
             * Field 1. mergeFrom keeps only wire values 0 to 5, and writeTo always writes it.
             */
            public int type;

            /**
             * Field 2, null when absent, and merged into on repeated occurrences.
             */
            public CgTypes.User user;

            /**
             * Field 3. Its default of 0 equals Right.SEND_RECV, so only hasRight shows whether it
             * was actually set.
             */
            private int right_;

            /**
             * Field 4, stored behind bit 0x2 and defaulting to the shared empty array.
             */
            private byte[] sinfo_;

            /**
             * Repeated field 5. clear() sets it to LoginNode's shared empty array.
             */
            public LoginNode[] lnodes;


            public Party() {
                clear();
            }


            /**
             * Resets all five fields and both presence bits, and marks the cached size stale.
             */
            public Party clear() {
                bitField0_ = 0;
                type = 0;
                user = null;
                right_ = 0;
                sinfo_ = WireFormatNano.EMPTY_BYTES;
                lnodes = LoginNode.emptyArray();
                cachedSize = -1;
                return this;
            }


            public static Party parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new Party().mergeFrom(input);
            }


            public static Party parseFrom(
                    byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Party(), data);
            }

            /**
             * Needed because getRight returns 0 both for an explicit SEND_RECV and for an unset
             * right.
             */
            public boolean hasRight() {
                return (bitField0_ & 0x00000001) != 0;
            }

            /**
             * Accepts any int. The Right range check in mergeFrom applies only to parsed input.
             */
            public Party setRight(int value) {
                bitField0_ |= 0x00000001;
                right_ = value;
                return this;
            }

            /**
             * Drops the bit and zeroes the value, so field 3 is omitted again.
             */
            public Party clearRight() {
                bitField0_ = (bitField0_ & ~0x00000001);
                right_ = 0;
                return this;
            }

            public int getRight() {
                return right_;
            }

            public boolean hasSinfo() {
                return (bitField0_ & 0x00000002) != 0;
            }

            /**
             * Null is rejected. The array is kept by reference.
             */
            public Party setSinfo(byte[] value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                sinfo_ = value;
                return this;
            }

            /**
             * Restores the empty default and clears bit 0x2.
             */
            public Party clearSinfo() {
                sinfo_ = WireFormatNano.EMPTY_BYTES;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public byte[] getSinfo() {
                return sinfo_;
            }


            /**
             * Follows the same merge rules as GUser.mergeFrom: scalars are overwritten, user is
             * merged into, and lnodes is appended to.
             */
            public Party mergeFrom(CodedInputByteBufferNano input)
                    throws IOException {
                int tag = 0, idx;
                while (true) {
                    tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 8 is field 1 as a varint, 1 << 3 | 0. Values outside 0 to 5 are
                        // consumed and ignored.
                        case 8: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5: {
                                    type = value;
                                    break;
                                }
                            }
                            break;
                        }
                        // Tag 18 is field 2, length-delimited. An existing user object receives
                        // the merge.
                        case 18: {
                            if (user == null) {
                                user = new CgTypes.User();
                            }
                            input.readMessage(user);
                            break;
                        }
                        // Tag 24 is field 3 as a varint. Only a Right constant sets both right_
                        // and its bit. Any other value leaves both unchanged.
                        case 24: {
                            int value = input.readInt32();
                            switch (value) {
                                case Right.SEND_RECV:
                                case Right.RECV:
                                case Right.SEND:
                                case Right.NONE_RIGHT: {
                                    bitField0_ |= 0x00000001;
                                    right_ = value;
                                    break;
                                }
                            }
                            break;
                        }
                        // Tag 34 is field 4. The bit is set even for a zero-length payload.
                        case 34: {
                            bitField0_ |= 0x00000002;
                            sinfo_ = input.readBytes();
                            break;
                        }
                        // Tag 42 is field 5, a run of LoginNode records. It uses the same
                        // count-then-grow scheme as GUser's lnodes.
                        case 42: {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                            if (lnodes == null) {
                                idx = 0;
                            } else {
                                idx = lnodes.length;
                            }
                            // For example, with lnodes empty and a single tag-42 record, idx is 0
                            // and the new array has length 1. Nothing is copied, the loop body is
                            // skipped because 0 < 0 is false, and slot 0 is filled directly below.
                            LoginNode[] newArray = new LoginNode[idx
                                    + arrayLength];
                            if (idx != 0) {
                                System.arraycopy(lnodes, 0, newArray, 0, idx);
                            }
                            // Each readTag here consumes the header of the next record in the same
                            // run.
                            for (; idx < newArray.length - 1; idx++) {
                                newArray[idx] = new LoginNode();
                                input.readMessage(newArray[idx]);
                                input.readTag();
                            }
                            // The last record is read without taking another tag, so the outer
                            // loop resumes with the next field.
                            newArray[idx] = new LoginNode();
                            input.readMessage(newArray[idx]);
                            lnodes = newArray;
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Writes fields 1 to 5 in order. type is always written. user and lnodes elements are
             * written only when non-null. right and sinfo are written only when their bits are
             * set.
             */
            public void writeTo(CodedOutputByteBufferNano output)
                    throws IOException {
                int idx;
                output.writeInt32(1, type);
                if (user != null) {
                    output.writeMessage(2, user);
                }
                if ((bitField0_ & 0x00000001) != 0) {
                    output.writeInt32(3, right_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    output.writeBytes(4, sinfo_);
                }
                if (lnodes != null && lnodes.length > 0) {
                    for (idx = 0; idx < lnodes.length; idx++) {
                        LoginNode element = lnodes[idx];
                        if (element != null) {
                            output.writeMessage(5, element);
                        }
                    }
                }
                super.writeTo(output);
            }

            /**
             * Must mirror writeTo exactly. For example, a default Party with only right set to 2
             * sizes to 2 for type plus 2 for right, 4 bytes.
             */
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano.computeInt32Size(1, type);
                if (user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, user);
                }
                if ((bitField0_ & 0x00000001) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, right_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    size += CodedOutputByteBufferNano.computeBytesSize(4, sinfo_);
                }
                if (lnodes != null && lnodes.length > 0) {
                    for (int i = 0; i < lnodes.length; i++) {
                        LoginNode element = lnodes[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                        }
                    }
                }
                return size;
            }
        }


        /**
         * Wire values for the right fields. The mergeFrom filters in GUser, Party and
         * ChangeGrpNode accept exactly these four values.
         */
        public interface Right {

            public static final int SEND_RECV = 0;

            public static final int RECV = 1;

            public static final int SEND = 2;

            public static final int NONE_RIGHT = 3;
        }


        private static volatile Grp[] _emptyArray;


        /**
         * Shared zero-length Grp array, lazily created with the same double-checked locking as the
         * others.
         */
        public static Grp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized ((InternalNano.LAZY_INIT_LOCK)) {
                    if (_emptyArray == null) {
                        _emptyArray = new Grp[0];
                    }
                }
            }
            return _emptyArray;
        }


        /**
         * Bit 0x1 marks createTime_, 0x2 creatorOprType_, 0x4 lastTalkTime_ and 0x8 servicetype_.
         */
        private int bitField0_;
        /**
         * Field 1. It defaults to the string "-1" rather than empty, and it is written on every
         * writeTo.
         */
        public String id;

        /**
         * Field 2, sfixed64. Its default and its cleared value are -1L, not 0.
         */
        private long createTime_;

        /**
         * Repeated field 3 of Party. clear() sets it to Party's shared empty array.
         */
        public Party[] cParties;

        /**
         * Field 4, null when absent.
         */
        public CgTypes.User creator;

        /**
         * Field 5. mergeFrom stores only wire values 0 to 5, and only those set the presence bit.
         */
        private int creatorOprType_;

        /**
         * Field 6, fixed64, so it takes eight data bytes when written.
         */
        private long lastTalkTime_;

        /**
         * Field 7, fixed32, written only when bit 0x8 is set.
         */
        private int servicetype_;


        public Grp() {
            clear();
        }


        /**
         * Note the non-zero defaults: id becomes "-1" and createTime_ becomes -1L. The other
         * fields go to zero, empty or null.
         */
        public Grp clear() {
            bitField0_ = 0;
            id = "-1";
            createTime_ = -1L;
            cParties = Party.emptyArray();
            creator = null;
            creatorOprType_ = 0;
            lastTalkTime_ = 0L;
            servicetype_ = 0;
            cachedSize = -1;
            return this;
        }


        public static Grp parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Grp().mergeFrom(input);
        }


        public static Grp parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Grp(), data);
        }

        /**
         * Since an unset createTime_ reads as -1L, this bit is the only way to tell an explicit -1
         * from the default.
         */
        public boolean hasCreateTime() {
            return (bitField0_ & 0x00000001) != 0;
        }

        /**
         * Any long is accepted, including -1. The bit still records it as set.
         */
        public Grp setCreateTime(long value) {
            bitField0_ |= 0x00000001;
            createTime_ = value;
            return this;
        }

        /**
         * Restores -1L rather than 0, matching clear().
         */
        public Grp clearCreateTime() {
            bitField0_ = (bitField0_ & ~0x00000001);
            createTime_ = -1L;
            return this;
        }

        public long getCreateTime() {
            return createTime_;
        }

        /**
         * The bit distinguishes an explicit 0 from the default, which also reads as 0.
         */
        public boolean hasCreatorOprType() {
            return (bitField0_ & 0x00000002) != 0;
        }

        /**
         * Takes any int. Only parsed values are limited to 0 through 5.
         */
        public Grp setCreatorOprType(int value) {
            bitField0_ |= 0x00000002;
            creatorOprType_ = value;
            return this;
        }

        public Grp clearCreatorOprType() {
            bitField0_ = (bitField0_ & ~0x00000002);
            creatorOprType_ = 0;
            return this;
        }

        public int getCreatorOprType() {
            return creatorOprType_;
        }

        /**
         * Set by setLastTalkTime or by a parsed field 6. It controls whether writeTo emits field
         * 6.
         */
        public boolean hasLastTalkTime() {
            return (bitField0_ & 0x00000004) != 0;
        }

        public Grp setLastTalkTime(long value) {
            bitField0_ |= 0x00000004;
            lastTalkTime_ = value;
            return this;
        }

        public Grp clearLastTalkTime() {
            bitField0_ = (bitField0_ & ~0x00000004);
            lastTalkTime_ = 0L;
            return this;
        }

        public long getLastTalkTime() {
            return lastTalkTime_;
        }

        public boolean hasServicetype() {
            return (bitField0_ & 0x00000008) != 0;
        }

        /**
         * Takes any int. It is written later as a fixed32 with its raw bits.
         */
        public Grp setServicetype(int value) {
            bitField0_ |= 0x00000008;
            servicetype_ = value;
            return this;
        }

        /**
         * Drops bit 0x8 and zeroes the value, so field 7 is omitted again.
         */
        public Grp clearServicetype() {
            bitField0_ = (bitField0_ & ~0x00000008);
            servicetype_ = 0;
            return this;
        }

        public int getServicetype() {
            return servicetype_;
        }


        /**
         * Same merge rules as the other messages here: scalars and id are replaced, creator is
         * merged into, and cParties grows.
         */
        public Grp mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            int tag = 0, idx;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1, length-delimited. readString decodes it as UTF-8 into a
                    // new String that replaces id.
                    case 10: {
                        id = input.readString();
                        break;
                    }
                    // Tag 17 is field 2 with wire type 1, read as a signed 64-bit value.
                    case 17: {
                        bitField0_ |= 0x00000001;
                        createTime_ = input.readSFixed64();
                        break;
                    }
                    // Tag 26 is field 3, a run of consecutive Party records. The count is taken up
                    // front so the array grows once per run.
                    case 26: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        if (cParties == null) {
                            idx = 0;
                        } else {
                            idx = cParties.length;
                        }
                        // For example, two existing parties and a run of 2 gives idx 2 and a new
                        // array of 4. Slots 0 and 1 are copied, slot 2 is read by the loop and
                        // slot 3 by the lines after it.
                        Party[] newArray = new Party[idx
                                + arrayLength];
                        if (idx != 0) {
                            System.arraycopy(cParties, 0, newArray, 0, idx);
                        }
                        // Each element except the last consumes the following tag-26 header.
                        for (; idx < newArray.length - 1; idx++) {
                            newArray[idx] = new Party();
                            input.readMessage(newArray[idx]);
                            input.readTag();
                        }
                        // The last element leaves the next tag for the outer loop's readTag.
                        newArray[idx] = new Party();
                        input.readMessage(newArray[idx]);
                        cParties = newArray;
                        break;
                    }
                    // Tag 34 is field 4. An existing creator is merged into rather than replaced.
                    case 34: {
                        if (creator == null) {
                            creator = new CgTypes.User();
                        }
                        input.readMessage(creator);
                        break;
                    }
                    // Tag 40 is field 5 as a varint. A value outside 0 to 5 is consumed but sets
                    // neither the value nor the bit.
                    case 40: {
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5: {
                                bitField0_ |= 0x00000002;
                                creatorOprType_ = value;
                                break;
                            }
                        }
                        break;
                    }
                    // Tag 49 is 6 << 3 | 1, field 6 with wire type 1, eight fixed bytes.
                    case 49: {
                        bitField0_ |= 0x00000004;
                        lastTalkTime_ = input.readFixed64();
                        break;
                    }
                    // Tag 61 is 7 << 3 | 5, field 7 with wire type 5, four fixed bytes.
                    case 61: {
                        bitField0_ |= 0x00000008;
                        servicetype_ = input.readFixed32();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Writes id on every call, even when it holds the default "-1". The other fields follow in
         * number order under their null or bit checks.
         */
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            int idx;
            output.writeString(1, id);
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeSFixed64(2, createTime_);
            }
            if (cParties != null && cParties.length > 0) {
                for (idx = 0; idx < cParties.length; idx++) {
                    Party element = cParties[idx];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            if (creator != null) {
                output.writeMessage(4, creator);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.writeInt32(5, creatorOprType_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                output.writeFixed64(6, lastTalkTime_);
            }
            if ((bitField0_ & 0x00000008) != 0) {
                output.writeFixed32(7, servicetype_);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo field by field. For example, a freshly cleared Grp sizes to 4 bytes: the
         * tag, a one-byte length and the two UTF-8 bytes of "-1".
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeStringSize(1, id);
            if ((bitField0_ & 0x00000001) != 0) {
                size += CodedOutputByteBufferNano.computeSFixed64Size(2, createTime_);
            }
            if (cParties != null && cParties.length > 0) {
                for (int i = 0; i < cParties.length; i++) {
                    Party element = cParties[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            if (creator != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, creator);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, creatorOprType_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                size += CodedOutputByteBufferNano.computeFixed64Size(6, lastTalkTime_);
            }
            if ((bitField0_ & 0x00000008) != 0) {
                size += CodedOutputByteBufferNano.computeFixed32Size(7, servicetype_);
            }
            return size;
        }
    }

    /**
     * Wire values for notify_grp_stat's action field. mergeFrom there drops any value outside 0 to
     * 4.
     */
    public interface GrpAction {

        public static final int MONITOR = 0;

        public static final int INSERT = 1;

        public static final int UNJOIN = 2;

        public static final int CHANGE_RIGHT = 3;

        public static final int BYE = 4;
    }

    /**
     * Holds a sender user and sender type, four optional byte fields, a SessBody content list, a
     * ChangeGrpNode list, an optional fixed64 time and an optional fixed32 service type. Seven
     * presence bits cover the optional members. Lists of these bodies travel inside
     * get_gid_msg_ack.gid_msg.
     */
    public final static class GrpBody extends
            MessageNano {
        /**
         * Holds one user with a range-checked user type, optional previous and current right
         * values, and a type limited to the ChangeGrpType constants.
         */
        public static final class ChangeGrpNode extends
                MessageNano {

            private static volatile ChangeGrpNode[] _emptyArray;


            /**
             * Shared zero-length default for GrpBody.changeNode and notify_grp_stat.usrs.
             */
            public static ChangeGrpNode[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized ((InternalNano.LAZY_INIT_LOCK)) {
                        if (_emptyArray == null) {
                            _emptyArray = new ChangeGrpNode[0];
                        }
                    }
                }
                return _emptyArray;
            }


            /**
             * Bit 0x1 marks preRight_ and 0x2 marks curRight_.
             */
            private int bitField0_;
            /**
             * Field 1, null when absent, and merged into on repeated occurrences.
             */
            public CgTypes.User user;

            /**
             * Field 2. mergeFrom keeps only 0 to 5, and writeTo always writes it.
             */
            public int usertype;

            /**
             * Field 3. Presence is tracked because its default of 0 equals Right.SEND_RECV.
             */
            private int preRight_;

            /**
             * Field 4, tracked by bit 0x2 for the same reason as preRight_.
             */
            private int curRight_;

            /**
             * Field 5, always written. mergeFrom accepts only the three ChangeGrpType values.
             */
            public int type;


            public ChangeGrpNode() {
                clear();
            }


            /**
             * Zeroes every field and both bits, and marks the cached size stale.
             */
            public ChangeGrpNode clear() {
                bitField0_ = 0;
                user = null;
                usertype = 0;
                preRight_ = 0;
                curRight_ = 0;
                type = 0;
                cachedSize = -1;
                return this;
            }


            public static ChangeGrpNode parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new ChangeGrpNode().mergeFrom(input);
            }


            public static ChangeGrpNode parseFrom(
                    byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ChangeGrpNode(), data);
            }

            /**
             * Distinguishes an explicit SEND_RECV from an unset previous right. getPreRight
             * returns 0 for both.
             */
            public boolean hasPreRight() {
                return (bitField0_ & 0x00000001) != 0;
            }

            /**
             * Accepts any int. The Right check applies only to parsed input.
             */
            public ChangeGrpNode setPreRight(int value) {
                bitField0_ |= 0x00000001;
                preRight_ = value;
                return this;
            }

            public ChangeGrpNode clearPreRight() {
                bitField0_ = (bitField0_ & ~0x00000001);
                preRight_ = 0;
                return this;
            }

            public int getPreRight() {
                return preRight_;
            }

            /**
             * Tells an explicitly set current right from the default 0.
             */
            public boolean hasCurRight() {
                return (bitField0_ & 0x00000002) != 0;
            }

            /**
             * No range check here. Any int is stored and later written as a varint.
             */
            public ChangeGrpNode setCurRight(int value) {
                bitField0_ |= 0x00000002;
                curRight_ = value;
                return this;
            }

            public ChangeGrpNode clearCurRight() {
                bitField0_ = (bitField0_ & ~0x00000002);
                curRight_ = 0;
                return this;
            }

            public int getCurRight() {
                return curRight_;
            }


            /**
             * Scalars are overwritten, and user is merged into. Unaccepted enum values leave the
             * current field untouched.
             */
            public ChangeGrpNode mergeFrom(CodedInputByteBufferNano input)
                    throws IOException {
                int tag = 0;
                while (true) {
                    tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 10 is field 1, length-delimited, and merged into any existing user.
                        case 10: {
                            if (user == null) {
                                user = new CgTypes.User();
                            }
                            input.readMessage(user);
                            break;
                        }
                        // Tag 16 is field 2. Values outside 0 to 5 are read and ignored.
                        case 16: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5: {
                                    usertype = value;
                                    break;
                                }
                            }
                            break;
                        }
                        // Tag 24 is field 3. Only a Right constant sets preRight_ and its bit.
                        case 24: {
                            int value = input.readInt32();
                            switch (value) {
                                case Grp.Right.SEND_RECV:
                                case Grp.Right.RECV:
                                case Grp.Right.SEND:
                                case Grp.Right.NONE_RIGHT: {
                                    bitField0_ |= 0x00000001;
                                    preRight_ = value;
                                    break;
                                }
                            }
                            break;
                        }
                        // Tag 32 is 4 << 3 | 0, field 4 as a varint, filtered the same way into
                        // curRight_.
                        case 32: {
                            int value = input.readInt32();
                            switch (value) {
                                case Grp.Right.SEND_RECV:
                                case Grp.Right.RECV:
                                case Grp.Right.SEND:
                                case Grp.Right.NONE_RIGHT: {
                                    bitField0_ |= 0x00000002;
                                    curRight_ = value;
                                    break;
                                }
                            }
                            break;
                        }
                        // Tag 40 is field 5. For example, a wire value of 3 is consumed, but type
                        // keeps its previous value because ChangeGrpType only goes up to 2.
                        case 40: {
                            int value = input.readInt32();
                            switch (value) {
                                case GrpBody.ChangeGrpType.GRP_ADD:
                                case GrpBody.ChangeGrpType.GRP_DEL:
                                case GrpBody.ChangeGrpType.GRP_CHANGE_RIGHT: {
                                    type = value;
                                    break;
                                }
                            }
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Writes usertype and type on every call. The two rights are written only when their
             * bits are set.
             */
            public void writeTo(CodedOutputByteBufferNano output)
                    throws IOException {
                if (user != null) {
                    output.writeMessage(1, user);
                }
                output.writeInt32(2, usertype);
                if ((bitField0_ & 0x00000001) != 0) {
                    output.writeInt32(3, preRight_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    output.writeInt32(4, curRight_);
                }
                output.writeInt32(5, type);
                super.writeTo(output);
            }

            /**
             * Must match writeTo. For example, with user null, usertype 0, both rights unset and
             * type GRP_ADD, the size is 2 + 2 = 4 bytes.
             */
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, user);
                }
                size += CodedOutputByteBufferNano.computeInt32Size(2, usertype);
                if ((bitField0_ & 0x00000001) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, preRight_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(4, curRight_);
                }
                size += CodedOutputByteBufferNano.computeInt32Size(5, type);
                return size;
            }
        }

        /**
         * Holds two optional users, add and del, each with an optional type from 0 to 5 tracked by
         * its own presence bit.
         */
        public static final class ChangeParty extends
                MessageNano {

            private static volatile ChangeParty[] _emptyArray;


            /**
             * Shared zero-length ChangeParty array, created once under the library lock.
             */
            public static ChangeParty[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized ((InternalNano.LAZY_INIT_LOCK)) {
                        if (_emptyArray == null) {
                            _emptyArray = new ChangeParty[0];
                        }
                    }
                }
                return _emptyArray;
            }


            /**
             * Bit 0x1 marks addtype_ and 0x2 marks deltype_.
             */
            private int bitField0_;
            /**
             * Field 1, written only when non-null.
             */
            public CgTypes.User add;

            /**
             * Field 2. It is written only when bit 0x1 is set, so an explicit 0 can be sent and
             * told apart from absence.
             */
            private int addtype_;

            /**
             * Field 3, written only when non-null.
             */
            public CgTypes.User del;

            /**
             * Field 4, guarded by bit 0x2.
             */
            private int deltype_;


            public ChangeParty() {
                clear();
            }


            /**
             * Nulls both users, zeroes both types and bits, and marks the cached size stale.
             */
            public ChangeParty clear() {
                bitField0_ = 0;
                add = null;
                addtype_ = 0;
                del = null;
                deltype_ = 0;
                cachedSize = -1;
                return this;
            }


            public static ChangeParty parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new ChangeParty().mergeFrom(input);
            }


            public static ChangeParty parseFrom(
                    byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ChangeParty(), data);
            }

            /**
             * True after setAddtype, or after a parsed field 2 whose value was in 0 to 5.
             */
            public boolean hasAddtype() {
                return (bitField0_ & 0x00000001) != 0;
            }

            /**
             * Accepts any int. Only parsed values are range-checked.
             */
            public ChangeParty setAddtype(int value) {
                bitField0_ |= 0x00000001;
                addtype_ = value;
                return this;
            }

            public ChangeParty clearAddtype() {
                bitField0_ = (bitField0_ & ~0x00000001);
                addtype_ = 0;
                return this;
            }

            public int getAddtype() {
                return addtype_;
            }

            /**
             * True after setDeltype, or after an accepted field-4 value.
             */
            public boolean hasDeltype() {
                return (bitField0_ & 0x00000002) != 0;
            }

            /**
             * Any int is stored and the bit is set.
             */
            public ChangeParty setDeltype(int value) {
                bitField0_ |= 0x00000002;
                deltype_ = value;
                return this;
            }

            public ChangeParty clearDeltype() {
                bitField0_ = (bitField0_ & ~0x00000002);
                deltype_ = 0;
                return this;
            }

            public int getDeltype() {
                return deltype_;
            }


            /**
             * Scalars are overwritten. add and del are merged into when they already exist.
             */
            public ChangeParty mergeFrom(CodedInputByteBufferNano input)
                    throws IOException {
                int tag = 0;
                while (true) {
                    tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 10 is field 1, length-delimited, merged into add.
                        case 10: {
                            if (add == null) {
                                add = new CgTypes.User();
                            }
                            input.readMessage(add);
                            break;
                        }
                        // Tag 16 is field 2. Only values 0 to 5 set addtype_ and bit 0x1.
                        case 16: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5: {
                                    bitField0_ |= 0x00000001;
                                    addtype_ = value;
                                    break;
                                }
                            }
                            break;
                        }
                        // Tag 26 is field 3, merged into del.
                        case 26: {
                            if (del == null) {
                                del = new CgTypes.User();
                            }
                            input.readMessage(del);
                            break;
                        }
                        // Tag 32 is field 4. Only values 0 to 5 set deltype_ and bit 0x2.
                        case 32: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5: {
                                    bitField0_ |= 0x00000002;
                                    deltype_ = value;
                                    break;
                                }
                            }
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Nothing here is written unconditionally, so a cleared ChangeParty contributes no
             * field bytes at all.
             */
            public void writeTo(CodedOutputByteBufferNano output)
                    throws IOException {
                if (add != null) {
                    output.writeMessage(1, add);
                }
                if ((bitField0_ & 0x00000001) != 0) {
                    output.writeInt32(2, addtype_);
                }
                if (del != null) {
                    output.writeMessage(3, del);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    output.writeInt32(4, deltype_);
                }
                super.writeTo(output);
            }

            /**
             * Mirrors writeTo. A cleared instance sizes to only the base class's share.
             */
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (add != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, add);
                }
                if ((bitField0_ & 0x00000001) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, addtype_);
                }
                if (del != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, del);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(4, deltype_);
                }
                return size;
            }
        }


        /**
         * Wire values for ChangeGrpNode.type. The filter in its mergeFrom lists exactly these
         * three.
         */
        public interface ChangeGrpType {

            public static final int GRP_ADD = 0;

            public static final int GRP_DEL = 1;

            public static final int GRP_CHANGE_RIGHT = 2;
        }


        private static volatile GrpBody[] _emptyArray;


        /**
         * Shared zero-length default for get_gid_msg_ack.gid_msg.msgs.
         */
        public static GrpBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized ((InternalNano.LAZY_INIT_LOCK)) {
                    if (_emptyArray == null) {
                        _emptyArray = new GrpBody[0];
                    }
                }
            }
            return _emptyArray;
        }


        /**
         * Bits follow declaration order, not field numbers: 0x1 gid_, 0x2 reason_, 0x4 sinfo_, 0x8
         * fromTab_, 0x10 adata_, 0x20 systime_ and 0x40 servicetype_. servicetype_ has bit 0x40
         * but field number 12.
         */
        private int bitField0_;
        /**
         * Field 1, null when absent, and merged into on repeated occurrences.
         */
        public CgTypes.User from;

        /**
         * Field 2. mergeFrom keeps only 0 to 5, and writeTo always writes it.
         */
        public int fromtype;

        /**
         * Field 3, raw bytes behind bit 0x1.
         */
        private byte[] gid_;

        /**
         * Field 4, raw bytes behind bit 0x2.
         */
        private byte[] reason_;

        /**
         * Repeated field 5 of SessBody.MsgBody.Content. clear() sets it to that class's shared
         * empty array.
         */
        public SessBody.MsgBody.Content[] content;

        /**
         * Field 6, bit 0x4.
         */
        private byte[] sinfo_;

        /**
         * Field 7, bit 0x8.
         */
        private byte[] fromTab_;

        /**
         * Field 8, bit 0x10.
         */
        private byte[] adata_;

        /**
         * Repeated field 9. clear() sets it to ChangeGrpNode's shared empty array.
         */
        public ChangeGrpNode[] changeNode;

        /**
         * Field 10, fixed64, behind bit 0x20.
         */
        private long systime_;

        /**
         * Field 12, fixed32, behind bit 0x40.
         */
        private int servicetype_;


        public GrpBody() {
            clear();
        }


        /**
         * Resets all eleven fields and the seven presence bits. Byte fields return to the shared
         * empty array, and lists return to their types' shared empty arrays.
         */
        public GrpBody clear() {
            bitField0_ = 0;
            from = null;
            fromtype = 0;
            gid_ = WireFormatNano.EMPTY_BYTES;
            reason_ = WireFormatNano.EMPTY_BYTES;
            content = SessBody.MsgBody.Content.emptyArray();
            sinfo_ = WireFormatNano.EMPTY_BYTES;
            fromTab_ = WireFormatNano.EMPTY_BYTES;
            adata_ = WireFormatNano.EMPTY_BYTES;
            changeNode = ChangeGrpNode.emptyArray();
            systime_ = 0L;
            servicetype_ = 0;
            cachedSize = -1;
            return this;
        }


        public static GrpBody parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new GrpBody().mergeFrom(input);
        }


        public static GrpBody parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GrpBody(), data);
        }

        /**
         * Distinguishes an explicitly set, possibly empty gid from the default empty array.
         */
        public boolean hasGid() {
            return (bitField0_ & 0x00000001) != 0;
        }

        /**
         * Null is rejected. The given array is stored as-is, so later changes to it are visible on
         * write.
         */
        public GrpBody setGid(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            gid_ = value;
            return this;
        }

        /**
         * Restores the empty default and clears bit 0x1, so field 3 is no longer written.
         */
        public GrpBody clearGid() {
            gid_ = WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        /**
         * Returns the stored array, or the shared empty array when unset.
         */
        public byte[] getGid() {
            return gid_;
        }

        public boolean hasReason() {
            return (bitField0_ & 0x00000002) != 0;
        }

        /**
         * Same null check and by-reference storage as setGid, for bit 0x2.
         */
        public GrpBody setReason(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            reason_ = value;
            return this;
        }

        public GrpBody clearReason() {
            reason_ = WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        public byte[] getReason() {
            return reason_;
        }

        public boolean hasSinfo() {
            return (bitField0_ & 0x00000004) != 0;
        }

        /**
         * Sets bit 0x4 for field 6. Null is rejected.
         */
        public GrpBody setSinfo(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            sinfo_ = value;
            return this;
        }

        public GrpBody clearSinfo() {
            sinfo_ = WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000004);
            return this;
        }

        public byte[] getSinfo() {
            return sinfo_;
        }

        public boolean hasFromTab() {
            return (bitField0_ & 0x00000008) != 0;
        }

        /**
         * Sets bit 0x8 for field 7. Null is rejected.
         */
        public GrpBody setFromTab(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000008;
            fromTab_ = value;
            return this;
        }

        public GrpBody clearFromTab() {
            fromTab_ = WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000008);
            return this;
        }

        public byte[] getFromTab() {
            return fromTab_;
        }

        public boolean hasAdata() {
            return (bitField0_ & 0x00000010) != 0;
        }

        /**
         * Sets bit 0x10 for field 8. Null is rejected.
         */
        public GrpBody setAdata(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000010;
            adata_ = value;
            return this;
        }

        public GrpBody clearAdata() {
            adata_ = WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000010);
            return this;
        }

        public byte[] getAdata() {
            return adata_;
        }

        /**
         * Needed because an unset systime_ reads as 0, the same as an explicit 0.
         */
        public boolean hasSystime() {
            return (bitField0_ & 0x00000020) != 0;
        }

        /**
         * Any long is accepted. It is written as eight fixed bytes.
         */
        public GrpBody setSystime(long value) {
            bitField0_ |= 0x00000020;
            systime_ = value;
            return this;
        }

        public GrpBody clearSystime() {
            bitField0_ = (bitField0_ & ~0x00000020);
            systime_ = 0L;
            return this;
        }

        public long getSystime() {
            return systime_;
        }

        /**
         * Tells an explicit servicetype of 0 from an unset one.
         */
        public boolean hasServicetype() {
            return (bitField0_ & 0x00000040) != 0;
        }

        /**
         * Any int is accepted and later written as fixed32.
         */
        public GrpBody setServicetype(int value) {
            bitField0_ |= 0x00000040;
            servicetype_ = value;
            return this;
        }

        public GrpBody clearServicetype() {
            bitField0_ = (bitField0_ & ~0x00000040);
            servicetype_ = 0;
            return this;
        }

        public int getServicetype() {
            return servicetype_;
        }


        /**
         * Merge semantics match the other messages: byte fields and scalars are replaced, from is
         * merged into, and content and changeNode are appended to.
         */
        public GrpBody mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            int tag = 0, idx;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1, merged into any existing from.
                    case 10: {
                        if (from == null) {
                            from = new CgTypes.User();
                        }
                        input.readMessage(from);
                        break;
                    }
                    // Tag 16 is field 2. A value outside 0 to 5 is consumed and ignored.
                    case 16: {
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5: {
                                fromtype = value;
                                break;
                            }
                        }
                        break;
                    }
                    // Tag 26 is field 3, length-delimited. It sets bit 0x1 even for zero bytes.
                    case 26: {
                        bitField0_ |= 0x00000001;
                        gid_ = input.readBytes();
                        break;
                    }
                    // Tag 34 is field 4, bit 0x2.
                    case 34: {
                        bitField0_ |= 0x00000002;
                        reason_ = input.readBytes();
                        break;
                    }
                    // Tag 42 is field 5, a run of Content records counted up front so content
                    // grows once per run.
                    case 42: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        if (content == null) {
                            idx = 0;
                        } else {
                            idx = content.length;
                        }
                        // For example, an empty content list and three back-to-back records gives
                        // idx 0 and a new array of 3. Nothing is copied, slots 0 and 1 are filled
                        // by the loop, and slot 2 is filled after it.
                        SessBody.MsgBody.Content[] newArray = new SessBody.MsgBody.Content[idx + arrayLength];
                        if (idx != 0) {
                            System.arraycopy(content, 0, newArray, 0, idx);
                        }
                        // The readTag after each element but the last consumes the next record's
                        // tag-42 header.
                        for (; idx < newArray.length - 1; idx++) {
                            newArray[idx] = new SessBody.MsgBody.Content();
                            input.readMessage(newArray[idx]);
                            input.readTag();
                        }
                        // The last record leaves the following tag for the outer loop.
                        newArray[idx] = new SessBody.MsgBody.Content();
                        input.readMessage(newArray[idx]);
                        content = newArray;
                        break;
                    }
                    // Tag 50 is field 6, bit 0x4.
                    case 50: {
                        bitField0_ |= 0x00000004;
                        sinfo_ = input.readBytes();
                        break;
                    }
                    // Tag 58 is 7 << 3 | 2, field 7, bit 0x8.
                    case 58: {
                        bitField0_ |= 0x00000008;
                        fromTab_ = input.readBytes();
                        break;
                    }
                    // Tag 66 is 8 << 3 | 2, field 8, bit 0x10.
                    case 66: {
                        bitField0_ |= 0x00000010;
                        adata_ = input.readBytes();
                        break;
                    }
                    // Tag 74 is 9 << 3 | 2, field 9, a run of ChangeGrpNode records using the same
                    // grow-once scheme as content.
                    case 74: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 74);
                        if (changeNode == null) {
                            idx = 0;
                        } else {
                            idx = changeNode.length;
                        }
                        ChangeGrpNode[] newArray = new ChangeGrpNode[idx + arrayLength];
                        if (idx != 0) {
                            System.arraycopy(changeNode, 0, newArray, 0, idx);
                        }
                        // Each readTag here consumes the header of the next tag-74 record.
                        for (; idx < newArray.length - 1; idx++) {
                            newArray[idx] = new ChangeGrpNode();
                            input.readMessage(newArray[idx]);
                            input.readTag();
                        }
                        newArray[idx] = new ChangeGrpNode();
                        input.readMessage(newArray[idx]);
                        changeNode = newArray;
                        break;
                    }
                    // Tag 81 is 10 << 3 | 1, field 10 with wire type 1, eight fixed bytes.
                    case 81: {
                        bitField0_ |= 0x00000020;
                        systime_ = input.readFixed64();
                        break;
                    }
                    // Tag 101 is 12 << 3 | 5, field 12 with wire type 5, four fixed bytes.
                    case 101: {
                        bitField0_ |= 0x00000040;
                        servicetype_ = input.readFixed32();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Writes fields in ascending number order, ending with field 12 after field 10. from is
         * written when non-null, fromtype always, and each optional member only when its bit is
         * set.
         */
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            int idx;
            if (from != null) {
                output.writeMessage(1, from);
            }
            output.writeInt32(2, fromtype);
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeBytes(3, gid_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.writeBytes(4, reason_);
            }
            // Each non-null Content becomes its own field-5 record, with a length prefix taken
            // from its computed size.
            if (content != null && content.length > 0) {
                for (idx = 0; idx < content.length; idx++) {
                    SessBody.MsgBody.Content element = content[idx];
                    if (element != null) {
                        output.writeMessage(5, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000004) != 0) {
                output.writeBytes(6, sinfo_);
            }
            if ((bitField0_ & 0x00000008) != 0) {
                output.writeBytes(7, fromTab_);
            }
            if ((bitField0_ & 0x00000010) != 0) {
                output.writeBytes(8, adata_);
            }
            // Each non-null ChangeGrpNode becomes its own field-9 record. Null slots are skipped.
            if (changeNode != null && changeNode.length > 0) {
                for (idx = 0; idx < changeNode.length; idx++) {
                    ChangeGrpNode element = changeNode[idx];
                    if (element != null) {
                        output.writeMessage(9, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000020) != 0) {
                output.writeFixed64(10, systime_);
            }
            if ((bitField0_ & 0x00000040) != 0) {
                // Tag 101 is below 128, so it still fits in one varint byte, and the field costs 5
                // bytes in total.
                output.writeFixed32(12, servicetype_);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo under the same conditions. For example, a cleared GrpBody sizes to 2
         * bytes, the always-written fromtype of 0. Setting systime adds 9 and setting servicetype
         * adds 5.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (from != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, from);
            }
            size += CodedOutputByteBufferNano.computeInt32Size(2, fromtype);
            if ((bitField0_ & 0x00000001) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(3, gid_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, reason_);
            }
            if (content != null && content.length > 0) {
                for (int i = 0; i < content.length; i++) {
                    SessBody.MsgBody.Content element = content[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000004) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(6, sinfo_);
            }
            if ((bitField0_ & 0x00000008) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(7, fromTab_);
            }
            if ((bitField0_ & 0x00000010) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(8, adata_);
            }
            if (changeNode != null && changeNode.length > 0) {
                for (int i = 0; i < changeNode.length; i++) {
                    ChangeGrpNode element = changeNode[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(9, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000020) != 0) {
                size += CodedOutputByteBufferNano.computeFixed64Size(10, systime_);
            }
            if ((bitField0_ & 0x00000040) != 0) {
                size += CodedOutputByteBufferNano.computeFixed32Size(12, servicetype_);
            }
            return size;
        }
    }

    /**
     * Holds a group id, an optional fixed32 count, a GrpUserNode list and optional reason bytes.
     */
    public final static class GetGrpInfoAck extends
            MessageNano {
        /**
         * Holds a nested user plus an optional type from 0 to 5 and optional adata, each behind
         * its own presence bit.
         */
        public static final class GrpUserNode extends
                MessageNano {

            private static volatile GrpUserNode[] _emptyArray;


            /**
             * Shared zero-length default for GetGrpInfoAck.users.
             */
            public static GrpUserNode[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized ((InternalNano.LAZY_INIT_LOCK)) {
                        if (_emptyArray == null) {
                            _emptyArray = new GrpUserNode[0];
                        }
                    }
                }
                return _emptyArray;
            }


            /**
             * Bit 0x1 marks type_ and 0x2 marks adata_.
             */
            private int bitField0_;
            /**
             * Field 1, null when absent.
             */
            public CgTypes.User user;

            /**
             * Field 2. Its default of 0 is also a value mergeFrom accepts, so hasType is the only
             * way to detect presence.
             */
            private int type_;

            /**
             * Field 3, defaulting to the shared empty array.
             */
            private byte[] adata_;


            public GrpUserNode() {
                clear();
            }


            /**
             * Nulls user, zeroes type_, empties adata_, drops both bits and marks the cached size
             * stale.
             */
            public GrpUserNode clear() {
                bitField0_ = 0;
                user = null;
                type_ = 0;
                adata_ = WireFormatNano.EMPTY_BYTES;
                cachedSize = -1;
                return this;
            }


            public static GrpUserNode parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new GrpUserNode().mergeFrom(input);
            }


            public static GrpUserNode parseFrom(
                    byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new GrpUserNode(), data);
            }

            /**
             * True after setType, or after a parsed field 2 in the range 0 to 5.
             */
            public boolean hasType() {
                return (bitField0_ & 0x00000001) != 0;
            }

            /**
             * Accepts any int. Only parsing applies the 0 to 5 range.
             */
            public GrpUserNode setType(int value) {
                bitField0_ |= 0x00000001;
                type_ = value;
                return this;
            }

            public GrpUserNode clearType() {
                bitField0_ = (bitField0_ & ~0x00000001);
                type_ = 0;
                return this;
            }

            public int getType() {
                return type_;
            }

            public boolean hasAdata() {
                return (bitField0_ & 0x00000002) != 0;
            }

            /**
             * Rejects null and stores the array by reference under bit 0x2.
             */
            public GrpUserNode setAdata(byte[] value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                adata_ = value;
                return this;
            }

            /**
             * Restores the empty default and drops bit 0x2.
             */
            public GrpUserNode clearAdata() {
                adata_ = WireFormatNano.EMPTY_BYTES;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public byte[] getAdata() {
                return adata_;
            }


            /**
             * Scalars are overwritten, and user is merged into when it already exists.
             */
            public GrpUserNode mergeFrom(CodedInputByteBufferNano input)
                    throws IOException {
                int tag = 0;
                while (true) {
                    tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 10 is field 1, merged into user.
                        case 10: {
                            if (user == null) {
                                user = new CgTypes.User();
                            }
                            input.readMessage(user);
                            break;
                        }
                        // Tag 16 is field 2. Only values 0 to 5 set type_ and bit 0x1. Others are
                        // consumed and ignored.
                        case 16: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5: {
                                    bitField0_ |= 0x00000001;
                                    type_ = value;
                                    break;
                                }
                            }
                            break;
                        }
                        // Tag 26 is field 3. The bit is set even for an empty payload.
                        case 26: {
                            bitField0_ |= 0x00000002;
                            adata_ = input.readBytes();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Writes nothing unconditionally. A cleared node contributes no field bytes.
             */
            public void writeTo(CodedOutputByteBufferNano output)
                    throws IOException {
                if (user != null) {
                    output.writeMessage(1, user);
                }
                if ((bitField0_ & 0x00000001) != 0) {
                    output.writeInt32(2, type_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    output.writeBytes(3, adata_);
                }
                super.writeTo(output);
            }

            /**
             * Mirrors writeTo. Each present member adds its tag, any length prefix and its data.
             */
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, user);
                }
                if ((bitField0_ & 0x00000001) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, type_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    size += CodedOutputByteBufferNano.computeBytesSize(3, adata_);
                }
                return size;
            }
        }


        private static volatile GetGrpInfoAck[] _emptyArray;


        /**
         * Shared zero-length GetGrpInfoAck array, created once under the library lock.
         */
        public static GetGrpInfoAck[] emptyArray() {
            if (_emptyArray == null) {
                synchronized ((InternalNano.LAZY_INIT_LOCK)) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetGrpInfoAck[0];
                    }
                }
            }
            return _emptyArray;
        }


        /**
         * Bit 0x1 marks count_ and 0x2 marks reason_.
         */
        private int bitField0_;
        /**
         * Field 1, with no presence flag. It is written on every call, so even an empty gid costs
         * two bytes: the tag and a zero length.
         */
        public byte[] gid;

        /**
         * Field 2, fixed32, behind bit 0x1.
         */
        private int count_;

        /**
         * Repeated field 3. clear() sets it to GrpUserNode's shared empty array.
         */
        public GrpUserNode[] users;

        /**
         * Field 4, behind bit 0x2.
         */
        private byte[] reason_;


        public GetGrpInfoAck() {
            clear();
        }


        /**
         * Empties gid and reason_, zeroes count_, resets users and both bits, and marks the cached
         * size stale.
         */
        public GetGrpInfoAck clear() {
            bitField0_ = 0;
            gid = WireFormatNano.EMPTY_BYTES;
            count_ = 0;
            users = GrpUserNode.emptyArray();
            reason_ = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }


        public static GetGrpInfoAck parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new GetGrpInfoAck().mergeFrom(input);
        }


        public static GetGrpInfoAck parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetGrpInfoAck(), data);
        }

        /**
         * Distinguishes an explicit count of 0 from an unset count.
         */
        public boolean hasCount() {
            return (bitField0_ & 0x00000001) != 0;
        }

        /**
         * Any int is accepted and later written as fixed32.
         */
        public GetGrpInfoAck setCount(int value) {
            bitField0_ |= 0x00000001;
            count_ = value;
            return this;
        }

        public GetGrpInfoAck clearCount() {
            bitField0_ = (bitField0_ & ~0x00000001);
            count_ = 0;
            return this;
        }

        public int getCount() {
            return count_;
        }

        public boolean hasReason() {
            return (bitField0_ & 0x00000002) != 0;
        }

        public GetGrpInfoAck setReason(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            reason_ = value;
            return this;
        }

        public GetGrpInfoAck clearReason() {
            reason_ = WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        public byte[] getReason() {
            return reason_;
        }


        /**
         * gid and count_ are replaced, and users grows by each run of field-3 records.
         */
        public GetGrpInfoAck mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            int tag = 0, idx;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1. readBytes returns new bytes that replace gid outright.
                    case 10: {
                        gid = input.readBytes();
                        break;
                    }
                    // Tag 21 is 2 << 3 | 5, field 2 as four fixed bytes.
                    case 21: {
                        bitField0_ |= 0x00000001;
                        count_ = input.readFixed32();
                        break;
                    }
                    // Tag 26 is field 3, a run of GrpUserNode records counted up front so users
                    // grows once per run.
                    case 26: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        if (users == null) {
                            idx = 0;
                        } else {
                            idx = users.length;
                        }
                        GrpUserNode[] newArray = new GrpUserNode[idx
                                + arrayLength];
                        if (idx != 0) {
                            System.arraycopy(users, 0, newArray, 0, idx);
                        }
                        // The readTag after each element but the last consumes the next tag-26
                        // header.
                        for (; idx < newArray.length - 1; idx++) {
                            newArray[idx] = new GrpUserNode();
                            input.readMessage(newArray[idx]);
                            input.readTag();
                        }
                        // The final element of the run leaves the following tag for the outer
                        // loop.
                        newArray[idx] = new GrpUserNode();
                        input.readMessage(newArray[idx]);
                        users = newArray;
                        break;
                    }
                    // Tag 34 is field 4. It sets bit 0x2 even for zero bytes.
                    case 34: {
                        bitField0_ |= 0x00000002;
                        reason_ = input.readBytes();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * gid is always written. count and reason are written only when their bits are set, and
         * each non-null user becomes a field-3 record.
         */
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            int idx;
            output.writeBytes(1, gid);
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeFixed32(2, count_);
            }
            if (users != null && users.length > 0) {
                for (idx = 0; idx < users.length; idx++) {
                    GrpUserNode element = users[idx];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.writeBytes(4, reason_);
            }
            super.writeTo(output);
        }

        /**
         * Must match writeTo. For example, a cleared ack sizes to 2 bytes, for the always-present
         * empty gid.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeBytesSize(1, gid);
            if ((bitField0_ & 0x00000001) != 0) {
                size += CodedOutputByteBufferNano.computeFixed32Size(2, count_);
            }
            if (users != null && users.length > 0) {
                for (int i = 0; i < users.length; i++) {
                    GrpUserNode element = users[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, reason_);
            }
            return size;
        }
    }

    /**
     * Holds gid bytes, a getType limited to the GetType constants, and an optional nested user. It
     * has no presence bits, so gid and getType are written on every writeTo.
     */
    public final static class GetGrpInfo extends
            MessageNano {

        /**
         * The only two values mergeFrom keeps for getType.
         */
        public interface GetType {

            public static final int GET_COUNT = 0;

            public static final int GET_LIST = 1;
        }


        private static volatile GetGrpInfo[] _emptyArray;


        /**
         * Shared zero-length GetGrpInfo array, created once under the library lock.
         */
        public static GetGrpInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized ((InternalNano.LAZY_INIT_LOCK)) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetGrpInfo[0];
                    }
                }
            }
            return _emptyArray;
        }


        /**
         * Field 1, with no presence flag. It defaults to the shared empty array and is always
         * written.
         */
        public byte[] gid;

        /**
         * Field 2. Direct assignment is unchecked, but parsing keeps only 0 or 1.
         */
        public int getType;

        /**
         * Field 3, null when absent.
         */
        public CgTypes.User user;


        public GetGrpInfo() {
            clear();
        }


        /**
         * There is no bitField0_ in this class, so resetting the three fields and cachedSize is
         * all that is needed.
         */
        public GetGrpInfo clear() {
            gid = WireFormatNano.EMPTY_BYTES;
            getType = 0;
            user = null;
            cachedSize = -1;
            return this;
        }


        public static GetGrpInfo parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new GetGrpInfo().mergeFrom(input);
        }


        public static GetGrpInfo parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetGrpInfo(), data);
        }


        /**
         * gid and getType are replaced, and user is merged into.
         */
        public GetGrpInfo mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            int tag = 0;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1, replacing gid with the bytes read.
                    case 10: {
                        gid = input.readBytes();
                        break;
                    }
                    // Tag 16 is field 2. For example, a wire value of 2 is consumed, but getType
                    // keeps its previous value.
                    case 16: {
                        int value = input.readInt32();
                        switch (value) {
                            case GetGrpInfo.GetType.GET_COUNT:
                            case GetGrpInfo.GetType.GET_LIST: {
                                getType = value;
                                break;
                            }
                        }
                        break;
                    }
                    // Tag 26 is field 3, merged into any existing user.
                    case 26: {
                        if (user == null) {
                            user = new CgTypes.User();
                        }
                        input.readMessage(user);
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * gid and getType are written unconditionally. user is written only when non-null.
         */
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            output.writeBytes(1, gid);
            output.writeInt32(2, getType);
            if (user != null) {
                output.writeMessage(3, user);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo. A cleared request sizes to 2 + 2 = 4 bytes: an empty gid and a getType
         * of 0.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeBytesSize(1, gid);
            size += CodedOutputByteBufferNano.computeInt32Size(2, getType);
            if (user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, user);
            }
            return size;
        }
    }

    /**
     * Holds a gid, a ChangeGrpNode list, an optional action limited to GrpAction values, and three
     * optional byte fields.
     */
    public final static class notify_grp_stat extends
            MessageNano {

        /**
         * Repeated field 2. clear() sets it to ChangeGrpNode's shared empty array.
         */
        public GrpBody.ChangeGrpNode[] usrs;

        /**
         * Field 1, with no presence flag, written on every writeTo.
         */
        public byte[] gid;


        private static volatile notify_grp_stat[] _emptyArray;


        /**
         * Shared zero-length notify_grp_stat array, created once under the library lock.
         */
        public static notify_grp_stat[] emptyArray() {
            if (_emptyArray == null) {
                synchronized ((InternalNano.LAZY_INIT_LOCK)) {
                    if (_emptyArray == null) {
                        _emptyArray = new notify_grp_stat[0];
                    }
                }
            }
            return _emptyArray;
        }


        /**
         * Bit 0x1 marks action_, 0x2 reason_, 0x4 adata_ and 0x8 sinfo_.
         */
        private int bitField0_;
        /**
         * Field 3. Its default of 0 equals GrpAction.MONITOR, so presence relies on bit 0x1.
         */
        private int action_;

        private byte[] reason_;

        private byte[] adata_;

        private byte[] sinfo_;


        public notify_grp_stat() {
            clear();
        }


        /**
         * Empties gid and the three byte fields, resets usrs, zeroes action_ and all bits, and
         * marks the cached size stale.
         */
        public notify_grp_stat clear() {
            bitField0_ = 0;
            gid = WireFormatNano.EMPTY_BYTES;
            usrs = GrpBody.ChangeGrpNode.emptyArray();
            action_ = 0;
            reason_ = WireFormatNano.EMPTY_BYTES;
            adata_ = WireFormatNano.EMPTY_BYTES;
            sinfo_ = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }


        public static notify_grp_stat parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new notify_grp_stat().mergeFrom(input);
        }


        public static notify_grp_stat parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new notify_grp_stat(), data);
        }

        /**
         * The only way to tell an explicit MONITOR from an unset action, since both read as 0.
         */
        public boolean hasAction() {
            return (bitField0_ & 0x00000001) != 0;
        }

        /**
         * Accepts any int. Only parsed values are limited to the five GrpAction constants.
         */
        public notify_grp_stat setAction(int value) {
            bitField0_ |= 0x00000001;
            action_ = value;
            return this;
        }

        public notify_grp_stat clearAction() {
            bitField0_ = (bitField0_ & ~0x00000001);
            action_ = 0;
            return this;
        }

        public int getAction() {
            return action_;
        }

        public boolean hasReason() {
            return (bitField0_ & 0x00000002) != 0;
        }

        /**
         * Null is rejected. The array is stored by reference under bit 0x2.
         */
        public notify_grp_stat setReason(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            reason_ = value;
            return this;
        }

        public notify_grp_stat clearReason() {
            reason_ = WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        public byte[] getReason() {
            return reason_;
        }

        public boolean hasAdata() {
            return (bitField0_ & 0x00000004) != 0;
        }

        /**
         * Same pattern for adata_ under bit 0x4.
         */
        public notify_grp_stat setAdata(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            adata_ = value;
            return this;
        }

        public notify_grp_stat clearAdata() {
            adata_ = WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000004);
            return this;
        }

        public byte[] getAdata() {
            return adata_;
        }

        public boolean hasSinfo() {
            return (bitField0_ & 0x00000008) != 0;
        }

        /**
         * Same pattern for sinfo_ under bit 0x8.
         */
        public notify_grp_stat setSinfo(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000008;
            sinfo_ = value;
            return this;
        }

        public notify_grp_stat clearSinfo() {
            sinfo_ = WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000008);
            return this;
        }

        public byte[] getSinfo() {
            return sinfo_;
        }


        /**
         * gid, action and the byte fields are replaced, and usrs grows by each run of field-2
         * records.
         */
        public notify_grp_stat mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            int tag = 0, idx;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1, replacing gid.
                    case 10: {
                        gid = input.readBytes();
                        break;
                    }
                    // Tag 18 is field 2, a run of ChangeGrpNode records counted up front so usrs
                    // grows once per run.
                    case 18: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        if (usrs == null) {
                            idx = 0;
                        } else {
                            idx = usrs.length;
                        }
                        // For example, usrs of length 1 and a run of 2 gives idx 1 and a new array
                        // of 3. Slot 0 is copied, slot 1 is read in the loop and slot 2 after it.
                        GrpBody.ChangeGrpNode[] newArray = new GrpBody.ChangeGrpNode[idx
                                + arrayLength];
                        if (idx != 0) {
                            System.arraycopy(usrs, 0, newArray, 0, idx);
                        }
                        // Each readTag here consumes the next tag-18 header within the run.
                        for (; idx < newArray.length - 1; idx++) {
                            newArray[idx] = new GrpBody.ChangeGrpNode();
                            input.readMessage(newArray[idx]);
                            input.readTag();
                        }
                        newArray[idx] = new GrpBody.ChangeGrpNode();
                        input.readMessage(newArray[idx]);
                        usrs = newArray;
                        break;
                    }
                    // Tag 24 is field 3. Only values 0 to 4 set action_ and bit 0x1. Others are
                    // consumed and ignored.
                    case 24: {
                        int value = input.readInt32();
                        switch (value) {
                            case GrpAction.MONITOR:
                            case GrpAction.INSERT:
                            case GrpAction.UNJOIN:
                            case GrpAction.CHANGE_RIGHT:
                            case GrpAction.BYE: {
                                bitField0_ |= 0x00000001;
                                action_ = value;
                                break;
                            }
                        }
                        break;
                    }
                    // Tag 34 is field 4, bit 0x2.
                    case 34: {
                        bitField0_ |= 0x00000002;
                        reason_ = input.readBytes();
                        break;
                    }
                    // Tag 42 is field 5, bit 0x4.
                    case 42: {
                        bitField0_ |= 0x00000004;
                        adata_ = input.readBytes();
                        break;
                    }
                    // Tag 50 is field 6, bit 0x8.
                    case 50: {
                        bitField0_ |= 0x00000008;
                        sinfo_ = input.readBytes();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * gid is always written. The usrs elements and the optional members follow in field order
         * under their null or bit checks.
         */
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            int idx;
            output.writeBytes(1, gid);
            if (usrs != null && usrs.length > 0) {
                for (idx = 0; idx < usrs.length; idx++) {
                    GrpBody.ChangeGrpNode element = usrs[idx];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeInt32(3, action_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.writeBytes(4, reason_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                output.writeBytes(5, adata_);
            }
            if ((bitField0_ & 0x00000008) != 0) {
                output.writeBytes(6, sinfo_);
            }
            super.writeTo(output);
        }

        /**
         * Must agree with writeTo. A cleared notification sizes to 2 bytes, for the empty gid.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeBytesSize(1, gid);
            if (usrs != null && usrs.length > 0) {
                for (int i = 0; i < usrs.length; i++) {
                    GrpBody.ChangeGrpNode element = usrs[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000001) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, action_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, reason_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(5, adata_);
            }
            if ((bitField0_ & 0x00000008) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(6, sinfo_);
            }
            return size;
        }
    }

    /**
     * Holds a list of raw group ids as repeated bytes field 1, plus an optional tab under bit 0x1.
     */
    public final static class get_gid_count extends
            MessageNano {

        /**
         * Each element is a separate byte array. Null elements are skipped both when writing and
         * when sizing.
         */
        public byte[][] grpIds;


        private static volatile get_gid_count[] _emptyArray;


        /**
         * Shared zero-length get_gid_count array, created once under the library lock.
         */
        public static get_gid_count[] emptyArray() {
            if (_emptyArray == null) {
                synchronized ((InternalNano.LAZY_INIT_LOCK)) {
                    if (_emptyArray == null) {
                        _emptyArray = new get_gid_count[0];
                    }
                }
            }
            return _emptyArray;
        }


        /**
         * Only bit 0x1 is used, for tab_.
         */
        private int bitField0_;
        private byte[] tab_;


        public get_gid_count() {
            clear();
        }


        /**
         * grpIds takes its default from WireFormatNano.EMPTY_BYTES_ARRAY rather than null.
         */
        public get_gid_count clear() {
            bitField0_ = 0;
            grpIds = WireFormatNano.EMPTY_BYTES_ARRAY;
            tab_ = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }


        public static get_gid_count parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new get_gid_count().mergeFrom(input);
        }


        public static get_gid_count parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new get_gid_count(), data);
        }

        /**
         * Distinguishes an explicitly set, possibly empty tab from the default.
         */
        public boolean hasTab() {
            return (bitField0_ & 0x00000001) != 0;
        }

        /**
         * Null is rejected. The array is stored by reference.
         */
        public get_gid_count setTab(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            tab_ = value;
            return this;
        }

        public get_gid_count clearTab() {
            tab_ = WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        public byte[] getTab() {
            return tab_;
        }


        /**
         * grpIds is appended to, and tab_ is replaced.
         */
        public get_gid_count mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            int tag = 0, idx;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1. Each record is plain bytes, so elements are filled by
                    // readBytes with no nested message object.
                    case 10: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        if (grpIds == null) {
                            idx = 0;
                        } else {
                            idx = grpIds.length;
                        }
                        // For example, an empty grpIds and two consecutive tag-10 records gives a
                        // new array of 2. Slot 0 is read and followed by readTag, then slot 1 is
                        // read alone.
                        byte[][] newArray = new byte[idx + arrayLength][];
                        if (idx != 0) {
                            System.arraycopy(grpIds, 0, newArray, 0, idx);
                        }
                        // The readTag after each element but the last consumes the next tag-10
                        // header.
                        for (; idx < newArray.length - 1; idx++) {
                            newArray[idx] = input.readBytes();
                            input.readTag();
                        }
                        newArray[idx] = input.readBytes();
                        grpIds = newArray;
                        break;
                    }
                    // Tag 18 is field 2. It sets bit 0x1 even for zero bytes.
                    case 18: {
                        bitField0_ |= 0x00000001;
                        tab_ = input.readBytes();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Each non-null id becomes its own field-1 record. tab is written last, only when its bit
         * is set.
         */
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            int idx;
            if (grpIds != null && grpIds.length > 0) {
                for (idx = 0; idx < grpIds.length; idx++) {
                    byte[] element = grpIds[idx];
                    if (element != null) {
                        output.writeBytes(1, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeBytes(2, tab_);
            }
            super.writeTo(output);
        }

        /**
         * Sums each id's length-prefixed size without its tag, then adds the tags in one step.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (grpIds != null && grpIds.length > 0) {
                int dataSize = 0;
                int dataCount = 0;
                for (int i = 0; i < grpIds.length; i++) {
                    byte[] element = grpIds[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeBytesSizeNoTag(element);
                    }
                }
                size += dataSize;
                // Adds one byte per non-null id for the tag, because tag 10 fits in a single
                // varint byte. For example, ids of 3 and 5 bytes give dataSize (1+3)+(1+5) = 10
                // and dataCount 2, 12 bytes in total. This would need two bytes per tag if the
                // field number were moved above 15.
                size += 1 * dataCount;
            }
            if ((bitField0_ & 0x00000001) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(2, tab_);
            }
            return size;
        }
    }

    /**
     * Holds a list of gid_count entries, a fixed32 status written on every call, and optional
     * reason and tab bytes.
     */
    public final static class get_gid_count_ack extends
            MessageNano {

        /**
         * Holds one group id with a fixed64 count. It has no presence tracking, so both fields are
         * always written.
         */
        public static final class gid_count extends
                MessageNano {

            private static volatile gid_count[] _emptyArray;


            /**
             * Shared zero-length default for get_gid_count_ack.gidCounts.
             */
            public static gid_count[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized ((InternalNano.LAZY_INIT_LOCK)) {
                        if (_emptyArray == null) {
                            _emptyArray = new gid_count[0];
                        }
                    }
                }
                return _emptyArray;
            }


            /**
             * Field 1, always written, even when empty.
             */
            public byte[] grpId;

            /**
             * Field 2, fixed64, always eight data bytes.
             */
            public long msgCount;


            public gid_count() {
                clear();
            }


            /**
             * Empties grpId, zeroes msgCount and marks the cached size stale.
             */
            public gid_count clear() {
                grpId = WireFormatNano.EMPTY_BYTES;
                msgCount = 0L;
                cachedSize = -1;
                return this;
            }


            public static gid_count parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new gid_count().mergeFrom(input);
            }


            public static gid_count parseFrom(
                    byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new gid_count(), data);
            }


            /**
             * Both fields are replaced by their last occurrence in the stream.
             */
            public gid_count mergeFrom(CodedInputByteBufferNano input)
                    throws IOException {
                int tag = 0;
                while (true) {
                    tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 10 is field 1, length-delimited.
                        case 10: {
                            grpId = input.readBytes();
                            break;
                        }
                        // Tag 17 is 2 << 3 | 1, field 2 as eight fixed bytes.
                        case 17: {
                            msgCount = input.readFixed64();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Both fields are written unconditionally, in field order.
             */
            public void writeTo(CodedOutputByteBufferNano output)
                    throws IOException {
                output.writeBytes(1, grpId);
                output.writeFixed64(2, msgCount);
                super.writeTo(output);
            }

            /**
             * A cleared entry sizes to 2 + 9 = 11 bytes: an empty grpId and an eight-byte count,
             * each with a one-byte tag.
             */
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano.computeBytesSize(1, grpId);
                size += CodedOutputByteBufferNano.computeFixed64Size(2, msgCount);
                return size;
            }
        }


        private static volatile get_gid_count_ack[] _emptyArray;


        /**
         * Shared zero-length get_gid_count_ack array, created once under the library lock.
         */
        public static get_gid_count_ack[] emptyArray() {
            if (_emptyArray == null) {
                synchronized ((InternalNano.LAZY_INIT_LOCK)) {
                    if (_emptyArray == null) {
                        _emptyArray = new get_gid_count_ack[0];
                    }
                }
            }
            return _emptyArray;
        }


        /**
         * Bit 0x1 marks reason_ and 0x2 marks tab_.
         */
        private int bitField0_;
        /**
         * Repeated field 1. clear() sets it to gid_count's shared empty array.
         */
        public gid_count[] gidCounts;

        /**
         * Field 2, fixed32, with no presence flag. It is always written.
         */
        public int status;

        /**
         * Field 3, behind bit 0x1.
         */
        private byte[] reason_;

        /**
         * Field 4, behind bit 0x2.
         */
        private byte[] tab_;


        public get_gid_count_ack() {
            clear();
        }


        /**
         * Resets the list, zeroes status, empties both byte fields and bits, and marks the cached
         * size stale.
         */
        public get_gid_count_ack clear() {
            bitField0_ = 0;
            gidCounts = gid_count.emptyArray();
            status = 0;
            reason_ = WireFormatNano.EMPTY_BYTES;
            tab_ = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }


        public static get_gid_count_ack parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new get_gid_count_ack().mergeFrom(input);
        }


        public static get_gid_count_ack parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new get_gid_count_ack(), data);
        }

        /**
         * True after setReason or a parsed field 3, even with zero bytes.
         */
        public boolean hasReason() {
            return (bitField0_ & 0x00000001) != 0;
        }

        public get_gid_count_ack setReason(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            reason_ = value;
            return this;
        }

        public get_gid_count_ack clearReason() {
            reason_ = WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        public byte[] getReason() {
            return reason_;
        }

        /**
         * True after setTab or a parsed field 4.
         */
        public boolean hasTab() {
            return (bitField0_ & 0x00000002) != 0;
        }

        public get_gid_count_ack setTab(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            tab_ = value;
            return this;
        }

        public get_gid_count_ack clearTab() {
            tab_ = WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        public byte[] getTab() {
            return tab_;
        }


        /**
         * gidCounts grows by each run of field-1 records. status, reason and tab are replaced.
         */
        public get_gid_count_ack mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            int tag = 0, idx;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1, a run of gid_count records counted up front so the array
                    // grows once per run.
                    case 10: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        if (gidCounts == null) {
                            idx = 0;
                        } else {
                            idx = gidCounts.length;
                        }
                        gid_count[] newArray = new gid_count[idx
                                + arrayLength];
                        if (idx != 0) {
                            System.arraycopy(gidCounts, 0, newArray, 0, idx);
                        }
                        // Each readTag here consumes the next tag-10 header in the run. The final
                        // element leaves the following tag for the outer loop.
                        for (; idx < newArray.length - 1; idx++) {
                            newArray[idx] = new gid_count();
                            input.readMessage(newArray[idx]);
                            input.readTag();
                        }
                        newArray[idx] = new gid_count();
                        input.readMessage(newArray[idx]);
                        gidCounts = newArray;
                        break;
                    }
                    // Tag 21 is 2 << 3 | 5, field 2 as four fixed bytes.
                    case 21: {
                        status = input.readFixed32();
                        break;
                    }
                    // Tag 26 is field 3, bit 0x1.
                    case 26: {
                        bitField0_ |= 0x00000001;
                        reason_ = input.readBytes();
                        break;
                    }
                    // Tag 34 is field 4, bit 0x2.
                    case 34: {
                        bitField0_ |= 0x00000002;
                        tab_ = input.readBytes();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Each non-null entry is written as field 1. status always follows, then reason and tab if
         * their bits are set.
         */
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            int idx;
            if (gidCounts != null && gidCounts.length > 0) {
                for (idx = 0; idx < gidCounts.length; idx++) {
                    gid_count element = gidCounts[idx];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            output.writeFixed32(2, status);
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeBytes(3, reason_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.writeBytes(4, tab_);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo. A cleared ack sizes to 5 bytes, for the always-written fixed32 status.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (gidCounts != null && gidCounts.length > 0) {
                for (int i = 0; i < gidCounts.length; i++) {
                    gid_count element = gidCounts[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            size += CodedOutputByteBufferNano.computeFixed32Size(2, status);
            if ((bitField0_ & 0x00000001) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(3, reason_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, tab_);
            }
            return size;
        }
    }

    /**
     * Holds a list of msg_condition entries plus an optional tab under bit 0x1.
     */
    public final static class get_gid_msg extends
            MessageNano {

        /**
         * Holds one group id, a fixed32 size, and optional fixed64 start and end times, each
         * behind a presence bit.
         */
        public static final class msg_condition extends
                MessageNano {

            private static volatile msg_condition[] _emptyArray;


            /**
             * Shared zero-length default for get_gid_msg.gidMsgs.
             */
            public static msg_condition[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized ((InternalNano.LAZY_INIT_LOCK)) {
                        if (_emptyArray == null) {
                            _emptyArray = new msg_condition[0];
                        }
                    }
                }
                return _emptyArray;
            }


            /**
             * Bit 0x1 marks starttime_ and 0x2 marks endtime_.
             */
            private int bitField0_;
            /**
             * Field 1, always written.
             */
            public byte[] grpId;

            /**
             * Field 2, fixed32, always written. computeSerializedSize names its running total
             * totalSize because a local called size would hide this field.
             */
            public int size;

            /**
             * Field 3, fixed64, behind bit 0x1.
             */
            private long starttime_;

            /**
             * Field 4, fixed64, behind bit 0x2.
             */
            private long endtime_;


            public msg_condition() {
                clear();
            }


            /**
             * Empties grpId, zeroes size and both times, drops both bits and marks the cached size
             * stale.
             */
            public msg_condition clear() {
                bitField0_ = 0;
                grpId = WireFormatNano.EMPTY_BYTES;
                size = 0;
                starttime_ = 0L;
                endtime_ = 0L;
                cachedSize = -1;
                return this;
            }


            public static msg_condition parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new msg_condition().mergeFrom(input);
            }


            public static msg_condition parseFrom(
                    byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new msg_condition(), data);
            }

            /**
             * Needed because an unset starttime_ reads as 0, the same as an explicit 0.
             */
            public boolean hasStarttime() {
                return (bitField0_ & 0x00000001) != 0;
            }

            public msg_condition setStarttime(long value) {
                bitField0_ |= 0x00000001;
                starttime_ = value;
                return this;
            }

            public msg_condition clearStarttime() {
                bitField0_ = (bitField0_ & ~0x00000001);
                starttime_ = 0L;
                return this;
            }

            public long getStarttime() {
                return starttime_;
            }

            /**
             * Same role for endtime_ under bit 0x2.
             */
            public boolean hasEndtime() {
                return (bitField0_ & 0x00000002) != 0;
            }

            public msg_condition setEndtime(long value) {
                bitField0_ |= 0x00000002;
                endtime_ = value;
                return this;
            }

            public msg_condition clearEndtime() {
                bitField0_ = (bitField0_ & ~0x00000002);
                endtime_ = 0L;
                return this;
            }

            public long getEndtime() {
                return endtime_;
            }


            /**
             * All four fields are replaced by their last occurrence.
             */
            public msg_condition mergeFrom(CodedInputByteBufferNano input)
                    throws IOException {
                int tag = 0;
                while (true) {
                    tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 10 is field 1.
                        case 10: {
                            grpId = input.readBytes();
                            break;
                        }
                        // Tag 21 is 2 << 3 | 5, field 2 as four fixed bytes read into size.
                        case 21: {
                            size = input.readFixed32();
                            break;
                        }
                        // Tag 25 is 3 << 3 | 1, field 3 as eight fixed bytes.
                        case 25: {
                            bitField0_ |= 0x00000001;
                            starttime_ = input.readFixed64();
                            break;
                        }
                        // Tag 33 is 4 << 3 | 1, field 4 as eight fixed bytes.
                        case 33: {
                            bitField0_ |= 0x00000002;
                            endtime_ = input.readFixed64();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * grpId and size are always written. The two times are written only when their bits
             * are set.
             */
            public void writeTo(CodedOutputByteBufferNano output)
                    throws IOException {
                output.writeBytes(1, grpId);
                output.writeFixed32(2, size);
                if ((bitField0_ & 0x00000001) != 0) {
                    output.writeFixed64(3, starttime_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    output.writeFixed64(4, endtime_);
                }
                super.writeTo(output);
            }

            protected int computeSerializedSize() {
                // With both times unset and grpId empty, the total is 2 + 5 = 7 bytes. Each time
                // that is set adds 9 more.
                int totalSize = super.computeSerializedSize();
                totalSize += CodedOutputByteBufferNano.computeBytesSize(1, grpId);
                // size here is the message field, not a running total.
                totalSize += CodedOutputByteBufferNano.computeFixed32Size(2, size);
                if ((bitField0_ & 0x00000001) != 0) {
                    totalSize += CodedOutputByteBufferNano.computeFixed64Size(3, starttime_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    totalSize += CodedOutputByteBufferNano.computeFixed64Size(4, endtime_);
                }
                return totalSize;
            }
        }


        private static volatile get_gid_msg[] _emptyArray;


        /**
         * Shared zero-length get_gid_msg array, created once under the library lock.
         */
        public static get_gid_msg[] emptyArray() {
            if (_emptyArray == null) {
                synchronized ((InternalNano.LAZY_INIT_LOCK)) {
                    if (_emptyArray == null) {
                        _emptyArray = new get_gid_msg[0];
                    }
                }
            }
            return _emptyArray;
        }


        /**
         * Only bit 0x1 is used, for tab_.
         */
        private int bitField0_;
        /**
         * Repeated field 1. clear() sets it to msg_condition's shared empty array.
         */
        public msg_condition[] gidMsgs;

        private byte[] tab_;


        public get_gid_msg() {
            clear();
        }


        public get_gid_msg clear() {
            bitField0_ = 0;
            gidMsgs = msg_condition.emptyArray();
            tab_ = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }


        public static get_gid_msg parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new get_gid_msg().mergeFrom(input);
        }


        public static get_gid_msg parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new get_gid_msg(), data);
        }

        public boolean hasTab() {
            return (bitField0_ & 0x00000001) != 0;
        }

        /**
         * Null is rejected. The array is stored by reference under bit 0x1.
         */
        public get_gid_msg setTab(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            tab_ = value;
            return this;
        }

        public get_gid_msg clearTab() {
            tab_ = WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        public byte[] getTab() {
            return tab_;
        }


        /**
         * gidMsgs grows by each run of field-1 records, and tab_ is replaced.
         */
        public get_gid_msg mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            int tag = 0, idx;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1, a run of msg_condition records counted up front.
                    case 10: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        if (gidMsgs == null) {
                            idx = 0;
                        } else {
                            idx = gidMsgs.length;
                        }
                        msg_condition[] newArray = new msg_condition[idx
                                + arrayLength];
                        if (idx != 0) {
                            System.arraycopy(gidMsgs, 0, newArray, 0, idx);
                        }
                        // The readTag after each element but the last consumes the next tag-10
                        // header.
                        for (; idx < newArray.length - 1; idx++) {
                            newArray[idx] = new msg_condition();
                            input.readMessage(newArray[idx]);
                            input.readTag();
                        }
                        newArray[idx] = new msg_condition();
                        input.readMessage(newArray[idx]);
                        gidMsgs = newArray;
                        break;
                    }
                    // Tag 18 is field 2. It sets bit 0x1 even for zero bytes.
                    case 18: {
                        bitField0_ |= 0x00000001;
                        tab_ = input.readBytes();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Each non-null condition becomes a field-1 record. tab follows only when its bit is set.
         */
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            int idx;
            if (gidMsgs != null && gidMsgs.length > 0) {
                for (idx = 0; idx < gidMsgs.length; idx++) {
                    msg_condition element = gidMsgs[idx];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeBytes(2, tab_);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo. A cleared request sizes to only the base class's share.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (gidMsgs != null && gidMsgs.length > 0) {
                for (int i = 0; i < gidMsgs.length; i++) {
                    msg_condition element = gidMsgs[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000001) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(2, tab_);
            }
            return size;
        }
    }

    /**
     * Holds a list of gid_msg results, a fixed32 status written on every call, and optional reason
     * and tab bytes.
     */
    public final static class get_gid_msg_ack extends
            MessageNano {

        /**
         * Holds one group id, a list of full GrpBody messages and a fixed32 more value. It has no
         * presence bits, so grpId and more are always written.
         */
        public static final class gid_msg extends
                MessageNano {

            private static volatile gid_msg[] _emptyArray;


            /**
             * Shared zero-length default for get_gid_msg_ack.gidMsgs.
             */
            public static gid_msg[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized ((InternalNano.LAZY_INIT_LOCK)) {
                        if (_emptyArray == null) {
                            _emptyArray = new gid_msg[0];
                        }
                    }
                }
                return _emptyArray;
            }


            /**
             * Field 1, always written.
             */
            public byte[] grpId;

            /**
             * Repeated field 2 of GrpBody. clear() sets it to GrpBody's shared empty array.
             */
            public GrpBody[] msgs;

            /**
             * Field 3, fixed32, always written as five bytes including its tag.
             */
            public int more;


            public gid_msg() {
                clear();
            }


            /**
             * Empties grpId and msgs, zeroes more and marks the cached size stale.
             */
            public gid_msg clear() {
                grpId = WireFormatNano.EMPTY_BYTES;
                msgs = GrpBody.emptyArray();
                more = 0;
                cachedSize = -1;
                return this;
            }


            public static gid_msg parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new gid_msg().mergeFrom(input);
            }


            public static gid_msg parseFrom(
                    byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new gid_msg(), data);
            }


            /**
             * grpId and more are replaced, and msgs grows by each run of field-2 records.
             */
            public gid_msg mergeFrom(CodedInputByteBufferNano input)
                    throws IOException {
                int tag = 0, idx;
                while (true) {
                    tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            grpId = input.readBytes();
                            break;
                        }
                        // Tag 18 is field 2. Each element is a full GrpBody parse, including that
                        // body's own nested lists and users.
                        case 18: {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                            if (msgs == null) {
                                idx = 0;
                            } else {
                                idx = msgs.length;
                            }
                            GrpBody[] newArray = new GrpBody[idx
                                    + arrayLength];
                            if (idx != 0) {
                                System.arraycopy(msgs, 0, newArray, 0, idx);
                            }
                            // Each readTag here consumes the next tag-18 header in the run.
                            for (; idx < newArray.length - 1; idx++) {
                                newArray[idx] = new GrpBody();
                                input.readMessage(newArray[idx]);
                                input.readTag();
                            }
                            // The last GrpBody leaves the following tag for the outer loop.
                            newArray[idx] = new GrpBody();
                            input.readMessage(newArray[idx]);
                            msgs = newArray;
                            break;
                        }
                        // Tag 29 is 3 << 3 | 5, field 3 as four fixed bytes.
                        case 29: {
                            more = input.readFixed32();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Each non-null GrpBody is written with a length prefix taken from its computed size.
             * A body changed after sizing must have its size recomputed before this runs.
             */
            public void writeTo(CodedOutputByteBufferNano output)
                    throws IOException {
                int idx;
                output.writeBytes(1, grpId);
                if (msgs != null && msgs.length > 0) {
                    for (idx = 0; idx < msgs.length; idx++) {
                        GrpBody element = msgs[idx];
                        if (element != null) {
                            output.writeMessage(2, element);
                        }
                    }
                }
                output.writeFixed32(3, more);
                super.writeTo(output);
            }

            /**
             * Sizing here walks every nested GrpBody and refreshes their cached sizes, which
             * writeTo then uses for the length prefixes.
             */
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano.computeBytesSize(1, grpId);
                if (msgs != null && msgs.length > 0) {
                    for (int i = 0; i < msgs.length; i++) {
                        GrpBody element = msgs[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                        }
                    }
                }
                size += CodedOutputByteBufferNano.computeFixed32Size(3, more);
                return size;
            }
        }


        private static volatile get_gid_msg_ack[] _emptyArray;


        /**
         * Shared zero-length get_gid_msg_ack array, created once under the library lock.
         */
        public static get_gid_msg_ack[] emptyArray() {
            if (_emptyArray == null) {
                synchronized ((InternalNano.LAZY_INIT_LOCK)) {
                    if (_emptyArray == null) {
                        _emptyArray = new get_gid_msg_ack[0];
                    }
                }
            }
            return _emptyArray;
        }


        /**
         * Bit 0x1 marks reason_ and 0x2 marks tab_.
         */
        private int bitField0_;
        /**
         * Repeated field 1. clear() sets it to gid_msg's shared empty array.
         */
        public gid_msg[] gidMsgs;

        /**
         * Field 2, fixed32, with no presence flag. It is always written.
         */
        public int status;

        private byte[] reason_;

        private byte[] tab_;


        public get_gid_msg_ack() {
            clear();
        }


        /**
         * Resets the list, zeroes status, empties both byte fields and bits, and marks the cached
         * size stale.
         */
        public get_gid_msg_ack clear() {
            bitField0_ = 0;
            gidMsgs = gid_msg.emptyArray();
            status = 0;
            reason_ = WireFormatNano.EMPTY_BYTES;
            tab_ = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }


        public static get_gid_msg_ack parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new get_gid_msg_ack().mergeFrom(input);
        }


        public static get_gid_msg_ack parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new get_gid_msg_ack(), data);
        }

        /**
         * True after setReason or a parsed field 3, even with zero bytes.
         */
        public boolean hasReason() {
            return (bitField0_ & 0x00000001) != 0;
        }

        public get_gid_msg_ack setReason(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            reason_ = value;
            return this;
        }

        public get_gid_msg_ack clearReason() {
            reason_ = WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        public byte[] getReason() {
            return reason_;
        }

        /**
         * True after setTab or a parsed field 4.
         */
        public boolean hasTab() {
            return (bitField0_ & 0x00000002) != 0;
        }

        public get_gid_msg_ack setTab(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            tab_ = value;
            return this;
        }

        public get_gid_msg_ack clearTab() {
            tab_ = WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        public byte[] getTab() {
            return tab_;
        }


        /**
         * gidMsgs grows by each run of field-1 records. status, reason and tab are replaced.
         */
        public get_gid_msg_ack mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            int tag = 0, idx;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1, a run of gid_msg records counted up front so the array
                    // grows once per run.
                    case 10: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        if (gidMsgs == null) {
                            idx = 0;
                        } else {
                            idx = gidMsgs.length;
                        }
                        // For example, an empty list and a run of 2 gives a new array of 2. Slot 0
                        // is read in the loop and slot 1 after it.
                        gid_msg[] newArray = new gid_msg[idx + arrayLength];
                        if (idx != 0) {
                            System.arraycopy(gidMsgs, 0, newArray, 0, idx);
                        }
                        // The readTag after each element but the last consumes the next tag-10
                        // header.
                        for (; idx < newArray.length - 1; idx++) {
                            newArray[idx] = new gid_msg();
                            input.readMessage(newArray[idx]);
                            input.readTag();
                        }
                        newArray[idx] = new gid_msg();
                        input.readMessage(newArray[idx]);
                        gidMsgs = newArray;
                        break;
                    }
                    // Tag 21 is 2 << 3 | 5, field 2 as four fixed bytes.
                    case 21: {
                        status = input.readFixed32();
                        break;
                    }
                    // Tag 26 is field 3, bit 0x1.
                    case 26: {
                        bitField0_ |= 0x00000001;
                        reason_ = input.readBytes();
                        break;
                    }
                    // Tag 34 is field 4, bit 0x2.
                    case 34: {
                        bitField0_ |= 0x00000002;
                        tab_ = input.readBytes();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Each non-null gid_msg becomes a field-1 record. status always follows, then reason and
         * tab under their bits.
         */
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            int idx;
            if (gidMsgs != null && gidMsgs.length > 0) {
                for (idx = 0; idx < gidMsgs.length; idx++) {
                    gid_msg element = gidMsgs[idx];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            output.writeFixed32(2, status);
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeBytes(3, reason_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.writeBytes(4, tab_);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo. A cleared ack sizes to 5 bytes, for the always-written fixed32 status.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (gidMsgs != null && gidMsgs.length > 0) {
                for (int i = 0; i < gidMsgs.length; i++) {
                    gid_msg element = gidMsgs[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            size += CodedOutputByteBufferNano.computeFixed32Size(2, status);
            if ((bitField0_ & 0x00000001) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(3, reason_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, tab_);
            }
            return size;
        }
    }
}
