/*
 * Describes group operations and their replies. BlkGrpStat carries one operation: an action code,
 * group and session ids, extra data, a list of BlkGrpChangeNode entries for the affected users, a
 * member count and sender details. Its getLog turns the action code into a Chinese label.
 * BlkGrpChangeNode records one user's previous right, current right and change type. GrpCmdAck is
 * the reply: it keeps an action code and a label that setAction or setCmdType fills in, and its
 * getLog joins that label with a success or failure word.
 */
package com.baidu.blink.entity;

import com.baidu.blink.msg.protocol.BLinkCmdType;

import java.math.BigInteger;
import java.util.List;

/**
 * 群组相关消息结构体 群操作状态
 */
public class BlkGrpStat {

    private String gid;
    private int usertype; //0 群主 1 管理员 2 群成员 3黑名单 ,仅GRP_CMD_MONITOR/GRP_CMD_CHANGE_RIGHT需要
    private List<BlkGrpChangeNode> changeNodeList;//被邀请/踢出用户  仅GRP_CMD_INSERT/GRP_CMD_UNJOIN需要
    private int action;// 群命令 0 创建 1 监听 2 加入 3 踢出 4 改变状态 5 解散 6 禁言 7 发消息
    private String sid;

    private String adata;
    private int size;//仅GRP_CMD_REQ_ATTR返回群当前成员数
    BigInteger msgId;
    private String reason;
    private BlkBaseUser user;

    /**
     * Leaves every field null or 0, so action reads as 0 and getLog returns the create label until
     * setAction is called.
     */
    public BlkGrpStat () {}

    /**
     * Sets only the five given fields; usertype, size, msgId, reason and user keep their defaults.
     */
    public BlkGrpStat(int action,String sid, String gid, String adata, List<BlkGrpChangeNode> changeNodeList) {
        this.action = action;
        this.gid = gid;
        this.changeNodeList = changeNodeList;
        this.sid = sid;
        this.adata = adata;
    }

    public int getAction() {
        return action;
    }

    public String getAdata() {
        return adata;
    }

    public List<BlkGrpChangeNode> getChangeNodeList() {
        return changeNodeList;
    }

    public String getGid() {
        return gid;
    }

    /**
     * Maps the action code to a label. Codes 0 to 5 and 7 each have one, and every other value,
     * including 6 and negatives, gives 未知. For example, action 3 yields 踢出 followed by a space.
     */
    public String getLog() {
        String log = "";
        switch (action) {
            case 0:
                log = "创建 ";
                break;
            case 1:
                log = "查看 ";
                break;
            case 2:
                log = "加入 ";
                break;
            case 3:
                log = "踢出 ";
                break;
            case 4:
                log = "改变状态 ";
                break;
            case 5:
                log = "退出 ";
                break;
            case 7:
                log = "消息发送 ";
                break;
            default:
                log = "未知";
                break;
        }
        return log;
    }

    public BigInteger getMsgId() {
        return msgId;
    }

    public String getReason() {
        return reason;
    }

    public String getSid() {
        return sid;
    }

    public int getSize() {
        return size;
    }

