package com.welbelio.linlilinwai.bean;

import com.welbelio.linlilinwai.greendao.DaoSession;
import com.welbelio.linlilinwai.greendao.UserDaHaoDoorBeanDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

import java.util.List;

/** Cached door owner for offline use (door.db): one row per user, its doors joined on UserDaHaoDoorBean.doorId. */
@Entity
public class UserEstateBean {
    @Id(autoincrement = true)
    private Long id;
    private int userId;
    @ToMany(referencedJoinProperty = "doorId")
    private List<UserDaHaoDoorBean> doorInfoList;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public UserEstateBean(Long id, int userId) {
        this.id = id;
        this.userId = userId;
    }

    public UserEstateBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<UserDaHaoDoorBean> getDoorInfoList() {
        if (doorInfoList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDaHaoDoorBeanDao targetDao = daoSession.getUserDaHaoDoorBeanDao();
            List<UserDaHaoDoorBean> doorInfoListNew = targetDao._queryUserEstateBean_DoorInfoList(id);
            synchronized (this) {
                if (doorInfoList == null) {
                    doorInfoList = doorInfoListNew;
                }
            }
        }
        return doorInfoList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDoorInfoList() {
        doorInfoList = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
