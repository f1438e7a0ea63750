/*
 * Saves a group notice to shared preferences, keyed by the room id carried in the content. The
 * isReceive flag is ignored.
 */
package com.fenrorex.asmack.packets;

import com.alibaba.fastjson.JSON;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.entity.msgbean.GroupNotiMessageBean;
import com.fenrorex.asmack.utils.ASpUtil;
import com.fenrorex.asmack.utils.AUIUtils;

/**
 * Description: 公告
 */

public class GroupNotiMessagePacket implements MessagePacket {
    @Override
    public void processPacket(IMProtocal imProtocal, boolean isReceive) {
        GroupNotiMessageBean groupNotiMessageBean =JSON.parseObject(String.valueOf(imProtocal.getContent()),GroupNotiMessageBean.class);
        // The stored value is "unread/" followed by the notice text, so a notice "hello" is stored
        // as "unread/hello".
        ASpUtil.setRoomNoticeMsg(AUIUtils.getContext(),groupNotiMessageBean.getRoomid(),"unread/"+groupNotiMessageBean.getNoticeStr());
    }
}
