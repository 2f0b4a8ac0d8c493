/*
 * Gathers the integer codes and size limits shared by the blink entities as static fields, grouped
 * by topic into nested classes such as results, statuses, rights and message types. Most are
 * static final ints, which the Java compiler inlines into calling classes, so changing one means
 * recompiling every user. The retry counts and encoding codes aren't final and can be reassigned
 * at runtime. Codes in different nested classes reuse the same small numbers, so a value has
 * meaning only together with the group it came from.
 */
package com.baidu.blink.entity;

public class BlkConstant {

    /**
     * Upper size limits for fields such as session id, user name, nickname and message. They are
     * plain numbers, and nothing in this class checks values against them.
     */
    public static final int BLK_SESSIONID_MAX_SIZE = 128;
    public static final int BLK_USERNAME_MAX_SIZE = 128;
    public static final int BLK_NICKNAME_MAX_SIZE = 128;
    public static final int BLK_TLS_MAX_SIZE = 2048;
    public static final int BLK_UINFO_MAX_SIZE = 10240;
    public static final int BLK_SDATA_MAX_SIZE = 1024;
    public static final int BLK_ASODATA_MAX_SIZE = 1024;
    public static final int BLK_MSG_MAX_SIZE = 10240;
    public static final int BLK_PASSWD_MAX_SIZE = 512;
    public static final int BLK_TOKEN_MAX_SIZE = 512;
    public static final int BLK_IP_MAX_SIZE = 16;
    public static final int BLK_IPADDR_MAX_SIZE = 8;
    public static final int BLK_FILENAME_MAX_SIZE = 256;
    public static final int BLK_ERRINFO_MAX_SIZE = 1024;
    //无效的站点id
    public static final long BLK_INVALID_SITEID = -1;

    /**
     * A timeout is within these bounds when it lies from 2000 to 30000 inclusive.
     */
    public static final int BLK_REQ_MIN_TMO_S = 2000;
    public static final int BLK_REQ_MAX_TMO_S = 30000;

    /**
     * Not final, so any code can change it at runtime and every later read sees the new value. It
     * is not a compile-time constant, so it isn't inlined into callers.
     */
    public static int BLK_REQ_MIN_RETRY_COUNT = 1;

    /**
     * Also mutable. Keeping it at or above BLK_REQ_MIN_RETRY_COUNT keeps the retry range, 1 to 5
     * by default, non-empty.
     */
    public static int BLK_REQ_MAX_RETRY_COUNT = 5;


    /**
     * 多功能对话修改类型
     */
    public static final class BlkChangeSessionType {
        /**
         * 新增
         */
        public static final int BLK_SESSION_ADD = 0;

        /**
         * 删除
         */
        public static final int BLK_SESSION_DEL = 1;

        /**
         * 修改权限
         */
        public static final int BLK_SESSION_CHANGE_RIGHT = 2;

        /**
         * 修改状态
         */
        public static final int BLK_SESSION_CHANGE_STAT = 3;

        /**
         * 全字段变化
         */
        public static final int BLK_SESSION_CHANGE_ALL = 4;
    }

    /**
     * 群组信息修改类型
     */
    public static final class BlkGrpChangeType {
        /**
         * Add, delete and change right use 0, 1 and 2, the same values as the first three session
         * change types.
         */
        public static final int BLK_GRP_ADD = 0;
        public static final int BLK_GRP_DEL = 1;
        public static final int BLK_GRP_CHANGE_RIGHT = 2;
    }


    /**
     * 多功能对话权限
     */
    public static final class BlkMultiSessionRight {
        /**
         * 收发权限
         */
        public static final int SEND_RECV = 0;
        /**
         * 接收权限
         */
        public static final int RECV = 1;
        /**
         * 发送权限
         */
        public static final int SEND = 2;
        /**
         * 无权限
         */
        public static final int NONE_RIGHT = 3;
    }

