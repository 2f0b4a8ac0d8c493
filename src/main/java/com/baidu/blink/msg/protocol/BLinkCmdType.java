/*
 * Lists the command codes carried in a packet header, each constant holding its wire number.
 * getInstance maps a number back by scanning values() in order and returns CMD_NONE for any
 * unknown code. getShort narrows the number to a short for encoding. The codes are not contiguous:
 * 51 and 67 have no constant, and the link-level commands start at 1000.
 */
package com.baidu.blink.msg.protocol;

public enum BLinkCmdType {
    CMD_NONE(0),// 0 无命令
    CMD_VST_ENTER(1),// 1 访客初始化
    CMD_VST_LEAVE(2),// 2 访客离开
    CMD_VST_HEARTBEAT(3),// 3 访客心跳
    CMD_VST_DROP(4),// 访客连接断开
    //agent
    CMD_AGT_REGISTER(5),// 客户端代理agent注册
    CMD_AGT_CHANG_ATTR(6),// 修改坐席代理属性
    CMD_AGT_LOGIN(7),// 客户端代理agent登录
    CMD_AGT_LOGOUT(8),// 客户端代理agent登出
    CMD_AGT_CHANG_STAT(9),// 客户端代理agent状态改变
    CMD_AGT_ADD_FRIEND(10),// 客户端代理加好友
    CMD_AGT_DEL_FRIEND(11),// 客户端代理删除好友
    CMD_AGT_GET_FRIEND(12),// 客户端代理获取好友
    CMD_AGT_HEARTBEAT(13),// 客户端agent心跳
    CMD_AGT_DROP(14),// 客户端agent连接意外中断
    CMD_NTF_VSTAT(15),// 通知访客状态
    CMD_NTF_ASTAT(16),// 通知坐席状态
    CMD_NTF_KICKOUT(17),// 通知踢出
    CMD_INVITE(18),// 邀请(销售商)
    CMD_CONTENT(19),
    CMD_ACCEPT(20),// 接受(销售商)
    CMD_REJECT(21),// 拒绝(销售商)
    CMD_PULLVISITOR(22),// 询问访客列表(销售商)
    CMD_PULLSESSION(23),// 询问聊天会话(销售商)
    CMD_MONITOR(24),// 监控(销售商)
    CMD_INSERT(25),// (销售商)
    CMD_TAKEOVER(26),// 二次接入从客户端到服务器
    CMD_UNJOIN(27),// 退出会话
    CMD_BYE(28),// 结束会话
    CMD_GET_OFFLINE_MSG(29),// 离线消息
    CMD_GET_OFFLINE_CNT(30),// 离线消息条数
    CMD_OFF_CONTENT(31),// 离线消息内容
    CMD_AGT_GET_COMLIST(32),// 请求公司列表
    CMD_AGT_GET_COMSTAT(33),// 获取客户在线状态
    CMD_SESS_DROP(34),// 会话结束
    CMD_PRE_INPUT(35),// 对方输入状态预览
    CMD_WEB_MESSAGE(36),// web端发送的消息
    CMD_PICK_QUEUE(37),// pickNum > 0-找回失败原因返回
    CMD_VST_CHANG_STAT(38),// 修改访客状态
    CMD_CONTENT_RECORD(39),// 录音
    CMD_TRANSFER(40),// 转接
    CMD_RECONNECT(41),// 找回会话
    CMD_JOIN(42),
    CMD_JOIN_REPLY(43),
    CMD_SESS_CHANGE_RIGHT(44),//授权
    CMD_NTF_SESS_STATE(45),
    CMD_JOIN_MODIFY(46),//修改
    CMD_SESS_KICK(47),//踢出
    CMD_GET_OFFLINE_MSG_BY_SID(48),//根据sid获取离线消息
    CMD_CROSS_CLUSTER (49),
    CMD_PULL_MESSAGE (50),
    /**
     * No constant uses 51, so getInstance(51) yields CMD_NONE.
     */
    CMD_SYNC_MSG (52),//多端登录更新客户端
    CMD_BATCH_MSG (53),
    CMD_BATCH_USER_MSG (54),
    
    //----------------------------群组-----------------------------  
	 
	CMD_GRP_CREATE(55),
	CMD_GRP_MONITOR(56),
	CMD_GRP_INSERT(57),
	CMD_GRP_UNJOIN(58),
	CMD_GRP_CHANGE_RIGHT(59),
	CMD_GRP_BYE(60),
	CMD_NTF_GRP_STAT(61),
	CMD_GRP_GET_INFO(62),
    CMD_GRP_CONTENT(63),
    CMD_GRP_RECORD(64),//群组聊天内容记录
    
    //----------------------------群组新增离线消息功能-------------------------- 
    
    CMD_GET_GRPMSG_CNT(65),// 离线消息条数
    CMD_GET_GRP_MSG(66),
    
    /**
     * No constant uses 67; CMD_ALL takes 68.
     */
    CMD_ALL(68),

  //------------  ------------- 特殊命令 --------------------------
    CMD_EX_HEARTBEAT(1000),		            /* 链路心跳 */
    CMD_EX_POLL_MSG(1001),		            /* POLL消息请求 */
    CMD_EX_ACK_MSG(1002),		            /* ACK消息响应 */
    CMD_EX_END(1003),
	;
    /**
     * Wire value; the largest is 1003, which fits in a short, so getShort loses no bits.
     */
    private int value;

    private BLinkCmdType(int value) {
        this.value = value;
    }

    /**
     * Example: getInstance(1001) returns CMD_EX_POLL_MSG, while getInstance(51) and
     * getInstance(-1) return CMD_NONE, the same result as for 0, so callers cannot tell an unknown
     * code from no command.
     */
    public static BLinkCmdType getInstance(int value) {
        BLinkCmdType enums[] = BLinkCmdType.values();
        if (enums != null && enums.length > 0) {
            for (BLinkCmdType enums2 : enums) {
                if (enums2.value == value) {
                    return enums2;
                }
            }

        }
        return CMD_NONE;
    }

    public short getShort() {
        return (short) value;
    }
}
