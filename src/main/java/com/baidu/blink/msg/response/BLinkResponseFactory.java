/*
 * Turns incoming packets into typed response objects. create reads the header's message type and,
 * when the packet has a body, routes it to a per-type parser. That parser picks a subclass by
 * command type, copies header ids and flags onto it, and then lets it decode the body. Bodyless
 * packets are handled for register headers, requests and the forbidden type. Extended heartbeat
 * and poll responses carry nested packets, which are either fed back through create or handed
 * straight to the client bus one by one. A single lazily built instance is shared across callers.
 */
package com.baidu.blink.msg.response;

import android.util.Log;

import com.baidu.blink.msg.ipc.BlkClientBus;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.protocol.BLinkRegitserPacketHeader;
import com.baidu.blink.utils.BlkLogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BLinkResponseFactory {
    private static final String TAG = "BLinkResponseFactory";
    /**
     * volatile makes a thread that reads a non-null value here see a fully constructed factory,
     * which the double-checked lock below depends on.
     */
    private static volatile BLinkResponseFactory instance;

    private BLinkResponseFactory() {
    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each building a factory.
     */
    public static BLinkResponseFactory getInstance() {
        if (instance == null) {
            synchronized (BLinkResponseFactory.class) {
                if (instance == null) {
                    instance = new BLinkResponseFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Starts from a blank response, so a null packet or header yields an empty response rather
     * than null. Any matched branch replaces it, possibly with null when the command is not
     * recognised. A message type that matches no branch keeps the blank response.
     */
    public BLinkBaseResponse create(BLinkPacket packet) {
        BLinkBaseResponse response = new BLinkBaseResponse();
        if (packet != null && packet.packetHead != null) {
            BLinkPacketHeader messageHead = packet.packetHead;
            BLinkMsgType msgType = messageHead.getMsgType();
            BLinkCmdType cmdType = messageHead.getCmdType();
            // The body's presence decides the route: packets with data go by message type, and
            // bodyless ones are checked for register, request and forbidden types.
            if (packet.message != null && packet.message.data != null) {
                if (msgType == BLinkMsgType.MSG_RESPONSE) {//response
                    response = parseMsgResponse(packet, cmdType);
                } else if (msgType == BLinkMsgType.MSG_NOTIFY) {
                    response = parseNotifyResponse(packet, cmdType);
                } else if (msgType == BLinkMsgType.MSG_FORWARD) {//推送信息
                    response = parseForwardResponse(packet, cmdType);
                } else if (msgType == BLinkMsgType.MSG_ERROR) {
                    // Error and timeout share one parser; the last argument becomes errorType, 3
                    // for an error and 4 for a timeout.
                    response = parseErrorResponse(packet, cmdType, msgType, 3);
                } else if (msgType == BLinkMsgType.MSG_TIMEOUT) {
                    response = parseErrorResponse(packet, cmdType, msgType, 4);
                } else if (msgType == BLinkMsgType.MSG_REQUEST) {//request
                    response = parseRequestResponse(packet, cmdType);
                }

                if (response != null) {
                    // Attaching the source packet lets later code log the request header and
                    // acknowledge this exact packet.
                    response.sourcePacket = packet;
                } else {
                    BlkLogUtil.i(TAG, "???????????? : " + msgType + " : " + cmdType);
                }
            } else {
                //单独处理适配sdk注册信息模型
                if (packet.packetHead instanceof BLinkRegitserPacketHeader) {
                    response = parseRegistserResponse(packet);
                } else if (msgType == BLinkMsgType.MSG_REQUEST) {//request
                    response = parseRequestResponse(packet, cmdType);
                } else if (msgType == BLinkMsgType.MSG_TYPE_EX_FORBIDDEN) {
                    response = parseForbiddenResponse();
                }
            }

            // Logging happens only while the socket log switch is on; a null response with a known
            // command is logged as a miss.
            if (response != null && BlkLogUtil.isMySocketLogSwitch()) {
                Log.d("Mysocket", "[[[[[[recieve[[[[[ {" + cmdType + "}[[[" + response.toString());
            } else if (cmdType != null && response == null && BlkLogUtil.isMySocketLogSwitch()) {
                Log.d("Mysocket", "[[[[[[recieve[[[[[ {" + cmdType + "}[[[ ???response");
            }
        }

        return response;
    }

    /**
     * Builds the extended heartbeat response and delivers the packets nested inside it. Each
     * nested packet goes back through create, then duplicates of filterable commands are thinned
     * out. Finally each entry is either dispatched to the client bus or acknowledged. Reached from
     * the request path, the result gets no command or message type set.
     */
    private BLinkBaseResponse parseExHeartResponse(BLinkPacket packet) {
        if (packet == null || packet.packetHead == null) {
            return null;
        }
        BLinkBaseResponse response = new HeartBeatExResponse();
        ((HeartBeatExResponse) response).setMsgId(packet.packetHead.getMsgId());
        response.sourcePacket = packet;
        // A zero message size means there is no body, so no nested packets are read and the bare
        // heartbeat response is returned.
        if (packet.packetHead.messageSize > 0) {
            ((HeartBeatExResponse) response).parseData(packet.message.getBytes());
            if (((HeartBeatExResponse) response).getExtraPackets() != null) {
                List<BLinkBaseResponse> exResponses = new ArrayList<BLinkBaseResponse>();
                Iterator<BLinkPacket> pks = ((HeartBeatExResponse) response).getExtraPackets().iterator();
                BLinkBaseResponse extraResponse;
                while (pks.hasNext()) {
                    //交给client
                    BlkLogUtil.i(TAG, "transfer ex heart package data");
                    // Recursing through create means a nested packet is parsed exactly like a
                    // top-level one and may come back null; the list keeps the nulls so indices
                    // still match the extra-packet list.
                    extraResponse = create(pks.next());
                    exResponses.add(extraResponse);
                }
                //可过滤的消息只保留最后一条同类消息，之前的标记为跳过
                if (exResponses.size() > 1) {
                    for (int i = exResponses.size() - 1; i > 0; i--) {
                        if (exResponses.get(i) != null && exResponses.get(i).isFilterAble() && !exResponses.get(i).isSkipAble()) {
                            BLinkCmdType curCmdType = exResponses.get(i).getCmdType();
                            for (int j = i - 1; j >= 0; j--) {
                                if (exResponses.get(j) == null || exResponses.get(j).isSkipAble()) {
                                    continue;
                                }
                                if (exResponses.get(j).getCmdType().getShort() == curCmdType.getShort()) {
                                    exResponses.get(j).setSkipAble(true);
                                }
                            }
                        }
                    }
                }

                // The index ties each response to its original nested packet. A null result is
                // acknowledged using that packet, a skipped one is acknowledged through its
                // sourcePacket, and the rest are dispatched together with the packet.
                for (int i = 0; i < exResponses.size(); i++) {
                    extraResponse = exResponses.get(i);
                    try {
                        if (extraResponse == null) {
                            BlkLogUtil.i(TAG, "response is null");
                            BlkClientBus.getInstance().sendAckForPack(((HeartBeatExResponse) response).getExtraPackets().get(i));
                            continue;
                        } else if (extraResponse.isSkipAble()) {
                            BlkLogUtil.i(TAG, "response is isSkipAble:" + extraResponse.isSkipAble());
                            BlkClientBus.getInstance().sendAckForPack(extraResponse.sourcePacket);
                            continue;
                        } else {
                            BlkLogUtil.i(TAG, "response is dispatched");
                            //交给client
                            BlkClientBus.getInstance().dispatchPackResponse(extraResponse, ((HeartBeatExResponse) response).getExtraPackets().get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            BlkLogUtil.i(TAG, "on receive ex heart parse ex package:" + ((HeartBeatExResponse) response).getSeqIds() + " ex sqdId:" + response.sourcePacket.packetHead.getSeqId());
        }
        // Success is set to true whether or not a body was present or any nested packet failed.
        response.setSuccess(true);
        return response;

    }

    /**
     * Only an extended heartbeat yields a response here; an invite just logs, and every other
     * command returns null.
     */
    private BLinkBaseResponse parseRequestResponse(BLinkPacket packet, BLinkCmdType cmdType) {
        BLinkBaseResponse response = null;
        if (BLinkCmdType.CMD_EX_HEARTBEAT == cmdType) {
            response = parseExHeartResponse(packet);
        } else if (BLinkCmdType.CMD_INVITE == cmdType) {
            BlkLogUtil.i(TAG, "currCmdType");
        }

        return response;
    }

    /**
     * Register packets carry their result in the header rather than in a message body, so the data
     * to decode comes from the header.
     */
    private BLinkBaseResponse parseRegistserResponse(BLinkPacket packet) {
        BLinkRegitserPacketHeader head = (BLinkRegitserPacketHeader) packet.packetHead;
        BLinkBaseResponse response = new RegisterResponse();
        response.parseData(head.getResult());
        response.setMsgId(packet.packetHead.getMsgId());
        response.setBigmsgId(packet.packetHead.getBiMsgId());
        response.setSuccess(true);
        return response;
    }

    /**
     * Picks a notification subclass by command and returns null when none matches. The type, ids
     * and success flag are set before parseData runs on the body.
     */
    private BLinkBaseResponse parseNotifyResponse(BLinkPacket packet, BLinkCmdType cmdType) {
        BLinkBaseResponse response = null;
        if (BLinkCmdType.CMD_NTF_KICKOUT == cmdType) {
            response = new NtfKickoutResponse();
        } else if (BLinkCmdType.CMD_NTF_VSTAT == cmdType) {
            //客户状态通知
            response = new NtfVisitorStatusResponse();
        } else if (BLinkCmdType.CMD_NTF_ASTAT == cmdType) {
            //通知座席 通知座席状态
            response = new NtfCsrStateResponse();
        } else if (BLinkCmdType.CMD_NTF_SESS_STATE == cmdType) {
            //通知座席 通知对话状态
            response = new NtfMultiSessStatusResponse();
        } else if (BLinkCmdType.CMD_WEB_MESSAGE == cmdType) {
            //web留言状态通知
            response = new NtfWebMessageResponse();
        } else if (BLinkCmdType.CMD_ACCEPT == cmdType || BLinkCmdType.CMD_BYE == cmdType ||
                BLinkCmdType.CMD_REJECT == cmdType) {
            // Accept, bye and reject share one session-status class here, on the forward path and
            // on the response path.
            response = new NtfSessStatusResponse();
        } else if (BLinkCmdType.CMD_NTF_GRP_STAT == cmdType) {
            //群组状态变化通知
            response = new GrpNotifyStateChangeResponse();
        } else if (BLinkCmdType.CMD_BATCH_MSG == cmdType) {
            //批量上行消息
            response = new BatchMsgResponse();
        }

        BlkLogUtil.i(TAG, "notify response:" + cmdType);
        if (response != null) {
            response.setCmdType(cmdType);
            response.setMsgType(BLinkMsgType.MSG_NOTIFY);
            response.setMsgId(packet.packetHead.getMsgId());
            response.setBigmsgId(packet.packetHead.getBiMsgId());
            response.setSuccess(true);
            response.parseData(packet.message.data);
        }
        return response;
    }

    /**
     * Returns a response with no command, type or ids set; create attaches nothing to it either.
     */
    private BLinkBaseResponse parseForbiddenResponse() {
        ForbiddenResponse response = new ForbiddenResponse();
        return response;
    }

    /**
     * Same stamping as the notify path, but marked as a forwarded message; an unmatched command
     * yields null.
     */
    private BLinkBaseResponse parseForwardResponse(BLinkPacket packet, BLinkCmdType cmdType) {
        BLinkBaseResponse response = null;

        if (BLinkCmdType.CMD_VST_LEAVE == cmdType || BLinkCmdType.CMD_VST_ENTER == cmdType) {
            // This class receives the command in its constructor, which is how a leave and an
            // enter share it.
            response = new ForwardVisitorStatusResponse(cmdType);
        } else if (BLinkCmdType.CMD_INVITE == cmdType) {//转发邀请
            response = new VisitorInviteResponse();
        } else if (BLinkCmdType.CMD_PRE_INPUT == cmdType) {
            //转发客户正在输入
            response = new PreInputResponse();
        } else if (BLinkCmdType.CMD_CONTENT == cmdType) {
            //客户发送信息,转发信息
            response = new MessageReceiveResponse();
        } else if (BLinkCmdType.CMD_ACCEPT == cmdType || BLinkCmdType.CMD_BYE == cmdType ||
                BLinkCmdType.CMD_REJECT == cmdType) {
            response = new NtfSessStatusResponse();
        } else if (BLinkCmdType.CMD_MONITOR == cmdType || BLinkCmdType.CMD_INSERT == cmdType ||
                BLinkCmdType.CMD_UNJOIN == cmdType || BLinkCmdType.CMD_SESS_CHANGE_RIGHT == cmdType) {
            response = new MultiResponse();
        } else if (BLinkCmdType.CMD_JOIN == cmdType || BLinkCmdType.CMD_JOIN_REPLY == cmdType) {
            response = new JoinResponse();
        } else if (BLinkCmdType.CMD_OFF_CONTENT == cmdType) {
            //转发离线信息
            response = new ForwarOfflineMessageResponse();
        } else if (BLinkCmdType.CMD_SYNC_MSG == cmdType) {
            //消息已读同步
            response = new MessageReadSyncResponse();
        } else if (BLinkCmdType.CMD_TRANSFER == cmdType) {
            //转接通知
            response = new TransferResponse();
        } else if (cmdType == BLinkCmdType.CMD_GRP_CONTENT) {
            //转发群聊消息
            response = new GrpNotifyMsgResponse();
        }

        BlkLogUtil.i(TAG, "forward response:" + cmdType);
        if (response != null) {
            response.setCmdType(cmdType);
            response.setMsgType(BLinkMsgType.MSG_FORWARD);
            response.setMsgId(packet.packetHead.getMsgId());
            response.setBigmsgId(packet.packetHead.getBiMsgId());
            response.setSuccess(true);
            response.parseData(packet.message.data);
        }
        return response;
    }

    /**
     * Maps a reply to an earlier request onto its subclass, stamps it as a response and decodes
     * the body. Poll replies take their own early-returning route.
     */
    private BLinkBaseResponse parseMsgResponse(BLinkPacket sourcePacket, BLinkCmdType cmdType) {
        BLinkBaseResponse response = null;

        // This branch returns early, so the shared stamping below is skipped and the command type,
        // message type and big id stay unset. Its nested packets are handed to the bus raw, with
        // no filtering or acknowledgement.
        if (BLinkCmdType.CMD_EX_POLL_MSG == cmdType) {
            BlkLogUtil.i(TAG, "MsgResponse CMD_EX_POLL_MSG ");
            response = new PollMsgResponse();
            response.setSuccess(true);
            response.setMsgId(sourcePacket.packetHead.getMsgId());
            response.sourcePacket = sourcePacket;
            if (sourcePacket.packetHead.messageSize > 0) {
                ((PollMsgResponse) response).parseData(sourcePacket.message.getBytes());
                if (((PollMsgResponse) response).getExtraPackets() != null) {
                    Iterator<BLinkPacket> pks = ((PollMsgResponse) response).getExtraPackets().iterator();
                    while (pks.hasNext()) {
                        //交给client
                        BlkLogUtil.i(TAG, "transfer ex heart package data");
                        // Unlike the heartbeat path, the raw packet is dispatched here without
                        // first being turned into a response.
                        BlkClientBus.getInstance().dispatchPackMessage(pks.next());
                    }
                }
                BlkLogUtil.i(TAG, "ex heart parse ex package:" + ((PollMsgResponse) response).getSeqIds());
            }
            return response;
        } else if (BLinkCmdType.CMD_AGT_LOGIN == cmdType) {
            response = new LoginResponse();
        } else if (BLinkCmdType.CMD_AGT_LOGOUT == cmdType) {
            response = new LogoutResponse();
        } else if (BLinkCmdType.CMD_CONTENT == cmdType || BLinkCmdType.CMD_OFF_CONTENT == cmdType) {
            response = new MessageRequestResponse();
        } else if (BLinkCmdType.CMD_AGT_GET_COMLIST == cmdType) {
            response = new VisitorListRequestResponse();
        } else if (BLinkCmdType.CMD_AGT_HEARTBEAT == cmdType) {
            BlkLogUtil.i(TAG, " receive agt_heartbeat response");
            response = new HeartBeatResponse();
        } else if (BLinkCmdType.CMD_AGT_GET_COMSTAT == cmdType) {
            response = new VisitorListStatusRequestResponse();
        } else if (BLinkCmdType.CMD_GET_OFFLINE_CNT == cmdType) {
            response = new OfflineCountResponse();
        } else if (BLinkCmdType.CMD_GET_OFFLINE_MSG == cmdType) {
            response = new OfflineMessageResponse();
        } else if (BLinkCmdType.CMD_GET_OFFLINE_MSG_BY_SID == cmdType) {
            response = new OfflineMessageSidResponse();
        } else if (BLinkCmdType.CMD_AGT_CHANG_STAT == cmdType) {
            response = new ChangeStatusResponse();
        } else if (BLinkCmdType.CMD_ACCEPT == cmdType || BLinkCmdType.CMD_BYE == cmdType ||
                BLinkCmdType.CMD_REJECT == cmdType) {
            response = new NtfSessStatusResponse();
        } else if (BLinkCmdType.CMD_EX_HEARTBEAT == cmdType) {
            // The heartbeat result built above then also goes through the shared stamping below,
            // which sets its types and runs parseData on the message data again.
            response = parseExHeartResponse(sourcePacket);
        } else if (BLinkCmdType.CMD_INVITE == cmdType) {
            response = new SendInviteResponse();
        } else if (BLinkCmdType.CMD_WEB_MESSAGE == cmdType) {
            response = new SendWebMessageResponse();
        } else if (BLinkCmdType.CMD_BYE == cmdType) {
            response = new SendByeResponse();
        } else if (BLinkCmdType.CMD_TAKEOVER == cmdType) {
            BlkLogUtil.i(TAG, " " + cmdType);
            response = new TakeOverResponse();
        } else if (BLinkCmdType.CMD_TRANSFER == cmdType) {
            response = new TransferResponse();
        } else if (BLinkCmdType.CMD_MONITOR == cmdType || BLinkCmdType.CMD_INSERT == cmdType ||
                BLinkCmdType.CMD_UNJOIN == cmdType || BLinkCmdType.CMD_SESS_CHANGE_RIGHT == cmdType) {
            response = new MultiResponse();
        } else if (BLinkCmdType.CMD_JOIN == cmdType || BLinkCmdType.CMD_JOIN_REPLY == cmdType) {
            response = new JoinResponse();
        } else if (BLinkCmdType.CMD_PULL_MESSAGE == cmdType) {
            //客户端拉取offline消息
            response = new OfflineMessageSidResponse();
        } else if (BLinkCmdType.CMD_SYNC_MSG == cmdType) {
            //消息已读请求
            response = new MessageReadRequestResponse();
        } else if (BLinkCmdType.CMD_GRP_GET_INFO == cmdType) {
            //获取群组信息接口
            response = new GrpGetGrpInfoResponse();
        } else if (BLinkCmdType.CMD_GRP_CREATE == cmdType ||
                BLinkCmdType.CMD_GRP_MONITOR == cmdType ||
                BLinkCmdType.CMD_GRP_INSERT == cmdType || BLinkCmdType.CMD_GRP_UNJOIN == cmdType ||
                BLinkCmdType.CMD_GRP_CHANGE_RIGHT == cmdType || BLinkCmdType.CMD_GRP_BYE == cmdType) {
            //群组操作接口
            response = new GrpCmdResponse();
        } else if (BLinkCmdType.CMD_GRP_CONTENT == cmdType) {
            //发送群组消息接口
            response = new GrpSendMsgResponse();
        } else if (BLinkCmdType.CMD_GET_GRP_MSG == cmdType) {
            //获取群组消息接口
            response = new GrpGetGidMsgResponse();
        }
        BlkLogUtil.i(TAG, "response data  MsgResponse " + cmdType);
        // Every matched command gets the same header fields. parseData runs last, after the ids
        // and types are in place.
        if (response != null) {
            response.setCmdType(cmdType);
            response.setMsgType(BLinkMsgType.MSG_RESPONSE);
            response.setSuccess(true);
            response.setMsgId(sourcePacket.packetHead.getMsgId());
            response.setBigmsgId(sourcePacket.packetHead.getBiMsgId());
            response.parseData(sourcePacket.message.data);
        }
        return response;
    }

    //errorType 3 ERROR 4 超时；为2时不解析消息体
    public BLinkBaseResponse parseErrorResponse(BLinkPacket sourcePacket, BLinkCmdType cmdType, BLinkMsgType msgType, int errorType) {
        BLinkBaseResponse response = null;
        if (BLinkCmdType.CMD_AGT_LOGIN == cmdType) {
            response = new LoginResponse();
        } else if (BLinkCmdType.CMD_CONTENT == cmdType) {
            response = new MessageRequestResponse();
        } else if (BLinkCmdType.CMD_AGT_CHANG_STAT == cmdType) {
            response = new ChangeStatusResponse();
        } else if (BLinkCmdType.CMD_GET_OFFLINE_CNT == cmdType) {
            response = new OfflineCountResponse();
        } else if (BLinkCmdType.CMD_GET_OFFLINE_MSG == cmdType) {
            response = new OfflineMessageResponse();
        } else if (BLinkCmdType.CMD_GET_OFFLINE_MSG_BY_SID == cmdType) {
            response = new OfflineMessageSidResponse();
        } else if (BLinkCmdType.CMD_AGT_GET_COMLIST == cmdType) {
            response = new VisitorListRequestResponse();
        } else if (BLinkCmdType.CMD_AGT_GET_COMSTAT == cmdType) {
            response = new VisitorListStatusRequestResponse();
        } else if (BLinkCmdType.CMD_INVITE == cmdType) {
            response = new SendInviteResponse();
        } else if (BLinkCmdType.CMD_WEB_MESSAGE == cmdType) {
            response = new SendWebMessageResponse();
        } else if (BLinkCmdType.CMD_BYE == cmdType) {
            response = new SendByeResponse();
        } else if (BLinkCmdType.CMD_ACCEPT == cmdType) {
            // On this path an accept maps to the queueing-visitors class, not the session-status
            // class that the notify and response paths use for it.
            response = new GetQueueingVisitorsResponse();
        } else if (BLinkCmdType.CMD_EX_POLL_MSG == cmdType) {
            response = new PollMsgResponse();
        } else if (BLinkCmdType.CMD_TAKEOVER == cmdType) {
            response = new TakeOverResponse();
        } else if (BLinkCmdType.CMD_TRANSFER == cmdType) {
            response = new TransferResponse();
        } else if (BLinkCmdType.CMD_MONITOR == cmdType || BLinkCmdType.CMD_INSERT == cmdType ||
                BLinkCmdType.CMD_UNJOIN == cmdType || BLinkCmdType.CMD_SESS_CHANGE_RIGHT == cmdType) {
            response = new MultiResponse();
        } else if (BLinkCmdType.CMD_JOIN == cmdType || BLinkCmdType.CMD_JOIN_REPLY == cmdType) {
            response = new JoinResponse();
        } else if (BLinkCmdType.CMD_AGT_HEARTBEAT == cmdType) {
            response = new HeartBeatResponse();
        } else if (BLinkCmdType.CMD_PULL_MESSAGE == cmdType) {
            //客户端拉取offline消息
            response = new OfflineMessageSidResponse();
        } else if (BLinkCmdType.CMD_GRP_CREATE == cmdType ||
                BLinkCmdType.CMD_GRP_MONITOR == cmdType ||
                BLinkCmdType.CMD_GRP_INSERT == cmdType || BLinkCmdType.CMD_GRP_UNJOIN == cmdType ||
                BLinkCmdType.CMD_GRP_CHANGE_RIGHT == cmdType || BLinkCmdType.CMD_GRP_BYE == cmdType) {
            //群组操作接口
            response = new GrpCmdResponse();
        } else if (BLinkCmdType.CMD_GRP_CONTENT == cmdType) {
            //发送群组消息接口
            response = new GrpSendMsgResponse();
        }

        BlkLogUtil.i(TAG, "error response:" + cmdType);
        if (response != null) {
            response.setCmdType(cmdType);
            response.setMsgType(msgType);
            response.setMsgId(sourcePacket.packetHead.getMsgId());
            response.setBigmsgId(sourcePacket.packetHead.getBiMsgId());
            // The source packet is attached here as well, so callers other than create also
            // receive it.
            response.sourcePacket = sourcePacket;
            response.setErrorType(errorType);
            response.setSuccess(false);
            if (errorType != 2) {
                response.parseData(sourcePacket.message.data);
            }
        }
        return response;
    }
}