    /**
     * 群组权限
     */
    public static final class BlkGrpRight {
        /**
         * 收发权限
         */
        public static final int SEND_RECV = 0;
        /**
         * 接收权限
         */
        public static final int RECV = 1;
        /**
         * 发送权限
         */
        public static final int SEND = 2;
        /**
         * 无权限
         */
        public static final int NONE_RIGHT = 3;
    }

    /**
     * 拉取的数量类型
     */
    public static final class BlkGetCountType {

        /**
         * 根据sessionid获取对应的数量
         */
        public static final int SESSIONID = 0;
        /**
         * 根据用户获取对应的数量
         */
        public static final int USER = 1;
    }

    /**
     * Result codes. 0 is the only success value here. Negative values mark parameter,
     * initialisation and login conditions. Positive values mark network, timeout, proxy, internal
     * SDK, packing and server failures.
     */
    public static final class BlkRes {
        public static final int BLK_RES_SUCCESS = 0;
        public static final int BLK_RES_INVAIID_PARAM = -2;
        public static final int BLK_RES_SDK_UNINIT_FAIL = -3;//sdk未初始化
        public static final int BLK_RES_CONNECT_ERROR = 1;//网络错误
        public static final int BLK_RES_REQ_TMO = 2;//请求超时
        public static final int BLK_RES_PROXY_FAIL = 3;
        public static final int BLK_RES_PROXY_TMO = 4;


        /**
         * sdk内部发生错误
         */
        public static final int BLK_RES_SDK_INNER_ERR = 6;
        public static final int BLK_RES_SDK_UNPACK_FAIL = 7;

        public static final int BLK_RES_SDK_PACK_FAIL = 8;
        public static final int BLK_RES_LOGIN_HTTPAIL = 9;
        public static final int BLK_RES_SERVER_ERROR = 10;
        /**
         * 用户未登录
         */
        public static final int BLK_RES_SDK_USER_NOT_LOGIN = -4;

        /**
         * At 11, this is the highest code in the group. The numbers are not declared in order, so
         * a new code needs a value that isn't already taken.
         */
        public static final int BLK_RES_LOGIN_LOCAL_TMO = 11;//登录超时


    }

    /**
     * Kinds of message notification, numbered 0 to 2: a received message, a send failure, and
     * typing in progress before a send.
     */
    public static final class BlkNtfMsgType {
        /**
         * 接收到消息
         */
        public static final int BLK_NTFMSG_RCV_MSG = 0;
        /**
         * 消息发送失败
         */
        public static final int BLK_NTFMSG_SEND_ERR = 1;
        /**
         * 发送消息前正在输入
         */
        public static final int BLK_NTFMSG_PRE_INPUT = 2;

    }

    public static final class BlkOprType {
        public static final int BLK_OPR_CSR = 0;     //主呼坐席
        public static final int BLK_OPR_VISITOR = 1; //主呼访客
        public static final int BLK_OPR_CONSULT = 2; //咨询
        public static final int BLK_OPR_CSRS = 3;    //坐席分流
        public static final int BLK_OPR_IR = 4;         //智能机器人
        public static final int BLK_OPR_SYS = 5;    //系统操作
    }

    /**
     * These start at 1, so an int left at its default of 0 matches none of the login states.
     */
    public static final class BlkLoginStatus {

        /**
         * 已登录
         */
        public static final int BLK_USER_LOGINED = 1;

        /**
         * 自动登录
         */
        public static final int BLK_USER_AUTO_LOGIN = 2;

        /**
         * 需要登录
         */
        public static final int BLK_USER_NEED_LOGIN = 3;
    }

    public static final class BlkJoinType {
        /**
         * 转接或咨询方式
         */
        public static final int BLK_JOIN_TYPE_CONSULT = 0;
        /**
         * 强拉方式
         */
        public static final int BLK_JOIN_TYPE_FORCE = 1;

    }

