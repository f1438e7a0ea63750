/*
 * Refreshes the local profile and relationship of the user named in toUser when a follow packet is
 * handled. On receive it only fetches that user's profile from the server and stores the first
 * result. When sending, an existing local row marked USER_RELASHIP_FANS is upgraded to
 * USER_RELASHIP_FRIEND. Without such a row, the profile is fetched, marked USER_RELASHIP_CONCERT
 * and stored instead. searchUser returns its result directly, so the calling thread waits for it,
 * and neither branch writes a chat message or session list entry.
 */
package com.fenrorex.asmack.packets;

import com.fenrorex.asmack.api.AsmackApi;
import com.fenrorex.asmack.config.AsmackConstance;
import com.fenrorex.asmack.dao.UserEntityDao;
import com.fenrorex.asmack.entity.UserEntity;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.entity.model.UserBean;
import com.fenrorex.asmack.entity.model.UserInfoBean;
import com.fenrorex.asmack.manager.EntityManager;
import com.fenrorex.asmack.utils.AEmptyUtils;
import com.fenrorex.asmack.utils.AUIUtils;

import java.util.ArrayList;
import java.util.List;

//被关注
public class SubscriePacket implements MessagePacket {
    @Override
    public void processPacket(IMProtocal packet, boolean receive) {
        if (receive) {
            //拉取用户资料
            List<String> userList = new ArrayList<>();
            userList.add(packet.getToUser());
            // Only the first result is used, and a null or empty result leaves the database
            // unchanged; on this side the bean's relationship is not set before insertUserInfo.
            UserInfoBean userInfoBean = AsmackApi.searchUser("3", userList);
            if (AEmptyUtils.isNotEmpty(userInfoBean)) {
                if (userInfoBean.getContent().size() > 0) {
                    UserBean userBean = userInfoBean.getContent().get(0);
                    //插入数据库
                    EntityManager.getInstance(AUIUtils.getContext()).insertUserInfo(userBean);
                }
            }

        } else {
            // Matches only a row for toUser whose relationship is USER_RELASHIP_FANS; greenDAO's
            // unique() returns null when none matches and throws when more than one does.
            UserEntity findUserInfo = EntityManager.getInstance(AUIUtils.getContext()).getUserEntityDao()
                    .queryBuilder().where(UserEntityDao.Properties.Monoid.eq(packet.getToUser()),
                            UserEntityDao.Properties.Relationship.eq(AsmackConstance.USER_RELASHIP_FANS)).build().unique();
            if (findUserInfo != null) {
                // A fan row is changed in place from FANS to FRIEND, and its other fields are
                // written back as they were.
                findUserInfo.setRelationship(AsmackConstance.USER_RELASHIP_FRIEND);
                //更新好友状态
                EntityManager.getInstance(AUIUtils.getContext()).getUserEntityDao().update(findUserInfo);
            } else {
                //拉取用户资料
                List<String> userList = new ArrayList<>();
                userList.add(packet.getToUser());
                UserInfoBean userInfoBean = AsmackApi.searchUser("3", userList);
                if (AEmptyUtils.isNotEmpty(userInfoBean)) {
                    if (userInfoBean.getContent().size() > 0) {
                        UserBean userBean = userInfoBean.getContent().get(0);
                        // Reached when no fan row exists, either because the user is unknown
                        // locally or because they are stored with another relationship. The
                        // fetched profile is then stored as followed, and whether an existing row
                        // is replaced is up to insertUserInfo.
                        userBean.setRelationship(AsmackConstance.USER_RELASHIP_CONCERT);
                        //插入数据库
                        EntityManager.getInstance(AUIUtils.getContext()).insertUserInfo(userBean);
                    }
                }
            }
        }
    }
}
