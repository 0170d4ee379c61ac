/*
 * Operations a script calls to build and navigate the UI: pages, templates and nodes addressed by
 * integer ids, plus navigation calls taking JSMap arguments. JSKAppView gives scripts a
 * PageActionBridge under the name jskaction.
 */
package com.valrodex.jskit.module.ui;

import androidx.annotation.Keep;

import io.github.lorrito.jscore.JSMap;

@Keep
public interface JSKAppAction {
    void addPage(JSMap vnPage);

    void addTemplate(JSMap vnTemplate);

    void createNode(int pageId, JSMap vnNode, int mode);

    void invoke(int pageId, int nodeId, JSMap data);

    void invokeAction(JSMap jsMap);

    void loadPage(JSMap vnNode);

    void navigateBack(JSMap jsMap);

    void navigateTo(JSMap jsMap);

    void redirectTo(JSMap jsMap);

    void removeNode(int pageId, int nodeId);

    void removePage(int pageId);

    void removeTemplate(int templateId);

    void updateNode(int pageId, JSMap data);
}
