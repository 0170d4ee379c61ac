package io.github.lorrito.jscore;

/**
 * 字符串文本解析成 java 侧的类型
 */
public interface JscClassFinder {

    /**
     * 从 java 侧信息获取指定的类
     *
     * @param clazz 类名
     * @return 类映射, 找不到时返回null
     */
    Class findClass(String clazz);
}
