/*
 * Turns a member-join notice for a group into a readable tip and saves it as a chat message. The
 * receiving side looks up the joiner by fromUser on the server and stores the profile. It then
 * adds a member row for the room in toUser if none exists, and words the tip by who invited whom.
 * The sending side instead builds a welcome line from the stored room name. When a tip is built it
 * replaces the packet content, which is then serialized into an IMMessages row and passed to
 * insertOrReplaceMsgList.
 */
package com.fenrorex.asmack.packets;

import com.alibaba.fastjson.JSON;
import com.fenrorex.asmack.R;
import com.fenrorex.asmack.api.AsmackApi;
import com.fenrorex.asmack.dao.GroupEntityDao;
import com.fenrorex.asmack.dao.GroupMemberEntityDao;
import com.fenrorex.asmack.dao.UserEntityDao;
import com.fenrorex.asmack.entity.GroupEntity;
import com.fenrorex.asmack.entity.GroupMemberEntity;
import com.fenrorex.asmack.entity.UserEntity;
import com.fenrorex.asmack.entity.model.IMMessages;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.entity.model.UserBean;
import com.fenrorex.asmack.entity.model.UserInfoBean;
import com.fenrorex.asmack.entity.msgbean.NewMemberJoinGroupMessageBean;
import com.fenrorex.asmack.entity.msgbean.TextMessageBean;
import com.fenrorex.asmack.imenum.MsgStateEnum;
import com.fenrorex.asmack.manager.EntityManager;
import com.fenrorex.asmack.utils.AEmptyUtils;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.asmack.utils.AUIUtils;

import java.util.ArrayList;
import java.util.List;

//群成员加群消息
public class TipsMessagePacket implements MessagePacket {
    @Override
    public void processPacket(IMProtocal packet, boolean receive) {
        // The content is rendered with String.valueOf and reparsed by fastjson, so its string form
        // must be JSON of this bean's shape; only getInviter is read from it.
        NewMemberJoinGroupMessageBean newMemberJoinGroupMessageBean =
                JSON.parseObject(String.valueOf(packet.getContent()),NewMemberJoinGroupMessageBean.class);
        // Starts empty, and reaches the packet only once a branch below has set its text.
        TextMessageBean textMessageBean = new TextMessageBean();
        if (receive){//接收方
            //拉取用户资料
            UserBean userBean = null;
            List<String> list = new ArrayList<>();
            list.add(packet.getFromUser());
            // The joiner is looked up by fromUser even if already stored. With a null or empty
            // result, no member row is added and the packet keeps its original content.
            UserInfoBean userInfoBean = AsmackApi.searchUser("3",list);
            if (AEmptyUtils.isNotEmpty(userInfoBean)){
                if (userInfoBean.getContent().size() > 0){
                    userBean = userInfoBean.getContent().get(0);
                    //插入数据库
                    EntityManager.getInstance(AUIUtils.getContext()).insertUserInfo(userBean);
                    // Both ids pass through Long.valueOf, so a non-numeric monoid or room id
                    // throws NumberFormatException. Appending "" lets the monoid be numeric or a
                    // string.
                    GroupMemberEntity newMember = new GroupMemberEntity(null, Long.valueOf(userBean.getMonoid()+""),
                            Long.valueOf(packet.getToUser()), userBean.getUsername(), userBean.getMemoname(), userBean.getNickname(), userBean.getAvatar(), userBean.getIntro(),null);
                    // The existing row is matched on room id and member monoid. newMember is built
                    // beforehand but inserted only when no such row exists, so a repeated join
                    // notice adds no duplicate.
                    GroupMemberEntity existingMember = EntityManager.getInstance(AUIUtils.getContext()).getGroupMemberEntityDao().queryBuilder().where(GroupMemberEntityDao.Properties.Roomid.eq(packet.getToUser()), GroupMemberEntityDao.Properties.Monoid.eq(userBean.getMonoid())).build().unique();
                    if (existingMember == null){
                        EntityManager.getInstance(AUIUtils.getContext()).getGroupMemberEntityDao().insert(newMember);
                    }
                    //判断 是自己还是别人邀请,或者是二维码邀请
                    String adderNickname = getAdderNickname(packet.getFromUser());
                    // An inviter that AEmptyUtils counts as empty sends control to the last
                    // branch, where the member is shown as joining alone; otherwise the inviter
                    // decides the wording.
                    if (AEmptyUtils.isNotEmpty(newMemberJoinGroupMessageBean.getInviter())){
                        // The inviter's name is resolved before the check below, even when the
                        // current user is the inviter and the name goes unused.
                        String inviterNickname = getInviterNickname(newMemberJoinGroupMessageBean.getInviter(), getGroupEntity(packet.getToUser()));
                        // The inviter is compared with the logged-in user's monoid. For an adder
                        // whose memo name is Ann, a match gives you_invite, then "Ann" in quotes,
                        // then into_group_chat.
                        if (newMemberJoinGroupMessageBean.getInviter().equals(ALoginResUtil.getLoginRes().monoid)) {
                            textMessageBean.setSourceDate(
                                    AUIUtils.getString(R.string.you_invite)
                                            + "\""
                                            + adderNickname
                                            + "\""
                                            + AUIUtils.getString(R.string.into_group_chat));
                            packet.setContent(textMessageBean);

                        } else{
                            // A third party invited here. With inviter Bo and adder Ann the text
                            // is "Bo", then invite, then "Ann", then into_group_chat, and an
                            // unresolved name leaves empty quotes.
                            textMessageBean.setSourceDate("\""
                                    + inviterNickname
                                    + "\""
                                    + AUIUtils.getString(R.string.invite)
                                    + "\"" + adderNickname + "\""
                                    + AUIUtils.getString(R.string.into_group_chat));
                            packet.setContent(textMessageBean);

                        }
                    } else {
                        // With no inviter the tip only names the adder, as "Ann" followed by
                        // haved_into_group_chat.
                        textMessageBean.setSourceDate( "\""
                                + adderNickname
                                + "\""
                                + AUIUtils.getString(R.string.haved_into_group_chat));
                        packet.setContent(textMessageBean);

                    }


                }
            }
        }else{//自己
            // On the sending side the room name comes from the local GroupEntity stored under
            // toUser; no server lookup is made.
            GroupEntity groupEntity = EntityManager.getInstance(AUIUtils.getContext()).getGroupEntityDao().
                    queryBuilder().
                    where(GroupEntityDao.Properties.Roomid.eq(packet.getToUser()))
                    .build()
                    .unique();
            // Joins welcome_into, the room name in quotes, a full-width comma and
            // quick_to_say_hello, e.g. welcome_into + "Team"， + quick_to_say_hello.
            textMessageBean.setSourceDate(AUIUtils.getString(R.string.welcome_into) +
                     "\""
                    + groupEntity.getRoomName()
                    + "\"，"
                    + AUIUtils.getString(R.string.quick_to_say_hello));
            packet.setContent(textMessageBean);

        }

        // The message is built after the branches, so any setContent call above has already
        // swapped in the tip.
        IMMessages imMessages = new IMMessages();
        imMessages.setQuery(packet.getQuery());
        imMessages.setFromAccount(packet.getFromUser());
        imMessages.setMessageId(packet.getMessageId());
        imMessages.setMessageState(MsgStateEnum.SUCCESS.getValue());
        imMessages.setMessageTime(packet.getSendTime());
        imMessages.setSessionId(packet.getToUser());
        // Serializes whatever the packet now holds: the TextMessageBean when a tip was built,
        // otherwise the original join notice.
        imMessages.setContent(JSON.toJSONString(packet.getContent()));


        //保存消息表
        EntityManager.getInstance(AUIUtils.getContext()).insertChatMessage(imMessages);
        //保存消息列表
        EntityManager.getInstance(AUIUtils.getContext()).insertOrReplaceMsgList(packet,receive);
    }