    public BlkBaseUser getUser() {
        return user;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAdata(String adata) {
        this.adata = adata;
    }

    public void setChangeNodeList(List<BlkGrpChangeNode> changeNodeList) {
        this.changeNodeList = changeNodeList;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setMsgId(BigInteger msgId) {
        this.msgId = msgId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUser(BlkBaseUser user) {
        this.user = user;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public static class BlkGrpChangeNode {
        //GRP_CMD_INSERT	该用户不在群  5
        //GRP_CMD_UNJOIN	该用户不在群  5
        //GRP_CMD_CHANGE_RIGHT	该用户当前权限  0创建者 1管理员 2群成员 3黑名单  changenode[j].current_right
        private int preRight;
        private int curRight;
        private int type;   //changenode[j].type
        private BlkBaseUser user;//changenode[j].identity
        private int usertype;

        /**
         * The uid, usertype and extra arguments all go into a new BlkBaseUser. This node's own
         * usertype field is not set here and stays 0 until setUsertype.
         */
        public BlkGrpChangeNode (String uid, int usertype, int extra, int preRight, int curRight, int type) {
            this.user = new BlkBaseUser(uid, usertype, extra);
            this.preRight = preRight;
            this.curRight = curRight;
            this.type = type;
        }

        @Override
        public String toString() {
            // Produces a header line, then one indented line with user id, current right, previous
            // right and type, for example userId:u1  curright:2  preright:3  action1. Because it
            // calls getUser().getUid(), a node whose user was set to null through setUser throws
            // here.
            StringBuilder sb = new StringBuilder();
            sb.append("ChangeNode: \n");
            sb.append("        ").append("userId:").append(getUser().getUid());
            sb.append("  ").append("curright:").append(getCurRight());
            sb.append("  ").append("preright:").append(getPreRight());
            sb.append("  ").append("action").append(getType());
            return sb.toString();
        }

        public int getCurRight() {
            return curRight;
        }

        public int getPreRight() {
            return preRight;
        }

        public int getType() {
            return type;
        }

        public BlkBaseUser getUser() {
            return user;
        }

        public int getUsertype() {
            return usertype;
        }

        public void setCurRight(int curRight) {
            this.curRight = curRight;
        }

        public void setPreRight(int preRight) {
            this.preRight = preRight;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUser(BlkBaseUser user) {
            this.user = user;
        }

        public void setUsertype(int usertype) {
            this.usertype = usertype;
        }
    }


    /**
     * 群操作命令ack信息
     */
    public static class GrpCmdAck {
        private int action;
        /**
         * Defaults to true, so an ack counts as successful unless setSussess(false) runs.
         */
        private boolean sussess = true;
        private String reason;
        private String gid;
        /**
         * Set only by setAction or setCmdType, each of which overwrites it from the action code.
         */
        private String log;
        BigInteger msgId;

        public int getAction() {
            return action;
        }

        public String getGid() {
            return gid;
        }

        /**
         * Appends 成功 or 失败 to the stored label, so action 2 with success true gives 加入 成功. Before
         * either setter runs, the label is null and string concatenation turns it into the text
         * null.
         */
        public String getLog() {
            return log + (sussess ? "成功" : "失败");
        }

        public BigInteger getMsgId() {
            return msgId;
        }

        public String getReason() {
            return reason;
        }

        public boolean isSussess() {
            return sussess;
        }

        /**
         * Stores the code as given and picks the label from it; any code outside 0 to 5 and 7
         * yields 未知. Its labels for 3 and 5 (退出 and 结束) differ from those setCmdType picks for the
         * same codes, so the text depends on which setter ran last.
         */
        public void setAction(int action) {
            this.action = action;
            switch (action) {
                case 0:
                    log = "创建 ";
                    break;
                case 1:
                    log = "查看 ";
                    break;
                case 2:
                    log = "加入 ";
                    break;
                case 3:
                    log = "退出 ";
                    break;
                case 4:
                    log = "改变状态 ";
                    break;
                case 5:
                    log = "结束" ;
                    break;
                case 7:
                    log = "消息发送 ";
                    break;
                default:
                    log = "未知";
                    break;
            }
        }

        /**
         * Translates a command type into an action code and then into a label. Every branch yields
         * one of 0 to 5 or 7, so the 未知 branch below is never reached from here. A null or
         * unlisted type takes the final else and reads as 0 with the create label.
         */
        public void setCmdType(BLinkCmdType type) {
            if (type == BLinkCmdType.CMD_GRP_CREATE) {
                this.action = 0;
            } else if (type == BLinkCmdType.CMD_GRP_MONITOR) {
                this.action = 1;
            } else if (type == BLinkCmdType.CMD_GRP_INSERT) {
                this.action = 2;
            } else if (type == BLinkCmdType.CMD_GRP_UNJOIN) {
                this.action = 3;
            } else if (type == BLinkCmdType.CMD_GRP_CHANGE_RIGHT) {
                this.action = 4;
            } else if (type == BLinkCmdType.CMD_GRP_BYE) {
                this.action = 5;
            } else if (type == BLinkCmdType.CMD_GRP_CONTENT) {
                this.action = 7;
            } else {
                this.action = 0;
            }

            // Derives the label from the code just set; for example, CMD_GRP_UNJOIN gives 3 and
            // 踢出.
            switch (action) {
                case 0:
                    log = "创建 ";
                    break;
                case 1:
                    log = "查看 ";
                    break;
                case 2:
                    log = "加入 ";
                    break;
                case 3:
                    log = "踢出 ";
                    break;
                case 4:
                    log = "改变状态 ";
                    break;
                case 5:
                    log = "退出 ";
                    break;
                case 7:
                    log = "消息发送 ";
                    break;
                default:
                    log = "未知";
                    break;
            }
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setMsgId(BigInteger msgId) {
            this.msgId = msgId;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setSussess(boolean sussess) {
            this.sussess = sussess;
        }
    }
}
