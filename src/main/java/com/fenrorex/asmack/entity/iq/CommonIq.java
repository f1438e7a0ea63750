/*
 * Outgoing IQ whose child element is the configured node in the configured namespace, holding the
 * UserModel serialized to JSON by fastjson.
 */
package com.fenrorex.asmack.entity.iq;

import com.alibaba.fastjson.JSON;
import com.fenrorex.asmack.entity.responseBean.UserModel;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 自定义的IQ对象
 */
public class CommonIq extends IQ {
    private final String mNode;
    private final String mXmlns;
    private UserModel mUserModel;
    private static final String TAG = "CommonIq";

    public CommonIq(UserModel model, String node, String xmlns){
        this.mUserModel = model;
        this.mNode = node;
        this.mXmlns = xmlns;
    }
    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();

        builder.append("<" + mNode + " xmlns=\"" + mXmlns + "\">");
        // Escaping keeps JSON characters such as quotes, & and < from breaking the XML; for
        // example, a " becomes &quot;.
        builder.append(
                StringUtils.escapeForXML(JSON.toJSONString(this.mUserModel))
        );
        builder.append("</" + mNode + ">");
        return builder.toString();
    }
}
