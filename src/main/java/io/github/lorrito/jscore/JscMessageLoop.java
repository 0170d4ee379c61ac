package io.github.lorrito.jscore;

import android.os.MessageQueue;

/**
 * 消息循环接口
 */
public interface JscMessageLoop {
    /**
     * 自定义的解析当前注册类的查找器
     *
     * @param classFinder 解析方法实现
     */
    void setClassFinder(JscClassFinder classFinder);

    /**
     * JscEngine installs itself into all five setters on construction. Calling these setters
     * directly replaces the engine's hooks, and with them its bound classes, bound modules and
     * "__jsc_id".
     */
    void setMessageLogger(MessageLogger logger);

    /**
     * 执行指定的模块
     *
     * @param jsModulePath 模块路径
     * @return bool
     */
    boolean evalScript(String jsModulePath);

    /**
     * 发送任务
     *
     * @param task 任务
     */
    void post(Runnable task);

    /**
     * 取消执行队列中的任务
     *
     * @param task 任务
     */
    void removeCallbacks(Runnable task);

    /**
     * 自定义的变量解析器
     *
     * @param resolver 解析器
     */
    void setValueResolver(ValueResolver resolver);

    /**
     * 自定义的jsc文件读取方式
     *
     * @param reader 读取器
     */
    void setSourceReader(SourceReader reader);

    /**
     * 设置 js 名称到 java 侧名称的转换器
     *
     * @param nameMapper 转换器
     */
    void setNameMapper(NameMapper nameMapper);

    void removePending(Runnable task);

    void addIdleHandler(MessageQueue.IdleHandler handler);

    boolean postDelayed(Runnable task, long delay);

    boolean postToLoop(Runnable task);

    void release();
}
