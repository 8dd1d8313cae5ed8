/*
 * Declares the StandModel operations: read every row, insert, delete, update one, update several.
 */
package com.daltedex.module_plane.db;

import java.util.List;

public interface StandModelDao {

    List<StandModel> getAll();

    void insert(StandModel standModel);

    void delete(StandModel standModel);

    void update(StandModel standModel);

    void updateAll(StandModel... standModels);
}
