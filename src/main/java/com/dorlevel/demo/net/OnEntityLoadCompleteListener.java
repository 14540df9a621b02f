/*
 * Callbacks a loader reports to: success with a Base, or failure with or without an entity.
 */
package com.dorlevel.demo.net;

public interface OnEntityLoadCompleteListener<T> {
    // 调用此函数后表示从服务器上加载数据结束
    void onEntityLoadComplete(Base entity);
    void onError(T t);
    void onError();
}
