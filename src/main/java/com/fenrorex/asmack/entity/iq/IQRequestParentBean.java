/*
 * Outgoing IQ that carries an IMProtocal as JSON, built the same way as CommonIq: the configured
 * node and namespace wrap the fastjson string, escaped for XML.
 */
package com.fenrorex.asmack.entity.iq;

import com.alibaba.fastjson.JSON;
import com.fenrorex.asmack.entity.model.IMProtocal;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class IQRequestParentBean extends IQ {
    private IMProtocal mIMProtocal;
    private final String mNode;
    private final String mXmlns;

    public IQRequestParentBean(IMProtocal imProtocal, String node, String xmlns){
        this.mIMProtocal = imProtocal;
        this.mNode = node;
        this.mXmlns = xmlns;

    }

    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<" + mNode + " xmlns=\"" + mXmlns + "\">");
        // fastjson serializes the IMProtocal through its getters, and escaping turns characters
        // such as < and & into entities so the child element stays well-formed.
        builder.append(
                StringUtils.escapeForXML(JSON.toJSONString(mIMProtocal))
        );

        builder.append("</" + mNode + ">");
        return builder.toString();
    }
}
