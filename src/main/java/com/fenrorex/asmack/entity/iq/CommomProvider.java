/*
 * Smack IQ parser that builds a CommonIqInfo for a configured element name and namespace, taking
 * as its value the text inside the first element with that node's name.
 */
package com.fenrorex.asmack.entity.iq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 将自定义IQ对象的类型转换为Iq对象解析
 */
public class CommomProvider implements IQProvider {
    private final String mNode;
    private final String mXmlns;
    private final static String TAG = "CommomProvider";

    public CommomProvider(String node, String xmlns){
        mNode = node;
        mXmlns = xmlns;
    }

    public IQ parseIQ(XmlPullParser parser) throws Exception {
        CommonIqInfo commomIq = new CommonIqInfo(mNode, mXmlns);
        // Starts from the parser's current event, then walks forward with next() until the node is
        // found.
        int eventType = parser.getEventType();
        while (true){
            switch (eventType){
                case XmlPullParser.START_TAG:
                    if(parser.getName().equals(mNode)){
                        // nextText() reads the element's text and moves to its end tag, so the IQ
                        // is returned at once.
                        String content = parser.nextText();
                        commomIq.setValue(content);
                        return commomIq;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if(parser.getName().equals(mNode)){
                        return commomIq;
                    }
                    break;
            }

            eventType = parser.next();

        }
    }
}
