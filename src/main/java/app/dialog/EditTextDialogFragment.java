/*
 * Shows a dialog with a message, one text field and an optional live preview of a prefix joined to
 * the typed text. When the positive action runs, it hands the field's final text to a callback.
 * All settings are stored by chained setters and applied once in createBodyView, which also fixes
 * the input type, blocks cancelling and posts a task that focuses the field and opens the
 * keyboard.
 */
package app.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.util.function.Consumer;

import app.base2.MessageDialogFragment;
import app.ui.binding.SingleInputDialogBinding;
import app.util.KeyboardUtils;
import app.util.TaskRunner;

public class EditTextDialogFragment extends MessageDialogFragment {
    private SingleInputDialogBinding binding;

    private CharSequence message;
    private CharSequence hint;
    private CharSequence initialText;

    private int inputType;
    private boolean keepInputType;
    private Consumer<String> confirmCallback;
    private InputFilter[] filters;
    private String prefix;


    /**
     * Runs from a posted task so the field exists on screen before focus and the keyboard are
     * requested. Selecting all of a preset text lets the first keystroke replace it.
     */
    private void focusInput() {
        binding.editText.requestFocus();
        KeyboardUtils.showKeyboard(binding.editText);
        if (initialText != null) {
            binding.editText.selectAll();
        }
    }

    private void submit() {
        if (confirmCallback != null) {
            String text = binding.editText.getText().toString();
            confirmCallback.accept(text);
        }

        // Dismisses even when no callback is set, so the positive action always closes the dialog.
        dismiss();
    }


    @Override
    protected View createBodyView(Bundle savedInstanceState) {
        binding = SingleInputDialogBinding.inflate(getInflater());

        if (message != null) {
            binding.messageText.setText(message);
        }
        if (hint != null) {
            binding.editText.setHint(hint);
        }
        if (initialText != null) {
            binding.editText.setText(initialText);
        }
        if (filters != null) {
            binding.editText.setFilters(filters);
        }

        // Starts from the layout's type, then merges in or substitutes a nonzero inputType. With a
        // text class of 1 and a password variation of 0x80, keeping the default gives 0x81,
        // otherwise just 0x80. With no type set, the layout type gains the no-suggestions flag.
        int newType = binding.editText.getInputType();
        if (inputType != 0) {
            if (keepInputType) {
                newType |= inputType;
            } else {
                newType = inputType;
            }
        } else {
            newType |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        }
        binding.editText.setInputType(newType);

        // Back presses and outside touches no longer cancel the dialog.
        setCancelable(false);
        TaskRunner.post(this::focusInput);

        setPositiveAction(this::submit);

        // Live preview of the prefixed input
        if (!TextUtils.isEmpty(prefix)) {
            binding.previewText.setVisibility(View.VISIBLE);
            // The preview starts as the prefix plus any initial text, so prefix "app." with
            // initial "demo" shows "app.demo". afterTextChanged rebuilds it on every edit.
            binding.previewText.setText(initialText != null ? String.format("%s%s", prefix, initialText) : prefix);

            binding.editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    binding.previewText.setText(String.format("%s%s", prefix, s));
                }
            });
        } else {
            binding.previewText.setVisibility(View.GONE);
        }

        return binding.getRoot();
    }


    /**
     * Stores the text shown in the message view above the field.
     */
    public EditTextDialogFragment setTitle(CharSequence message) {
        this.message = message;
        return this;
    }

    public EditTextDialogFragment setHint(CharSequence hint) {
        this.hint = hint;
        return this;
    }

    public EditTextDialogFragment setCallback(Consumer<String> callback) {
        this.confirmCallback = callback;
        return this;
    }


    public EditTextDialogFragment setPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }


    public EditTextDialogFragment setFilters(InputFilter... filters) {
        this.filters = filters;
        return this;
    }

    public EditTextDialogFragment setInitialText(CharSequence initialText) {
        this.initialText = initialText;
        return this;
    }

    public EditTextDialogFragment setInputType(int inputType, boolean keepDefaultFlag) {
        this.inputType = inputType;
        this.keepInputType = keepDefaultFlag;
        return this;
    }
}
