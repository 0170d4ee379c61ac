/*
 * Mutable task record whose public fields hold a numeric type and state, a root directory, and
 * creation and update times as longs. toString prints every field after a short prefix.
 */
package app.repo;

public class TaskRecord {

    public long id;

    /**
     * 任务类型
     */
    public int type;

    /**
     * 任务状态
     */
    public int state;

    /**
     * 任务目录
     */
    public String rootDir;

    /**
     * 任务创建时间
     */
    public long createTime;

    /**
     * 任务更新时间
     */
    public long updateTime;

    @Override
    public String toString() {
        return "j2{" +
                "id=" + id +
                ", type=" + type +
                ", state=" + state +
                ", rootDir='" + rootDir + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }
}
