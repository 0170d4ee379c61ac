/*
 * Mutable holder for one row of the project table; ProjectDaoImpl binds each public field to its
 * column and fills it back from the cursor, and toString gives a compact line for logs.
 */
package app.project.store;

public class ProjectEntity {

    /**
     * Key column; a value of 0 is written as NULL by the insert statement.
     */
    public long id;

    public String name;

    public String projectId;

    public int type;

    public int state;

    public String rootDir;

    public String descContent;

    public String configFile;

    public String iconFile;

    public String versionName;

    public int versionCode;

    public int miniKitCode;

    public String authorName;

    public long createTime;

    public long updateTime;

    @Override
    public String toString() {
        // Labels are abbreviated. Null strings print as 'null', and versionCode is quoted even
        // though it is an int.
        return "j{"
                + "id=" + id
                + ", n='" + name + '\''
                + ", t=" + type
                + ", s=" + state
                + ", r='" + rootDir + '\''
                + ", d='" + descContent + '\''
                + ", c='" + configFile + '\''
                + ", i='" + iconFile + '\''
                + ", vn='" + versionName + '\''
                + ", vc='" + versionCode + '\''
                + ", mk=" + miniKitCode
                + ", an='" + authorName + '\''
                + ", ct=" + createTime
                + ", ut=" + updateTime
                + '}';
    }
}
