/*
 * Public mutable fields mirror the jsk_repo columns one to one; RepoDaoImpl binds them on insert
 * and fills them from a cursor on reads.
 */
package app.repo;

public class RepoEntity {
    /**
     * Stored in `_id`; an id of 0 makes the insert bind NULL for the key.
     */
    public long id;

    /**
     * 仓库类型
     */
    public int type;

    /**
     * 仓库状态
     */
    public int state;

    /**
     * 仓库名称
     */
    public String repoName;

    /**
     * 仓库地址
     */
    public String repoUrl;

    public String repoBranch;

    @Override
    public String toString() {
        return "r{" +
                "id=" + id +
                ", type=" + type +
                ", state=" + state +
                ", repoName='" + repoName + '\'' +
                ", repoUrl='" + repoUrl + '\'' +
                '}';
    }
}
