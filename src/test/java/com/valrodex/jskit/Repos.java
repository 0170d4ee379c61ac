package com.valrodex.jskit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.eclipse.jgit.api.Git;

import io.github.lorrito.jscore.FileUtils;

/**
 * Local git repositories at the places jskit.conf names, made for a run or a test.
 */
final class Repos {
    private Repos() {
    }

    /** Writes the files into the repository (made if new) and commits them on main. */
    static File commit(String path, Map<String, String> files) throws Exception {
        File dir = new File(path);
        boolean fresh = !new File(dir, ".git").exists();
        dir.mkdirs();
        for (Map.Entry<String, String> e : files.entrySet()) {
            File file = new File(dir, e.getKey());
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), e.getValue().getBytes(StandardCharsets.UTF_8));
        }
        try (Git git = fresh ? Git.init().setInitialBranch("main").setDirectory(dir).call() : Git.open(dir)) {
            git.add().addFilepattern(".").call();
            git.commit().setMessage("update").setAuthor("jskit", "jskit@localhost")
                    .setCommitter("jskit", "jskit@localhost").call();
        }
        return dir;
    }

    /** A repository of add-ons: its index and one route project, "hello", at this version. */
    static File addons(String path, String name, int version) throws Exception {
        if (version == 1) {
            FileUtils.deleteRecursive(new File(path));
        }
        return commit(path, Map.of(
                "index.jsk.json", "{\"name\": \"" + name + "\", \"addon_dirs\": [\"hello\"], \"version\": 1}",
                "hello/jsk.json", "{\"jsk_id\": \"hello\", \"name\": \"Hello\", \"main\": \"hello_main\","
                        + " \"js_map\": {\"hello_main\": \"./main.js\"}, \"version_code\": " + version
                        + ", \"version_name\": \"1." + version + "\"}",
                "hello/main.js", "console.log('hello " + version + "');"));
    }
}
