package com.valrodex.jskit.db;

import androidx.room.uf88u31fuf9au316ufa5_2;
import androidx.room.uf89u1033u353u340_2;
import androidx.room.uf89u32eu8d4u820uf97u343_2;
import androidx.room.uf89u34fuf35u825u364u31eu1060_2;
import app.repo.ProjectDaoImpl;
import app.repo.RepoDao;
import app.repo.RepoDaoImpl;
import app.repo.TaskDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class JSKitDBv2_Impl extends JSKitDBv2 {
  private volatile TaskDao _taskDao;

  private volatile RepoDao _repoDao;

  /**
   * Each DAO is created lazily, at most once. Its volatile field allows the fast unlocked return
   * after the first call.
   */
  @Override
  public RepoDao repoDao() {
    if (_repoDao != null) {
      return _repoDao;
    } else {
      synchronized(this) {
        if(_repoDao == null) {
          _repoDao = new RepoDaoImpl(this);
        }
        return _repoDao;
      }
    }
  }

  @Override
  public TaskDao taskDao() {
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          // TaskDao is served by ProjectDaoImpl, matching the converter entry keyed by TaskDao
          // below.
          _taskDao = new ProjectDaoImpl(this);
        }
        return _taskDao;
      }
    }
  }

  @Override
  protected uf89u32eu8d4u820uf97u343_2 ྉ() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These table names must match the tables created and checked in the callback.
    return new uf89u32eu8d4u820uf97u343_2(this, _shadowTablesMap, _viewTables, "jsk_project","jsk_repo");
  }

  @Override
  protected uf88u31c.uf89u331ue47_2 ྉဳ͓̀(uf89u1033u353u340_2 config) {
    final uf89u34fuf35u825u364u31eu1060_2 _openCallback = new uf89u34fuf35u825u364u31eu1060_2(config, new uf89u34fuf35u825u364u31eu1060_2.uf89u34duf92uf90uae3_2(2) {
      @Override
      public void ྉ͍ྒྐૣ(uf88u31c.uf88u33buf82ufa4ufb0_2 _db) {
        // IF NOT EXISTS lets these statements run against a file that already holds the tables
        // without failing.
        _db.ྈཱིͥ̄ૻ̮͈("CREATE TABLE IF NOT EXISTS `jsk_project` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `root_dir` TEXT, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL)");
        _db.ྈཱིͥ̄ૻ̮͈("CREATE TABLE IF NOT EXISTS `jsk_repo` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `repo_name` TEXT, `repo_url` TEXT, `repo_branch` TEXT)");
        _db.ྈཱིͥ̄ૻ̮͈("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE keeps a single row. This hash must stay identical to the first string passed
        // after the callback below, so a schema change updates both together.
        _db.ྈཱིͥ̄ૻ̮͈("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '38fb177682ca3cbb6478e2d36ce38083')");
      }

      @Override
      public void ྈ̻ྂྤྰ(uf88u31c.uf88u33buf82ufa4ufb0_2 _db) {
        // Only the two app tables are dropped here. Registered listeners are then notified, if any
        // exist.
        _db.ྈཱིͥ̄ૻ̮͈("DROP TABLE IF EXISTS `jsk_project`");
        _db.ྈཱིͥ̄ૻ̮͈("DROP TABLE IF EXISTS `jsk_repo`");
        if (JSKitDBv2_Impl.this.ྉ != null) {
          final int _size = JSKitDBv2_Impl.this.ྉ.size();
          for (int _i = 0; _i < _size; _i++) {
            ((uf88u31fuf9au316ufa5_2.uf88u33buf82ufa4ufb0_2) JSKitDBv2_Impl.this.ྉ.get(_i)).ྈ̻ྂྤྰ(_db);
          }
        }
      }

      @Override
      protected void ྉ̱็(uf88u31c.uf88u33buf82ufa4ufb0_2 _db) {
        if (JSKitDBv2_Impl.this.ྉ != null) {
          final int _size = JSKitDBv2_Impl.this.ྉ.size();
          for (int _i = 0; _i < _size; _i++) {
            ((uf88u31fuf9au316ufa5_2.uf88u33buf82ufa4ufb0_2) JSKitDBv2_Impl.this.ྉ.get(_i)).ྉ͍ྒྐૣ(_db);
          }
        }
      }

      @Override
      public void ྉࠧ҅̋ྺ̀͛(uf88u31c.uf88u33buf82ufa4ufb0_2 _db) {
        // The database is stored on the instance before the follow-up call and the listeners run,
        // so both see it already set.
        JSKitDBv2_Impl.this.ྉ͍ྒྐૣ = _db;
        JSKitDBv2_Impl.this.ྉྼ̀ྗ̔(_db);
        if (JSKitDBv2_Impl.this.ྉ != null) {
          final int _size = JSKitDBv2_Impl.this.ྉ.size();
          for (int _i = 0; _i < _size; _i++) {
            ((uf88u31fuf9au316ufa5_2.uf88u33buf82ufa4ufb0_2) JSKitDBv2_Impl.this.ྉ.get(_i)).ྉ̱็(_db);
          }
        }
      }

      @Override
      public void ྉྵୣ͛̉̊(uf88u31c.uf88u33buf82ufa4ufb0_2 _db) {
        uf88uf9fu352u350.uf89u331ue47_2.ྉ͍ྒྐૣ(_db);
      }

      @Override
      public void ྉིེ̤ྦྷ(uf88u31c.uf88u33buf82ufa4ufb0_2 _db) {
      }

      @Override
      protected uf89u34fuf35u825u364u31eu1060_2.uf88u33buf82ufa4ufb0_2 ྉ(uf88u31c.uf88u33buf82ufa4ufb0_2 _db) {
        // Each column descriptor mirrors the CREATE statement. The flag is true exactly for the
        // NOT NULL columns, and 1 marks _id as the primary key. Changing one side without the
        // other makes the comparison below fail.
        final HashMap<String, uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u34duf92uf90uae3_2> _columnsJskProject = new HashMap<String, uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u34duf92uf90uae3_2>(6);
        _columnsJskProject.put("_id", new uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u34duf92uf90uae3_2("_id", "INTEGER", true, 1, null, 1));
        _columnsJskProject.put("type", new uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u34duf92uf90uae3_2("type", "INTEGER", true, 0, null, 1));
        _columnsJskProject.put("state", new uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u34duf92uf90uae3_2("state", "INTEGER", true, 0, null, 1));
        _columnsJskProject.put("root_dir", new uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u34duf92uf90uae3_2("root_dir", "TEXT", false, 0, null, 1));
        _columnsJskProject.put("create_time", new uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u34duf92uf90uae3_2("create_time", "INTEGER", true, 0, null, 1));
        _columnsJskProject.put("update_time", new uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u34duf92uf90uae3_2("update_time", "INTEGER", true, 0, null, 1));
        final HashSet<uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf88u33buf82ufa4ufb0_2> _foreignKeysJskProject = new HashSet<uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf88u33buf82ufa4ufb0_2>(0);
        final HashSet<uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u827u485u30bufbau300u35b_2> _indicesJskProject = new HashSet<uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u827u485u30bufbau300u35b_2>(0);
        final uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2 _infoJskProject = new uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2("jsk_project", _columnsJskProject, _foreignKeysJskProject, _indicesJskProject);
        final uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2 _existingJskProject = uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.ྉ͍ྒྐૣ(_db, "jsk_project");
        // On a mismatch this returns at once with both schemas in the message. In that case
        // jsk_repo is not checked at all.
        if (! _infoJskProject.equals(_existingJskProject)) {
          return new uf89u34fuf35u825u364u31eu1060_2.uf88u33buf82ufa4ufb0_2(false, "jsk_project(com.valrodex.jskit.db.JSKitProjectV2).\n"
                  + " Expected:\n" + _infoJskProject + "\n"
                  + " Found:\n" + _existingJskProject);
        }
        // These descriptors mirror the jsk_repo CREATE statement. Its three TEXT columns are the
        // nullable ones.
        final HashMap<String, uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u34duf92uf90uae3_2> _columnsJskRepo = new HashMap<String, uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u34duf92uf90uae3_2>(6);
        _columnsJskRepo.put("_id", new uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u34duf92uf90uae3_2("_id", "INTEGER", true, 1, null, 1));
        _columnsJskRepo.put("type", new uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u34duf92uf90uae3_2("type", "INTEGER", true, 0, null, 1));
        _columnsJskRepo.put("state", new uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u34duf92uf90uae3_2("state", "INTEGER", true, 0, null, 1));
        _columnsJskRepo.put("repo_name", new uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u34duf92uf90uae3_2("repo_name", "TEXT", false, 0, null, 1));
        _columnsJskRepo.put("repo_url", new uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u34duf92uf90uae3_2("repo_url", "TEXT", false, 0, null, 1));
        _columnsJskRepo.put("repo_branch", new uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u34duf92uf90uae3_2("repo_branch", "TEXT", false, 0, null, 1));
        final HashSet<uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf88u33buf82ufa4ufb0_2> _foreignKeysJskRepo = new HashSet<uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf88u33buf82ufa4ufb0_2>(0);
        final HashSet<uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u827u485u30bufbau300u35b_2> _indicesJskRepo = new HashSet<uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.uf89u827u485u30bufbau300u35b_2>(0);
        final uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2 _infoJskRepo = new uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2("jsk_repo", _columnsJskRepo, _foreignKeysJskRepo, _indicesJskRepo);
        final uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2 _existingJskRepo = uf88uf9fu352u350.uf89ufb5ub63u35bu309u30a_2.ྉ͍ྒྐૣ(_db, "jsk_repo");
        if (! _infoJskRepo.equals(_existingJskRepo)) {
          return new uf89u34fuf35u825u364u31eu1060_2.uf88u33buf82ufa4ufb0_2(false, "jsk_repo(com.valrodex.jskit.db.JSKitRepo).\n"
                  + " Expected:\n" + _infoJskRepo + "\n"
                  + " Found:\n" + _existingJskRepo);
        }
        // The result is valid only when both tables matched.
        return new uf89u34fuf35u825u364u31eu1060_2.uf88u33buf82ufa4ufb0_2(true, null);
      }
    }, "38fb177682ca3cbb6478e2d36ce38083", "5b118442b901127a56728c91efbd1963");
    final uf88u31c.uf89u331ue47_2.uf88u33buf82ufa4ufb0_2 _sqliteConfig = uf88u31c.uf89u331ue47_2.uf88u33buf82ufa4ufb0_2.ྉ͍ྒྐૣ(config.ྈ̻ྂྤྰ)
        .ྉ̱็(config.ྉ̱็)
        .ྈ̻ྂྤྰ(_openCallback)
        .ྉ͍ྒྐૣ();
    final uf88u31c.uf89u331ue47_2 _helper = config.ྉ͍ྒྐૣ.ྉ͍ྒྐૣ(_sqliteConfig);
    return _helper;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> ྉ̦̣͌̓̕() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Converter lists are keyed by DAO interface and supplied by each implementation class.
    _typeConvertersMap.put(TaskDao.class, ProjectDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RepoDao.class, RepoDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
