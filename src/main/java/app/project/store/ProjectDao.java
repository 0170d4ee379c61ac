/*
 * Declares the paged lookup of stored projects by their state value.
 */
package app.project.store;

import java.util.List;

public interface ProjectDao {

    List<ProjectEntity> listByState(int state, int limit, int offset);
}
