package com.fenrorex.asmack.entity;

import com.fenrorex.asmack.dao.DaoSession;
import com.fenrorex.asmack.dao.GroupEntityDao;
import com.fenrorex.asmack.dao.GroupMemberEntityDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.ToMany;

import java.util.List;

/**
 * 群信息表，按 roomid 唯一；群成员通过 roomid 关联
 */
@Entity
public class GroupEntity {
    @Id
    private Long id;
    private String roomid;
    private String roomName;
    private String roomType;
    private int roomClassify;
    @ToMany(joinProperties = {
            @JoinProperty(name = "roomid", referencedName = "roomid")
    })
    private List<GroupMemberEntity> groupMembers;
    /** Used to resolve relations */
    @Generated(hash = 1922895273)
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    @Generated(hash = -443753964)
    private transient GroupEntityDao myDao;

    @Generated(hash = 2045500108)
    public GroupEntity(Long id, String roomid, String roomName, String roomType,
            int roomClassify) {
        this.id = id;
        this.roomid = roomid;
        this.roomName = roomName;
        this.roomType = roomType;
        this.roomClassify = roomClassify;
    }

    @Generated(hash = 1539610315)
    public GroupEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRoomid() {
        return this.roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomType() {
        return this.roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public int getRoomClassify() {
        return this.roomClassify;
    }

    public void setRoomClassify(int roomClassify) {
        this.roomClassify = roomClassify;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = -903621226)
    public List<GroupMemberEntity> getGroupMembers() {
        if (groupMembers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupMemberEntityDao targetDao = daoSession.getGroupMemberEntityDao();
            List<GroupMemberEntity> groupMembersNew = targetDao._queryGroupEntity_GroupMembers(roomid);
            synchronized (this) {
                if (groupMembers == null) {
                    groupMembers = groupMembersNew;
                }
            }
        }
        return groupMembers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = -1371269749)
    public synchronized void resetGroupMembers() {
        groupMembers = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 596628807)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = -548048381)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = -1262897697)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = -798231825)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGroupEntityDao() : null;
    }
}
