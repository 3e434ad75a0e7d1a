/*
 * Base class of the data models: it carries a manager that is not serialized, so after Gson
 * parsing or deserialization set$ must attach a manager again.
 */
package com.valsanor.wuziqi.model;

import java.io.Serializable;

import m.query.main.MQManager;

/**
 * 所有模型的基类：持有 MQManager（不参与序列化，Gson 解析或反序列化后用 set$ 重新挂上）。
 */
public class BaseModel implements Serializable {

    /**
     * transient: Java serialization skips it, so it is null after deserialization until set$ is
     * called.
     */
    protected transient MQManager $;

    public BaseModel(MQManager manager) {
        this.$ = manager;
    }

    public void set$(MQManager manager) {
        this.$ = manager;
    }
}
