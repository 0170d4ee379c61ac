/*
 * Storage contract for repository rows: insert one, read a page by limit and offset, and delete by
 * id.
 */
package app.repo;

import java.util.List;

public interface RepoDao {
    void insert(RepoEntity repo);

    List<RepoEntity> queryPage(int limit, int offset);

    int deleteById(long id);
}
