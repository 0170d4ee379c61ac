/*
 * Manages JSK application packages and the routes built from them. It exports a project folder as
 * an encrypted .jska zip. It reads a manifest from such a zip, then extracts and patches the zip
 * into a new timestamped working directory. It also creates, opens and wraps projects whose
 * configuration lives in jsk.json. Routes are modules listed by add-on indexes in git repositories
 * cloned into a cache; they are loaded with local and system fallback copies, copied into place
 * and registered with the module registry. Every directory name built from a project id passes
 * through projectDir, which rejects ids that resolve outside their base directory.
 */
package app.valdelio.manage;

import com.valrodex.jskit.db.JSKitDBv2;
import com.valrodex.jskit.ui.addon.AddonIndex;
import com.valrodex.jskit.ui.home.JskaManifest;

import io.github.lorrito.jscore.JsonFileStore;
import io.github.lorrito.jscore.Module;
import io.github.lorrito.jscore.ModuleException;
import io.github.lorrito.jscore.ModuleRegistry;
import io.github.lorrito.jscore.JscPath;
import io.github.lorrito.jscore.ScriptResult;
import io.github.lorrito.jscore.FileUtils;

import java.util.function.BiConsumer;
import java.util.function.Function;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import com.google.gson.JsonParseException;

import config.AppConstants;
import config.PropertiesLoader;
import config.SettingsHolder;

import app.format.DateFormatter;

import app.runtime.ActivityTracker;
import app.runtime.AppLog;

import app.plugin.RouteInfo;
import app.plugin.ToggleItem;

import app.repo.RepoEntity;
import app.repo.TaskRecord;

import app.util.GitUtils;
import app.util.NameSanitizer;
import app.util.ThrowableUtils;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * 管理JSK应用包的导入和导出
 */
public class JskaManager {
    /**
     * Dependency ids added, in this order, to every project made by createNewProject, so each new
     * jsk.json declares all of them.
     */
    public static final List<String> BUILTIN_MODULES = Arrays.asList(
            "$ui", "$timer", "$worker", "$clipboard", "$mqtt", "$file", "$jsk", "$http", "jsk-ui"
    );
    /**
     * 时间格式
     */
    public static final DateFormatter DATE_FORMAT = DateFormatter.getInstance("yyMMddHHmmss", Locale.US);
    private static final String TAG = JskaManager.class.getSimpleName();

    /**
     * Only static helpers are offered, so the class is never instantiated.
     */
    private JskaManager() {
    }

    /**
     * Returns null when folder has no jsk.json or it cannot be read into a Module; otherwise the
     * project carries the caller's id and a config path relative to folder.
     */
    public static Project openProject(long id, String folder) {
        File configFile = new File(folder + "/jsk.json");
        if (!configFile.exists()) {
            return null;
        }
        Module module = JsonFileStore.readFile(
                configFile, Module.class);
        if (module == null) {
            return null;
        }
        Project project = new Project(module);
        project.setId(id);
        project.setRootDir(folder);
        project.setConfigFile("./jsk.json");
        return project;
    }

