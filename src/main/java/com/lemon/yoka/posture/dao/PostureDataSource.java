package com.lemon.yoka.posture.dao;

import android.support.annotation.NonNull;

import com.lemon.yoka.posture.Posture;
import com.lemon.yoka.posture.PostureCategory;

import java.util.List;

/**
 * posture数据源
 */
public interface PostureDataSource {

    /**
     * 保存posture资源列表
     */
    void saveResources(@NonNull List<Posture> postures);

    /**
     * 插入一个posture
     */
    void insertResource(@NonNull Posture posture);

    /**
     * 批量更新数据库里的资源和类型的关联关系
     */
    void updateResources(@NonNull List<Posture> postures, int type);

    /**
     * 删除posture资源
     */
    void  deleteResource(@NonNull Posture posture);

    /**
     * 保存posture分类列表
     */
    void saveTypes(@NonNull List<PostureCategory> types);

    /**
     * 获取分类列表
     */
    List<PostureCategory> getTypes();

    /**
     * 获取某种分类下的全部数据
     */
    List<Posture> getPostures(PostureCategory type);

    /**
     * 删除posture分类
     */
    void deleteType(int type);

    /**
     * 获取被选中的posture
     */
    int getCheckedId();

    /**
     * 获取所有的可用posture
     */
    List<Posture> getSelectedPostures();
}
