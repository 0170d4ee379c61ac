/*
 * Exercises the project configuration screen and its dependency picker. open creates a Demo
 * project through Home, optionally after a Lib project, picks the config entry from the editor's
 * menu and builds ProjectConfigActivity from the intent the editor started. Changes are checked in
 * the project's jsk.json through saved and on screen through deps, which reads the labels in the
 * dependency container. Setup deletes the OFFICIAL repository, so only local projects can be
 * offered as dependencies.
 */
package com.valrodex.jskit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.jskit.cell.FlexContainerView;
import com.valrodex.jskit.ui.editor.EditorActivity;
import com.valrodex.jskit.ui.home.AddDepsActivity;
import com.valrodex.jskit.ui.home.HomeActivity;
import com.valrodex.jskit.ui.home.ProjectConfigActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.valdelio.manage.JskaManager;
import app.valdelio.manage.Project;
import config.PropertiesLoader;
import config.SettingsHolder;
import io.github.lorrito.jscore.FileUtils;
import io.github.lorrito.jscore.JsonFileStore;
import io.github.lorrito.jscore.Module;

/**
 * Project config and dependencies, opened from the editor's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    /**
     * open sets this to Demo's jsk.json, and saved reads it. It is null until open runs.
     */
    private File config;

    @Before
    public void fresh() throws Exception {
        Fresh.reset();
        SettingsHolder.getSettingsPrefs().edit().putBoolean("kisFR", false).commit();
        // No add-on repository: the projects are all there is to add.
        PropertiesLoader.load(RuntimeEnvironment.getApplication().getAssets().open("jskit.conf"));
        // Removing the add-on repository leaves Lib, when created, as the only thing the picker
        // can list.
        FileUtils.deleteRecursive(new File(AddonTest.OFFICIAL));
    }

    ProjectConfigActivity open(boolean withLib) throws Exception {
        if (withLib) {
            // Lib is created before Home is built, so it already exists when the picker looks for
            // projects.
            Fresh.off(() -> JskaManager.createNewProject("Lib", "lib", "", "me"));
        }
        HomeActivity home = HomeTest.home();
        Project project = HomeTest.create(home, "Demo", "demo");
        config = new File(project.getRootDir(), "jsk.json");
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                EditorActivity.createIntent(home, project)).setup().get();
        editor.findViewById(R.id.action_container).performClick();
        Fresh.pick(editor.getString(R.string.menu_project_config));
        // Robolectric only records the editor's start request, so the config screen is built from
        // that recorded intent.
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ProjectConfigActivity.class, intent).setup().get();
    }

    /** The saved jsk.json, once no write is under way. */
    Module saved() {
        Module module = JsonFileStore.readFile(config, Module.class);
        // The file is reread up to 100 times, 20 ms apart (about 2 s), while it reads as null. An
        // interrupt ends the loop early, and null may then be returned.
        for (int i = 0; module == null && i < 100; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            module = JsonFileStore.readFile(config, Module.class);
        }
        return module;
    }

    static FlexContainerView flex(Activity config) {
        return Fresh.find(config.findViewById(R.id.depsContainer), FlexContainerView.class);
    }

    /** The dependency labels, and whether each can be removed. */
    static List<String> deps(Activity config) {
        FlexContainerView flex = flex(config);
        List<String> labels = new ArrayList<>();
        // The container's last child is the add button, so the loop stops one short. A label ends
        // in " x" when its row's icon is visible, as in "jsk-ui x".
        for (int i = 0; i < flex.getChildCount() - 1; i++) {
            View row = flex.getChildAt(i);
            labels.add(((TextView) row.findViewById(R.id.moduleId)).getText()
                    + (row.findViewById(R.id.icon).getVisibility() == View.VISIBLE ? " x" : ""));
        }
        return labels;
    }

    @Test
    public void configShowsTheProjectAndTogglesEnabled() throws Exception {
        ProjectConfigActivity activity = open(false);
        assertEquals("Id: demo", ((TextView) activity.findViewById(R.id.id)).getText().toString());
        assertEquals("Main: ./main.js", ((TextView) activity.findViewById(R.id.main_entry)).getText().toString());
        // Of the default dependencies, only jsk-ui shows a remove icon.
        assertEquals(List.of("$ui", "$timer", "$worker", "$clipboard", "$mqtt", "$file", "$jsk", "$http", "jsk-ui x"),
                deps(activity));

        assertFalse(saved().isEnabled());
        activity.findViewById(R.id.isSkipMainAsSub).performClick();
        // A new project starts with enabled false. This click must flip the saved flag to true.
        StartTest.await(() -> saved().isEnabled());
        activity.onBackPressed();
        // Leaving with back must still report RESULT_OK to the editor.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void addedDependencyIsSavedListedAndRemovable() throws Exception {
        ProjectConfigActivity activity = open(true);
        // The add button is always the container's last child.
        View add = flex(activity).getChildAt(flex(activity).getChildCount() - 1);
        add.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        AddDepsActivity pick = Robolectric.buildActivity(AddDepsActivity.class, intent).setup().get();
        RecyclerView list = EditorTest.laidOut(pick, R.id.recyclerView);
        // Exactly one row is expected: Lib, and not Demo itself.
        StartTest.await(() -> EditorTest.laidOut(pick, R.id.recyclerView).getChildCount() == 1);
        assertEquals("Lib", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        list.getChildAt(0).performClick();
        pick.findViewById(R.id.iv_right).performClick();
        StartTest.await(pick::isFinishing);
        // Confirming in the picker writes lib into depes and keeps the default $ui.
        assertTrue(saved().getDepes().contains("lib"));
        assertTrue(saved().getDepes().contains("$ui"));

        // Delivering the picker's result makes the config screen reload its dependency list.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        StartTest.await(() -> deps(activity).contains("lib x"));
        // deps walks the children in order, so a label's index is also its child index in the
        // container.
        View row = flex(activity).getChildAt(deps(activity).indexOf("lib x"));
        row.findViewById(R.id.icon).performClick();
        StartTest.await(() -> !deps(activity).contains("lib x"));
        // Clicking the remove icon takes lib out of the saved jsk.json as well as the list.
        assertFalse(saved().getDepes().contains("lib"));

        // Reopened, the list has it unchecked again.
        add = flex(activity).getChildAt(flex(activity).getChildCount() - 1);
        add.performClick();
        AddDepsActivity again = Robolectric.buildActivity(AddDepsActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        // After the removal, Lib is offered again as the single row.
        StartTest.await(() -> EditorTest.laidOut(again, R.id.recyclerView).getChildCount() == 1);
    }

    @Test
    public void nothingToAddShowsItsMessage() throws Exception {
        ProjectConfigActivity activity = open(false);
        flex(activity).getChildAt(flex(activity).getChildCount() - 1).performClick();
        AddDepsActivity pick = Robolectric.buildActivity(AddDepsActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        TextView empty = pick.findViewById(R.id.emptyView);
        // With no other project and no repository, the picker shows its empty view with the
        // message below.
        StartTest.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(pick.getString(R.string.add_deps_no_project_can_add), empty.getText().toString());
    }
}
