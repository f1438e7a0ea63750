/*
 * Wraps one DAO session over a single SQLite database and keeps it as a process-wide singleton
 * tied to the application context. Callers either take the DAOs for chats, users, groups, group
 * members and the session list, or use the synchronized upsert helpers. Each helper looks a row up
 * by its business key, creates it if absent, copies fields in and saves it. Chat and notice rows
 * are written through ChatEntityDb using the stored context.
 */
package com.fenrorex.asmack.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fenrorex.asmack.config.AsmackConstance;
import com.fenrorex.asmack.dao.ChatEntityDao;
import com.fenrorex.asmack.dao.DaoMaster;
import com.fenrorex.asmack.dao.DaoSession;
import com.fenrorex.asmack.dao.GroupEntityDao;
import com.fenrorex.asmack.dao.GroupMemberEntityDao;
import com.fenrorex.asmack.dao.MessageListEntiryDao;
import com.fenrorex.asmack.dao.UserEntityDao;
import com.fenrorex.asmack.db.ChatEntityDb;
import com.fenrorex.asmack.entity.GroupEntity;
import com.fenrorex.asmack.entity.GroupMemberEntity;
import com.fenrorex.asmack.entity.MessageListEntiry;
import com.fenrorex.asmack.entity.UserEntity;
import com.fenrorex.asmack.entity.model.GroupBean;
import com.fenrorex.asmack.entity.model.IMMessages;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.entity.model.UserBean;

/**
 * <p>本地数据库管理类：一个数据库文件(asmack.db)，一个 DaoSession</p>
 */
public class EntityManager {
    private static final String DB_NAME = "asmack.db";
    /**
     * Replaced whenever getInstance sees a different application context; reads and writes happen
     * under the class lock of getInstance.
     */
    private static EntityManager instance;

    /**
     * getInstance compares this by identity to decide whether to rebuild the manager.
     */
    private final Context context;
    private final DaoSession daoSession;

    private EntityManager(Context context) {
        this.context = context;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        // Opens the writable database on whichever thread first calls getInstance, so that first
        // call pays the cost of opening or creating the file.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * 应用上下文变了(例如每个 Robolectric 测试一个新 Application)就重新建一个实例
     */
    public static synchronized EntityManager getInstance(Context context) {
        // If there is no application context, the given context is used as is. Because contexts
        // are compared by identity, a new Application object gets a fresh manager and session, and
        // the old ones are dropped.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new EntityManager(app);
        }
        return instance;
    }

    /**
     * Each getter hands out the DAO of the one session built in the constructor, so all callers
     * share it.
     */
    public ChatEntityDao getChatEntityDao() {
        return daoSession.getChatEntityDao();
    }

    public UserEntityDao getUserEntityDao() {
        return daoSession.getUserEntityDao();
    }

    public GroupEntityDao getGroupEntityDao() {
        return daoSession.getGroupEntityDao();
    }

    public GroupMemberEntityDao getGroupMemberEntityDao() {
        return daoSession.getGroupMemberEntityDao();
    }

    public MessageListEntiryDao getMessageListEntiryDao() {
        return daoSession.getMessageListEntiryDao();
    }

    /**
     * <p>按 monoid 插入或更新用户资料；更新时 bean 的关系/备注名为空则保留原值</p>
     */
    public synchronized void insertUserInfo(UserBean userBean) {
        // unique() returns null when no row has this monoid, which leads to a new entity below.
        UserEntity entity = getUserEntityDao().queryBuilder()
                .where(UserEntityDao.Properties.Monoid.eq(userBean.getMonoid())).build().unique();
        if (entity == null) {
            entity = new UserEntity();
        }
        // Unlike memoname and relationship below, these fields take the bean's value even when it
        // is null, which clears what was stored.
        entity.setMonoid(userBean.getMonoid());
        entity.setUsername(userBean.getUsername());
        entity.setNickname(userBean.getNickname());
        entity.setAvatar(userBean.getAvatar());
        entity.setIntro(userBean.getIntro());
        entity.setSex(userBean.getSex());
        if (userBean.getMemoname() != null) {
            entity.setMemoname(userBean.getMemoname());
        }
        if (userBean.getRelationship() != null) {
            entity.setRelationship(userBean.getRelationship());
        }
        // 有主键则更新，否则插入
        getUserEntityDao().save(entity);
    }

