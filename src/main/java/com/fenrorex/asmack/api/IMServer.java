/*
 * Declares the operations an XMPP chat layer offers the app: opening, closing and re-establishing
 * the server connection, logging in, reading the roster and follow relations, sending notices and
 * friend-request replies, reading and changing user info, creating, searching and administering
 * groups, recalling messages, reporting location and submitting feedback. It exposes the Smack
 * XMPPConnection and uses Smack IQ types, so implementations sit on top of Smack. The interface
 * fixes no call order, and what each result means is left to the implementing class.
 */
package com.fenrorex.asmack.api;

import com.fenrorex.asmack.entity.responseBean.GroupQueryBean;
import com.fenrorex.asmack.entity.responseBean.RosterEntryBean;
import com.fenrorex.asmack.entity.responseBean.SubmitHelpFeedResponse;
import com.fenrorex.asmack.entity.responseBean.UserModel;
import com.fenrorex.asmack.imenum.LoginStateEnum;
import com.fenrorex.asmack.requestBean.CreatGroupReq;
import com.fenrorex.asmack.requestBean.SetUserInfo;

import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;

public interface IMServer {
    boolean connectServer();
    void closeConnectServer();
    void reconnect();
    /**
     * Gives callers the raw Smack connection, so they can work with it directly, alongside the
     * methods declared here.
     */
    XMPPConnection getConnection();
    LoginStateEnum login(String username, String password);
    List<RosterEntryBean> getRoster();
    boolean removeFans(String userId);
    boolean removeFoolow(String userId);
    boolean sentNotice(String userId, String noticeId);
    void revertFriendRequest(String userId, String status);
    /**
     * Returns an IQ packet rather than a parsed bean, so reading data out of it is left to the
     * caller.
     */
    IQ searchUser(UserModel model);
    String getEntryUserInfo(String userId);
    boolean changeUserInfo(SetUserInfo bean, String userId);
    String createGroup(String id);
    /**
     * The IQ.Type argument lets one method send the group request with a chosen IQ type, such as
     * get or set.
     */
    String groupRequest(String groupId, IQ.Type type);
    List<GroupQueryBean> getGroupContact();
    List<GroupQueryBean> searchGroup(String monoId);
    GroupQueryBean getEntryRoomInfo(String groupId);
    boolean setRoomPortrait(String groupId, String path);
    boolean releaseRoomNotice(String groupId, String notice);
    boolean modifyRoomDesc(String groupId, String desc);
    boolean setAuthJoinRoom(String groupId, String auth);
    boolean setNearbyAuthJoinRoom(String groupId, String auth);
    boolean userJoinRoom(String groupId, String ids);
    boolean userDeleteRoom(String groupId, String userId);
    boolean userDropRoom(String groupId);
    boolean userDismissRoom(String groupId);
    boolean setCommentName(String userId, String name);
    boolean reCallMessage(String sessionId, String fromId, String msgType, String id);
    boolean roomMasterTran(String groupId, String userId);
    boolean timingLBSToServer(String lat, String lon, String leg, String id);
    boolean changeRoomName(String groupId, String name);
    boolean setSelfNameFromGroup(String groupId, String name);
    String createRoomGroup(CreatGroupReq req);
    SubmitHelpFeedResponse submitHelpFeed(String describe, String path, String number, String id);
    String faceCreategroup(String sessionId, String uids, String faceData);
    String isGroupSetValidity(String groupId);
    boolean setGroupValidity(String groupId, int state);
    boolean addUser(String userId, String uids);
    void confirmReceiveAttention(String userId);
    void receiveOfflineMsgToggle();
    void ipRelet(String snet, String jid, String domain);
}
