/*
 * Sends custom IQ requests in the com:fenrorex:im namespace over one statically held XMPP
 * connection and maps each JSON reply onto a bean. The static block registers a CommomProvider for
 * each of the four element names when the class loads, so matching replies come back as
 * CommonIqInfo. setXmppConnection must be called before the name helpers or any request. Every
 * public query goes through request, which sends the IQ and then blocks until the matching reply
 * arrives or the timeout passes.
 */
package com.fenrorex.asmack.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenrorex.asmack.entity.iq.CommomProvider;
import com.fenrorex.asmack.entity.iq.CommonIq;
import com.fenrorex.asmack.entity.iq.CommonIqInfo;
import com.fenrorex.asmack.entity.model.BaseBean;
import com.fenrorex.asmack.entity.model.UserInfoBean;
import com.fenrorex.asmack.entity.model.UserInfoResp;
import com.fenrorex.asmack.entity.responseBean.UserModel;
import com.fenrorex.asmack.utils.ALogUtil;

import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * 服务器接口：每个调用发一个 CommonIq（UserModel 的 body 带参数），服务器的 IQ 结果由注册的
 * CommomProvider 解析成 CommonIqInfo，其 value 是 JSON。没有连接、没有回复或回复错误时返回 null。
 */
public class AsmackApi {

    /**
     * Used for every outgoing IQ and for each provider registration. Smack picks a provider by
     * element name plus namespace, so a reply reaches CommomProvider only if it uses this
     * namespace and one of the node names below.
     */
    private static final String XMLNS = "com:fenrorex:im";
    private static final String NODE_SEARCH_USER_INFO = "searchuserinfo";
    private static final String NODE_SEARCH_USER = "searchuser";
    private static final String NODE_GROUP_INFO = "groupinfo";
    private static final String NODE_OFFLINE_MSG = "offlinemsg";

    /**
     * Shared by all static methods. request copies it into a local first, so the same connection
     * is checked, sent on and read from even if setXmppConnection runs during the call.
     */
    private static XMPPConnection mConnection;

    static {
        // Runs once per class load. Each node gets its own provider instance, built with that node
        // and the shared namespace.
        for (String node : new String[]{NODE_SEARCH_USER_INFO, NODE_SEARCH_USER, NODE_GROUP_INFO, NODE_OFFLINE_MSG}) {
            ProviderManager.addIQProvider(node, XMLNS, new CommomProvider(node, XMLNS));
        }
    }

    public static void setXmppConnection(XMPPConnection connection) {
        mConnection = connection;
    }

    /**
     * Builds a bare JID: monoid 1001 on service im gives 1001@im. Throws NullPointerException if
     * no connection has been set.
     */
    public static String getFullUsername(String monoid) {
        return monoid + "@" + mConnection.getServiceName();
    }

    public static String getFullRoomname(String roomid) {
        return roomid + "@conference." + mConnection.getServiceName();
    }

    /**
     * 按区号和手机号查询用户资料
     */
    public static UserInfoResp searchUserInfo(String areaCode, String phone) {
        JSONObject body = new JSONObject();
        body.put("areaCode", areaCode);
        body.put("phone", phone);
        return request(NODE_SEARCH_USER_INFO, IQ.Type.GET, body, UserInfoResp.class);
    }

    /**
     * 按 monoid 列表查询用户
     */
    public static UserInfoBean searchUser(String type, List<String> monoids) {
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("monoids", monoids);
        return request(NODE_SEARCH_USER, IQ.Type.GET, body, UserInfoBean.class);
    }

    /**
     * 单个群信息，code 为 8000 时 body 是 {"content": 群信息}
     */
    public static BaseBean getSingleGroupInfo(String roomid) {
        JSONObject body = new JSONObject();
        body.put("roomid", roomid);
        return request(NODE_GROUP_INFO, IQ.Type.GET, body, BaseBean.class);
    }

    /**
     * 开启离线消息接收，服务器随后推送为本用户保存的消息
     */
    public static void receiveOfflineMsgToggle() {
        // The parsed reply is thrown away, so the caller cannot see a failure, a timeout or a
        // missing connection.
        request(NODE_OFFLINE_MSG, IQ.Type.SET, new JSONObject(), BaseBean.class);
    }

    /**
     * Returns null when not connected, when no reply arrives within the connection's reply
     * timeout, when the reply is not a CommonIqInfo, or when its type is anything other than
     * RESULT, such as ERROR.
     */
    private static <T> T request(String node, IQ.Type type, Object body, Class<T> clazz) {
        XMPPConnection connection = mConnection;
        if (connection == null || !connection.isConnected()) {
            return null;
        }
        CommonIq iq = new CommonIq(new UserModel(body), node, XMLNS);
        iq.setType(type);
        // The collector is created before sending and filters on this IQ's packet id. A reply that
        // arrives at once is therefore not missed, and only this request's reply is taken.
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
        try {
            connection.sendPacket(iq);
            // nextResult returns null on timeout, and null fails the instanceof check, so the
            // method falls through to return null.
            Packet result = collector.nextResult(connection.getPacketReplyTimeout());
            if (result instanceof CommonIqInfo && ((IQ) result).getType() == IQ.Type.RESULT) {
                return JSON.parseObject(((CommonIqInfo) result).getValue(), clazz);
            }
        } catch (SmackException.NotConnectedException e) {
            ALogUtil.E("request " + node + " --->" + e.getMessage());
        } finally {
            // Cancelling in finally unregisters the collector on every path, including the early
            // return, so collectors do not pile up on the connection.
            collector.cancel();
        }
        return null;
    }
}