    /**
     * Returns the stored group for a room id, or null when there is none; unique() throws when
     * several rows share the id.
     */
    private GroupEntity getGroupEntity(String roomId) {
        return EntityManager.getInstance(AUIUtils.getContext()).getGroupEntityDao().
                queryBuilder().
                where(GroupEntityDao.Properties.Roomid.eq(roomId))
                .build()
                .unique();
    }

    /**
     * Prefers the memo name from a local UserEntity for the inviter. Otherwise it scans the room's
     * members, comparing each monoid as a string with the inviter id, and keeps the last match's
     * nickname. It returns an empty string when nothing matches, and a local user without a memo
     * name falls through to the member scan, not to that user's nickname.
     */
    private String getInviterNickname(String inviter, GroupEntity roomBean) {
        String inviterNickname = "";
            UserEntity userEntity = EntityManager.getInstance(AUIUtils.getContext()).getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.Monoid.eq(inviter)).build().unique();
        if (userEntity != null && AEmptyUtils.isNotEmpty(userEntity.getMemoname())) {
                inviterNickname = userEntity.getMemoname();
            } else {
                List<GroupMemberEntity> groupMembers = roomBean.getGroupMembers();
                for (GroupMemberEntity groupMemberEntity : groupMembers) {
                    if ((groupMemberEntity.getMonoid()+"").equals(inviter)) {
                        inviterNickname = groupMemberEntity.getNickname();
                    }
                }
            }
        return inviterNickname;
    }

    /**
     * Returns the memo name, then the nickname, of the local user with this id, or an empty string
     * when no row exists. In processPacket it runs after insertUserInfo for the same id.
     */
    private String getAdderNickname(String adder) {
        String adderNickname = "";
        UserEntity userEntity = EntityManager.getInstance(AUIUtils.getContext()).getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.Monoid.eq(adder)).build().unique();
        if (userEntity != null) {
            //先拿备注名,再拿昵称
            if (AEmptyUtils.isNotEmpty(userEntity.getMemoname())) {
                adderNickname = userEntity.getMemoname();
            } else {
                adderNickname = userEntity.getNickname();
            }
        }
        return adderNickname;
    }
}