    public static final class BlkJoinAction {
        /**
         * 转接
         */
        public static final int BLK_JOIN_ACTION_TRANS = 0;
        /**
         * 三方会议
         */
        public static final int BLK_JOIN_ACTION_CONFERENCE = 1;

        /**
         * 取消转接
         */
        public static final int BLK_JOIN_ACTION_CANCLE = 2;
    }

    public static final class BlkCsrSessionStatus {
        /**
         * 坐席未发起任何会话
         */
        public static final int NONE_STAT = 0;

        /**
         * 被邀请
         */
        public static final int INVITE = 1;
        /**
         * 接受邀请
         */
        public static final int ACCEPT = 2;
        /**
         * 被转接
         */
        public static final int TRANSFERRED = 3;
        /**
         * 被会议
         */
        public static final int CONFERENCE = 4;

        /**
         * 正在被转接
         */
        public static final int TRANSFERRING = 5;

        /**
         * 正在被三方会议
         */
        public static final int JOINCONFERENCE = 6;
    }


    /**
     * BlkReplyJoinType 对转接或者会议的答复
     */
    public static final class BlkReplyJoinType {
        /**
         * 同意 转接或者会议
         */
        public static final int BLK_REPLY_JOIN_AGREE = 0;
        /**
         * 拒绝 转接或会议
         */
        public static final int BLK_REPLY_JOIN_REFUSE = 1;
    }


    /**
     * Six group actions numbered 0 to 5. BLK_GRP_CHANGE_RIGHT here is 4, while
     * BlkGrpChangeType.BLK_GRP_CHANGE_RIGHT is 2, so the two groups' codes aren't interchangeable.
     */
    public static final class BlkGrpAction {
        /**
         * 创建一个监控观察组
         */
        public static final int BLK_GRP_CREATE = 0;
        /**
         * 成员加入监控观察组
         */
        public static final int BLK_GRP_MONITOR = 1;
        /**
         * 加入群组
         */
        public static final int BLK_GRP_INSERT = 2;
        /**
         * 监控成员取消监控，或群组成员退群
         */
        public static final int BLK_GRP_UNJOIN = 3;
        /**
         * 改变群组或者监控观察组成员权限
         */
        public static final int BLK_GRP_CHANGE_RIGHT = 4;
        /**
         * 群组解散
         */
        public static final int BLK_GRP_BYE = 5;
    }

    /**
     * Session status codes run without gaps from 0 to 13, each naming an invite, accept, reject,
     * bye, transfer, takeover or queue-pick outcome.
     */
    public static final class BlkSessStatus {

        public static final int BLK_SSTAT_RECV_INVITE = 0;
        public static final int BLK_SSTAT_ACCEPT = 1;
        public static final int BLK_SSTAT_REJECT = 2;
        public static final int BLK_SSTAT_INVITE_FAIL = 3;
        public static final int BLK_SSTAT_BYE = 4;
        public static final int BLK_SSTAT_BYE_FAIL = 5;
        public static final int BLK_SSTAT_TRANSFER = 6;
        public static final int BLK_SSTAT_TRANSFER_FAIL = 7;
        public static final int BLK_SSTAT_TRANSFER_SUCC = 8;
        /**
         * 接管失败
         */
        public static final int BLK_SSTAT_TAKEOVER_FAIL = 9;
        /**
         * 接管成功
         */
        public static final int BLK_SSTAT_TAKEOVER_SUCC = 10;

        /**
         * 被接管
         */
        public static final int BLK_SSTAT_BE_TAKEOVER = 11;


        /**
         * 出队失败
         */
        public static final int BLK_SSTAT_PICKQUEUE_FAIL = 12;
        /**
         * 出队成功
         */
        public static final int BLK_SSTAT_PICKQUEUE_SUCC = 13;

    }

    public static final class BlkMType {

