/*
 * Room access to scenes: insert, update and delete whole entities, delete a row by id through a
 * SQL query, and load every row.
 */
package com.vellenia.m_led.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.vellenia.m_led.entity.SceneInfo;

import java.util.List;

@Dao
public interface SceneInfoDao {
    @Insert
    void insert(SceneInfo... sceneInfos);

    @Delete
    void delete(SceneInfo... sceneInfos);

    @Update
    void update(SceneInfo... sceneInfos);

    /**
     * An id that matches no row deletes nothing.
     */
    @Query("delete from SceneInfo where id=?")
    void delete(int id);

    @Query("select * from SceneInfo")
    List<SceneInfo> query();
}
