/*
 * Reads and writes the user estate and door records kept in door.db through greenDAO. Each
 * instance takes the shared DaoSession from DaoDbManager and keeps the two DAOs from it. Lookups
 * filter estates on UserId. The list methods use greenDAO's InTx variants, which write the whole
 * list in one transaction. Because the session is shared, closeDb on any instance closes the
 * database for every instance.
 */
package com.welbelio.linlilinwai.db;

import android.util.Log;

import com.welbelio.linlilinwai.bean.UserDaHaoDoorBean;
import com.welbelio.linlilinwai.bean.UserEstateBean;
import com.welbelio.linlilinwai.greendao.DaoSession;
import com.welbelio.linlilinwai.greendao.UserDaHaoDoorBeanDao;
import com.welbelio.linlilinwai.greendao.UserEstateBeanDao;

import java.util.ArrayList;
import java.util.List;

public class DaoDoorManager {

    private String TAG = DaoDoorManager.class.getSimpleName();
    private UserEstateBeanDao userEstateBeanDao;
    private UserDaHaoDoorBeanDao userDaHaoDoorBeanDao;
    private DaoSession daoSession;
    private DaoDbManager daoDbManager;

    public DaoDoorManager() {

        daoDbManager = DaoDbManager.getInstance();
        daoSession = daoDbManager.getDaoSession();
        // Every new instance switches global query logging on.
        daoDbManager.setDbDebug(true);
        userEstateBeanDao = daoSession.getUserEstateBeanDao();
        userDaHaoDoorBeanDao = daoSession.getUserDaHaoDoorBeanDao();

    }


    /**
     * 根据用户id查找用户相关信息
     *
     * @param id 用户id
     */
    public UserEstateBean queryUserById(int id) {

        // greenDAO's unique() returns null when no estate matches and throws when more than one
        // does.
        return userEstateBeanDao
                .queryBuilder()
                .where(UserEstateBeanDao.Properties.UserId.eq(id))
                .unique();
    }


    /**
     * 根据用户id查找用户相关大号门禁信息信息
     *
     * @param id 用户id
     */
    public List<UserDaHaoDoorBean> queryDaHaosById(int id) {


            // Unlike queryUserById, this takes the first match when there are duplicates. It
            // returns an empty list when there are none.
            List<UserEstateBean> userEstateBeanList = userEstateBeanDao
                .queryBuilder()
                .where(UserEstateBeanDao.Properties.UserId.eq(id))
                .list();

            if (userEstateBeanList.size() > 0) {
                return userEstateBeanList.get(0).getDoorInfoList();
            }

        return new ArrayList<>();
    }


    /**
     * 判断此id用户相关信息是否存在
     *
     * @param id 用户id
     */
    public boolean queryUserDoorBean(int id) {


       // Loads every matching estate to test existence; true means at least one row has this
       // UserId.
       return  userEstateBeanDao
                .queryBuilder()
                .where(UserEstateBeanDao.Properties.UserId.eq(id))
                .list().size()>0;
    }

    /**
     * 插入或替换当前用户相关信息
     */
    public long insertOrReplaceUserEstate(UserEstateBean userEstateBean) {

        // insertOrReplace returns the row id of the written entity, which is also what gets
        // logged.
        long insert = userEstateBeanDao.insertOrReplace(userEstateBean);
        Log.e(TAG,"insert -> "+insert);

        return insert;
    }

    public void deleteUserEstate(UserEstateBean userEstateBean) {
        userEstateBeanDao.delete(userEstateBean);
    }

    /**
     * 插入或替换当前用户相关信息
     */
    public void insertOrReplaceUserEstates(List<UserEstateBean> userEstateBeanList) {

        // One transaction for the whole list, so a failure partway leaves none of the list
        // written.
        userEstateBeanDao.insertOrReplaceInTx(userEstateBeanList);
    }


    /**
     * 插入或替换当前用户相关大号门禁信息
     */
    public boolean insertOrReplaceDaHao(UserDaHaoDoorBean userDaHaoDoorBean) {

        // A result of -1 counts as failure; any other row id gives true.
        return userDaHaoDoorBeanDao.insertOrReplace(userDaHaoDoorBean) != -1;
    }

    /**
     * 插入或替换当前用户相关大号门禁信息
     */
    public void insertOrReplaceDaHaos(List<UserDaHaoDoorBean> userDaHaoDoorBeanList) {

        userDaHaoDoorBeanDao.insertOrReplaceInTx(userDaHaoDoorBeanList);
    }

    public void deleteDaHao(UserDaHaoDoorBean userDaHaoDoorBean) {
        userDaHaoDoorBeanDao.delete(userDaHaoDoorBean);
    }

    /**
     * 删除所有相关信息
     */
    public void deleteAll() {
        // Empties both tables, estates first and then door records.
        userEstateBeanDao.deleteAll();
        userDaHaoDoorBeanDao.deleteAll();
    }


    /**
     * 断开daoSession和daoMaster 关闭数据库
     */
    public void closeDb() {
        // The shared session is cleared and the master reset. The DAO fields of this and other
        // existing instances still belong to that old session, while a new DaoDoorManager fetches
        // a fresh one.
        daoDbManager.closeDb();
    }


}