        public static final int BLK_MTYPE_HTML = 0;
        public static final int BLK_MTYPE_FILE = 1;
        public static final int BLK_MTYPE_VOICE = 2;
        public static final int BLK_MTYPE_VIDEO = 3;
        public static final int BLK_MTYPE_OTHER = 4;
    }

    /**
     * BlkStatus 用户状态
     */
    public static final class BlkStatus {

        /**
         * 坐席的状态
         */
        public static final int BLK_CSTAT_READY = 0;
        /**
         * Agent statuses run from 0 to 3 and overlap the visitor statuses below, so READY and
         * ENTER are both 0. A status int must be read together with the kind of user it belongs
         * to.
         */
        public static final int BLK_CSTAT_BUSY = 1;
        public static final int BLK_CSTAT_LEAVE = 2;
        public static final int BLK_CSTAT_UNLOGIN = 3;

        /**
         * 无效状态
         */
        public static final int BLK_STAT_INVALID = 255;

        /**
         * 访客的状态
         */
        public static final int BLK_VSTAT_ENTER = 0;
        /**
         * Visitor statuses run from 0 to 6. BLK_STAT_INVALID, at 255, lies outside both ranges, so
         * it can't be mistaken for a real agent or visitor status, and BlkBaseUser starts each
         * user with it.
         */
        public static final int BLK_VSTAT_ROUTING = 1;
        public static final int BLK_VSTAT_QUEUEING = 2;
        public static final int BLK_VSTAT_ALERTING = 3;
        public static final int BLK_VSTAT_TALKING = 4;
        public static final int BLK_VSTAT_LEAVE = 5;
        public static final int BLK_VSTAT_TRANSFERING = 6;

    }

    /**
     * BlkSerType 业务线
     */
    public static final class BlkSerType {

        /**
         * Business line codes are 0, 1 and 3, and no constant in this group uses 2.
         */
        public static final int BLK_SERTYPE_TIEXIN = 0;
        public static final int BLK_SERTYPE_DUZHAN = 1;
        public static final int BLK_SERTYPE_NB = 3;
    }

    /**
     * BlkAuthType 认证类型
     */
    public static final class BlkAuthType {

        public static final int BLK_AUTH_LOCAL = 0;
        public static final int BLK_AUTH_UC = 1;
        public static final int BLK_AUTH_PAST = 2;
        public static final int BLK_AUTH_UUAP = 3;
        public static final int BLK_AUTH_BRG = 4;
        public static final int BLK_AUTH_DUZHAN = 5;
    }

    /**
     * BlkPoxyStrategy 多代理的代理选取策略
     */
    public static final class BlkPoxyStrategy {

        //按数组顺序依次尝试
        public static final int BLK_PXSTRA_SEQUENCE = 0;
        //随机选取尝试
        public static final int BLK_PXSTRA_RANDOM = 1;
        //选取最快的
        public static final int BLK_PXSTRA_PICKBEST = 2;
    }

    /**
     * BlkProxyProtocol 代理协议类型
     */
    public static final class BlkProxyProtocol {

        public static final int BLK_PROXY_BGCC = 0;
        public static final int BLK_PROXY_TCP = 1;
        public static final int BLK_PROXY_SSL_TCP = 2;
    }

    /**
     * BlkDevice 设备类型
     */
    public static final class BlkDevice {

        /**
         * Device types: 0 for PC and 1 for mobile. A device field left at its default of 0 reads
         * as BLK_DEV_PC.
         */
        public static final int BLK_DEV_PC = 0;
        public static final int BLK_DEV_MOBILE = 1;
    }

    /**
     * BlkEncodeProto 编码方式
     */
    public static final class BlkEncodeProto {

        /**
         * Not final, unlike most fields in this class, so these encoding codes can be reassigned
         * at runtime and are read at each use rather than inlined.
         */
        public static int BLK_GBK = 0;
        public static int BLK_UTF8 = 1;
    }


}