    /**
     * Zips every file under the project root into the jska directory and returns the archive, or
     * null when that directory cannot be created or zipping throws ZipException.
     */
    public static File exportProject(Project project) {
        File targetDir = new File(SettingsHolder.getAppPrefs().getJskaDir());
        if (!targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                AppLog.warn(TAG, "ep: e");
                return null;
            }
        }
        List<File> files = FileUtils.listAllFiles(new File(project.getRootDir()));
        // The name is the sanitized project name, an underscore, the twelve-digit timestamp and
        // .jska; for a sanitized name demo that is demo_ plus twelve digits plus .jska, so exports
        // made in different seconds get distinct names.
        String zipName = String.format("%s_%s.jska",
                NameSanitizer.sanitize(project.getName()), DATE_FORMAT.format(new Date()));
        File jskaFile = new File(targetDir, zipName);
        ZipParameters options = new ZipParameters();
        // Entry names are taken relative to the project root, so jsk.json sits at the top of the
        // archive, which is where readManifestFromZip looks for it.
        options.setDefaultFolderPath(project.getRootDir());
        // Files are encrypted with standard zip encryption under AppConstants.KEY_CHARS, the same
        // password every ZipFile in this class is opened with.
        options.setEncryptFiles(true);
        options.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        ZipFile archive = new ZipFile(
                jskaFile, AppConstants.KEY_CHARS);
        try {
            archive.addFiles(files, options);
            return jskaFile;
        } catch (ZipException e) {
            AppLog.error(TAG, "zjsa: ", e);
            return null;
        }
    }

    /**
     * 创建任务
     * @param folder 工程文件夹路径
     * @param type 任务类型
     * @return 任务数据表实体
     */
    public static TaskRecord newTaskRecord(String folder, int type) {
        // State starts at 0 and both timestamps come from the clock at creation; callers in this
        // class pass type 0 for new projects and manifests and type 1 for updated routes.
        TaskRecord record = new TaskRecord();
        record.rootDir = folder;
        record.state = 0;
        record.type = type;
        record.createTime = System.currentTimeMillis();
        record.updateTime = System.currentTimeMillis();
        return record;
    }

    /**
     * Groups the routes of one add-on index under a single toggle named after the index. An index
     * with no add-on dirs adds no toggle at all, while one whose dirs all fail to load adds a
     * toggle with an empty route list.
     */
    private static void collectToggleItems(String repoDir,
                                           AddonIndex addonInfo, List<ToggleItem> toggleItems)
            throws ModuleException, IOException {
        if (addonInfo.addonDirs == null || addonInfo.addonDirs.size() <= 0) {
            return;
        }
        // Guarantees exactly one slash between the repo dir and each add-on dir, e.g. cache/main
        // plus addons/a gives cache/main/addons/a.
        if (!repoDir.endsWith("/")) {
            repoDir += "/";
        }
        List<RouteInfo> routes = new ArrayList<>();
        for (String dir: addonInfo.addonDirs) {
            RouteInfo routeInfo = loadRoute(String.format("%s%s", repoDir, dir));
            if (routeInfo != null) {
                routes.add(routeInfo);
            }
        }
        toggleItems.add(new ToggleItem(addonInfo.name, routes));
    }

    /**
     * Extracts the whole archive into manifest.rootDir, so zipFile and rootDir must already be
     * set, as readManifestFromZip does. For manifests read from .jkam.json, the manifest fields
     * are written back into jsk.json and jskCode is set to 2. Any exception gives false, but files
     * extracted before the failure remain in rootDir.
     */
    public static boolean patchManifest(JskaManifest manifest) {
        ZipFile archive = new ZipFile(manifest.zipFile, AppConstants.KEY_CHARS);
        try {
            archive.extractAll(manifest.rootDir);
            if (manifest.isOldJska) {
                // configFile comes from the manifest and is resolved against rootDir, but the
                // rewritten config always goes to rootDir/jsk.json.
                File configFile = new File(manifest.rootDir, manifest.configFile);
                if (configFile.exists()) {
                    Module module = JsonFileStore.readFile(configFile, Module.class);
                    if (module != null) {
                        module.setName(manifest.name);
                        module.setDescription(manifest.description);
                        module.setJskId(manifest.projectId);
                        module.setIcon(manifest.iconFile);
                        module.setVersionCode(manifest.versionCode);
                        module.setVersionName(manifest.versionName);
                        module.setJskCode(2);  // update jsk version to 2
                        module.getAuthor().put("name", manifest.author); // update author
                        JsonFileStore.writeFile(module, Module.class,
                                new File(manifest.rootDir, "./jsk.json"));
                    }
                }
            }
            return true;
        } catch (Exception e) {
            AppLog.error(TAG, "ip: ", e);
            return false;
        }
    }

    /**
     * 安装一个路由
     * @param routeInfo 路由信息
     */
    public static void installRoute(RouteInfo routeInfo)
            throws ModuleException, IOException {
        // Copies the route's directory into the system dir under its jskId and registers that id
        // against the canonical jsk.json path. An id resolving outside the system dir makes
        // projectDir throw IOException before anything is copied.
        File targetDir = projectDir(SettingsHolder.getAppPrefs().getSystemDir(),
                routeInfo.getModule().getJskId());
        FileUtils.copyDirectory(routeInfo.getDir(), targetDir);
        String projectDir = FileUtils.canonicalPath(targetDir.getPath());
        ModuleRegistry.getInstance().put(routeInfo.getModule().getJskId(),
                projectDir + "/jsk.json");
    }

    /**
     * 更新一个路由
     * @param routeInfo 路由信息
     */
    public static void updateRoute(RouteInfo routeInfo)
            throws ModuleException, IOException {
        // Does the same copy as installRoute but into the local dir. It then maintains the task
        // record for the canonical path before registering, so the registry points at the local
        // copy.
        File targetDir = projectDir(SettingsHolder.getAppPrefs().getLocalDir(),
                routeInfo.getModule().getJskId());
        FileUtils.copyDirectory(routeInfo.getDir(), targetDir);
        String projectDir = FileUtils.canonicalPath(targetDir.getPath());
        // create task record if not existed
        List<TaskRecord> records = JSKitDBv2.getInstance()
                .taskDao()
                .queryByRootDir(projectDir);
        // If the query returned three records, the first is reset to state 0 and type 1 and
        // updated, and the other two are deleted, leaving exactly one record for this directory.
        if (records.size() > 0) {
            // re-use first record
            TaskRecord record = records.remove(0);
            record.state = 0;
            record.type = 1;
            record.updateTime = System.currentTimeMillis();
            JSKitDBv2.getInstance().taskDao().update(record);
            // remove duplicated
            if (records.size() > 0) {
                JSKitDBv2.getInstance().taskDao()
                        .delete(records.toArray(new TaskRecord[0]));
            }
        } else {
            // No record exists yet, so a fresh one of type 1 is inserted.
            TaskRecord record = newTaskRecord(projectDir, 1);
            JSKitDBv2.getInstance().taskDao().insert(record);
        }
        ModuleRegistry.getInstance()
                .put(routeInfo.getModule().getJskId(),
                        projectDir + "/jsk.json");
    }

    /**
     * Extracts one named entry, logging rather than throwing on zip errors; a null name does
     * nothing. A leading ./ is dropped because config paths look like ./assets/icon.png while the
     * entry is named assets/icon.png.
     */
    private static void extractQuietly(ZipFile archive, String entryFile, String targetDir) {
        if (entryFile == null) {
            return;
        }
        if (entryFile.startsWith("./")) {
            entryFile = entryFile.substring(2);
        }
        try {
            archive.extractFile(entryFile, targetDir);
        } catch (ZipException e) {
            AppLog.error(TAG, "teif: ", e);
        }
    }

    /**
     * 提取zip压缩包的清单文件到缓存目录下，并且读取配置文件及其他资源
     * @param zipFile zip 文件
     * @return 清单文件
     */
    public static JskaManifest readManifestFromZip(File zipFile) {
        // Hashing the file name with System.nanoTime gives a per-call temp folder, so two reads of
        // the same zip normally extract into different places.
        int hash = (zipFile.getName() + System.nanoTime()).hashCode();
        String tmpDir = SettingsHolder.getAppPrefs().getTempDir() + "/" + hash;
        ZipFile archive = new ZipFile(zipFile, AppConstants.KEY_CHARS);
        try {
            // Only a missing .jkam.json (FILE_NOT_FOUND) leads to the jsk.json fallback below; any
            // other ZipException returns null.
            archive.extractFile(".jkam.json", tmpDir);
        } catch (ZipException e) {
            AppLog.error(TAG, "ip: ", e);
            // fallback check jsk.json
            if (e.getType() == ZipException.Type.FILE_NOT_FOUND) {
                try {
                    // Without .jkam.json the manifest is built from the Module itself: isOldJska
                    // is false, the config is ./jsk.json, and rootDir is a new timestamped
                    // directory for the module id. The icon is extracted beside the config into
                    // tmpDir when the module names one.
                    archive.extractFile("jsk.json", tmpDir);
                    File configFile = new File(tmpDir, "jsk.json");
                    if (configFile.exists()) {
                        Module module = JsonFileStore.readFile(configFile, Module.class);
                        if (module != null) {
                            JskaManifest manifest = new JskaManifest();
                            manifest.zipFile = zipFile;
                            manifest.isOldJska = false;
                            manifest.projectId = module.getJskId();
                            // buildRootDir throws IllegalArgumentException for an id that escapes
                            // the work dir; the catch below turns that into a null result.
                            manifest.rootDir = buildRootDir(module.getJskId());
                            manifest.name = module.getName();
                            manifest.description = module.getDescription();
                            manifest.configFile = "./jsk.json";
                            manifest.iconFile = module.getIcon();
                            manifest.versionName = module.getVersionName();
                            manifest.versionCode = module.getVersionCode();
                            manifest.miniKitCode = module.getJskCode();
                            manifest.author = (String) module.getAuthor().get("name");
                            manifest.tmpDir = tmpDir;
                            extractQuietly(archive, module.getIcon(), tmpDir);
                            return manifest;
                        }
                    }
                } catch (Exception ex) {
                    AppLog.error(TAG, "njska: ", ex);
                }
            }
            return null;
        }
        File manifestFile = new File(tmpDir, ".jkam.json");
        if (manifestFile.exists()) {
            try {
                // The manifest is parsed from .jkam.json, marked old-format with miniKitCode 2 and
                // given a fresh rootDir; a null parse result is returned as is. Parse failures and
                // ids rejected by buildRootDir both end as null.
                JskaManifest manifest = JsonFileStore.readFile(manifestFile, JskaManifest.class);
                if (manifest != null) {
                    manifest.zipFile = zipFile;
                    manifest.isOldJska = true;
                    manifest.miniKitCode = 2;
                    manifest.rootDir = buildRootDir(manifest.projectId);
                }
                return manifest;
            } catch (JsonParseException e) {
                AppLog.error(TAG, "gjkas ", e);
                return null;
            } catch (IllegalArgumentException e) {
                AppLog.error(TAG, "gjkas ", e);
                return null;
            }
        }
        return null;
    }

    /**
     * 包装为工程信息
     * @param projectDir 工程目录
     * @param module 模块配置
     * @return 工程信息
     */
    public static Project wrapProject(String projectDir, Module module) {
        // Wraps an already loaded module without touching disk; unlike openProject, the id is -1
        // rather than a task record id.
        Project project = new Project(module);
        project.setId(-1L);
        project.setRootDir(projectDir);
        project.setConfigFile("./jsk.json");
        return project;
    }

    /**
     * 创建一个新的工程
     * @param name 工程名称
     * @param projectId 工程ID
     * @param description 工程描述
     * @param author 作者
     * @return 新的工程信息
     */
    public static Project createNewProject(
            String name, String projectId, String description, String author) {
        // The directory is the project id, an underscore and the timestamp under the work dir. A
        // failed mkdirs is only logged, and the config write, asset copy and record insert below
        // still run.
        String dir = buildRootDir(projectId);
        if (!new File(dir).mkdirs()) {
            AppLog.warn(TAG, "new p: error to make dir: " + dir);
        }
        Module module = new Module();
        // With projectId demo, main is demo_main, and jsMap maps demo_main to ./main.js inside the
        // project.
        module.setMain(projectId + "_main");
        module.setJskId(projectId);
        module.setName(name);
        module.setDescription(description);
        module.getAuthor().put("name", author);
        // New projects get jskCode 5, whereas patchManifest sets 2 on old packages.
        module.setJskCode(5);
        module.getDepes().addAll(BUILTIN_MODULES);
        module.setIcon("./assets/icon.png");
        module.getJsMap().put(module.getMain(), "./main.js");
        Project project = new Project(module);
        project.setRootDir(dir);
        project.setConfigFile("./jsk.json");
        // create config file
        JsonFileStore.writeFile(module, Module.class,
                new File(project.getRootDir(), project.getConfigFile()));
        try {
            // Seeds the project with the asset folder mytest when DEBUG is set, or temp otherwise;
            // a copy failure is logged and the project is still returned.
            FileUtils.copyAsset(
                    AppConstants.DEBUG ? "mytest": "temp", new File(project.getRootDir()));
        } catch (IOException e) {
            AppLog.error(TAG, "new pf: ", e);
        }
        // create task record
        TaskRecord record = newTaskRecord(project.getRootDir(), 0);
        // Inserted with type 0, so the new project has a task record pointing at its root dir.
        JSKitDBv2.getInstance().taskDao().insert(record);
        return project;
    }

    /**
     * 加载路由信息
     * @param moduleDir 模块目录
     * @return 路由信息
     */
    public static RouteInfo loadRoute(String moduleDir)
            throws ModuleException, IOException {
        // 读取模块信息
        JscPath modDir = new JscPath(moduleDir + "/jsk.json");
        // If JscPath reports a file, jsk.json is read from disk. Otherwise, when FileUtils.getType
        // gives 0, the bytes are read as an asset through the current activity and parsed with the
        // store's Gson. A missing config, or one without a jskId, yields null.
        String realModDir = modDir.getPath();
        Module module = null;
        if (modDir.isFile()) {
            File modFile = new File(realModDir);
            if (modFile.exists()) {
                module =  JsonFileStore.readFile(modFile, Module.class);
            }
        } else {
            if (FileUtils.getType(realModDir) == 0) {
                String jsonStr = new String(FileUtils.readAssetBytes(
                        ActivityTracker.getCurrentActivity(), realModDir));
                module =  JsonFileStore.getInstance().getGson().fromJson(jsonStr,
                        Module.class);
            }
        }
        if (module == null) {
            return null;
        }
        if (module.getJskId() == null) {
            return null;
        }
        // 读取本地模块信息
        File localDir;
        // An id that resolves outside the local dir is logged and the route is skipped instead of
        // thrown.
        try {
            localDir = projectDir(SettingsHolder.getAppPrefs().getLocalDir(),
                    module.getJskId());
        } catch (IOException e) {
            AppLog.warn(TAG, "lr: invalid project id: " + module.getJskId());
            return null;
        }
        // Null when the local dir is empty or lacks a readable jsk.json.
        Module localModule = readModuleFrom(localDir);
        // 包装模块信息到路由并且加载更多本地信息
        RouteInfo routeInfo = new RouteInfo(
                FileUtils.canonicalPath(moduleDir),
                module);
        // A local copy is attached with its path when found. The system copy is consulted only
        // when there is no local copy or the route reports itself broken.
        if (localModule != null) {
            routeInfo.setLocalModule(localModule);
            routeInfo.setLocalPath(new JscPath(localDir.getPath()).getPath());
        }
        if (localModule == null || routeInfo.isBroken()) {
            // Unlike the local lookup, an invalid id here propagates IOException to the caller.
            File systemDir = projectDir(SettingsHolder.getAppPrefs().getSystemDir(),
                    module.getJskId());
            Module systemModule = readModuleFrom(systemDir);
            if (systemModule != null) {
                // If the incoming versionCode is 3 and the system copy is at 2, the system dir is
                // wiped, the route's dir is copied in and the copy is reread. An equal or lower
                // version keeps the system copy. A system dir without a readable module is never
                // populated here.
                if (module.getVersionCode() > systemModule.getVersionCode()) {
                    // the module in proxy dir is newer
                    FileUtils.deleteRecursive(systemDir);
                    FileUtils.copyDirectory(routeInfo.getDir(), systemDir);
                    systemModule = readModuleFrom(systemDir);
                }
                // Checked again because the reread after copying can return null.
                if (systemModule != null) {
                    routeInfo.setFallbackModule(systemModule);
                    routeInfo.setFallbackPath(new JscPath(systemDir.getPath()).getPath());
                }
            }
        }
        return routeInfo;
    }

    /**
     * Task for an imported manifest: type 0 at the manifest's rootDir, which must already be set.
     */
    public static TaskRecord taskFor(JskaManifest manifest) {
        return newTaskRecord(
                manifest.rootDir,
                0
        );
    }

    /**
     * Builds workDir/<projectId>_<timestamp>, e.g. demo_ plus twelve digits. projectDir is called
     * only to validate the name and its result is discarded. A rejected id surfaces as
     * IllegalArgumentException, so callers need no checked exception.
     */
    private static String buildRootDir(String projectId) {
        String workDir = SettingsHolder.getAppPrefs().getWorkDir();
        String dirName = projectId
                + "_"
                + DATE_FORMAT.format(new Date());
        try {
            projectDir(workDir, dirName);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return workDir
                + File.separator
                + dirName;
    }

    /**
     * Resolves name under baseDir and throws IOException when its canonical path is not inside the
     * canonical base. The separator is appended first so a sibling such as /data/work2 fails the
     * prefix test against /data/work. A name like ../x resolving to /data/x fails as well. The
     * returned File is built from the non-canonical baseDir and name.
     */
    private static File projectDir(String baseDir, String name) throws IOException {
        String basePath = new File(baseDir).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        File dir = new File(baseDir, name);
        if (!dir.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("invalid project id: " + name);
        }
        return dir;
    }

    /**
     * 创建一个模块
     * @param pathMapper 路径映射函数
     * @param name 模块化名称
     * @param onError 安装失败的回调
     * @return 模块对象
     */
    public static ScriptResult createModule(
            final Function<String, String> pathMapper,
            String name, final BiConsumer<String, String> onError) {
        // Loads the named script through ScriptResult with a callback that receives a module name
        // and its paths. Each path is mapped with pathMapper, and paths of type 0 are skipped.
        // Every other path is looked up among the repository routes and installed. A lookup miss
        // or an install failure calls onError with the module name and the unmapped path, when
        // onError is non-null.
        return ScriptResult.load(name, pathMapper,
                new BiConsumer<String, List<String>>() {
                    // Built on the first path that needs it and kept for the life of this
                    // callback. loadRoutes therefore runs at most once per callback, even when it
                    // fails and the map stays empty.
                    private Map<String, RouteInfo> routesByProjectId = null;
                    @Override
                    public void accept(String modName, List<String> modPaths) {
                        for (String modPath : modPaths) {
                            String path = pathMapper.apply(modPath);
                            int pathKind = FileUtils.getType(path);
                            if (pathKind != 0) {
                                if (routesByProjectId == null) {
                                    routesByProjectId = new HashMap<>();
                                    List<RouteInfo> routes = null;
                                    try {
                                        routes = JskaManager.loadRoutes();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (routes != null) {
                                        for (RouteInfo route: routes) {
                                            Module module = route.getModule();
                                            if (module != null) {
                                                routesByProjectId.put(
                                                        module.getJskId(), route);
                                            }
                                        }
                                    }
                                }
                                // The map is keyed by jskId but queried with the unmapped path, so
                                // a path string must equal a route's jskId to be found.
                                RouteInfo routeInfo = routesByProjectId.get(modPath);
                                if (routeInfo != null) {
                                    try {
                                        installRoute(routeInfo);
                                    } catch (IOException | ModuleException exp) {
                                        if (onError != null) {
                                            onError.accept(modName, modPath);
                                        }
                                    }
                                } else {
                                    if (onError != null) {
                                        onError.accept(modName, modPath);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Same traversal as collectToggleItems, but each loaded route is appended directly to the
     * shared list without grouping.
     */
    private static void collectRoutes(String repoDir,
                                      AddonIndex addonInfo, List<RouteInfo> routes)
            throws ModuleException, IOException {
        if (addonInfo.addonDirs == null || addonInfo.addonDirs.size() <= 0) {
            return;
        }
        if (!repoDir.endsWith("/")) {
            repoDir += "/";
        }
        for (String dir: addonInfo.addonDirs) {
            RouteInfo routeInfo = loadRoute(String.format("%s%s", repoDir, dir));
            if (routeInfo != null) {
                routes.add(routeInfo);
            }
        }
    }

    /**
     * 加载开关配置
     * @return 开关列表
     */
    public static List<ToggleItem> loadToggleItems()
            throws ModuleException, IOException {
        // The repository named by the repo_* properties comes first, then up to 100 stored
        // repositories from the first database page. A repository whose index fetch throws
        // RemoteException is logged and skipped; exceptions from loading routes propagate.
        List<ToggleItem> toggleItems = new ArrayList<>(); // empty list
        // repo config
        String configName = PropertiesLoader.getProperty("repo_name");
        AddonIndex addonInfo = null;
        try {
            addonInfo = JskaManager.fetchAddonIndex(PropertiesLoader.getProperty("repo_url"),
                    PropertiesLoader.getProperty("repo_branch"), configName);
        } catch (RemoteException e) {
            AppLog.error(TAG, "gaif: ", e);
        }
        AppLog.verbose(TAG, "gail2: " + addonInfo);
        if (addonInfo != null) {
            // Uses the same cache path fetchAddonIndex clones into, so the add-on dirs resolve
            // inside that clone.
            String repoDir = new File(
                    SettingsHolder.getAppPrefs().getRepoCacheDir(),
                    configName).getPath();
            collectToggleItems(repoDir, addonInfo, toggleItems);
        }
        // extra config
        for (RepoEntity repo: JSKitDBv2.getInstance().repoDao().queryPage(100, 0)) {
            AddonIndex addonInfo2 = null;
            try {
                addonInfo2 = JskaManager.fetchAddonIndex(repo.repoUrl, repo.repoBranch, repo.repoName);
            } catch (RemoteException e) {
                AppLog.error(TAG, "gail22: ", e);
            }
            if (addonInfo2 != null) {
                String repoDir = new File(SettingsHolder.getAppPrefs().getRepoCacheDir(),
                        repo.repoName).getPath();
                collectToggleItems(repoDir, addonInfo2, toggleItems);
            }
        }
        return toggleItems;
    }


    /**
     * 加载路由列表
     * @return 路由列表
     */
    public static List<RouteInfo> loadRoutes()
            throws ModuleException, IOException {
        // Same repository order and failure handling as loadToggleItems, but the result is a flat
        // route list. When createModule builds its id map from it, a later route with the same
        // jskId replaces an earlier one.
        List<RouteInfo> routes = new ArrayList<>(); // empty list
        // repo config
        String configName = PropertiesLoader.getProperty("repo_name");
        AddonIndex addonInfo = null;
        try {
            addonInfo = fetchAddonIndex(PropertiesLoader.getProperty("repo_url"),
                    PropertiesLoader.getProperty("repo_branch"), configName);
        } catch (RemoteException e) {
            AppLog.error(TAG, "gaif: ", e);
        }
        AppLog.verbose(TAG, "gail: " + addonInfo);
        if (addonInfo != null) {
            String repoDir = new File(
                    SettingsHolder.getAppPrefs().getRepoCacheDir(),
                    configName).getPath();
            collectRoutes(repoDir, addonInfo, routes);
        }
        // extra config
        for (RepoEntity repo: JSKitDBv2.getInstance().repoDao().queryPage(100, 0)) {
            AddonIndex addonInfo2 = null;
            try {
                addonInfo2 = fetchAddonIndex(repo.repoUrl, repo.repoBranch, repo.repoName);
            } catch (RemoteException e) {
                AppLog.error(TAG, "gail2: ", e);
            }
            if (addonInfo2 != null) {
                String repoDir = new File(SettingsHolder.getAppPrefs().getRepoCacheDir(),
                        repo.repoName).getPath();
                collectRoutes(repoDir, addonInfo2, routes);
            }
        }
        return routes;
    }

    /**
     * Null for an empty directory or a missing jsk.json, and whatever readFile returns for the
     * file otherwise.
     */
    private static Module readModuleFrom(File dir) {
        if (FileUtils.isEmptyDirectory(dir)) {
            return null;
        }
        File configFile = new File(dir + "/jsk.json");
        if (!configFile.exists()) {
            return null;
        }
        return JsonFileStore.readFile(configFile, Module.class);
    }

    /**
     * 从任务记录中创建项目信息
     * @param record 任务记录
     * @return 项目
     */
    public static Project toProject(TaskRecord record) {
        // Reopens the project at the record's root dir with the record id; null when jsk.json is
        // no longer there.
        return openProject(record.id, record.rootDir);
    }

    /**
     * 从远程仓库中加载插件索引
     * @param remote 远程地址
     * @param branch 分支
     * @param name 仓库名称
     * @return 仓库清单
     */
    public static AddonIndex fetchAddonIndex(String remote, String branch, String name)
            throws RemoteException {
        // Calls GitUtils.cloneRepo into the cache dir named by name, then parses index.jsk.json
        // from it. A non-network clone error deletes the cache dir and throws. A network error is
        // tolerated, so an index already in the cache can still be used.
        Exception cloneErr = null;
        File dir = new File(SettingsHolder.getAppPrefs().getRepoCacheDir(), name);
        try {
            GitUtils.cloneRepo(remote, branch, dir);
        } catch (Exception e) {
            cloneErr = e;
            if (!ThrowableUtils.isNetworkError(cloneErr)) {
                AppLog.error(TAG, "er: ", e);
                FileUtils.deleteRecursive(dir);
                throw new RemoteException(e);
            }
        }
        File addonInfo = new File(dir, "index.jsk.json");
        // A null from readBytes means there is no index file. With no clone error this throws a
        // bare RemoteException; after a network failure the cache dir is deleted and the clone
        // error is rethrown wrapped.
        byte[] data = FileUtils.readBytes(addonInfo.getPath());
        if (data != null) {
            String json = new String(data);
            try {
                return JsonFileStore.getInstance().getGson().fromJson(json, AddonIndex.class);
            } catch (JsonParseException e) {
                // A malformed index deletes the whole cache dir, so the next call starts from an
                // empty directory.
                AppLog.error(TAG, "erj: ", e);
                FileUtils.deleteRecursive(dir);
                throw new RemoteException(e);
            }
        } else {
            if (cloneErr == null) {
                throw new RemoteException();
            } else {
                // network err, delete dir
                if (ThrowableUtils.isNetworkError(cloneErr)) {
                    FileUtils.deleteRecursive(dir);
                }
                throw new RemoteException(cloneErr);
            }
        }
    }
}
