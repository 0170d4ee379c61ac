/*
 * Screen for the automator settings: it inflates the settings layout through its view binding,
 * shows it as content, sets a fixed title and turns on the toolbar back button.
 */
package com.valrodex.jskit.automator;

import android.os.Bundle;

import app.base2.ToolbarActivity;
import app.ui.binding.AutomatorSettingBinding;

public class AutomatorSettingsActivity extends ToolbarActivity {


    private AutomatorSettingBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = AutomatorSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle("JSKit 辅助服务设置");
        setBackVisible(true);
    }
}
