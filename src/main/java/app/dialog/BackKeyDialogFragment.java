/*
 * Shows a message dialog whose body is the stored text rendered as Markdown. The caller can take
 * over the back key and receive strings passed back through the renderer. The chained setters must
 * run before the body view is built, because createBodyView reads the text only once.
 */
package app.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import java.util.function.Consumer;
import java.util.function.Predicate;

import app.base2.MessageDialogFragment;
import app.render.RendererFactory;
import io.noties.markwon.Markwon;
import app.ui.binding.MessageDialogBinding;

public class BackKeyDialogFragment extends MessageDialogFragment {
    private MessageDialogBinding binding;

    private String text;
    private Predicate<KeyEvent> keyFilter;
    private Consumer<String> inputCallback;
    private Markwon inputHelper;


    @Override
    protected View createBodyView(Bundle savedInstanceState) {
        binding = MessageDialogBinding.inflate(getInflater());

        inputHelper = RendererFactory.create(
                getThemedContext(), null, this::onTextSubmitted);

        if (text != null) {
            inputHelper.setMarkdown(binding.messageText, text);
        } else {
            // Without text there is nothing to render, so the dialog closes itself as soon as it
            // is created.
            dismiss();
        }

        return binding.getRoot();
    }

    private boolean onTextSubmitted(String text) {
        if (inputCallback != null) {
            inputCallback.accept(text);
        }
        return true;
    }


    public BackKeyDialogFragment setText(String text) {
        this.text = text;
        return this;
    }

    public BackKeyDialogFragment setKeyFilter(Predicate<KeyEvent> filter) {
        this.keyFilter = filter;
        return this;
    }

    public BackKeyDialogFragment setInputCallback(Consumer<String> callback) {
        this.inputCallback = callback;
        return this;
    }


    @Override
    protected boolean onKey(int keyCode, KeyEvent event) {
        // Only the back key is routed to the filter, and the filter's result replaces the default
        // handling. Other keys, or a back key with no filter set, fall through to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyFilter != null) {
                return keyFilter.test(event);
            }
        }

        return super.onKey(keyCode, event);
    }
}
