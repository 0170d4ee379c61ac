/*
 * Contract for storing TaskRecord rows: insert, update, delete, fetch by id or root directory, and
 * fetch a state-filtered page.
 */
package app.repo;

import java.util.List;

public interface TaskDao {
    void insert(TaskRecord record);

    void insertAll(TaskRecord... records);

    int deleteById(long id);

    List<TaskRecord> queryByState(int state, int limit, int offset);

    List<TaskRecord> queryByRootDir(String rootDir);

    void update(TaskRecord record);

    TaskRecord getById(long id);

    void delete(TaskRecord... records);
}