    /**
     * <p>保存聊天消息</p>
     */
    public synchronized void insertChatMessage(IMMessages messages) {
        ChatEntityDb.insertMessage(context, messages);
    }

    /**
     * <p>保存通知消息(会话id固定为 NOTI_SESSIONID，会改写传入对象的 sessionId)</p>
     */
    public synchronized void insertNotiMessage(IMMessages messages) {
        // The sessionId is set before the insert, so the row is filed under the notice session
        // whatever the sender was.
        messages.setSessionId(AsmackConstance.NOTI_SESSIONID);
        ChatEntityDb.insertMessage(context, messages);
    }

    /**
     * <p>按会话(toUser)插入或更新消息列表的最新一条消息</p>
     */
    public synchronized void insertOrReplaceMsgList(IMProtocal protocal, boolean isReceive) {
        // There is one row per session. For example, two messages to 20001 leave a single row that
        // holds the later message's content, query and time.
        MessageListEntiry entity = getMessageListEntiryDao().queryBuilder()
                .where(MessageListEntiryDao.Properties.SessionId.eq(protocal.getToUser())).build().unique();
        if (entity == null) {
            entity = new MessageListEntiry();
            entity.setSessionId(protocal.getToUser());
        }
        // The content is stored as JSON text, so readers must parse it back to show a preview.
        entity.setNewestMsg(JSON.toJSONString(protocal.getContent()));
        entity.setQuery(protocal.getQuery());
        entity.setNewestMsgTime(protocal.getSendTime());
        getMessageListEntiryDao().save(entity);
    }

    /**
     * <p>按 roomid 插入或更新群信息，并按 roomid + monoid 插入或更新群成员</p>
     */
    public synchronized void insertGroupList(GroupBean groupBean) {
        // The room row is matched by roomid as a string, while the member rows below use it as a
        // Long.
        GroupEntity group = getGroupEntityDao().queryBuilder()
                .where(GroupEntityDao.Properties.Roomid.eq(groupBean.getRoomid())).build().unique();
        if (group == null) {
            group = new GroupEntity();
            // The roomid is set only when the row is created; the name, type and classify are
            // overwritten on every call.
            group.setRoomid(groupBean.getRoomid());
        }
        group.setRoomName(groupBean.getRoomname());
        group.setRoomType(groupBean.getType());
        group.setRoomClassify(groupBean.getRoomclassify());
        getGroupEntityDao().save(group);

        // A null member list leaves existing member rows untouched. Members missing from a
        // non-null list are not deleted either.
        if (groupBean.getMemberfriends() != null) {
            // A roomid that is not a decimal number makes parseLong throw NumberFormatException
            // after the group row has already been saved.
            Long roomid = Long.parseLong(groupBean.getRoomid());
            for (GroupBean.MemberfriendsBean bean : groupBean.getMemberfriends()) {
                Long monoid = Long.parseLong(bean.getMonoid());
                // Each member is matched by roomid and monoid together, so one user can have a
                // separate row in each room.
                GroupMemberEntity member = getGroupMemberEntityDao().queryBuilder()
                        .where(GroupMemberEntityDao.Properties.Roomid.eq(roomid),
                                GroupMemberEntityDao.Properties.Monoid.eq(monoid)).build().unique();
                if (member == null) {
                    member = new GroupMemberEntity();
                }
                member.setMonoid(monoid);
                member.setRoomid(roomid);
                member.setUsername(bean.getUsername());
                member.setRoomnickname(bean.getRoomnickname());
                member.setNickname(bean.getNickname());
                member.setAvatar(bean.getAvatar());
                member.setIntro(bean.getIntro());
                member.setSex(bean.getSex());
                getGroupMemberEntityDao().save(member);
            }
        }
        // 成员已变，清掉缓存的成员列表，下次 getGroupMembers() 重新查询
        group.resetGroupMembers();
    }
}
