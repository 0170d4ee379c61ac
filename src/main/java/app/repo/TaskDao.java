package app.repo;

import java.util.List;

public interface TaskDao {
    void insert(TaskRecord record);

    /**
     * Varargs, so callers may pass an array or several records.
     */
    void insertAll(TaskRecord... records);

    int deleteById(long id);

    List<TaskRecord> queryPage(int limit, int offset, int adasd);

    List<TaskRecord> queryByName(String name);

    void update(TaskRecord record);

    TaskRecord findById(long id);
}
