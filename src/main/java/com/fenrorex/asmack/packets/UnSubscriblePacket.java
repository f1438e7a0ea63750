/*
 * Updates local state when the current user stops following the user named in toUser. On receive
 * it only fetches that user's profile from the server and stores the first result. When sending,
 * it lowers the stored relationship according to the value the row holds now. Neither branch
 * writes a chat message or session list entry.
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

//取消关注
public class UnSubscriblePacket implements MessagePacket {
    @Override
    public void processPacket(IMProtocal packet, boolean receive) {
        if (receive) {
            //拉取用户资料
            List<String> userList = new ArrayList<>();
            userList.add(packet.getToUser());
            // Only the first search result is stored, a null or empty result changes nothing, and
            // the bean's relationship is not set here.
            UserInfoBean userInfoBean = AsmackApi.searchUser("3", userList);
            if (AEmptyUtils.isNotEmpty(userInfoBean)) {
                if (userInfoBean.getContent().size() > 0) {
                    UserBean userBean = userInfoBean.getContent().get(0);
                    //插入数据库
                    EntityManager.getInstance(AUIUtils.getContext()).insertUserInfo(userBean);
                }
            }

        } else {
            // When sending, relationship "2" becomes "5". Any other local row for this user is set
            // to "1". Without a local row for toUser nothing is changed.
            UserEntity findUserInfo = EntityManager.getInstance(AUIUtils.getContext()).getUserEntityDao()
                    .queryBuilder().where(UserEntityDao.Properties.Monoid.eq(packet.getToUser()),
                            UserEntityDao.Properties.Relationship.eq(AsmackConstance.USER_RELASHIP_FANS)).build().unique();

            // The first query matches on both monoid and relationship, so a user stored with any
            // other relationship falls through to the second query.
            if (findUserInfo != null) {
                findUserInfo.setRelationship(AsmackConstance.USER_RELASHIP_STRANGER);
                //更新好友状态
                EntityManager.getInstance(AUIUtils.getContext()).getUserEntityDao().update(findUserInfo);
            } else {//可能出现bug
                // This lookup ignores relationship and matches any row for the user. Like the
                // first one, unique() throws if several rows share the monoid.
                UserEntity userEntity = EntityManager.getInstance(AUIUtils.getContext()).getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.Monoid.eq(packet.getToUser())).build().unique();
                if (userEntity != null) {
                    userEntity.setRelationship(AsmackConstance.USER_RELASHIP_CONCERT);
                    EntityManager.getInstance(AUIUtils.getContext()).getUserEntityDao().update(userEntity);
                }
            }
        }
    }
}
