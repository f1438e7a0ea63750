/*
 * IQ result type filled by CommomProvider: value holds the node's text, and getChildElementXML
 * writes it back inside the node with the namespace.
 */
package com.fenrorex.asmack.entity.iq;

import org.jivesoftware.smack.packet.IQ;

public class CommonIqInfo extends IQ {

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {

        return value;
    }

    public String value;

    private final String mNode;
    private final String mXmlns;
    private final static String TAG = "CommonIqInfo";

    public CommonIqInfo(String node, String xmlns){
        this.mNode = node;
        this.mXmlns = xmlns;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<" + this.mNode + " xmlns='" + this.mXmlns + "'>");
        // value is appended as stored, so an unset value writes the four letters null.
        buf.append(value);
        buf.append("</" + this.mNode + ">");
        return buf.toString();
    }
}
