/*
 * Shows a single test text view whose background BackgroundBuilder draws with a dotted blue
 * border, corner radius 10 and a dark gray shadow.
 */
package com.valrodex.jskit.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.core.uf89u34eu355u366ue4eue37u829.uf89ue39uf72ue4du363u36eu352;

import com.valrodex.jskit.databinding.ActivityPlaygroundBinding;

import lib.ui.ToolbarActivity;
import lib.widget.BackgroundBuilder;

public class PlaygroundActivity extends ToolbarActivity {
    private ActivityPlaygroundBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((binding = ActivityPlaygroundBinding.inflate(getLayoutInflater())).getRoot());

        setTitle("实验室");

        BackgroundBuilder builder = new BackgroundBuilder(this, binding.text);
        builder.setBorderStyle("DOTTED");
        builder.setCornerRadius(10.0F);
        // Color.parseColor accepts these colour names; a name it does not know throws
        // IllegalArgumentException.
        builder.setBorderColor(Color.parseColor("blue"));
        builder.setShadow(3.0F, 10.0F, 10.0F, Color.parseColor("darkgray"));

        binding.text.setText("这里的可能只是一个细节的验证，并不一定是完整的功能");
        uf89ue39uf72ue4du363u36eu352.ྉ༘ࠜ(binding.text, 10.0F);
    }
}
